package app.layout;

import app.geom.Box;
import app.geom.Point;
import app.geom.Rect;
import app.geom.Rectangle;
import app.geom.Size;
import app.graph.CellIterator;
import app.graph.CellRef;
import app.graph.Flags;
import app.graph.Graph;
import app.graph.LabelMap;
import app.graph.Node;
import app.graph.PortIterator;
import app.graph.PortRef;
import app.layout.edge.Grid;
import app.layout.partition.Partitioner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The graph to route: nodes (PortRef) with centre and size, edges (CellRef) from a source to a
 * target node, and one route per edge that the router writes back.
 */
public class RouteOptions implements Graph {
    private final Flags graph = new Flags();
    private final Map<PortRef, Rect> boxes = new HashMap<>();
    private final Map<CellRef, EdgeRoute> routes = new HashMap<>();
    private final List<CellRef> edges = new ArrayList<>();
    private final Map<Object, LabelMap> labelMaps = new HashMap<>();
    private final Map<List<Object>, EndpointInfo> endpointInfos = new HashMap<>();
    private double labelRoom;
    private final Map<PortRef, Margins> margins = new HashMap<>();
    private final Set<CellRef> overlapIgnored = new HashSet<>();
    private double[] segmentLengths = new double[3];
    private double nodeDistancePenalty;
    private double groupSpacingPenalty;
    private Grid grid;
    private Partitioner partitioner;
    private double reentryPenalty;
    private final Map<PortRef, List<Rect>> blockedRegions = new HashMap<>();
    private final Map<PortRef, Rect> labels = new HashMap<>();
    private final List<PortRef> fixedLabels = new ArrayList<>();
    private final Map<CellRef, List<Point>> junctionPoints = new HashMap<>();
    private final Map<CellRef, Object> nets = new HashMap<>();
    private final Map<Object, Double> netWidths = new HashMap<>();
    private final Map<Object, Direction> netDirections = new HashMap<>();
    private final Map<Double, Point> taps = new HashMap<>();

    /** Adds a node centred on (x, y). */
    public PortRef addNode(double x, double y, double width, double height) {
        PortRef node = graph.newPort();
        boxes.put(node, new Rect(x - width / 2, y - height / 2, width, height));
        return node;
    }

    public CellRef addEdge(PortRef source, PortRef target) {
        CellRef edge = graph.link(source, target);
        edges.add(edge);
        routes.put(edge, new EdgeRoute());
        return edge;
    }

    /** The route of the edge; its points are empty until the edge is routed. */
    public EdgeRoute getRoute(CellRef edge) {
        return routes.get(edge);
    }

    public void setRoute(CellRef edge, List<Point> points) {
        routes.get(edge).setPoints(points);
    }

    /** Routes then bend and run on the grid's lines; null (the default) routes freely. */
    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    public Grid getGrid() {
        return grid;
    }

    /** A route pays the penalty (> 0) each time it moves back into partition cells it has left. */
    public void setPartitionGrid(Partitioner partitioner, double reentryPenalty) {
        this.partitioner = partitioner;
        this.reentryPenalty = reentryPenalty;
    }

    public Partitioner getPartitioner() {
        return partitioner;
    }

    public double getReentryPenalty() {
        return reentryPenalty;
    }

    /** The routes of the node's edges keep out of the region. */
    public void addBlockedRegion(PortRef node, Rect region) {
        blockedRegions.computeIfAbsent(node, n -> new ArrayList<>()).add(region);
    }

    public List<Rect> getBlockedRegions(PortRef node) {
        return blockedRegions.get(node);
    }

    /** The node's label; the routes of the node's edges keep out of a fixed one. */
    public void setNodeLabel(PortRef node, Rect bounds, boolean fixed) {
        labels.put(node, bounds);
        fixedLabels.remove(node);
        if (fixed) {
            fixedLabels.add(node);
        }
    }

    public Rect getNodeLabel(PortRef node) {
        return labels.get(node);
    }

    public boolean isNodeLabelFixed(PortRef node) {
        return fixedLabels.contains(node);
    }

    /** The edge's route runs through the points in their order (null or empty: freely). */
    public void setJunctionPoints(CellRef edge, List<Point> points) {
        junctionPoints.put(edge, points);
    }

    public List<Point> getJunctionPoints(CellRef edge) {
        return junctionPoints.get(edge);
    }

    /** The node's margins, null when none were set. */
    public Margins getMargins(PortRef node) {
        return margins.get(node);
    }

    /**
     * Free space kept around the node, per side: with a segment length penalty the first and last
     * segments leave it, with a node distance penalty routes keep out.
     */
    public void setMargins(PortRef node, Margins m) {
        margins.put(node, m);
    }

    /** Minimal first and last segment length of every edge, and the cost of a route breaking one. */
    public void setMinimalSegmentLengths(double first, double last, double penalty) {
        segmentLengths = new double[] {first, last, penalty};
    }

    /** {first, last, penalty}; all 0 (off) unless set. */
    public double[] getMinimalSegmentLengths() {
        return segmentLengths.clone();
    }

    /** The edge may run straight between overlapping end boxes instead of leaving the target first. */
    public void setOverlapIgnored(CellRef edge, boolean ignored) {
        if (ignored) {
            overlapIgnored.add(edge);
        } else {
            overlapIgnored.remove(edge);
        }
    }

    public boolean isOverlapIgnored(CellRef edge) {
        return overlapIgnored.contains(edge);
    }

    /** The cost of a step that moves a route next to, or into the margins of, a node other than its ends (0: off). */
    public void setNodeDistancePenalty(double penalty) {
        nodeDistancePenalty = penalty;
    }

    public double getNodeDistancePenalty() {
        return nodeDistancePenalty;
    }

    /**
     * The cost of a route step inside a group that neither holds the source directly nor meets the target, of
     * entering a box far from the target, and of leaving a box near it (0: off).
     */
    public void setGroupSpacingPenalty(double penalty) {
        groupSpacingPenalty = penalty;
    }

    public double getGroupSpacingPenalty() {
        return groupSpacingPenalty;
    }

    /** The group of the node: the smallest other node whose box holds its box; null at the top. */
    public PortRef getGroup(PortRef node) {
        Rectangle r = getPortBounds(node);
        PortRef group = null;
        for (PortRef other : boxes.keySet()) {
            Rect b = boxes.get(other);
            if (other != node && getPortBounds(other).contains(r)
                    && (group == null || b.width * b.height < boxes.get(group).width * boxes.get(group).height)) {
                group = other;
            }
        }
        return group;
    }

    public CellIterator cellIterator() {
        return graph.getCells();
    }

    public CellRef[] getCells() {
        return edges.toArray(new CellRef[0]);
    }

    public PortIterator getNodes() {
        return graph.getPorts();
    }

    public PortIterator iterator() {
        return graph.getPorts();
    }

    public Point getPosition(PortRef node) {
        Rect r = boxes.get(node);
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    public Size getNodeDimensions(PortRef node) {
        Rect r = boxes.get(node);
        return new Size(r.width, r.height);
    }

    public NodeBox getNodeBox(PortRef node) {
        Rect r = boxes.get(node);
        return new NodeBox(r.x, r.y, r.width, r.height);
    }

    public Rectangle getPortBounds(PortRef node) {
        Rect r = boxes.get(node);
        return new Rectangle(r.x, r.y, r.width, r.height);
    }

    public Box getBox(Node node) {
        Rect r = boxes.get(node);
        return new Box(r.x, r.y, r.width, r.height);
    }

    /** The point an edge is ordered by: the centre of its source node. */
    public Point getPoint(CellRef edge) {
        return getPosition(edge.getSourcePort());
    }

    /**
     * Where the edge's route leaves its source box, one unit out along the route, beside the node:
     * as offset from the source centre; (0, 0) while the edge has no route.
     */
    public Point getSourceEndpoint(CellRef edge) {
        List<Point> points = routes.get(edge).getPoints();
        return points.size() < 2 ? new Point(0, 0) : beside(edge.getSourcePort(), points.get(0), points.get(1));
    }

    /** Where the edge's route enters its target box, as getSourceEndpoint at the source. */
    public Point getTargetEndpoint(CellRef edge) {
        List<Point> points = routes.get(edge).getPoints();
        int n = points.size();
        return n < 2 ? new Point(0, 0) : beside(edge.getTargetPort(), points.get(n - 1), points.get(n - 2));
    }

    /** The point one unit (at most the segment) from end towards next, as offset from the node centre. */
    private Point beside(PortRef node, Point end, Point next) {
        Point centre = getPosition(node);
        double d = Math.max(end.distance(next), 1);
        return new Point(end.getX() + (next.getX() - end.getX()) / d - centre.getX(),
                end.getY() + (next.getY() - end.getY()) / d - centre.getY());
    }

    /**
     * The edges leaving the node form the edge group id (null: none); their routes run together
     * from the node where they can.
     */
    public void setEdgeGroup(PortRef node, Object id) {
        node.setId(id);
    }

    /**
     * Puts the edge into a wire net (null: none). When two or more edges of a net hold a route as
     * the router starts, they keep these routes, and where they run on one line they get one
     * common extent there.
     */
    public void setNet(CellRef edge, Object net) {
        nets.put(edge, net);
    }

    public Object getNet(CellRef edge) {
        return nets.get(edge);
    }

    /**
     * Makes the net bendable: each route it holds is cut where it passes the tap of wires of its
     * width (setClearance) and starts there; an edge whose direction (CellRef.setDirection) is not
     * the net's keeps the part before the tap instead, walked back from the tap.
     */
    public void setBendable(Object net, double width, Direction direction) {
        netWidths.put(net, width);
        netDirections.put(net, direction);
    }

    /** Sets the tap point of bendable wires of the given width, shared by all nets of that width. */
    public void setClearance(double width, Point tap) {
        taps.put(width, tap);
    }

    public boolean isBendable(Object net) {
        return netWidths.containsKey(net);
    }

    public double getNetWidth(Object net) {
        return netWidths.getOrDefault(net, 0.0);
    }

    public Direction getNetDirection(Object net) {
        return netDirections.get(net);
    }

    /** The tap point of bendable wires of the given width, or null. */
    public Point getClearance(double width) {
        return taps.get(width);
    }

    /** The label map stored under the key (LabelGroup.EDGE_LABELS: node to its LabelGroup), or null. */
    public LabelMap getLabelMap(Object key) {
        return labelMaps.get(key);
    }

    public void setLabelMap(Object key, LabelMap map) {
        labelMaps.put(key, map);
    }

    /** The end-label constraint at the source or target end of the edge, or null. */
    public EndpointInfo getEndpointInfo(CellRef edge, boolean source) {
        return endpointInfos.get(Arrays.asList(edge, source));
    }

    public void setEndpointInfo(CellRef edge, boolean source, EndpointInfo info) {
        endpointInfos.put(Arrays.asList(edge, source), info);
    }

    /** The room end labels get; over 10 the router places them. */
    public void setLabelRoom(double room) {
        labelRoom = room;
    }

    public double getLabelRoom() {
        return labelRoom;
    }

    /**
     * Sets the edge's route with the segments at the given indexes fixed: the router keeps them and
     * routes only the rest; a route with all its segments fixed is kept as it is.
     */
    public void setFixedRoute(CellRef edge, List<Point> points, int... fixed) {
        setRoute(edge, points);
        for (int index : fixed) {
            routes.get(edge).fix(index);
        }
    }
}
