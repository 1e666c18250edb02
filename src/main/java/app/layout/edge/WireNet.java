package app.layout.edge;

import app.geom.Point;
import app.geom.Segment;
import app.graph.CellList;
import app.graph.CellRef;
import app.graph.PortIterator;
import app.graph.PortRef;
import app.layout.Direction;
import app.layout.RouteOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A wire net: the edges (CellRef) it joins, its direction and width, its spacing weights, and
 * the bend chosen for each of its edges.
 */
class WireNet {
    private final CellList cells = new CellList();
    private final Object net;
    private final Spacing spacing;
    private final Map<CellRef, Object> bends = new HashMap<>();
    /** The graph a bend is written to as the edge's route (null: bends are only kept). */
    private RouteOptions options;
    Direction direction;
    double width;
    boolean bendable;
    boolean disabled;
    boolean routed;

    WireNet(Object net, Spacing spacing) {
        this.net = net;
        this.spacing = spacing;
    }

    /**
     * Gives the grid the nets of the graph: one net per edge group node (its net is the node, so
     * groups of equal id stay apart per node), and the wire nets of the edges that hold a route.
     */
    static void register(RoutingGrid grid, RouteOptions options, Spacing spacing) {
        for (PortIterator it = options.getNodes(); it.hasNext(); it.advance()) {
            PortRef node = it.next();
            if (node.getId() != null) {
                grid.wires.put(node, new WireNet(node, spacing));
                grid.groupEdges = true;
            }
        }
        Map<Object, WireNet> nets = new HashMap<>();
        for (CellRef edge : options.getCells()) {
            Object key = options.getNet(edge);
            if (key == null || options.getRoute(edge).getPoints().size() < 2) {
                continue;
            }
            WireNet wire = nets.get(key);
            if (wire == null) {
                wire = new WireNet(key, spacing);
                wire.options = options;
                wire.direction = options.getNetDirection(key);
                wire.bendable = options.isBendable(key);
                wire.width = options.getNetWidth(key);
                nets.put(key, wire);
            }
            wire.cells.add(edge);
            grid.wires.put(edge, wire);
            grid.enabled = true;
        }
    }

    /** The points of a route given as segments: each segment's start, then the last one's end. */
    static List<Point> pointsOf(Segment[] segments) {
        List<Point> points = new ArrayList<>();
        for (Segment s : segments) {
            points.add(s.getFrom());
        }
        if (segments.length > 0) {
            points.add(segments[segments.length - 1].getTo());
        }
        return points;
    }

    CellList getCells() {
        return cells;
    }

    Object getNet() {
        return net;
    }

    Spacing getSpacing() {
        return spacing;
    }

    Direction getDirection() {
        return direction;
    }

    double getWidth() {
        return width;
    }

    boolean isBendable() {
        return bendable;
    }

    boolean isDisabled() {
        return disabled;
    }

    boolean isRouted() {
        return routed;
    }

    Object getBend(CellRef edge) {
        return bends.get(edge);
    }

    /** Keeps the bend (a Segment array) and makes it the edge's route. */
    void setBend(CellRef edge, Object bend) {
        bends.put(edge, bend);
        if (options != null) {
            options.setRoute(edge, pointsOf((Segment[]) bend));
        }
    }
}
