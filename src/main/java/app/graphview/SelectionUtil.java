package app.graphview;

import java.awt.geom.Rectangle2D;

import app.graph.PortCursor;
import app.graph.PortList;
import app.graph.PortRef;

/** Helpers for nodes that are about to become the selection. */
final class SelectionUtil {
    private static final double GAP = 40;

    private SelectionUtil() {
    }

    /**
     * Places the nodes in a column right of the currently selected nodes, the first centred on
     * them vertically. With no selected node they stay where they are.
     */
    static void prepare(ViewGraph gr, PortList nodes) {
        Rectangle2D bounds = null;
        for (PortCursor c = gr.nodes(); c.hasCurrent(); c.advance()) {
            if (gr.isSelected(c.current())) {
                Rectangle2D box = gr.getNodeGraphic(c.current()).frame;
                bounds = bounds == null ? box.getBounds2D() : bounds.createUnion(box);
            }
        }
        if (bounds == null) {
            return;
        }
        double y = bounds.getCenterY();
        for (PortRef node : nodes) {
            NodeGraphic n = gr.getNodeGraphic(node);
            n.setX(bounds.getMaxX() + GAP);
            n.setY(y - n.getHeight() / 2);
            y += n.getHeight() + GAP;
        }
    }
}
