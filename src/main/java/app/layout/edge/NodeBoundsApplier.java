/*
 * Node bounds are computed once in initialize, with each node's position taken as its center, and
 * registered with the layout context; prepareCell copies the context's bounds into a cell
 * attribute and releaseCell removes it again.
 */
package app.layout.edge;

import app.geom.Point;
import app.geom.Rect;
import app.geom.Size;
import app.graph.PortIterator;
import app.graph.PortRef;
import app.layout.RouteOptions;

/**
 * Registers the bounds of all nodes with the layout context and hands them
 * to cells through the {@link RouteAttributes#BOUNDS} attribute.
 */
class NodeBoundsApplier extends RoutePhase {

    public void initialize(RoutingSession session, LayoutContext context) {

        super.initialize(session, context);

        RouteOptions options = session.getOptions();

        PortRef node;

        for (PortIterator iter = options.getNodes(); iter.hasNext(); ) {
            node = iter.next();

            Size d = getNodeSize(options, node);
            // A node at 50, 30 of size 20 by 10 gets the rectangle 40, 25, 20, 10.
            Point position = options.getPosition(node);

            // Calculating node bounds
            double x      = position.getX() - (d.width * 0.5),
                    y      = position.getY() - (d.height * 0.5),
                    width  = d.width,
                    height = d.height;

            // Applying node bounds
            getContext().setNodeBounds(new Rect(x, y, width, height),
                    node);

            iter.advance();
        }
    }

    public void prepareCell(Cell cell) {
        cell.setAttribute(RouteAttributes.BOUNDS, getContext().getNodeBounds(cell));
    }

    public void releaseCell(Cell cell) {
        cell.removeAttribute(RouteAttributes.BOUNDS);
    }

    /**
     * Subclasses may override this to supply node sizes other than the options' dimensions.
     */
    protected Size getNodeSize(RouteOptions options, PortRef node) {
        return options.getNodeDimensions(node);
    }
}
