package app.graphview;

/**
 * Told which visual an animation starts and finishes working on.
 */
public interface NodeHook {
    void animationStarted(Object subject);

    void animationFinished(Object subject);
}
