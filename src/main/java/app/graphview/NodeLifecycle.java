package app.graphview;

/**
 * A render lifecycle for a node.
 */
final class NodeLifecycle extends RenderLifecycle {
    NodeLifecycle(NodeContext node, boolean visible) {
        super(node, visible);
    }
}
