package app.graphview;

/**
 * For a node an animation brings in: it is shown while the animation runs and stays shown.
 */
final class NodeCreatorLifecycle extends RenderLifecycle {
    NodeCreatorLifecycle(NodeContext node) {
        super(node, true);
    }
}
