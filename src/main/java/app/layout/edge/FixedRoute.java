package app.layout.edge;

import app.geom.Point;
import app.geom.Rect;
import app.geom.Rectangle;
import app.geom.Segment;
import app.graph.CellRef;
import app.graph.RouteCursor;
import app.layout.RouteOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The route of an edge with fixed segments: each run of consecutive fixed segments, as
 * ConnectorRouter registered it in the cells it passes, stays as it is and the search routes the
 * free parts between them (source box to the first run, run to run, the last run to the target
 * box). A preset route, one run from the source box to the target box, is kept whole.
 */
class FixedRoute {
    private final List<Cell> leaves;

    FixedRoute(List<Cell> leaves) {
        this.leaves = leaves;
    }

    /** True when a cell holds a fixed run of the edge. */
    static boolean hasFixed(CellRef edge, List<Cell> leaves) {
        return !new FixedRoute(leaves).runsOf(edge).isEmpty();
    }

    /** Adds the lines of the fixed segments to the cell borders, so that cells hold them whole. */
    static void addBorders(RouteOptions options, Set<Double> xs, Set<Double> ys) {
        for (CellRef edge : options.getCells()) {
            for (Segment s : PathUtil.segmentsOf(edge, options)) {
                if (s.isFixed()) {
                    for (Point p : new Point[] {s.getStart(), s.getEnd()}) {
                        xs.add(p.getX());
                        ys.add(p.getY());
                    }
                }
            }
        }
    }

    /**
     * The fixed runs of the edge from the cells' registrations, each as its points in route order.
     * A registration gives the start of the segment at its offset and the end of its last segment;
     * a run goes on while the next segment's start is registered, and ends at the registered end
     * in line with its last start. The edge's last run ends, where one is registered, at the end of
     * two segments in one cell, through their bend: no later start gives it.
     */
    private List<List<Point>> runsOf(CellRef edge) {
        TreeMap<Integer, Point> starts = new TreeMap<>();
        Map<Integer, List<Point[]>> ends = new HashMap<>();
        for (Cell c : leaves) {
            if (c.getLinks().getRoutes() == null) {
                continue;
            }
            for (RouteCursor it = c.getLinks().getRoutes().iterator(); it.hasNext(); it.advance()) {
                Orientation o = ((RouteEntry) it.next()).orientation;
                if (o.getEdge() == edge && o.getInSpan() != null && o.getInterval() != null) {
                    Point p = o.getInSpan().pointAt(o.getInSpan().getRange().getMin());
                    Point q = o.getInterval().pointAt(o.getInterval().getRange().getMin());
                    starts.put(o.getCount(), p);
                    // the bend after the first segment, when the next one ends in the same cell
                    Point bend = o.getInSpan().isVertical() ? new Point(p.getX(), q.getY()) : new Point(q.getX(), p.getY());
                    ends.computeIfAbsent(o.getCount(), k -> new ArrayList<>()).add(new Point[] {bend, q});
                }
            }
        }
        List<List<Point>> runs = new ArrayList<>();
        for (Map.Entry<Integer, Point> e : starts.entrySet()) {
            Point p = e.getValue();
            if (!starts.containsKey(e.getKey() - 1)) {
                runs.add(new ArrayList<>(Collections.singletonList(p)));
            }
            List<Point> run = runs.get(runs.size() - 1);
            add(run, p);
            if (!starts.containsKey(e.getKey() + 1)) {
                Point[] end = null;
                for (Point[] q : ends.get(e.getKey())) {
                    boolean inLine = q[1].getX() == p.getX() || q[1].getY() == p.getY();
                    if (!q[1].equals(p) && (inLine ? end == null : e.getKey().equals(starts.lastKey()))) {
                        end = q;
                    }
                }
                if (end != null) {
                    add(run, end[0]);
                    add(run, end[1]);
                }
            }
        }
        runs.removeIf(run -> run.size() < 2);
        return runs;
    }

    /** The route of the step's edge, or null when a free part has no route. */
    List<Point> route(RouteStep step) {
        List<Point> points = new ArrayList<>();
        Segment last = null;
        for (List<Point> run : runsOf(step.getCellRef())) {
            if (!addPart(step, last, new Segment(run.get(0), run.get(1)), points)) {
                return null;
            }
            for (Point p : run) {
                add(points, p);
            }
            last = new Segment(run.get(run.size() - 2), run.get(run.size() - 1));
        }
        return addPart(step, last, null, points) ? points : null;
    }

    /**
     * Adds the free part from the end of the fixed segment before it to the start of the one after
     * it (null: the source and the target box) to the points; false when the search finds no way.
     */
    private boolean addPart(RouteStep step, Segment before, Segment after, List<Point> points) {
        Point a = before == null ? null : before.getEnd();
        Point b = after == null ? null : after.getStart();
        Rect source = step.getEdgeSpec().getSource().getBounds();
        Rect target = step.getEdgeSpec().getTarget().getBounds();
        if ((a == null && b != null && source.contains(b)) || (b == null && a != null && target.contains(a))) {
            add(points, b == null ? a : b);
            return true;
        }
        List<Cell> from = a == null ? step.sources : cellsAt(a, before.getStart());
        List<Cell> to = b == null ? step.targets : cellsAt(b, after.getEnd());
        List<Point> part = new ArrayList<>();
        if (from.isEmpty() || to.isEmpty()) {
            return false;
        }
        if (a != null && b != null && !Collections.disjoint(from, to)) {
            part.add(a);
            part.add(new Point(a.getX(), b.getY()));
            part.add(b);
        } else {
            RouteStep piece = step.part(from, to, new EdgeSpec(a == null ? step.edgeSpec.getSource() : at(step, a, true),
                    b == null ? step.edgeSpec.getTarget() : at(step, b, false)));
            // a free end is no node box: no overlap of boxes, no first or last segment there
            piece.edgeSpec.overlapIgnored = true;
            piece.edgeSpec.skipFirstSegmentCheck = step.edgeSpec.skipFirstSegmentCheck || a != null;
            piece.edgeSpec.skipLastSegmentCheck = step.edgeSpec.skipLastSegmentCheck || b != null;
            for (Cell c : leaves) {
                if ((step.closed.contains(c) || !((List) c.getAttribute(RouteAttributes.OWNERS)).isEmpty())
                        && !from.contains(c) && !to.contains(c)) {
                    piece.closed.add(c);
                }
            }
            List<Point> found = step.router.route(piece);
            if (found == null) {
                return false;
            }
            if (a != null) {
                part.add(a);
                part.add(corner(a, found.get(0), found.size() > 1 ? found.get(1) : null, from));
            }
            part.addAll(found);
            if (b != null) {
                int n = found.size();
                part.add(corner(b, found.get(n - 1), n > 1 ? found.get(n - 2) : null, from));
                part.add(b);
            }
        }
        for (Point p : RoutingAlgorithm.simplify(part)) {
            add(points, p);
        }
        return true;
    }

    /** The point as an end of a free part: the edge's end node with a box of no size at the point. */
    private static EdgeEnd at(RouteStep step, Point p, boolean source) {
        EdgeEnd end = source ? step.edgeSpec.getSource() : step.edgeSpec.getTarget();
        return new EdgeEnd(end.getNode(), new Rectangle(p.getX(), p.getY(), 0, 0));
    }

    /**
     * The bend between a free end p and the route point q next to it, so that the route passes q
     * straight on: along q-r, r being the point after q, or, when q is the only point, across the
     * border of the given cells q lies on.
     */
    private static Point corner(Point p, Point q, Point r, List<Cell> around) {
        boolean vertical = r != null && r.getX() == q.getX();
        if (r == null) {
            for (Cell c : around) {
                vertical |= (q.getY() == c.getMinY() || q.getY() == c.getMaxY()) && q.getX() > c.getMinX() && q.getX() < c.getMaxX();
            }
        }
        return vertical ? new Point(q.getX(), p.getY()) : new Point(p.getX(), q.getY());
    }

    /**
     * The cells outside all node boxes that hold the point, or all that hold it when none is; not
     * those the fixed segment from the point towards away runs in, so that the route does not turn
     * back onto it.
     */
    private List<Cell> cellsAt(Point p, Point away) {
        List<Cell> free = new ArrayList<>();
        List<Cell> all = new ArrayList<>();
        double t = 1e-3 / Math.max(p.distance(away), 1e-3);
        Point along = new Point(p.getX() + (away.getX() - p.getX()) * t, p.getY() + (away.getY() - p.getY()) * t);
        for (Cell c : leaves) {
            if (c.getBounds().contains(p) && (along.equals(p) || !c.getBounds().contains(along))) {
                all.add(c);
                if (((List) c.getAttribute(RouteAttributes.OWNERS)).isEmpty()) {
                    free.add(c);
                }
            }
        }
        return free.isEmpty() ? all : free;
    }

    private static void add(List<Point> points, Point p) {
        if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) {
            points.add(p);
        }
    }
}
