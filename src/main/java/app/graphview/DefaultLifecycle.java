package app.graphview;

/**
 * For animations with no visual of their own to show or restore, such as moving the view.
 */
final class DefaultLifecycle implements Lifecycle {
    public void update() {
        // nothing to show
    }

    public void reset() {
        // nothing to restore
    }
}
