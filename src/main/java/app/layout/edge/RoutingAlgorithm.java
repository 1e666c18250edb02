package app.layout.edge;

import app.geom.Point;
import app.geom.Rect;
import app.geom.Segment;
import app.graph.CellRef;
import app.graph.NodeList;
import app.graph.PointList;
import app.graph.PortIterator;
import app.graph.PortRef;
import app.graph.RegionKey;
import app.layout.BendTarget;
import app.layout.Direction;
import app.layout.GroupKey;
import app.layout.GroupRequirement;
import app.layout.GroupRequirements;
import app.layout.Margins;
import app.layout.PortAnchor;
import app.layout.RouteOptions;
import app.layout.partition.Partitioner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * Routes every edge of a RouteOptions graph orthogonally around the node boxes and writes one
 * route (a list of points from the source box to the target box) back to each edge.
 *
 * <p>The plane is cut into cells along the borders of all node boxes. Each cell holds the node
 * ends, bends and junctions of the routes made so far. Each edge is one RouteStep: the planner
 * weighs those cells and sets its constraints (the way into a target hemmed in by them, or costs
 * per group of cells), then a best-first search runs over the cells from the source box to the
 * target box, never through another node's box. A move into a neighbour cell crosses the span the
 * two cells share, at a point that keeps the route straight where it can. The cost of a move is
 * its length plus a cost per bend, the constraint costs and the penalties.
 */
public class RoutingAlgorithm {
    /** Free space kept around the node boxes at the border of the plane, and next to borders. */
    private static final double CLEARANCE = 10;
    /** The cost of one bend, in length units. */
    private static final double BEND_COST = 20;
    /** Distance between routes crossing the same span. */
    private static final double GAP = 4;
    /** The cost of a move that leaves the grid. */
    private static final double OFF_GRID = 1e6;

    private RoutingSession session;
    private Graph cells;
    private PenaltyBase[] penalties;
    private RoutePlanner planner;
    private RouteStep current;
    private GridRegionLookup regions;
    private Entry entry;
    private final Map<PortRef, GroupKey> keys = new HashMap<>();
    private final Map<AnchorSpan, Integer> crossings = new HashMap<>();
    private final List<SegmentListener> listeners = new ArrayList<>();
    private final Map<Cell, CellPorts> cellPorts = new HashMap<>();

    /** The listener is told of the choices at each cell, the cells of each route and the reset. */
    public void addSegmentListener(SegmentListener listener) {
        listeners.add(listener);
    }

    /**
     * The end label the last run placed at the edge's source or target node, as stored on the edge's
     * record: an anchor whose offset is the label point; null when none was placed.
     */
    public PortAnchor getEndLabel(CellRef edge, boolean source) {
        RouteRecord record = session == null ? null : session.getGrid().getCellInfo(edge);
        List points = record == null ? null : source ? record.startPoints : record.endPoints;
        return points == null ? null : (PortAnchor) points.get(0);
    }

    /**
     * Routes every edge of the graph and writes the routes to it.
     *
     * @return true when every edge got a route
     */
    public boolean run(RouteOptions options) {
        session = new RoutingSession(options, CLEARANCE);
        cells = session.getNetwork().getGraph();
        crossings.clear();
        LayoutContext context = new LayoutContext();
        RoutePhase[] phases = {new NodeBoundsApplier(), new ConnectorRouter()};
        for (RoutePhase phase : phases) {
            phase.initialize(session, context);
        }
        Map<PortRef, Rect> boxes = context.getNodeBounds();
        regions = GridRegionLookup.forOptions(options);
        entry = attachJunctions(options);
        List<Cell> leaves = partition(boxes, phases, Partitioner.forOptions(options));
        for (Handle h : entry.handles) {
            for (Cell leaf : cellsAt(leaves, h)) {
                session.getNetwork().addHandle(leaf, h);
            }
        }
        for (Junction junction : session.getGrid().junctions.values()) { // the planner weighs junction cells
            for (Object p : junction.getPoints()) {
                attachAt(leaves, (Point) p, new Attachment(junction, null));
            }
        }
        for (Cell leaf : leaves) {
            for (RoutePhase phase : phases) {
                phase.prepareCell(leaf);
            }
        }
        // each cell prices the ways through it: a turn costs the slide cost, straight on its size times 0.5
        // per clearance (the figures of CellPorts' example: width 40, compensation 10, cell weight 0.5 give 2)
        GraphFactory factory = new GraphFactory();
        session.getSpacing().slideProbability = BEND_COST;
        session.getSpacing().cellWeight = 0.5;
        // the planner weighs cells holding ends, bends and junctions of routes
        session.getSpacing().portWeight = CLEARANCE;
        session.getSpacing().bendWeight = BEND_COST;
        session.getSpacing().junctionWeight = BEND_COST;
        cellPorts.clear();
        for (Cell leaf : leaves) {
            CellPorts ports = new CellPorts(leaf, factory);
            ports.addEdgeCosts(factory, session.getSpacing(), CLEARANCE);
            cellPorts.put(leaf, ports);
        }
        penalties = new PenaltyBase[] {new FlowPenalty(), new MinDistancePenalty(), new GroupSpacingPenalty(),
                new ReentryPenalty(), new EdgeSegmentPenalty(), new RangeFilter(), new NetRouter(), new GroupEdgeRouter()};
        each(p -> p.setGraph(session));
        planner = new RoutePlanner(session);
        EdgeIndex index = new EdgeIndex(requirements(options));
        RouteTable results = new RouteTable();
        ResultSink sink = new ResultSink(); // the aligned net routes of the run

        List<CellRef> edges = new ArrayList<>(Arrays.asList(options.getCells()));
        Collections.sort(edges, new NodeOrderComparator(this, options, true));
        for (CellRef edge : edges) {
            NodeList ends = new NodeList();
            new NodePathCollector(this, ends).traverse(edge.getSourcePort(), Collections.singletonList(edge));
            PortRef source = ends.get(0);
            PortRef target = ends.get(ends.size() - 1);
            // a group's edge to a node inside it is routed from the node out to the group's border
            boolean inward = target != source && options.getPortBounds(source).contains(options.getPortBounds(target));
            if (inward) {
                source = target;
                target = ends.get(0);
            }
            EdgeEnd from = new EdgeEnd(source, options.getPortBounds(source));
            EdgeEnd to = target == source ? from : new EdgeEnd(target, options.getPortBounds(target));
            List<Cell> targets = owned(leaves, target);
            // with overlap ignored, a node's edge to the group holding it ends where it crosses the group's border
            if (options.isOverlapIgnored(edge) && options.getPortBounds(target).contains(options.getPortBounds(source))) {
                targets = around(targets);
            }
            RouteStep step = new RouteStep(session, edge, source, owned(leaves, source), targets,
                    new RouteConstraints(planner), new EdgeSpec(from, to));
            if (step.sources.isEmpty() || step.targets.isEmpty()) {
                continue; // a node without area has no cells
            }
            List<PortRef> open = new ArrayList<>(Arrays.asList(source, target));
            for (int i = 0; i < open.size(); i++) { // the ends and their groups may be entered
                PortRef group = options.getGroup(open.get(i));
                if (group != null && !open.contains(group)) {
                    open.add(group);
                }
            }
            for (Cell leaf : leaves) {
                List owners = new ArrayList((List) leaf.getAttribute(RouteAttributes.OWNERS));
                owners.removeAll(open);
                if ((!owners.isEmpty() || regions.isBlocked(leaf, source) || regions.isBlocked(leaf, target))
                        && !step.isSourceCell(leaf) && !step.isTargetCell(leaf)) {
                    step.closed.add(leaf);
                }
            }
            step.net = new Connection(new Attachment(source, options.getPortBounds(source)),
                    new Attachment(target, options.getPortBounds(target)), new Rules(), new WireNet(edge, session.getSpacing()));
            step.vertex = new Vertex(new Handle(options.getPortBounds(source), source),
                    new Handle(options.getPortBounds(target), target), new Weights());
            step.junction = session.getGrid().hasJunction(edge) ? session.getGrid().junctionAt(edge, entry)
                    : new Junction(null, step.vertex);
            step.router = this;
            step.results = results;
            step.sink = sink;
            step.spacingHints = new SpacingHints(options.getMinimalSegmentLengths());
            step.getEdgeSpec().overlapIgnored = options.isOverlapIgnored(edge);
            step.spec.penalty = options.getNodeDistancePenalty();
            step.spec.spacing = options.getGroupSpacingPenalty();
            // leaving an edge group's shared segments costs more than a route across the plane
            step.spec.value = leaves.get(leaves.size() - 1).getMaxX() - leaves.get(0).getMinX()
                    + leaves.get(leaves.size() - 1).getMaxY() - leaves.get(0).getMinY();
            PortRef targetGroup = options.getGroup(target);
            // in an edge group the search may go on from the group's earlier routes
            step.state = source.getId() != null ? new GroupState(true, source.getId(), targetGroup)
                    : new GroupState(false, options.getGroup(source), targetGroup);
            step.route = new StepRegion(options.getBox(targetGroup == null ? target : targetGroup), false);
            step.label = new StepRegion(options.getBox(target), false);
            List<Point> points = FixedRoute.hasFixed(edge, leaves) ? new FixedRoute(leaves).route(step)
                    : step.junction.getPoints().isEmpty() ? route(step) : routeLegs(step, leaves);
            if (inward && points != null) {
                points = new ArrayList<>(points);
                Collections.reverse(points);
            }
            points = sink.routeOf(edge, session.getGrid().netAt(edge), points); // a net's route wins
            if (points != null && points.size() > 1) { // one point is no route
                options.setRoute(edge, points);
                // later plans weigh the cells holding the route's ends and bends
                attachAt(leaves, points.get(0), step.net.getFrom());
                attachAt(leaves, points.get(points.size() - 1), step.net.getTo());
                for (Point p : points.subList(1, points.size() - 1)) {
                    attachAt(leaves, p, new Attachment(new Bend(new BendTarget()), null));
                }
                session.getGrid().routed.add(edge);
                index.addEdge(new RoutedEdge(edge, points), keys.get(ends.get(0)));
            }
        }
        new LabelPlacer().initialize(session, context); // the end labels go beside the routes of this run
        for (Cell leaf : leaves) {
            for (RoutePhase phase : phases) {
                phase.releaseCell(leaf);
            }
            for (SegmentListener l : listeners) {
                l.onEdgeReset(leaf);
            }
        }
        each(p -> p.resetState());
        for (RoutePhase phase : phases) {
            phase.reset();
        }
        return index.pendingKeys().isEmpty();
    }

    /** Runs one step through the penalties, the planner and the search; null when no route exists. */
    List<Point> route(RouteStep step) {
        each(p -> p.setLayout(step));
        each(p -> p.attachLayout(step));
        each(p -> p.prepareLayout(step));
        current = step;
        RouteResult result = resultOf(step);
        planner.solve(step);
        SearchNode goal = search(step);
        current = null;
        if (goal != null) {
            SearchPath path = new SearchPath();
            for (SearchNode n = goal; n != null; n = n.getParent()) {
                path.add(0, n);
                for (SegmentListener l : listeners) {
                    l.onEdgeAdded(n.getCell());
                }
                if (n.getSpan() != null) {
                    crossings.merge(new AnchorSpan(new Anchor(n.getSpan().getPosition(), n.getSpan().isVertical()),
                            n.getSpan().getRange()), 1, Integer::sum);
                }
            }
            result.path = path;
            result.candidates.getItems().addAll(path); // the nodes later members of its edge group may go on from
            for (SegmentListener l : listeners) {
                l.onEdgeEnd(goal.getCell());
            }
        }
        each(p -> p.refreshLayout(step));
        each(p -> p.finishLayout(step));
        each(p -> p.cleanup(step));
        each(p -> p.detachLayout(step));
        return result.path == null ? null : toPoints(result.path, step.getEdgeSpec().getSource().getBounds());
    }

    /** Calls the hook on every penalty, in their order. */
    private void each(Consumer<PenaltyBase> hook) {
        for (PenaltyBase p : penalties) {
            hook.accept(p);
        }
    }

    private static RouteResult resultOf(RouteStep step) {
        RouteResult result = new RouteResult();
        result.candidates = new CandidateList();
        step.getResults().put(step.getRef(), result);
        return result;
    }

    /** Fresh constraints for a step, labelled by this run's planner. */
    RouteConstraints newConstraints() {
        return new RouteConstraints(planner);
    }

    /** True while the step is the one being routed and the search runs forward. */
    boolean isEnabled(RouteStep step, boolean forward) {
        return forward && step == current;
    }

    /**
     * One search step for the planner: expands the node into those neighbour cells that hold one
     * of the given nodes (all neighbours when null) and adds the number of new nodes to count[0].
     */
    void route(SearchNode node, Object from, List nodes, Object to, RouteStep step, Object data, int[] count,
            int expansions, boolean forward) {
        Set<Cell> only = null;
        if (nodes != null) {
            only = new HashSet<>();
            for (Object o : nodes) {
                only.add(((SearchNode) o).getCell());
            }
        }
        count[0] += expand(node, only, step).size();
    }

    /**
     * Best-first search from the source cells; the first target cell reached that the penalties
     * allow is the goal, the search goes on through the others.
     */
    private SearchNode search(RouteStep step) {
        PriorityQueue<SearchNode> open = new PriorityQueue<>(
                (a, b) -> Double.compare(a.getCosts() + a.getHeuristic(), b.getCosts() + b.getHeuristic()));
        RouteConstraints rc = step.getConstraints();
        Rect box = step.getEdgeSpec().getSource().getBounds();
        Point centre = new Point(box.x + box.width / 2, box.y + box.height / 2);
        List seeds = new ArrayList();
        for (Cell c : step.sources) {
            SearchNode n = new SearchNode(c);
            n.setPayload(centre);
            n.setCosts(rc.isDisabled() ? 0 : rc.getBaseCost());
            n.setHeuristic(toTarget(centre, step));
            seeds.add(n);
        }
        List pooled = new ArrayList();
        each(p -> p.setSegments(pooled));
        // pooled nodes in other boxes or in this node's own cells are no seeds
        pooled.removeIf(o -> step.closed.contains(((SearchNode) o).getCell()) || step.isSourceCell(((SearchNode) o).getCell()));
        // a member of an edge group goes on from the group's earlier routes where they leave its node
        open.addAll(pooled.isEmpty() ? seeds : pooled);
        Set<IndexedKey> done = new HashSet<>();
        while (!open.isEmpty()) {
            SearchNode n = open.poll();
            int way = (n.getDirection() == null ? -1 : n.getDirection().ordinal()) + (n.isReleased() ? 8 : 0);
            if (!done.add(IndexedKey.of(n.getCell(), way))) {
                continue;
            }
            n.setClosed(true);
            if (n.getParent() != null && step.isTargetCell(n.getCell())) {
                if (isAllowed(n)) {
                    return n;
                }
            }
            open.addAll(expand(n, null, step));
        }
        return null;
    }

    private boolean isAllowed(SearchNode n) {
        for (PenaltyBase p : penalties) {
            if (!p.isAllowed(n)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The moves from the node into its neighbour cells (only those in the set when given), not back
     * into the cell it came from. A target cell may be entered from outside the target only, and from
     * the cells the planner blocked when it blocked any; other closed cells never.
     */
    private List<SearchNode> expand(SearchNode n, Set<Cell> only, RouteStep step) {
        List<SearchNode> out = new ArrayList<>();
        RouteConstraints rc = step.getConstraints();
        Point from = n.getPayload() instanceof Point ? (Point) n.getPayload() : n.getCell().getPosition();
        for (Object o : cells.getNeighbors(n.getCell())) {
            Cell c = (Cell) o;
            boolean entersTarget = step.isTargetCell(c) && !step.isTargetCell(n.getCell());
            boolean back = n.getParent() != null && n.getParent().getCell() == c;
            // where the planner blocked the way into the target, the target is entered from those cells
            if ((only != null && !only.contains(c)) || back || (step.isForwardBlocked(c) && !entersTarget)
                    || (entersTarget && rc.hasBlockedCells() && !rc.isBlocked(n.getCell()) && !step.isSourceCell(n.getCell()))) {
                continue;
            }
            Direction dir = DirectionUtil.directionTo(n, c);
            List spans = new ArrayList();
            Span shared = between(n.getCell(), c, dir);
            spans.add(shared);
            for (CandidateProvider cp : new ArrayList<>(step.getListeners().providers)) {
                cp.addCandidates(n, c, shared, spans, step);
            }
            for (SegmentListener l : listeners) {
                l.onEdgeChoices(c, spans);
            }
            int k = spans.size();
            Span[] sp = (Span[]) spans.toArray(new Span[k]);
            Orientation[] ors = new Orientation[k];
            Point[] at = new Point[k];
            double[] cost = new double[k];
            for (int i = 0; i < k; i++) {
                ors[i] = new Orientation(step.getCellRef(), c, n.getDirection(), dir, n.getSpan(), sp[i], 0);
                at[i] = crossing(n, from, sp[i], dir, c, step);
                cost[i] = moveCost(n, from, at[i], dir, step) + offGrid(n, sp[i], dir, from, at[i]);
            }
            double[] sum = new double[k];
            for (PenaltyBase p : penalties) {
                double[] pen = new double[k];
                p.computePenalties(n, c, sp, ors, pen, cost);
                for (int i = 0; i < k; i++) {
                    sum[i] += pen[i];
                }
            }
            for (int i = 0; i < k; i++) {
                SearchNode m = new SearchNode(c);
                m.setParent(n);
                m.setInterval(sp[i]);
                m.setSegment(sp[i]);
                m.setDirection(dir);
                m.setOrientation(ors[i]);
                m.setPayload(at[i]);
                // a validator leaves a node as its parent was unless the move changes it
                m.setReleased(n.isReleased());
                m.setPastFirstSegment(n.isPastFirstSegment());
                for (SegmentValidator v : new ArrayList<>(step.getListeners().validators)) {
                    v.validateSegment(m, step, (byte) ors[i].getType());
                }
                double base = 0;
                for (PenaltyBase p : penalties) {
                    base += p.basePenalty(m);
                }
                m.setCosts(n.getCosts() + cost[i] + sum[i] + base);
                m.setHeuristic(toTarget(at[i], step));
                out.add(m);
            }
        }
        return out;
    }

    /**
     * Length times the cost factor of the cell left (1 without constraints), the cost of the cell's
     * port edge for the way through it (two slide costs more for a side step), and the step and turn
     * costs of the constraints.
     */
    private double moveCost(SearchNode n, Point from, Point to, Direction dir, RouteStep step) {
        double length = Math.abs(from.getX() - to.getX()) + Math.abs(from.getY() - to.getY());
        int bends = 0;
        double through = 0;
        if (n.getDirection() != null) {
            if (n.getDirection().isHorizontal() != dir.isHorizontal()) {
                bends = 1;
            } else if (n.getDirection() != dir || (dir.isHorizontal() ? from.getY() != to.getY() : from.getX() != to.getX())) {
                bends = 2;
            }
            GraphEdge way = cellPorts.get(n.getCell()).edgeBetween(port(n.getDirection().getNext().getNext(), 0), port(dir, 1));
            through = way.cost + way.weight + (bends - way.hops) * session.getSpacing().getSlideProbability();
        }
        RouteConstraints rc = step.getConstraints();
        if (rc.isDisabled()) {
            return length + through;
        }
        // the plan's start and end areas cost 0 (see RoutePlanner.solve): they weigh as cells off the plan
        double factor = step.isSourceCell(n.getCell()) ? 1 : Math.max(1, rc.costOf(n.getCell()));
        return length * factor + through + rc.getStepCost() + bends * rc.getTurnCost();
    }

    /**
     * With a grid, what crossing the span and stepping aside inside the cell left cost for staying
     * on grid lines: nothing with a grid line more than a unit off the range ends, a bend with one on
     * an end only, OFF_GRID without one; nothing without a grid.
     */
    private double offGrid(SearchNode n, Span span, Direction dir, Point from, Point to) {
        Cell c = n.getCell();
        double cost = gridCost(span.getRange(), span.isVertical());
        if (n.getDirection() == dir && (dir.isHorizontal() ? from.getY() != to.getY() : from.getX() != to.getX())) {
            cost += dir.isHorizontal() ? gridCost(new AxisRange(c.getMinX(), c.getMaxX()), false)
                    : gridCost(new AxisRange(c.getMinY(), c.getMaxY()), true);
        }
        return cost;
    }

    private double gridCost(AxisRange r, boolean vertical) {
        Grid grid = session.getOptions().getGrid();
        if (grid == null || grid.isLabelValid(new Span(r.getMin() + 1, r.getMax() - 1, 0, vertical))) {
            return 0;
        }
        return grid.isLabelValid(new Span(r, 0, vertical)) ? BEND_COST : OFF_GRID;
    }

    /** The CellPorts port on the cell side the direction points to (left, top, right, bottom: 0-1 to 6-7), in or out. */
    private static int port(Direction side, int out) {
        return 2 * ((side.ordinal() + 1) % 4) + out;
    }

    /** Manhattan distance from the point to the target box. */
    private static double toTarget(Point p, RouteStep step) {
        Rect t = step.getEdgeSpec().getTarget().getBounds();
        return new AxisRange(t.x, t.x + t.width).distanceTo(p.getX()) + new AxisRange(t.y, t.y + t.height).distanceTo(p.getY());
    }

    /** The span between two neighbour cells, the second lying in the direction from the first. */
    private static Span between(Cell a, Cell b, Direction dir) {
        if (dir.isHorizontal()) {
            return new Span(Math.max(a.getMinY(), b.getMinY()), Math.min(a.getMaxY(), b.getMaxY()),
                    dir == Direction.RIGHT ? a.getMaxX() : a.getMinX(), true);
        }
        return new Span(Math.max(a.getMinX(), b.getMinX()), Math.min(a.getMaxX(), b.getMaxX()),
                dir == Direction.DOWN ? a.getMaxY() : a.getMinY(), false);
    }

    /**
     * Where the route crosses the span into cell c: straight on from the previous point; on the
     * first move at the middle of the source box side, and after a turn on the middle line of the
     * cell turned in (or of the target box side), there moved aside for each route that crossed the
     * span before. The point is kept off the span's ends at cell corners.
     */
    private Point crossing(SearchNode n, Point from, Span span, Direction dir, Cell c, RouteStep step) {
        Point start = null;
        if (n.getDirection() == null && step.isSourceCell(n.getCell())) {
            start = new SegmentCursor(dir, step.getEdgeSpec().getSource().getBounds(), 0).pointAt(0);
        } else if (n.getDirection() != null && n.getDirection().isHorizontal() != dir.isHorizontal()) {
            start = step.isTargetCell(c) ? new SegmentCursor(dir.getNext().getNext(), step.getEdgeSpec().getTarget().getBounds(), 0)
                    .pointAt(0) : n.getCell().getPosition();
        }
        AxisRange r = span.getRange();
        double preferred = span.isVertical() ? from.getY() : from.getX();
        Integer used = crossings.get(new AnchorSpan(new Anchor(span.getPosition(), span.isVertical()), r));
        if (start != null) {
            preferred = span.isVertical() ? start.getY() : start.getX();
            if (used != null) {
                preferred += ((used + 1) / 2) * gap(step) * (used % 2 == 1 ? 1 : -1);
            }
        }
        // straight on the route keeps its line while that crosses the span between its ends
        double m = start == null && preferred > r.getMin() && preferred < r.getMax() ? 0 : Math.min(CLEARANCE, r.getLength() / 2);
        AxisRange shared = between(n.getCell(), c, dir).getRange(); // ends inside the shared border need no room
        return span.pointAt(onGrid(preferred, new Span(new AxisRange(r.getMin() + (r.getMin() > shared.getMin() ? 0 : m),
                r.getMax() - (r.getMax() < shared.getMax() ? 0 : m)), span.getPosition(), span.isVertical()), r));
    }

    /** The grid spacing for the step's routes when a grid is given, else GAP. */
    private double gap(RouteStep step) {
        double spacing = regions.getGridSpacing(new RegionKey(step.getRef()));
        return spacing > 0 ? spacing : GAP;
    }

    /**
     * The coordinate along the span nearest to v: on a line of the options' grid when one lies in
     * the span's range, or else at least one unit inside the whole range, or else on its ends; else
     * clamped into the span's range.
     */
    private double onGrid(double v, Span span, AxisRange whole) {
        Grid grid = session.getOptions().getGrid();
        double snapped = grid == null ? Double.POSITIVE_INFINITY : grid.snapPosition(v, span);
        if (snapped == Double.POSITIVE_INFINITY && grid != null && whole.getLength() > 2) {
            snapped = grid.snapToRange(v, new AxisRange(whole.getMin() + 1, whole.getMax() - 1), !span.isVertical());
        }
        if (snapped == Double.POSITIVE_INFINITY && grid != null) {
            snapped = grid.snapToRange(v, whole, !span.isVertical());
        }
        return snapped == Double.POSITIVE_INFINITY ? span.getRange().clamp(v) : snapped;
    }

    /**
     * The route through the path's crossing points, from the exit of the source box to the entry
     * of the target box, with the bends inside each cell between. When the first move enters the
     * target inside the source box (the boxes overlap), the route runs straight on to that entry
     * from the source side behind the move, never inside the target.
     */
    private List<Point> toPoints(SearchPath path, Rect source) {
        List<Point> points = new ArrayList<>();
        SearchNode first = (SearchNode) path.get(1);
        Point at = (Point) first.getPayload();
        if (path.size() == 2 && Rect.contains(source.x, source.y, source.width, source.height, at.getX(), at.getY(),
                false)) {
            Point side = new SegmentCursor(first.getDirection().getNext().getNext(), source, 0).pointAt(0);
            points.add(first.getDirection().isHorizontal() ? new Point(side.getX(), at.getY())
                    : new Point(at.getX(), side.getY()));
        }
        for (int i = 1; i < path.size(); i++) {
            SearchNode node = (SearchNode) path.get(i);
            Point p = (Point) node.getPayload();
            if (i + 1 == path.size()) {
                points.add(p);
                break;
            }
            SearchNode next = (SearchNode) path.get(i + 1);
            Point q = (Point) next.getPayload();
            EdgeBinding piece = new EdgeBinding(new Segment(p, q));
            piece.addPoint(p);
            Direction in = node.getDirection();
            Direction out = next.getDirection();
            Point mid = middleOf(node.getCell());
            if (in.isHorizontal() != out.isHorizontal()) {
                piece.addPoint(in.isHorizontal() ? new Point(q.getX(), p.getY()) : new Point(p.getX(), q.getY()));
            } else if (in.isHorizontal()) {
                piece.addPoint(new Point(mid.getX(), p.getY()));
                piece.addPoint(new Point(mid.getX(), q.getY()));
            } else {
                piece.addPoint(new Point(p.getX(), mid.getY()));
                piece.addPoint(new Point(q.getX(), mid.getY()));
            }
            points.addAll(piece.getPoints());
        }
        return simplify(points);
    }

    /** The middle of the cell, on the nearest grid lines inside it when a grid is given. */
    private Point middleOf(Cell c) {
        double mx = Math.min(CLEARANCE, c.getWidth() / 2);
        double my = Math.min(CLEARANCE, c.getHeight() / 2);
        Point p = c.getPosition();
        return new Point(onGrid(p.getX(), new Span(c.getMinX() + mx, c.getMaxX() - mx, 0, false),
                new AxisRange(c.getMinX(), c.getMaxX())),
                onGrid(p.getY(), new Span(c.getMinY() + my, c.getMaxY() - my, 0, true), new AxisRange(c.getMinY(), c.getMaxY())));
    }

    /** Drops repeated points and points in the middle of a straight run. */
    static List<Point> simplify(List<Point> points) {
        PointList out = new PointList();
        for (Point p : points) {
            int n = out.size();
            if (n > 0 && out.get(n - 1).equals(p)) {
                continue;
            }
            if (n > 1) {
                Point a = out.get(n - 2);
                Point b = out.get(n - 1);
                if ((a.getX() == b.getX() && b.getX() == p.getX()) || (a.getY() == b.getY() && b.getY() == p.getY())) {
                    out.remove(n - 1);
                }
            }
            out.add(p);
        }
        return out;
    }

    /**
     * Cuts the plane along the borders of all node boxes: the root into columns, each column into
     * cells. Links each cell to its neighbours and sets its nodes and partition grid place.
     */
    private List<Cell> partition(Map<PortRef, Rect> boxes, RoutePhase[] phases, Partitioner grid) {
        TreeSet<Double> xs = new TreeSet<>();
        TreeSet<Double> ys = new TreeSet<>();
        for (PortRef node : boxes.keySet()) { // along the box and its margins
            Rect r = boxes.get(node);
            Margins m = Margins.forNode(session.getOptions(), node);
            xs.addAll(Arrays.asList(r.x, r.x + r.width, r.x - m.left, r.x + r.width + m.right));
            ys.addAll(Arrays.asList(r.y, r.y + r.height, r.y - m.top, r.y + r.height + m.bottom));
        }
        if (grid != null) {
            grid.addBorders(xs, ys);
        }
        regions.addBorders(xs, ys);
        FixedRoute.addBorders(session.getOptions(), xs, ys);
        for (Handle h : entry.handles) {
            xs.add(h.box.x);
            xs.add(h.box.x + h.box.width);
            ys.add(h.box.y);
            ys.add(h.box.y + h.box.height);
        }
        if (xs.isEmpty() || ys.isEmpty()) {
            xs.add(0.0);
            ys.add(0.0);
        }
        xs.add(outside(xs.first(), -1, true));
        xs.add(outside(xs.last(), 1, true));
        ys.add(outside(ys.first(), -1, false));
        ys.add(outside(ys.last(), 1, false));
        Double[] x = xs.toArray(new Double[0]);
        Double[] y = ys.toArray(new Double[0]);
        int nx = x.length - 1;
        int ny = y.length - 1;
        Cell root = new Cell(x[0], y[0], x[nx] - x[0], y[ny] - y[0]);
        for (RoutePhase phase : phases) {
            phase.storeSegments(root);
        }
        List<Cell> columns = new ArrayList<>();
        for (int i = 0; i < nx; i++) {
            columns.add(new Cell(x[i], y[0], x[i + 1] - x[i], root.getHeight()));
        }
        for (RoutePhase phase : phases) {
            phase.assignSegments(root, columns);
        }
        Cell[][] table = new Cell[nx][ny];
        List<Cell> leaves = new ArrayList<>();
        for (int i = 0; i < nx; i++) {
            List<Cell> kids = new ArrayList<>();
            for (int j = 0; j < ny; j++) {
                table[i][j] = new Cell(x[i], y[j], x[i + 1] - x[i], y[j + 1] - y[j]);
                kids.add(table[i][j]);
            }
            leaves.addAll(kids);
            for (RoutePhase phase : phases) {
                phase.assignSegments(columns.get(i), kids);
            }
        }
        for (int i = 0; i < nx; i++) {
            for (int j = 0; j < ny; j++) {
                Cell c = table[i][j];
                int[][] steps = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
                for (int[] s : steps) {
                    if (i + s[0] >= 0 && i + s[0] < nx && j + s[1] >= 0 && j + s[1] < ny) {
                        cells.link(c, table[i + s[0]][j + s[1]]);
                    }
                }
                setNodes(c, boxes);
                if (grid != null) {
                    c.setAttribute(CellKeys.PARTITION_X, grid.columnOf(c.getPosition().getX()));
                    c.setAttribute(CellKeys.PARTITION_Y, grid.rowOf(c.getPosition().getY()));
                }
            }
        }
        return leaves;
    }

    /**
     * The border of the plane beyond v (side -1 below it, 1 above): two clearances away; with a grid
     * one clearance past the first grid line that lies more than one clearance beyond v.
     */
    private double outside(double v, int side, boolean x) {
        Grid g = session.getOptions().getGrid();
        if (g == null) {
            return v + side * 2 * CLEARANCE;
        }
        int line = side < 0 ? g.indexBelow(v - CLEARANCE, x) : g.indexAbove(v + CLEARANCE, x);
        return g.positionOfValue(line, x) + side * CLEARANCE;
    }

    /** Sets the node attributes of a cell and attaches its nodes to it. */
    private void setNodes(Cell c, Map<PortRef, Rect> boxes) {
        Point centre = c.getPosition();
        List<PortRef> owners = new ArrayList<>();
        List<PortRef> ports = new ArrayList<>();
        for (Map.Entry<PortRef, Rect> e : boxes.entrySet()) {
            Rect r = e.getValue();
            if (Rect.contains(r.x, r.y, r.width, r.height, centre.getX(), centre.getY(), false)) {
                owners.add(e.getKey());
                cells.attach(c, new Attachment(e.getKey(), null));
            }
            Margins m = Margins.forNode(session.getOptions(), e.getKey());
            if (r.intersects(c.getBounds()) || Rect.contains(r.x - m.left, r.y - m.top, r.width + m.left + m.right,
                    r.height + m.top + m.bottom, centre.getX(), centre.getY(), false)) { // next to the box or in its margins
                ports.add(e.getKey());
            }
        }
        List<PortRef> owned = new ArrayList<>();
        List<PortRef> parents = new ArrayList<>();
        for (PortRef o : owners) {
            Rect r = boxes.get(o);
            boolean inner = true;
            for (PortRef other : owners) {
                Rect s = boxes.get(other);
                if (other != o && s.x >= r.x && s.y >= r.y && s.x + s.width <= r.x + r.width && s.y + s.height <= r.y + r.height) {
                    inner = false;
                }
            }
            (inner ? owned : parents).add(o);
        }
        c.setAttribute(RouteAttributes.OWNERS, owners);
        c.setAttribute(RouteAttributes.NODES, owners);
        c.setAttribute(RouteAttributes.PORTS, ports);
        c.setAttribute(RouteAttributes.OWNED_NODES, owned);
        c.setAttribute(RouteAttributes.PARENT_NODES, parents);
    }

    /**
     * Gives each edge with junction points a junction from its source through the points and lets
     * FlowPenalty attach a handle per point; returns the entry holding the handles.
     */
    private Entry attachJunctions(RouteOptions options) {
        Entry entry = new Entry(new Connector(), 1);
        for (CellRef edge : options.getCells()) {
            List<Point> points = options.getJunctionPoints(edge);
            if (points != null && !points.isEmpty()) {
                Handle start = new Handle(options.getPortBounds(edge.getSourcePort()), edge.getSourcePort());
                Junction junction = new Junction(null, new Vertex(start, start, new Weights()));
                junction.getPoints().addAll(points);
                session.getGrid().junctions.put(edge, junction);
            }
        }
        FlowPenalty.attachHandles(options, session.getGrid(), new PathUtil(entry));
        return entry;
    }

    /**
     * Routes the edge of the step leg by leg along its junction's vertices: from the source through
     * each junction point to the target. Each leg's path is kept with its vertex, for the next leg
     * to follow its direction. Null when a leg finds no route.
     */
    private List<Point> routeLegs(RouteStep step, List<Cell> leaves) {
        List vertices = step.junction.getVertices();
        // the leg to the target gets the weights on its start point that FlowPenalty gives the legs before
        step.junction.link((Vertex) vertices.get(vertices.size() - 1), step.vertex.getTail())
                .addEdges(FlowPenalty.createDefaultList());
        List<Point> points = new ArrayList<>();
        for (int k = 1; k < vertices.size(); k++) {
            Vertex v = (Vertex) vertices.get(k);
            RouteStep leg = step.part(cellsAt(leaves, v.getHandle()), cellsAt(leaves, v.getTail()),
                    new EdgeSpec(endOf(v.getHandle()), endOf(v.getTail())));
            leg.closed.addAll(step.closed);
            leg.closed.addAll(step.sources);
            leg.closed.addAll(step.targets);
            leg.closed.removeAll(leg.sources);
            leg.closed.removeAll(leg.targets);
            leg.vertex = v;
            // leaving a junction point: turned counter-clockwise costs a bend, turned clockwise or back two
            leg.spec.straightCost = BEND_COST;
            leg.spec.bendCost = 2 * BEND_COST;
            List<Point> piece = route(leg);
            if (piece == null) {
                return null;
            }
            v.path = new Path(((RouteResult) step.results.getResult(step.ref)).path);
            // the ends at a junction point's box side give way to the point, their neighbours line up with it
            if (k > 1) {
                Point at = ((Payload) v.getHandle().getPayload()).point;
                points.set(points.size() - 1, at);
                piece.remove(0);
                points.set(points.size() - 2, lineUp(at, points.get(points.size() - 2)));
                piece.set(0, lineUp(at, piece.get(0)));
            }
            points.addAll(piece);
        }
        return points;
    }

    /** The point q moved onto the line through p that the segment from p to q nearly runs along. */
    private static Point lineUp(Point p, Point q) {
        return Math.abs(q.getX() - p.getX()) <= Math.abs(q.getY() - p.getY()) ? new Point(p.getX(), q.getY())
                : new Point(q.getX(), p.getY());
    }

    /** The cells of a handle: those of its node, or the cells holding its point, on their border too. */
    private static List<Cell> cellsAt(List<Cell> leaves, Handle h) {
        if (h.getPayload() instanceof PortRef) {
            return owned(leaves, (PortRef) h.getPayload());
        }
        Point p = ((Payload) h.getPayload()).point;
        List<Cell> out = new ArrayList<>();
        for (Cell c : leaves) {
            if (Rect.contains(c.getX(), c.getY(), c.getWidth(), c.getHeight(), p.getX(), p.getY(), true)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Attaches the end, bend or junction at the point to the cells holding it, on their border too. */
    private void attachAt(List<Cell> leaves, Point p, Attachment attachment) {
        for (Cell c : leaves) {
            if (Rect.contains(c.getX(), c.getY(), c.getWidth(), c.getHeight(), p.getX(), p.getY(), true)) {
                cells.attach(c, attachment);
            }
        }
    }

    private static EdgeEnd endOf(Handle h) {
        return new EdgeEnd(h.getPayload() instanceof PortRef ? (PortRef) h.getPayload() : null, h.box);
    }

    /** The cells inside the node's box. */
    private static List<Cell> owned(List<Cell> leaves, PortRef node) {
        List<Cell> out = new ArrayList<>();
        for (Cell c : leaves) {
            if (((List) c.getAttribute(RouteAttributes.OWNERS)).contains(node)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The free cells next to the given ones, outside them. */
    private List<Cell> around(List<Cell> inner) {
        List<Cell> out = new ArrayList<>();
        for (Cell c : inner) {
            for (Object o : cells.getNeighbors(c)) {
                Cell n = (Cell) o;
                if (!inner.contains(n) && !out.contains(n) && ((List) n.getAttribute(RouteAttributes.OWNERS)).isEmpty()) {
                    out.add(n);
                }
            }
        }
        return out;
    }

    /** One requirement per node with outgoing edges: all of them must be routed. */
    private GroupRequirements requirements(RouteOptions options) {
        GroupRequirements requirements = new GroupRequirements();
        keys.clear();
        for (PortIterator it = options.getNodes(); it.hasNext(); it.advance()) {
            PortRef node = it.next();
            ValueHolder holder = new ValueHolder(new GroupKey(node));
            for (CellRef edge : options.getCells()) {
                if (edge.getSourcePort() == node) {
                    holder.edges.add(edge);
                }
            }
            keys.put(node, (GroupKey) holder.value);
            if (!holder.edges.isEmpty()) {
                requirements.add(new GroupRequirement((GroupKey) holder.value, holder.edges.size()));
            }
        }
        return requirements;
    }
}
