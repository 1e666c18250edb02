package app.graphview;

/**
 * For two nodes an animation brings in: both are shown while it runs and stay shown.
 */
final class NodePairLifecycle implements Lifecycle {
  private final Lifecycle first;
  private final Lifecycle second;

  NodePairLifecycle(NodeContext first, NodeContext second) {
    this.first = new NodeCreatorLifecycle(first);
    this.second = new NodeCreatorLifecycle(second);
  }

  public void update() {
    first.update();
    second.update();
  }

  public void reset() {
    first.reset();
    second.reset();
  }
}
