package app.layout.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.geom.Point;
import app.graph.CellRef;
import app.graph.LabelMap;
import app.graph.PortRef;
import app.graph.RouteCursor;
import app.layout.EndpointInfo;
import app.layout.LabelGroup;
import app.layout.LabelItem;
import app.layout.PortAnchor;
import app.layout.RouteOptions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ConnectorLabelTest {

    private static final Point P0 = new Point(0, 60);
    private static final Point P1 = new Point(150, 60);

    /** Three nodes in a row and an edge from the first to the last; the middle node lies between. */
    private static RouteOptions row(List<PortRef> nodes) {
        RouteOptions graph = new RouteOptions();
        for (int x = 0; x <= 200; x += 100) {
            nodes.add(graph.addNode(x, 0, 40, 30));
        }
        return graph;
    }

    @Test
    public void fixedSegmentsAndPresetRoutesAreKept() {
        List<PortRef> n = new ArrayList<>();
        RouteOptions plain = row(n);
        CellRef free = plain.addEdge(n.get(0), n.get(2));
        assertTrue(new RoutingAlgorithm().run(plain));
        assertFalse(plain.getRoute(free).getPoints().contains(P0));

        n.clear();
        RouteOptions graph = row(n);
        CellRef edge = graph.addEdge(n.get(0), n.get(2));
        CellRef preset = graph.addEdge(n.get(2), n.get(0));
        List<Point> given = Arrays.asList(new Point(200, 15), new Point(200, 40), new Point(0, 40), new Point(0, 15));
        graph.setFixedRoute(edge, Arrays.asList(new Point(0, 15), P0, P1, new Point(150, 100)), 1);
        graph.setFixedRoute(preset, given, 0, 1, 2);
        graph.setLabelRoom(20);
        RoutingAlgorithm router = new RoutingAlgorithm();
        assertTrue(router.run(graph));

        List<Point> points = graph.getRoute(edge).getPoints();
        int at = points.indexOf(P0);
        assertEquals(P1, points.get(at + 1));
        assertTrue(graph.getNodeBox(n.get(0)).contains(points.get(0)));
        assertTrue(graph.getNodeBox(n.get(2)).contains(points.get(points.size() - 1)));
        for (int i = 1; i < points.size(); i++) {
            assertTrue(points.get(i - 1).getX() == points.get(i).getX() || points.get(i - 1).getY() == points.get(i).getY());
        }
        assertEquals(given, graph.getRoute(preset).getPoints());
        // a preset route whose last segment runs down into the target box keeps that segment
        RouteOptions pair = new RouteOptions();
        CellRef above = pair.addEdge(pair.addNode(0, 0, 40, 30), pair.addNode(200, 0, 40, 30));
        List<Point> over = Arrays.asList(new Point(0, -15), new Point(0, -60), new Point(200, -60), new Point(200, -15));
        pair.setFixedRoute(above, over, 0, 1, 2);
        assertTrue(new RoutingAlgorithm().run(pair));
        assertEquals(over, pair.getRoute(above).getPoints());
        // without a label map the kept route gets grid labels: beside the node where it leaves and enters
        assertEquals(16, router.getEndLabel(preset, true).getDy(), 0);
        assertEquals(0, router.getEndLabel(preset, false).getDx(), 0);
    }

    @Test
    public void anEndLabelIsPlacedFromTheOnlyShapeOutsideItsNode() {
        List<PortRef> n = new ArrayList<>();
        RouteOptions graph = row(n);
        CellRef edge = graph.addEdge(n.get(0), n.get(2));
        RoutingAlgorithm plain = new RoutingAlgorithm();
        plain.run(graph);
        assertNull(plain.getEndLabel(edge, true));

        LabelGroup source = new LabelGroup();
        source.add(new LabelItem(PortAnchor.of(5, 5, 0, 0)));
        source.add(new LabelItem(PortAnchor.of(30, 0, 30, 0)));
        LabelGroup target = new LabelGroup();
        target.add(new LabelItem(PortAnchor.of(-30, 0, -30, 0)));
        target.add(new LabelItem(PortAnchor.of(0, 30, 0, 30)));
        LabelMap map = new LabelMap();
        map.put(n.get(0), source);
        map.put(n.get(2), target);
        graph.setLabelMap(LabelGroup.EDGE_LABELS, map);
        graph.setLabelRoom(20);
        RoutingAlgorithm router = new RoutingAlgorithm();
        router.run(graph);

        PortAnchor label = router.getEndLabel(edge, true);
        assertEquals(30, label.getDx(), 0);
        assertEquals(0, label.getDy(), 0);
        assertNull(router.getEndLabel(edge, false)); // two candidates outside the target

        // endpoint info at the target comes before its map labels: the label lies beside the node, one
        // unit out from where the route enters; the source keeps its map label
        graph.setEndpointInfo(edge, false, new EndpointInfo(0, true));
        router.run(graph);
        assertEquals(30, router.getEndLabel(edge, true).getDx(), 0);
        List<Point> route = graph.getRoute(edge).getPoints();
        label = router.getEndLabel(edge, false);
        Point at = new Point(200 + label.getDx(), label.getDy());
        assertEquals(1, route.get(route.size() - 1).distance(at), 1e-9);
        assertFalse(graph.getNodeBox(n.get(2)).contains(at));

        // a first run places them too, at both ends: the route leaves (0,0) at (0,-15), enters (200,0) at (200,-15)
        n.clear();
        RouteOptions fresh = row(n);
        CellRef first = fresh.addEdge(n.get(0), n.get(2));
        fresh.setEndpointInfo(first, true, new EndpointInfo(0, true));
        fresh.setEndpointInfo(first, false, new EndpointInfo(0, true));
        fresh.setLabelRoom(20);
        router = new RoutingAlgorithm();
        router.run(fresh);
        PortAnchor s = router.getEndLabel(first, true);
        PortAnchor t = router.getEndLabel(first, false);
        assertEquals(Arrays.asList(0.0, -16.0, 0.0, -16.0), Arrays.asList(s.getDx(), s.getDy(), t.getDx(), t.getDy()));
    }

    /** The root cell split into the kids, each kid prepared; the runs each kid registered. */
    private static List<List<Orientation>> split(List<Point> run, Cell... kids) {
        RouteOptions graph = new RouteOptions();
        CellRef edge = graph.addEdge(graph.addNode(-50, -50, 10, 10), graph.addNode(-50, 150, 10, 10));
        int[] all = new int[run.size() - 1];
        for (int i = 0; i < all.length; i++) {
            all[i] = i;
        }
        graph.setFixedRoute(edge, run, all);
        ConnectorRouter router = new ConnectorRouter();
        router.initialize(new RoutingSession(graph, 10), new LayoutContext());
        Cell root = new Cell(0, 0, 100, 100);
        router.storeSegments(root);
        router.assignSegments(root, Arrays.asList(kids));
        List<List<Orientation>> out = new ArrayList<>();
        for (Cell kid : kids) {
            router.prepareCell(kid);
            List<Orientation> found = new ArrayList<>();
            if (kid.getLinks().getRoutes() != null) {
                for (RouteCursor it = kid.getLinks().getRoutes().iterator(); it.hasNext(); it.advance()) {
                    found.add(((RouteEntry) it.next()).orientation);
                }
            }
            router.releaseCell(kid);
            assertNull(kid.getLinks().getRoutes());
            out.add(found);
        }
        return out;
    }

    @Test
    public void runsAreSplitAtCellBorders() {
        // crossing a border: the crossing segment belongs to both pieces, offsets count in the route
        Cell left = new Cell(0, 0, 50, 100);
        Cell right = new Cell(50, 0, 50, 100);
        List<List<Orientation>> pieces = split(Arrays.asList(new Point(10, 10), new Point(30, 10), new Point(70, 10),
                new Point(70, 40)), left, right);
        assertEquals(1, pieces.get(0).size());
        assertEquals(0, pieces.get(0).get(0).getCount());
        assertEquals(1, pieces.get(1).size());
        assertEquals(1, pieces.get(1).get(0).getCount());

        // a cell the segment only passes gets it as a run of its own, at its index
        pieces = split(Arrays.asList(new Point(10, 10), new Point(90, 10), new Point(90, 50)), new Cell(0, 0, 30, 100),
                new Cell(30, 0, 40, 100), new Cell(70, 0, 30, 100));
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(pieces.get(0).size(), pieces.get(1).size(), pieces.get(2).size()));

        // a segment lying on the border between two cells goes to the cell right of or below it
        Cell upper = new Cell(50, 0, 50, 50);
        Cell lower = new Cell(50, 50, 50, 50);
        pieces = split(Arrays.asList(new Point(50, 60), new Point(50, 90)), left, upper, lower);
        assertEquals(Arrays.asList(0, 0, 1), Arrays.asList(pieces.get(0).size(), pieces.get(1).size(), pieces.get(2).size()));
        pieces = split(Arrays.asList(new Point(60, 50), new Point(90, 50)), new Cell(0, 0, 50, 100), upper, lower);
        assertEquals(Arrays.asList(0, 0, 1), Arrays.asList(pieces.get(0).size(), pieces.get(1).size(), pieces.get(2).size()));
        // a cell the segment only meets with an end, in its direction, gets nothing
        pieces = split(Arrays.asList(new Point(50, 10), new Point(50, 40)), new Cell(0, 0, 100, 40),
                new Cell(0, 40, 100, 60));
        assertEquals(Arrays.asList(1, 0), Arrays.asList(pieces.get(0).size(), pieces.get(1).size()));
        pieces = split(Arrays.asList(new Point(90, 50), new Point(60, 50)), new Cell(60, 0, 40, 100),
                new Cell(0, 0, 60, 100));
        assertEquals(Arrays.asList(1, 0), Arrays.asList(pieces.get(0).size(), pieces.get(1).size()));
    }
}
