/*
 * Checks that RoutingAlgorithm routes edges of a RouteOptions graph around nodes. The first test
 * routes between the outer nodes of a row and requires axis-parallel segments that start and end
 * on the node boxes and never enter any box, and it checks the counts a segment listener collects
 * during the run. The second test pins the exact route of one edge at a busy hub and the side by
 * which another edge enters it. Nodes are given by centre and size, so addNode(0, 0, 40, 30) spans
 * [-20,20]x[-15,15].
 */
package app.layout.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geom.Point;
import app.geom.Rect;
import app.graph.CellRef;
import app.graph.PortRef;
import app.layout.CountingListener;
import app.layout.RouteOptions;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class RoutingAlgorithmTest {

    @Test
    public void routesAroundANodeLyingBetweenTheEnds() {
        RouteOptions graph = new RouteOptions();
        PortRef a = graph.addNode(0, 0, 40, 30);
        PortRef b = graph.addNode(100, 0, 40, 30);
        PortRef c = graph.addNode(200, 0, 40, 30);
        CellRef edge = graph.addEdge(a, c);
        CountingListener listener = new CountingListener(); // a caller's own, outside this package
        int[] told = listener.told; // cells of the route, choices, route ends, resets
        RoutingAlgorithm router = new RoutingAlgorithm();
        router.addSegmentListener(listener);

        assertTrue(router.run(graph));

        List<Point> points = graph.getRoute(edge).getPoints();
        assertTrue(points.size() >= 2);
        assertTrue(onBorder(graph.getNodeBox(a), points.get(0)));
        assertTrue(onBorder(graph.getNodeBox(c), points.get(points.size() - 1)));
        for (int i = 1; i < points.size(); i++) {
            Point p = points.get(i - 1);
            Point q = points.get(i);
            // Each segment must be horizontal or vertical.
            assertTrue(p.getX() == q.getX() || p.getY() == q.getY());
            for (PortRef node : new PortRef[] {a, b, c}) {
                // The strict test lets a segment run along a box border but not through its
                // interior, so the route must go round b, whose box [80,120]x[-15,15] lies on the
                // straight line from a to c.
                assertFalse(crossesInside(graph.getNodeBox(node), p, q));
            }
        }
        // With one edge routed there must be at least three route cells, more choices and more
        // resets than cells, and exactly one route end.
        assertTrue(told[0] >= 3 && told[1] > told[0] && told[2] == 1 && told[3] > told[0]);
    }

    @Test
    public void theRouteIntoABusyNodeTakesTheWayThePlannerFound() {
        RouteOptions graph = new RouteOptions();
        PortRef[] n = new PortRef[7];
        // The hub n[0] has box [80,120]x[85,115]. n[1] lies to its right, n[2] to its left, n[3],
        // n[4] and n[5] below and n[6] above; n[5] gets no edge.
        double[][] at = {{100, 100}, {300, 100}, {0, 100}, {200, 300}, {200, 200}, {100, 300}, {200, 0}};
        for (int i = 0; i < n.length; i++) {
            n[i] = graph.addNode(at[i][0], at[i][1], 40, 30);
        }
        CellRef last = graph.addEdge(n[1], n[0]);
        CellRef right = graph.addEdge(n[0], n[3]);
        for (int i : new int[] {2, 4, 6}) {
            graph.addEdge(n[0], n[i]);
        }

        assertTrue(new RoutingAlgorithm().run(graph));

        // routed last: the hub's sides hold the ends of its other edges, the right side also the bend of
        // hub-3 at (150, 100); the planner blocks the other sides as the way in. Unplanned, the route
        // ran straight in along y = 100 onto the first segment of hub-3.
        assertEquals(Arrays.asList(new Point(120, 100), new Point(150, 100), new Point(150, 300), new Point(180, 300)),
                graph.getRoute(right).getPoints());
        List<Point> points = graph.getRoute(last).getPoints();
        Point end = points.get(points.size() - 1);
        // The hub's right border is x = 120, so the last route must reach the hub on another side
        // and not at the right-side end held by hub-3.
        assertTrue(onBorder(graph.getNodeBox(n[0]), end) && end.getX() < 120);
    }

    /**
     * True for a point on any of the four border lines within the box's extent, corners included;
     * for example (20, 0) lies on the right border of [-20,20]x[-15,15].
     */
    private static boolean onBorder(Rect r, Point p) {
        boolean onX = p.getX() == r.x || p.getX() == r.x + r.width;
        boolean onY = p.getY() == r.y || p.getY() == r.y + r.height;
        return (onX && p.getY() >= r.y && p.getY() <= r.y + r.height) || (onY && p.getX() >= r.x && p.getX() <= r.x + r.width);
    }

    /**
     * Compares the segment's extent with the box using strict inequalities, so touching or running
     * along a border does not count; a segment on y = -15 against [-20,20]x[-15,15] gives max y >
     * -15 false.
     */
    static boolean crossesInside(Rect r, Point p, Point q) {
        return Math.min(p.getX(), q.getX()) < r.x + r.width && Math.max(p.getX(), q.getX()) > r.x
                && Math.min(p.getY(), q.getY()) < r.y + r.height && Math.max(p.getY(), q.getY()) > r.y;
    }
}
