package app.layout.grid;

import app.graph.PortRef;
import java.util.HashMap;
import java.util.Map;

/**
 * The node ends already joined by a route, each with the end at the other side of its first
 * route. Following the opposites never runs in a circle.
 */
public class RouteIndex {
  private final Map<PortRef, PortRef> opposite = new HashMap<>();

  /** Records a route from a to b, unless a has one or it would close a circle. */
  public void add(PortRef a, PortRef b) {
    for (PortRef p = b; p != null; p = opposite.get(p)) {
      if (p == a) {
        return;
      }
    }
    opposite.putIfAbsent(a, b);
  }

  public boolean contains(PortRef port) {
    return opposite.containsKey(port);
  }

  public PortRef getOpposite(PortRef port) {
    return opposite.get(port);
  }
}
