package app.graphview;

/**
 * Told when an animation starts or finishes on a graph or a node, and when a frame changed it.
 */
public interface AnimationListener {
    void graphStarted(GraphModel graph);

    void graphFinished(GraphModel graph);

    void nodeStarted(NodeGraphic node);

    void nodeFinished(NodeGraphic node);

    void updated();
}
