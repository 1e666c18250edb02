package app.graphview;

/**
 * For two nodes an animation brings in: both are shown while it runs and stay shown. A missing
 * node, as at an edge without end nodes, has nothing to show.
 */
final class NodePairLifecycle implements Lifecycle {
    private final Lifecycle first;
    private final Lifecycle second;

    NodePairLifecycle(NodeContext first, NodeContext second) {
        this.first = first == null ? new DefaultLifecycle() : new NodeCreatorLifecycle(first);
        this.second = second == null ? new DefaultLifecycle() : new NodeCreatorLifecycle(second);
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
