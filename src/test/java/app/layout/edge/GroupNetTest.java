package app.layout.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.geom.Point;
import app.geom.Rect;
import app.graph.CellRef;
import app.graph.PortRef;
import app.layout.Direction;
import app.layout.RouteOptions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class GroupNetTest {
    private static final List<Point> R1 = Arrays.asList(new Point(20, 0), new Point(200, 0), new Point(200, 80));

    @Test
    public void edgeGroupRoutesShareTheirFirstSegment() {
        // the first route is the one straight line; alone the second starts elsewhere, grouped it starts on it
        List<List<Point>> plain = fork(false, 200, -10, 100, 100);
        List<List<Point>> grouped = fork(true, 200, -10, 100, 100);
        assertNotEquals(plain.get(0).get(0), plain.get(1).get(0));
        assertEquals(plain.get(0), grouped.get(0));
        assertEquals(Arrays.asList(new Point(20, 0), new Point(180, 0)), grouped.get(0));
        assertEquals(Arrays.asList(new Point(20, 0), new Point(100, 0), new Point(100, 80)), grouped.get(1));
        // every member leaves the node where the first did and goes on along its first segment, also when
        // the first one leaves away from the others, and in a group of two; a group of one changes nothing
        for (List<List<Point>> routes : Arrays.asList(fork(true, 120, -120, 60, 180, 60, 60),
                fork(true, 250, -80, 250, 40, 250, 160), fork(true, 250, -80, 250, 160))) {
            for (List<Point> route : routes.subList(1, routes.size())) {
                List<Point> first = routes.get(0);
                assertEquals(first.get(0), route.get(0));
                assertEquals(Math.signum(first.get(1).getX() - first.get(0).getX()),
                        Math.signum(route.get(1).getX() - route.get(0).getX()), 0);
                assertEquals(Math.signum(first.get(1).getY() - first.get(0).getY()),
                        Math.signum(route.get(1).getY() - route.get(0).getY()), 0);
            }
        }
        assertEquals(fork(false, 250, -80), fork(true, 250, -80));
        // the parts after a junction point or a fixed run leave no node of the group and share nothing
        assertEquals(withParts(false, false).get(0), withParts(true, false).get(0));
        assertEquals(withParts(false, true), withParts(true, true));
    }

    /** Two edges from one node; the first through a junction point, or with a fixed first segment. */
    private static List<List<Point>> withParts(boolean grouped, boolean fixed) {
        RouteOptions graph = new RouteOptions();
        PortRef s = graph.addNode(0, 0, 40, 30);
        CellRef e1 = graph.addEdge(s, graph.addNode(200, 0, 40, 30));
        CellRef e2 = graph.addEdge(s, graph.addNode(200, 150, 40, 30));
        if (fixed) {
            graph.setFixedRoute(e1, Arrays.asList(new Point(0, -15), new Point(0, -60), new Point(200, -60),
                    new Point(200, -15)), 0);
        } else {
            graph.setJunctionPoints(e1, Arrays.asList(new Point(100, 60)));
        }
        if (grouped) {
            graph.setEdgeGroup(s, "g");
        }
        assertTrue(new RoutingAlgorithm().run(graph));
        return Arrays.asList(graph.getRoute(e1).getPoints(), graph.getRoute(e2).getPoints());
    }

    /** Edges from one node to nodes at the given centres (x, y pairs). */
    private static List<List<Point>> fork(boolean grouped, double... xy) {
        RouteOptions graph = new RouteOptions();
        PortRef s = graph.addNode(0, 0, 40, 40);
        List<CellRef> edges = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            edges.add(graph.addEdge(s, graph.addNode(xy[i], xy[i + 1], 40, 40)));
        }
        if (grouped) {
            graph.setEdgeGroup(s, "g");
        }
        assertTrue(new RoutingAlgorithm().run(graph));
        List<List<Point>> routes = new ArrayList<>();
        for (CellRef e : edges) {
            routes.add(graph.getRoute(e).getPoints());
        }
        return routes;
    }

    @Test
    public void bendableNetRoutesStartAtTheTap() {
        assertNotEquals(R1, tapped(false, null).get(0)); // searched anew
        // the tap is per width: net m of the same width is cut there too; no route starts with a step of no length
        assertEquals(Arrays.asList(Arrays.asList(new Point(100, 0), new Point(200, 0), new Point(200, 80)),
                Arrays.asList(new Point(100, 0), new Point(150, 0), new Point(300, 0), new Point(300, 80)),
                Arrays.asList(new Point(100, 0), new Point(400, 0), new Point(400, 80))), tapped(true, null));
        // the second edge does not run in the net's direction: it keeps the part before the tap, walked
        // back; on their common line both routes get one extent
        assertEquals(Arrays.asList(Arrays.asList(new Point(20, 0), new Point(200, 0), new Point(200, 80)),
                Arrays.asList(new Point(200, 0), new Point(20, 0))), tapped(true, Direction.RIGHT).subList(0, 2));
    }

    /** Three edges with preset routes along y = 0; in bendable nets n (two) and m, the first runs in its direction. */
    private static List<List<Point>> tapped(boolean bendable, Direction direction) {
        RouteOptions graph = new RouteOptions();
        PortRef a = graph.addNode(0, 0, 40, 40);
        CellRef e1 = graph.addEdge(a, graph.addNode(200, 100, 40, 40));
        CellRef e2 = graph.addEdge(a, graph.addNode(300, 100, 40, 40));
        CellRef e3 = graph.addEdge(a, graph.addNode(400, 100, 40, 40));
        graph.setRoute(e1, R1);
        graph.setRoute(e2, Arrays.asList(new Point(20, 0), new Point(150, 0), new Point(300, 0), new Point(300, 80)));
        graph.setRoute(e3, Arrays.asList(new Point(20, 0), new Point(400, 0), new Point(400, 80)));
        if (bendable) {
            graph.setNet(e1, "n");
            graph.setNet(e2, "n");
            graph.setNet(e3, "m");
            graph.setBendable("n", 2, direction);
            graph.setBendable("m", 2, direction);
            graph.setClearance(2, new Point(100, 0));
            e1.setDirection(direction);
        }
        assertTrue(new RoutingAlgorithm().run(graph));
        return Arrays.asList(graph.getRoute(e1).getPoints(), graph.getRoute(e2).getPoints(),
                graph.getRoute(e3).getPoints());
    }

    @Test
    public void netSegmentsAreAlignedOnlyOnOneLine() {
        RouteOptions graph = new RouteOptions();
        PortRef a = graph.addNode(0, 0, 40, 40);
        PortRef e = graph.addNode(400, 0, 40, 40);
        CellRef back = graph.addEdge(e, a);
        CellRef down = graph.addEdge(a, graph.addNode(200, 100, 40, 40));
        CellRef near = graph.addEdge(graph.addNode(100, -100, 40, 40), graph.addNode(300, 100, 40, 40));
        CellRef off = graph.addEdge(graph.addNode(150, -100, 40, 40), graph.addNode(350, 200, 40, 40));
        CellRef up = graph.addEdge(graph.addNode(250, 300, 40, 40), e);
        graph.setRoute(back, Arrays.asList(new Point(380, 0), new Point(20, 0)));
        graph.setRoute(down, Arrays.asList(new Point(20, 0), new Point(200, 0), new Point(200, 80)));
        // 1e-7 off the line counts as on it, 1e-5 does not; a vertical first segment has another key
        graph.setRoute(near, Arrays.asList(new Point(100, 1e-7), new Point(300, 1e-7), new Point(300, 80)));
        graph.setRoute(off, Arrays.asList(new Point(150, 1e-5), new Point(350, 1e-5), new Point(350, 180)));
        graph.setRoute(up, Arrays.asList(new Point(250, 280), new Point(250, 0), new Point(380, 0)));
        for (CellRef edge : new CellRef[] {back, down, near, off, up}) {
            graph.setNet(edge, "n");
        }
        assertTrue(new RoutingAlgorithm().run(graph));
        // overlapping ranges merge: each route keeps its own ends, a later one reaches back to 20
        assertEquals(Arrays.asList(new Point(380, 0), new Point(20, 0)), graph.getRoute(back).getPoints());
        assertEquals(Arrays.asList(new Point(20, 0), new Point(200, 0), new Point(200, 80)),
                graph.getRoute(down).getPoints());
        assertEquals(new Point(20, 1e-7), graph.getRoute(near).getPoints().get(0));
        assertEquals(new Point(150, 1e-5), graph.getRoute(off).getPoints().get(0));
        assertEquals(new Point(250, 280), graph.getRoute(up).getPoints().get(0));
    }

    @Test
    public void nodesOfOneGroupIdStayApart() {
        // two nodes of one group id stay apart: a route never starts at the other node or runs
        // through a box on the way
        RouteOptions graph = new RouteOptions();
        PortRef s1 = graph.addNode(0, 0, 40, 40);
        PortRef s2 = graph.addNode(0, 100, 40, 40);
        PortRef t1 = graph.addNode(200, 0, 40, 40);
        PortRef t2 = graph.addNode(400, 0, 40, 40);
        CellRef e1 = graph.addEdge(s1, t1);
        CellRef e2 = graph.addEdge(s1, t2);
        CellRef e3 = graph.addEdge(s2, t1);
        graph.setEdgeGroup(s1, "g");
        graph.setEdgeGroup(s2, "g");
        assertTrue(new RoutingAlgorithm().run(graph));
        List<Point> r2 = graph.getRoute(e2).getPoints();
        assertEquals(graph.getRoute(e1).getPoints().get(0), r2.get(0));
        for (int i = 1; i < r2.size(); i++) {
            assertFalse(RoutingAlgorithmTest.crossesInside(graph.getNodeBox(t1), r2.get(i - 1), r2.get(i)));
        }
        Point start = graph.getRoute(e3).getPoints().get(0);
        Rect b2 = graph.getNodeBox(s2);
        assertTrue(start.getY() >= b2.y && start.getY() <= b2.y + b2.height);
    }
}
