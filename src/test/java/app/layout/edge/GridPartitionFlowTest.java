package app.layout.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geom.Point;
import app.geom.Rect;
import app.graph.CellRef;
import app.graph.PortRef;
import app.layout.RouteOptions;
import app.layout.partition.Partitioner;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class GridPartitionFlowTest {

    /** With a grid every segment runs on a grid line, so every bend lies on a grid point. */
    @Test
    public void gridPutsSegmentsOnItsLines() {
        Grid grid = new Grid(0, 0, 25);
        assertFalse(onGrid(gridRoute(null), grid));
        List<Point> points = gridRoute(grid);
        assertTrue(onGrid(points, grid));
        for (Point p : points.subList(1, points.size() - 1)) {
            assertTrue(p.getX() % 25 == 0 && p.getY() % 25 == 0);
        }
        // boxes on the grid: around the middle box through the border strip; boxes off the grid
        assertTrue(routedOnGrid(new Grid(0, 0, 20), 20, 20, 40, 40, 100, 20, 40, 40, 180, 20, 40, 40));
        assertTrue(routedOnGrid(new Grid(5, 7, 10), 14, 20, 20, 21, 118, 42, 29, 24, 219, 1, 35, 42));
    }

    /** True when the edges first to third and second to first node (x, y, width, height each) run on the grid. */
    private static boolean routedOnGrid(Grid grid, double... b) {
        RouteOptions graph = new RouteOptions();
        PortRef[] n = new PortRef[3];
        for (int i = 0; i < 3; i++) {
            n[i] = graph.addNode(b[4 * i], b[4 * i + 1], b[4 * i + 2], b[4 * i + 3]);
        }
        CellRef[] edges = {graph.addEdge(n[0], n[2]), graph.addEdge(n[1], n[0])};
        graph.setGrid(grid);
        assertTrue(new RoutingAlgorithm().run(graph));
        return onGrid(graph.getRoute(edges[0]).getPoints(), grid) && onGrid(graph.getRoute(edges[1]).getPoints(), grid);
    }

    private static List<Point> gridRoute(Grid grid) {
        RouteOptions graph = new RouteOptions();
        PortRef a = graph.addNode(3, 3, 40, 30);
        PortRef b = graph.addNode(203, 61, 40, 30);
        CellRef edge = graph.addEdge(a, b);
        graph.setGrid(grid);
        assertTrue(new RoutingAlgorithm().run(graph));
        return graph.getRoute(edge).getPoints();
    }

    private static boolean onGrid(List<Point> points, Grid grid) {
        for (int i = 1; i < points.size(); i++) {
            Point p = points.get(i - 1);
            Point q = points.get(i);
            if ((p.getY() == q.getY() ? p.getY() - grid.getOriginY() : p.getX() - grid.getOriginX()) % grid.getSpacing() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Around the node between the ends the short way leads into the partition column right of
     * x = 30 and back; with the grid the route takes the long way, left.
     */
    @Test
    public void partitionGridKeepsRoutesFromReentering() {
        assertEquals(40, partitionRoute(null).get(1).getX(), 0);
        List<Point> points = partitionRoute(new Partitioner(new double[] {30}, new double[0]));
        for (Point p : points) {
            assertTrue(p.getX() < 30);
        }
    }

    private static List<Point> partitionRoute(Partitioner partitioner) {
        RouteOptions graph = new RouteOptions();
        PortRef a = graph.addNode(0, 0, 50, 30);
        PortRef b = graph.addNode(0, 200, 50, 30);
        graph.addNode(-20, 100, 100, 30);
        CellRef edge = graph.addEdge(a, b);
        graph.setPartitionGrid(partitioner, 500);
        assertTrue(new RoutingAlgorithm().run(graph));
        return graph.getRoute(edge).getPoints();
    }

    /**
     * The route runs through the junction point; reaching it downwards it turns on to the
     * target instead of going straight back up, the shorter way. With a node distance penalty
     * the leg after the last point turns there too, not a step past it.
     */
    @Test
    public void junctionPointsAreFollowedInTheirFlow() {
        assertEquals(Arrays.asList(new Point(20, 0), new Point(180, 0)), junctionRoute(null, 0, 0));
        // the way to the point is one of two equal ones; from the point on the route goes on in its flow
        List<Point> route = junctionRoute(Arrays.asList(new Point(100, 60)), 0, 0);
        assertEquals(Arrays.asList(new Point(100, 60), new Point(200, 60), new Point(200, 15)),
                route.subList(route.size() - 3, route.size()));
        List<Point> points = junctionRoute(Arrays.asList(new Point(90, -40)), -28, 100);
        assertEquals(Arrays.asList(new Point(90, -40), new Point(180, -40)),
                points.subList(points.size() - 2, points.size()));
        // a junction point on the line of the target's border
        assertEquals(Arrays.asList(new Point(20, 0), new Point(180, 0), new Point(180, 60), new Point(180, 15)),
                junctionRoute(Arrays.asList(new Point(180, 60)), 0, 0));
    }

    /** The route from a node at (0, 0) to one at (200, y) through the junction points. */
    private static List<Point> junctionRoute(List<Point> junction, double y, double distancePenalty) {
        RouteOptions graph = new RouteOptions();
        PortRef a = graph.addNode(0, 0, 40, 30);
        PortRef b = graph.addNode(200, y, 40, 30);
        CellRef edge = graph.addEdge(a, b);
        graph.setJunctionPoints(edge, junction);
        graph.setNodeDistancePenalty(distancePenalty);
        assertTrue(new RoutingAlgorithm().run(graph));
        return graph.getRoute(edge).getPoints();
    }

    @Test
    public void gridIndexAndSnapArithmetic() {
        Grid grid = new Grid(0, 0, 10);
        // a value on a line is not below itself
        assertEquals(1, grid.indexBelow(20, true));
        assertEquals(2, grid.indexBelow(25, true));
        // the nearest line inside the range
        assertEquals(20, grid.snapToRange(14, new AxisRange(12, 30), true), 0);
        assertEquals(Double.POSITIVE_INFINITY, grid.snapToRange(14, new AxisRange(12, 18), true), 0);
        // a vertical span runs along y and uses the y origin, a horizontal one the x origin
        Grid shifted = new Grid(5, 0, 10);
        assertEquals(20, shifted.snapPosition(14, new Span(12, 30, 7, true)), 0);
        assertEquals(15, shifted.snapPosition(14, new Span(12, 30, 7, false)), 0);
    }

    /** Only fixed labels and the blocked regions of the node itself close cells. */
    @Test
    public void regionLookupBlocksRegionsOfTheNodeAndFixedLabels() {
        RouteOptions graph = new RouteOptions();
        PortRef a = graph.addNode(0, 0, 10, 10);
        PortRef b = graph.addNode(100, 0, 10, 10);
        graph.addBlockedRegion(a, new Rect(20, 0, 10, 10));
        graph.setNodeLabel(a, new Rect(40, 0, 10, 10), true);
        graph.setNodeLabel(b, new Rect(60, 0, 10, 10), false);
        GridRegionLookup lookup = GridRegionLookup.forOptions(graph);
        assertTrue(lookup.isBlocked(new Cell(22, 2, 5, 5), a));
        assertFalse(lookup.isBlocked(new Cell(22, 2, 5, 5), b));
        assertTrue(lookup.isBlocked(new Cell(42, 2, 5, 5), a));
        assertFalse(lookup.isBlocked(new Cell(62, 2, 5, 5), b));
        // a cell on the region's border only is outside it
        assertFalse(lookup.isBlocked(new Cell(30, 0, 5, 10), a));
    }
}
