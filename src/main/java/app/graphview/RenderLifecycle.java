package app.graphview;

/**
 * Keeps a visual shown while an animation runs, then sets its visibility back to the given one.
 */
class RenderLifecycle implements Lifecycle {
    private final RenderSettings target;
    private final boolean visible;

    RenderLifecycle(RenderSettings target, boolean visible) {
        this.target = target;
        this.visible = visible;
    }

    public void update() {
        target.setVisible(true);
    }

    public void reset() {
        target.setVisible(visible);
    }
}
