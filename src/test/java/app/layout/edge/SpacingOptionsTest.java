/*
 * Checks the route options that shape edges, including minimal first and last segment lengths,
 * overlapping end nodes, distance to other nodes, group spacing and edges between a group and its
 * child. Each graph test builds a small RouteOptions graph, runs RoutingAlgorithm and measures the
 * resulting points. Other tests drive single pieces directly: EdgeSegmentPenalty's
 * past-first-segment flag, RangeFilter's release, and GroupSpacingPenalty's cost for leaving a
 * group. Nodes are given by centre and size.
 */
package app.layout.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geom.Point;
import app.geom.Rect;
import app.graph.CellRef;
import app.graph.PortRef;
import app.layout.Direction;
import app.layout.Margins;
import app.layout.RouteOptions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class SpacingOptionsTest {

    @Test
    public void minimalFirstAndLastSegmentLengthsMoveTheBends() {
        // Without minimal lengths, the first segment from the box [-20,20]x[-15,15] toward the
        // node at (120, 60) is 45 long; a minimum of 60 must move the first bend at least 60 away.
        assertEquals(45, firstLength(route(0, 0, 120, 60)), 0);
        assertTrue(firstLength(route(60, 0, 120, 60)) >= 60);
        // The same check runs on the last segment, using the reversed point list; 40 without a
        // minimum and at least 70 with one.
        assertEquals(40, firstLength(reversed(route(0, 0, 60, 120))), 0);
        assertTrue(firstLength(reversed(route(0, 70, 60, 120))) >= 70);
        // where routes keeping both lengths exist, both bends leave their zones
        for (int[] t : new int[][] {{80, 80}, {-40, 40}, {140, -40}, {60, 120}}) {
            List<Point> points = route(50, 50, t[0], t[1]);
            // Targets lie in all four quadrants, so both ends must keep 50 whichever way the route
            // leaves and arrives.
            assertTrue(firstLength(points) >= 50 && firstLength(reversed(points)) >= 50);
        }
        // the source margins widen the zone the first segment must leave
        for (double penalty : new double[] {0, 1000}) {
            RouteOptions g = new RouteOptions();
            PortRef s = g.addNode(0, 0, 40, 30);
            CellRef e = g.addEdge(s, g.addNode(120, 60, 40, 30));
            g.setMinimalSegmentLengths(0, 0, penalty);
            g.setMargins(s, new Margins(50, 50, 50, 50));
            assertTrue(new RoutingAlgorithm().run(g));
            assertEquals(penalty > 0, firstLength(g.getRoute(e).getPoints()) >= 50);
        }
    }

    @Test
    public void overlappingEndsAreLeftUnlessTheOverlapIsIgnored() {
        // The source box [-30,30]x[-20,20] and the target box [10,70]x[15,45] overlap.
        for (boolean ignored : new boolean[] {false, true}) {
            RouteOptions g = new RouteOptions();
            PortRef s = g.addNode(0, 0, 60, 40);
            PortRef t = g.addNode(40, 30, 60, 40);
            g.addNode(-30, 0, 20, 20); // cuts the source box: the boxes decide, not their first cells
            CellRef e = g.addEdge(s, t);
            g.setOverlapIgnored(e, ignored);
            assertTrue(new RoutingAlgorithm().run(g));
            boolean outside = false;
            for (Point p : g.getRoute(e).getPoints()) {
                outside |= !g.getNodeBox(s).contains(p) && !g.getNodeBox(t).contains(p);
            }
            // Not ignored, at least one route point must lie outside both boxes; ignored, the
            // route stays within them.
            assertEquals(!ignored, outside);
            if (ignored) { // straight on from the source side behind to the target side
                // The route runs from the source's left border at x = -30 along y = 15 to the
                // target's corner (10, 15).
                assertEquals(Arrays.asList(new Point(-30, 15), new Point(10, 15)), g.getRoute(e).getPoints());
            }
        }
        // a group and its child (a sibling beside it), both ways: from the child's border through the group to its border
        RouteOptions g = new RouteOptions();
        // The group box is [0,200]x[0,200], the child box is [80,120]x[85,115] and the sibling box
        // is [135,165]x[145,175].
        PortRef group = g.addNode(100, 100, 200, 200);
        PortRef child = g.addNode(100, 100, 40, 30);
        g.addNode(150, 160, 30, 30);
        CellRef in = g.addEdge(group, child);
        CellRef out = g.addEdge(child, group);
        g.setOverlapIgnored(in, true);
        g.setOverlapIgnored(out, true);
        assertTrue(new RoutingAlgorithm().run(g));
        // The in edge runs from group to child, so it is reversed to be checked in the same
        // child-to-group order as out.
        List<Point> back = reversed(g.getRoute(in).getPoints());
        for (List<Point> points : Arrays.asList(back, g.getRoute(out).getPoints())) {
            assertTrue(onBorder(g.getNodeBox(child), points.get(0)));
            assertTrue(onBorder(g.getNodeBox(group), points.get(points.size() - 1)));
        }
    }

    @Test
    public void routesKeepTheirDistanceToOtherNodes() {
        // The third node's box [80,120]x[-40,-10] lies 10 above the straight line y = 0. With no
        // penalty that line is kept; with penalty 100 the route must stay at least 30 away.
        assertEquals(10, distanceGraph(-25, 0, 0, false), 0);
        assertTrue(distanceGraph(-25, 0, 100, false) >= 30);
        assertTrue(distanceGraph(-25, 0, 100, true) >= 30); // also once the node's own edge is routed
        // with margins the distance to keep is the margin band
        assertTrue(distanceGraph(-40, 30, 0, false) < 30);
        assertTrue(distanceGraph(-40, 30, 100, false) >= 30);
    }

    @Test
    public void routesFromInsideNestedGroupsLeaveTheOuterGroupSoon() {
        for (double penalty : new double[] {0, 500}) {
            RouteOptions g = new RouteOptions();
            // x sits in the inner group near the outer group's bottom border y = 300, and o lies
            // outside the outer group to the right.
            g.addNode(200, 150, 400, 300); // outer group [0,400]x[0,300]
            g.addNode(100, 230, 160, 100); // inner group [20,180]x[180,280]
            PortRef x = g.addNode(100, 230, 40, 30);
            PortRef y = g.addNode(300, 100, 40, 30); // in the outer group only
            PortRef o = g.addNode(500, 100, 40, 30);
            CellRef out = g.addEdge(x, o);
            CellRef in = g.addEdge(x, y);
            g.setGroupSpacingPenalty(penalty);
            assertTrue(new RoutingAlgorithm().run(g));
            assertFalse(g.getRoute(in).getPoints().isEmpty());
            boolean viaBottom = false;
            for (Point p : g.getRoute(out).getPoints()) {
                viaBottom |= p.getY() > 300;
            }
            // Only with the group spacing penalty must the route to o leave through the bottom,
            // the border closest to x, so some point must lie below y = 300.
            assertEquals(penalty > 0, viaBottom);
        }
    }

    @Test
    public void edgesBetweenAGroupAndItsNodeRunFromTheNodeToTheGroupBorder() {
        RouteOptions g = new RouteOptions();
        // The group box is [0,200]x[0,200], c is at [40,80]x[85,115] and its sibling is at
        // [120,160]x[85,115].
        PortRef group = g.addNode(100, 100, 200, 200);
        PortRef c = g.addNode(60, 100, 40, 30);
        g.addNode(140, 100, 40, 30);
        CellRef out = g.addEdge(c, group);
        CellRef in = g.addEdge(group, c);
        assertTrue(new RoutingAlgorithm().run(g));
        for (List<Point> points : Arrays.asList(g.getRoute(out).getPoints(), reversed(g.getRoute(in).getPoints()))) {
            assertTrue(onBorder(g.getNodeBox(c), points.get(0)));
            assertTrue(onBorder(g.getNodeBox(group), points.get(points.size() - 1)));
        }
    }

    /**
     * A point counts as on the border when r.contains accepts it but the static contains with the
     * false flag rejects it.
     */
    private static boolean onBorder(Rect r, Point p) {
        return r.contains(p) && !Rect.contains(r.x, r.y, r.width, r.height, p.getX(), p.getY(), false);
    }

    @Test
    public void firstSegmentAndReleaseFlags() {
        Cell c = new Cell(0, 0, 10, 10);
        SearchNode seed = new SearchNode(c);
        SearchNode first = move(seed, Direction.RIGHT, new Span(0, 10, 10, true));
        // Type 3 on the first step leaves the flag unset.
        new EdgeSegmentPenalty().validateSegment(first, null, (byte) 3);
        assertFalse(first.isPastFirstSegment());
        SearchNode straight = move(first, Direction.RIGHT, new Span(2, 10, 20, true));
        new EdgeSegmentPenalty().validateSegment(straight, null, (byte) 1);
        assertFalse(straight.isPastFirstSegment());
        // shifted differs from straight only in its span, so the span alone sets the flag here.
        SearchNode shifted = move(first, Direction.RIGHT, new Span(11, 20, 20, true));
        new EdgeSegmentPenalty().validateSegment(shifted, null, (byte) 1);
        assertTrue(shifted.isPastFirstSegment());
        // Turning from RIGHT to DOWN sets the flag.
        SearchNode turn = move(straight, Direction.DOWN, new Span(20, 30, 10, false));
        new EdgeSegmentPenalty().validateSegment(turn, null, (byte) 1);
        assertTrue(turn.isPastFirstSegment());
        // The flag set by the turn stays set through move's copy.
        SearchNode on = move(turn, Direction.RIGHT, new Span(10, 20, 30, true));
        new EdgeSegmentPenalty().validateSegment(on, null, (byte) 1);
        assertTrue(on.isPastFirstSegment());
        SearchNode same = move(straight, Direction.DOWN, new Span(20, 30, 10, false));
        new EdgeSegmentPenalty().validateSegment(same, null, (byte) 0);
        assertFalse(same.isPastFirstSegment()); // type 0 leaves the flag

        RangeFilter off = new RangeFilter();
        // Validating with type 1 releases the node. The seed has no orientation, so the filter
        // rejects it.
        off.validateSegment(first, null, (byte) 1);
        assertTrue(first.isReleased());
        assertTrue(off.isAllowed(first));
        assertFalse(off.isAllowed(seed)); // no orientation
    }

    @Test
    public void groupsAndTheirNearness() {
        RouteOptions g = new RouteOptions();
        // The outer group spans [200,600]x[0,300]. far's box starts at x = 700 and near's at 605.
        PortRef outer = g.addNode(400, 150, 400, 300); // [200,600]x[0,300]
        PortRef inner = g.addNode(300, 150, 160, 100);
        g.addNode(300, 150, 40, 30);
        PortRef far = g.addNode(720, 150, 40, 30); // 100 right of the outer group
        PortRef near = g.addNode(625, 150, 40, 30); // 5 right of it
        // leaving the outer group costs only when its border lies within the margin distance (10) of the target
        assertEquals(0, leavePenalty(g, outer, inner, far), 0);
        // The penalty equals the step's spacing of 50, charged only for near.
        assertEquals(50, leavePenalty(g, outer, inner, near), 0);
    }

    private static double leavePenalty(RouteOptions g, PortRef group, PortRef sourceGroup, PortRef target) {
        // The session's 10 is the margin distance against which the group border's nearness to the
        // target is measured.
        RoutingSession session = new RoutingSession(g, 10);
        RouteStep step = new RouteStep(session, null, null, new ArrayList<>(), new ArrayList<>(),
                new RouteConstraints(new RoutePlanner(session)), new EdgeSpec(null, null));
        step.spec.spacing = 50;
        step.state = new GroupState(false, sourceGroup, null);
        step.route = new StepRegion(g.getBox(target), false);
        step.label = new StepRegion(g.getBox(target), false);
        GroupSpacingPenalty p = new GroupSpacingPenalty();
        p.setGraph(session);
        p.setLayout(step);
        p.prepareLayout(step);
        // The step goes from a cell owned by the group, ending at x = 600, to a cell owned by no
        // node, so it crosses the outer group's right border.
        Cell in = new Cell(580, 140, 20, 20);
        in.setAttribute(RouteAttributes.OWNED_NODES, Arrays.asList(group));
        in.setAttribute(RouteAttributes.PARENT_NODES, Collections.emptyList());
        Cell out = new Cell(600, 140, 20, 20);
        out.setAttribute(RouteAttributes.OWNED_NODES, Collections.emptyList());
        out.setAttribute(RouteAttributes.PARENT_NODES, Collections.emptyList());
        double[] pen = new double[1];
        p.computePenalties(new SearchNode(in), out, new Span[] {new Span(140, 160, 600, true)}, new Orientation[1], pen,
                new double[1]);
        // computePenalties writes the cost into pen[0].
        return pen[0];
    }

    private static SearchNode move(SearchNode parent, Direction dir, Span span) {
        // The new node keeps the parent's cell, so only direction, span and orientation describe
        // the move.
        SearchNode n = new SearchNode(parent.getCell());
        n.setParent(parent);
        n.setDirection(dir);
        n.setSegment(span);
        n.setInterval(span);
        n.setOrientation(new Orientation(null, n.getCell(), parent.getDirection(), dir, parent.getSpan(), span, 0));
        // The parent's flag is copied first, so validateSegment only has to decide whether to set
        // it.
        n.setPastFirstSegment(parent.isPastFirstSegment());
        return n;
    }

    /** The route from a node at (0, 0) to one at (x, y) with the given minimal lengths (penalty 1000). */
    private static List<Point> route(double first, double last, double x, double y) {
        RouteOptions g = new RouteOptions();
        CellRef e = g.addEdge(g.addNode(0, 0, 40, 30), g.addNode(x, y, 40, 30));
        // The penalty of 1000 makes the minimal lengths all but binding.
        g.setMinimalSegmentLengths(first, last, 1000);
        assertTrue(new RoutingAlgorithm().run(g));
        return g.getRoute(e).getPoints();
    }

    /**
     * The least distance of the route around a third node (100, y) to that node; reversed, after an
     * edge of the third node.
     */
    private static double distanceGraph(double y, double margin, double penalty, boolean reversed) {
        RouteOptions g = new RouteOptions();
        PortRef s = g.addNode(0, 0, 40, 30);
        PortRef t = g.addNode(200, 0, 40, 30);
        PortRef b = g.addNode(100, y, 40, 30);
        CellRef e = reversed ? g.addEdge(t, s) : g.addEdge(s, t);
        if (reversed) {
            // The extra node lies 150 above b, so b's own edge is routed too before the distance
            // is measured.
            g.addEdge(b, g.addNode(100, y - 150, 40, 30));
        }
        g.setMargins(b, new Margins(margin, margin, margin, margin));
        g.setNodeDistancePenalty(penalty);
        assertTrue(new RoutingAlgorithm().run(g));
        List<Point> points = g.getRoute(e).getPoints();
        Rect r = g.getNodeBox(b);
        // MAX_VALUE stays the result only for a route with fewer than two points.
        double least = Double.MAX_VALUE;
        for (int i = 1; i < points.size(); i++) {
            Point p = points.get(i - 1);
            Point q = points.get(i);
            AxisRange xs = new AxisRange(p.getX(), q.getX());
            AxisRange ys = new AxisRange(p.getY(), q.getY());
            // The gap on each axis between the segment's range and the box is 0 when they overlap.
            // For the segment y = 0 and the box y range [-35,-15], dy = max(0, max(-35 - 0, 0 -
            // (-35) - 30)) = 5.
            double dx = Math.max(0, Math.max(r.x - xs.getMax(), xs.getMin() - r.x - r.width));
            double dy = Math.max(0, Math.max(r.y - ys.getMax(), ys.getMin() - r.y - r.height));
            // hypot combines both gaps into the Euclidean distance from the segment to the box.
            least = Math.min(least, Math.hypot(dx, dy));
        }
        return least;
    }

    private static double firstLength(List<Point> points) {
        // Requires at least two points. Passing a reversed list gives the last segment's length.
        return points.get(0).distance(points.get(1));
    }

    private static List<Point> reversed(List<Point> points) {
        List<Point> out = new ArrayList<>(points);
        Collections.reverse(out);
        return out;
    }
}
