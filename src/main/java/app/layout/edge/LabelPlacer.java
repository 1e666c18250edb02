/*
 * For every edge, gathers candidate label anchors for its source and target end and writes a label
 * to the edge's route record when exactly one candidate lies outside the node. Candidates come
 * from the endpoint info when the edge has one, else from the grid's labels, and the label map
 * fills any end still without candidates. chooseLabelShape picks the candidate and records its
 * index in chosenShape, which initialize reads right after each call to take that anchor's point.
 * A label is written only when the edge is not locked, hasRoomForEndLabel agrees and the end's
 * slot is still free.
 */
package app.layout.edge;

import app.geom.Point;
import app.geom.Rect;
import app.graph.CellIterator;
import app.graph.CellRef;
import app.graph.LabelMap;
import app.graph.PortRef;
import app.layout.EndpointInfo;
import app.layout.LabelGroup;
import app.layout.LabelItem;
import app.layout.NodeBox;
import app.layout.PortAnchor;
import app.layout.RouteOptions;
import app.layout.RuleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Places end labels of edges at their nodes when exactly one candidate
 * position lies outside the node.
 */
class LabelPlacer extends RoutePhase {

    /**
     * UNIT is the side of the square box offered to placeLabel; EPSILON widens node boxes for the
     * outside tests.
     */
    private static final double UNIT = 1,

            EPSILON = 1.0e-6;

    /**
     * Index of the shape the last chooseLabelShape call returned a label for.
     */
    private int chosenShape;

    public void initialize(RoutingSession session, LayoutContext context) {

        super.initialize(session, context);

        RouteOptions options = session.getOptions();
        RoutingGrid grid = session.getGrid();

        LabelMap labelMap = options.getLabelMap(LabelGroup.EDGE_LABELS);

        // The early return skips every edge, so no label is placed in that case.
        if (!grid.isSimple() && (labelMap == null) && (!grid.hasRoutes())) {
            // No need for that simple case
            return;
        }

        for (CellIterator iter = options.cellIterator(); iter.hasNext(); ) {
            CellRef edge = iter.current();

            PortRef source = edge.getSourcePort(),
                    target = edge.getTargetPort();

            // Every element added to these lists must be a PortAnchor, because chooseLabelShape
            // and the point lookups below cast each one.
            ArrayList sourceShapes  = new ArrayList(),
                    targetShapes  = new ArrayList();

            // Only the first applicable source is used, in this order: endpoint info, grid labels;
            // the label map gives the ends these leave without candidates.
            if (isEligible(options, edge)) {
                // Adding vertex labels that may be placed inside the node
                EndpointInfo label = grid.getEndpointInfo(edge, true);

                // An end without endpoint info gets no candidate from this source.
                if (label != null) {
                    sourceShapes.add(buildLabelBox(label, options, edge,
                            true));
                }

                label = grid.getEndpointInfo(edge, false);

                if (label != null) {
                    targetShapes.add(buildLabelBox(label, options, edge,
                            false));
                }
            } else if (hasEdgeLabels(grid, edge)) {
                Collection spans;

                // Checking position constraints
                if (((spans = grid.getLabels(edge, true)) != null)
                        && (!spans.isEmpty())) {
                    sourceShapes.addAll(spans);
                }

                // Checking position constraints
                if (((spans = grid.getLabels(edge, false)) != null)
                        && (!spans.isEmpty())) {
                    targetShapes.addAll(spans);
                }
            }
            // Label map groups only fill an end whose list is still empty after the steps above,
            // so they never replace earlier candidates.
            if (hasMappedLabel(edge, labelMap)) {
                LabelGroup sources = (LabelGroup) labelMap.get(source);

                if ((sources != null) && sourceShapes.isEmpty()) {
                    // Taking user-defined labels
                    for (Iterator li = sources.iterator(); li.hasNext(); ) {
                        LabelItem spec = (LabelItem) li.next();

                        sourceShapes.add(spec.getAnchor());
                    }
                }

                LabelGroup targets = (LabelGroup) labelMap.get(target);

                if ((targets != null) && targetShapes.isEmpty()) {
                    // Taking user-defined labels
                    for (Iterator li = targets.iterator(); li.hasNext(); ) {
                        LabelItem spec = (LabelItem) li.next();

                        targetShapes.add(spec.getAnchor());
                    }
                }
            }

            // null when no candidate, or more than one, lies outside the source node.
            PlacedLabel label = chooseLabelShape(options, source,
                    sourceShapes);

            // Enforing user's preferences
            if ((label != null) && (!grid.isLocked(edge))
                    && hasRoomForEndLabel(grid, edge)) {
                RouteRecord record = grid.getRouteRecord(edge,
                        context);

                // Overriding label only if it is not set
                LabelSlot startSlot = record.getStartSlot();

                // An occupied start slot keeps its label, and the record's label and points are
                // then left as they were.
                if (startSlot.isFree()) {
                    startSlot.setLabel(label);

                    record.setStartLabel(label);

                    // Assigning edge label
                    ArrayList points =
                            new ArrayList(1);

                    // The point of the shape the label was chosen from.
                    PortAnchor anchor =
                            (PortAnchor) sourceShapes.get(chosenShape);

                    // anchor was taken with chosenShape as set by the source call above; the
                    // target call further down overwrites chosenShape, so it has to be read here
                    // first.
                    points.add(PortAnchor.of(0, 0, anchor.getX(),
                            anchor.getY()));

                    record.setStartPoints(points);
                }
            }

            label = chooseLabelShape(options, target, targetShapes);

            // Enforing user's preferences
            if ((label != null) && (!grid.isLocked(edge))
                    && hasRoomForEndLabel(grid, edge)) {
                RouteRecord record = grid.getRouteRecord(edge,
                        context);

                // Overriding label only if it is not set
                LabelSlot endSite = record.getEndSlot();

                if (endSite.hasNoLabel()) {
                    endSite.setLabelOnce(label);

                    record.setEndLabel(label);

                    // Assigning edge label
                    ArrayList points =
                            new ArrayList(1);

                    // The point of the shape the label was chosen from.
                    PortAnchor anchor =
                            (PortAnchor) targetShapes.get(chosenShape);

                    // Here chosenShape comes from the target call just made and indexes
                    // targetShapes.
                    points.add(PortAnchor.of(0, 0, anchor.getX(),
                            anchor.getY()));

                    record.setEndPoints(points);
                }
            }

            iter.advance();
        }
    }

    /**
     * The first active candidate outside the node becomes the result and any further one resets it
     * to null for good, since preferred stays true. With A inactive, B outside and C outside, B is
     * placed, then C clears the result and null is returned while chosenShape still holds B's
     * index. placeLabel is called for every outside candidate, including discarded ones.
     */
    private PlacedLabel chooseLabelShape(RouteOptions options,
                                         PortRef node, ArrayList shapes) {
        PlacedLabel result = null;
        LayoutContext context = getContext();

        boolean preferred = false;

        // Looking for appropriate label position
        for (int shapeIndex = 0; shapeIndex < shapes.size();
             shapeIndex++) {
            PortAnchor anchor = (PortAnchor) shapes.get(shapeIndex);

            if (anchor.isActive()) {
                // Checking for overlapping with label's node
                if (isOutsideNode(options, node, anchor)) {
                    // The label point is the node position plus the anchor offsets; for a point at
                    // 10, 4 the unit box below starts at 9.5, 3.5 with width and height 1.
                    Point position = offsetLabelPoint(options,
                            node, anchor);

                    // Unit box centered on the label position
                    PlacedLabel candidate =
                            context.placeLabel(new Rect(position.getX() - UNIT
                                            * 0.5,
                                    position.getY()
                                            - UNIT * 0.5,
                                    UNIT, UNIT),
                                    new LabelSpec());

                    if (!preferred) {
                        result = candidate;
                        chosenShape = shapeIndex;
                    } else {
                        // More than one candidate: no label is chosen
                        result = null;
                    }

                    preferred = true;
                }
            }
        }

        return result;
    }

    private boolean isEligible(RouteOptions topology, CellRef candidate) {
        return EndpointInfo.hasEndpoint(topology, candidate);
    }

    /**
     * True when either end has a non-empty label collection in the grid.
     */
    private boolean hasEdgeLabels(RoutingGrid features, CellRef edge) {
        Collection spans;

        // Checking position constraints
        return ((((spans = features.getLabels(edge, true)) != null)
                && (!spans.isEmpty())) || (((spans = features.getLabels(edge,
                false)) != null) && (!spans.isEmpty())));
    }

    private boolean hasMappedLabel(CellRef edge, LabelMap labelMap) {
        return (labelMap != null) && ((labelMap.get(edge.getSourcePort())
                != null)
                || (labelMap.get(edge.getTargetPort()) != null));
    }

    /**
     * Position 100, 50 with offsets 20 and -5 gives 120, 45.
     */
    private static Point offsetLabelPoint(RouteOptions topology,
                                          PortRef node, PortAnchor anchor) {
        Point position = topology.getPosition(node);

        double  x = position.getX() + anchor.getDx(),
                y = position.getY() + anchor.getDy();

        return new Point(x, y);
    }

    private static PortAnchor buildLabelBox(EndpointInfo endpoint,
                                       RouteOptions options, CellRef edge,
                                       boolean source) {
        // An unset endpoint uses 255 as direction; any other value is cast to int.
        int direction = (endpoint.isUnset()) ? 255
                : (int) endpoint.getValue();

        // A positional endpoint anchors at the edge's source or target endpoint from the options;
        // otherwise only the direction index is kept.
        if (endpoint.isPositional()) {
            Point location = source ? options.getSourceEndpoint(edge)
                    : options.getTargetEndpoint(edge);

            return PortAnchor.of(
                    location.getX(),
                    location.getY(),
                    direction);
        }

        return PortAnchor.ofIndex(direction);
    }

    /**
     * Demand must exceed 10 and also exceed every listed measure, some scaled: with demand 12 and
     * width 2 the width test passes since 12 > 10, but a capacity of 7 fails it since 12 is not
     * above 14.
     */
    private static boolean hasRoomForEndLabel(RoutingGrid features, CellRef edge) {
        // Checking label set size (in grid coordinates)
        Spacing size = features.getCellInfo(edge).getSpacing();
        double demand = size.getDemand();

        if (demand <= 10) {
            // There is no room for end label
            return false;
        }

        return (demand > (size.getWidth() * 5)) && (demand > size.getLeft())
                && (demand > size.getRight()) && (demand > size.getTop())
                && (demand > size.getBottom())
                && (demand > (size.getMargin() * 5))
                && (demand > (size.getCapacity() * 2));
    }


    /**
     * True when the rule entry covers the value.
     */
    static boolean overlaps(Object value, RuleEntry entry) {
        return entry.covers(value);
    }

    /**
     * Uses the box center as the reference point and grows the box by EPSILON on each side, so an
     * anchor point lying exactly on the original border falls inside the grown box and counts as
     * not outside.
     */
    static boolean isOutsideBox(Rect shape, PortAnchor anchor) {
        Rect adjusted = new Rect(shape.getX() - EPSILON,
                shape.getY() - EPSILON,
                shape.getWidth() + EPSILON * 2,
                shape.getHeight() + EPSILON * 2);

        Point center = new Point(shape.getX() + (shape.getWidth() / 2),
                shape.getY() + (shape.getHeight() / 2));

        return isOutside(adjusted, center, anchor);
    }

    static boolean isOutsideNode(RouteOptions options, PortRef node,
                                            PortAnchor anchor) {
        NodeBox source = options.getNodeBox(node);

        Rect sourceRect = new Rect(source.getX() - EPSILON,
                source.getY() - EPSILON,
                source.getWidth() + EPSILON * 2,
                source.getHeight() + EPSILON * 2);

        // Node position is taken as its center
        Point sourcePosition =
                options.getPosition(node);

        return isOutside(sourceRect, sourcePosition, anchor);
    }

    private static boolean isOutside(Rect entity, Point position,
                                                     PortAnchor anchor) {
        // The reference point is moved by the anchor's offsets before the containment test.
        position = new Point(position.getX() + anchor.getDx(),
                position.getY() + anchor.getDy());

        // Calculating label clip position
        return !Rect.contains(
                entity.getX(),
                entity.getY(),
                entity.getWidth(),
                entity.getHeight(),

                position.getX(),
                position.getY(),
                true);
    }
}
