package app.layout.group;

import app.graph.Node;
import java.util.HashSet;
import java.util.Set;

/**
 * Which nodes are shown; all are visible until hidden.
 */
public class VisibilityMap {
  private final Set<Node> hidden = new HashSet<>();

  public void hide(Node node) {
    hidden.add(node);
  }

  public boolean isVisible(Node node) {
    return !hidden.contains(node);
  }
}
