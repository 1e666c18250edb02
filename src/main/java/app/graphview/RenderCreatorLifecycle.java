package app.graphview;

/**
 * For a visual an animation brings in: it is shown while the animation runs and stays shown.
 */
final class RenderCreatorLifecycle extends RenderLifecycle {
    RenderCreatorLifecycle(RenderSettings target) {
        super(target, true);
    }
}
