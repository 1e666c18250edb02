package app.layout.edge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geom.Point;
import app.geom.Rect;
import app.graph.CellRef;
import app.graph.PortRef;
import app.layout.RouteOptions;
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
    int[] told = new int[4]; // cells of the route, choices, route ends, resets
    RoutingAlgorithm router = new RoutingAlgorithm();
    router.addSegmentListener(new SegmentListener() {
      public void onEdgeAdded(Cell cell) {
        told[0]++;
      }

      public void onEdgeChoices(Cell cell, List segments) {
        told[1]++;
      }

      public void onEdgeEnd(Cell cell) {
        told[2]++;
      }

      public void onEdgeReset(Cell cell) {
        told[3]++;
      }
    });

    assertTrue(router.run(graph));

    List<Point> points = graph.getRoute(edge).getPoints();
    assertTrue(points.size() >= 2);
    assertTrue(onBorder(graph.getNodeBox(a), points.get(0)));
    assertTrue(onBorder(graph.getNodeBox(c), points.get(points.size() - 1)));
    for (int i = 1; i < points.size(); i++) {
      Point p = points.get(i - 1);
      Point q = points.get(i);
      assertTrue(p.getX() == q.getX() || p.getY() == q.getY());
      for (PortRef node : new PortRef[] {a, b, c}) {
        assertFalse(crossesInside(graph.getNodeBox(node), p, q));
      }
    }
    assertTrue(told[0] >= 3 && told[1] > told[0] && told[2] == 1 && told[3] > told[0]);
  }

  private static boolean onBorder(Rect r, Point p) {
    boolean onX = p.getX() == r.x || p.getX() == r.x + r.width;
    boolean onY = p.getY() == r.y || p.getY() == r.y + r.height;
    return (onX && p.getY() >= r.y && p.getY() <= r.y + r.height) || (onY && p.getX() >= r.x && p.getX() <= r.x + r.width);
  }

  static boolean crossesInside(Rect r, Point p, Point q) {
    return Math.min(p.getX(), q.getX()) < r.x + r.width && Math.max(p.getX(), q.getX()) > r.x
        && Math.min(p.getY(), q.getY()) < r.y + r.height && Math.max(p.getY(), q.getY()) > r.y;
  }
}
