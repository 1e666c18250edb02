/*
 * Aligns the wire paths of one net the first time a routing step lands on one of its cells.
 * attachLayout collects the net's cells that are unblocked, still owned by the net and have a free
 * span, and stores a bend path on each of them when the net is bendable. When there are at least
 * two such cells, it builds one PortPath per cell, and refineGroups sorts and groups those paths
 * dimension by dimension, giving each group of matching segments one shared axis range. Every path
 * is then resolved and handed to the layout's result sink. visitedNets, created in setGraph and
 * dropped in resetState, keeps each net to a single pass per session.
 */
package app.layout.edge;

import app.graph.CellIterator;
import app.graph.CellList;
import app.graph.CellRef;
import app.geom.Point;
import app.geom.Segment;
import app.layout.RouteOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class NetRouter extends PenaltyBase {

    private HashSet visitedNets;

    @Override
    protected void setGraph(RoutingSession session) {
        super.setGraph(session);
        this.visitedNets = new HashSet();
    }

    @Override
    protected void resetState() {
        super.resetState();
        this.visitedNets = null;
    }

    @Override
    protected void attachLayout(RouteStep step) {
        RoutingSession session = step.getSession();
        RoutingGrid grid = session.getGrid();
        if (!grid.isEnabled()) {
            return;
        }
        WireNet net = grid.netAt(step.getCell());
        // Skips unknown nets, nets already marked routed, and nets seen earlier in this session;
        // add returns false for a duplicate, so only the first step on a net gets past here.
        if (net == null || net.isRouted() || !visitedNets.add(net)) {
            return;
        }

        // collect the free, unblocked cells of the net
        CellList affectedCells = new CellList();
        RouteOptions options = session.getOptions();

        CellIterator iter = net.getCells().cursor();
        while (iter.hasNext()) {
            CellRef cellRef = iter.current();
            // A cell is kept only if it is not blocked, the grid still maps it to this same net,
            // and its span under the current options is free.
            if (!grid.isBlockedAt(cellRef) && grid.netAt(cellRef) == net
                    && PathUtil.isFree(PathUtil.spanOf(cellRef, options), true)) {
                affectedCells.add(cellRef);
                if (net.isBendable()) {
                    Point clearance = options.getClearance(net.getWidth());
                    // Cells facing the net's own direction walk their segments forwards, all
                    // others backwards.
                    boolean forward = cellRef.getDirection() == net.getDirection();
                    Segment[] bend = buildBendPoints(cellRef, options, forward, clearance);
                    if (!PathUtil.isDegenerate(bend[0]) && !PathUtil.isVertical(bend[0])) {
                        adjustBendPoints(bend);
                    }
                    net.setBend(cellRef, PortPath.resolve(new PortPath(cellRef, bend), session).value);
                }
            }
            iter.advance();
        }

        // with several cells, align their paths and pass the results on
        if (affectedCells.size() > 1) {
            ArrayList localPaths = new ArrayList(affectedCells.size());
            iter = affectedCells.cursor();
            while (iter.hasNext()) {
                CellRef cellRef = iter.current();
                PortPath localPath = new PortPath(cellRef,
                                                  PathUtil.segmentsOf(cellRef, options));
                localPaths.add(localPath);
                iter.advance();
            }
            refineGroups(localPaths, 0);

            ResultSink sink = getLayout().getSink();
            for (int i = 0; i < localPaths.size(); i++) {
                PortPath localPath = (PortPath) localPaths.get(i);
                RouteResult rr = PortPath.resolve(localPath, session);
                sink.accept(localPath.cell, rr);
            }
        }
    }

    /**
     * Recursion ends when groupByCoordinate returns no subgroups; since the dimension grows by one
     * per level and paths have finitely many segments, it always ends.
     */
    private void refineGroups(ArrayList group, int dimension) {
        ArrayList subgroups = groupByCoordinate(group, dimension);
        for (int i = 0; i < subgroups.size(); i++) {
            ArrayList subgroup = (ArrayList) subgroups.get(i);
            unifyAxisRanges(subgroup, dimension);
            refineGroups(subgroup, dimension + 1);
        }
    }

    /**
     * Keeps the paths that have a segment at index dimension, sorts them, and splits the sorted
     * run wherever the key changes or the position moves by 1e-6 or more; runs of one path are
     * dropped. For example positions 1.0, 1.0, 2.0, 3.0, 3.0000001 under one key give the groups
     * {1.0, 1.0} and {3.0, 3.0000001}, while 2.0 falls out. Only neighbours in sort order are
     * compared, so equal paths must sort next to each other.
     */
    private ArrayList groupByCoordinate(ArrayList group, int dimension) {
        ArrayList matching = new ArrayList(group.size());

        for (int i = 0; i < group.size(); i++) {
            PortPath path = (PortPath) group.get(i);
            if (path.segments.length > dimension) {
                matching.add(path);
            }
        }
        Collections.sort(matching, new SegmentComparator(this,dimension));

        ArrayList subgroups = new ArrayList();
        ArrayList subgroup = new ArrayList();
        PortPath last = null;
        Iterator iter = matching.iterator();
        while (iter.hasNext()) {
            PortPath path = (PortPath) iter.next();
            if (last != null) {
                if (path.keys[dimension] != last.keys[dimension]
                        || Math.abs(path.positions[dimension] - last.positions[dimension]) >= 1e-6) {
                    if (subgroup.size() >= 2) {
                        subgroups.add(subgroup);
                        subgroup = new ArrayList();
                    } else {
                        subgroup.clear();
                    }
                }
            }
            subgroup.add(path);
            last = path;
        }
        if (subgroup.size() >= 2) {
            subgroups.add(subgroup);
        }
        return subgroups;
    }

    private void unifyAxisRanges(ArrayList subgroup, int dimension) {
        PortPath path = (PortPath) subgroup.get(0);
        // Whether to unify at all is decided by the first path alone.
        if (!path.hasRange(dimension)) {
            return;
        }

        PortPath tmp = null;
        AxisRange expected = null;

        // determine one range for all paths of the group
        for (int i = 0; i < subgroup.size(); i++) {
            PortPath member = (PortPath) subgroup.get(i);
            AxisRange range = member.ranges[dimension];
            // An intersecting range is merged into the expected one; a disjoint one leaves it
            // unchanged.
            if (expected == null) {
                expected = range;
            } else if (expected.intersects(range)) {
                AxisRange merged = AxisRange.merge(expected, range);
                if (merged != null) {
                    expected = merged;
                }
            }
        }

        for (int i = 0; i < subgroup.size(); i++) {
            tmp = (PortPath) subgroup.get(i);
            // Every member ends up holding the same AxisRange instance.
            tmp.ranges[dimension] = expected;
        }
    }

    /**
     * Walks the segments forwards when forward is set and backwards otherwise. Segments are skipped
     * until one contains the clearance point, and that segment is replaced by a corner from the
     * clearance point to its far end. Later segments are copied, reversed when walking backwards.
     * If no segment contains the clearance point, the result is the last segment (forwards) or the
     * first one.
     */
    private static Segment[] buildBendPoints(CellRef cellRef,
                                             RouteOptions options,
                                             boolean forward,
                                             Point clearance) {
        Segment[] segments = PathUtil.segmentsOf(cellRef, options);
        List result = new ArrayList();
        boolean pastClearance = false;

        for (int i = 0; i < segments.length; i++) {
            Segment segment = (forward) ? segments[i]
                              : segments[segments.length - 1 - i];
            if (pastClearance) {
                result.add((forward)
                           ? segment
                           : new Segment(segment.getTo(), segment.getFrom()));
            } else {
                if (segment.contains(clearance)) {
                    pastClearance = true;
                    Segment corner = (forward)
                                    ? cornerBetween(clearance, segment.getTo())
                                    : cornerBetween(clearance, segment.getFrom());
                    // A zero-length corner, as when the clearance point is the segment's far end,
                    // is left out; if nothing follows it, the fallback below supplies one segment.
                    if (corner.length() > 0) {
                        result.add(corner);
                    }
                }
            }
        }
        if (result.isEmpty()) {
            result.add((forward) ? segments[segments.length - 1] : segments[0]);
        }
        return (Segment[]) result.toArray(new Segment[result.size()]);
    }

    private static Segment cornerBetween(Point p1, Point p2) {
        Point corner;
        // Ties go to the else branch. Only the leg from the corner to p2 is returned: for p1 (0,0)
        // and p2 (2,5), |dx| 2 is below |dy| 5, so the corner is (2,0) and the result is the
        // vertical segment (2,0)-(2,5).
        if (Math.abs(p1.getX() - p2.getX()) < Math.abs(p1.getY() - p2.getY())) {
            corner = new Point(p2.getX(), p1.getY());
        } else {
            corner = new Point(p1.getX(), p2.getY());
        }
        return new Segment(corner, p2);
    }

    private static void adjustBendPoints(Segment[] bend) {
        Segment s0 = bend[0];
        Point p0 = s0.getFrom();
        Point p1 = s0.getTo();
        // A single segment is flattened to a horizontal one at its start's y, so (0,0)-(4,3)
        // becomes (0,0)-(4,0).
        if (bend.length == 1) {
            bend[0] = new Segment(p0, new Point(p1.getX(), p0.getY()));
            return;
        }
        Segment s1 = bend[1];
        Point q;
        if (PathUtil.isVertical(s1)) {
            q = new Point(s1.getFrom().getX(), s0.getFrom().getY());
        } else {
            q = new Point(s1.getFrom().getX(), s0.getFrom().getY());
        }
        // The first two segments are rewritten in place to meet at q, which takes its x from the
        // second segment's start and its y from the first segment's start.
        bend[0] = new Segment(p0, q);
        bend[1] = new Segment(q, s1.getTo());
    }
}
