package app.graphview;

/**
 * An animation over a fixed time. The player calls begin, then interpolate with the progress from
 * 0 to 1, then end; the lifecycle is updated after each frame and reset at the end.
 */
abstract class TimedAnimation implements g.anim.Animation {
    private final Lifecycle lifecycle;
    private final long duration;

    TimedAnimation(Lifecycle lifecycle, long duration) {
        this.lifecycle = lifecycle;
        this.duration = duration;
    }

    public void begin() {
        if (lifecycle != null) {
            lifecycle.update();
        }
    }

    public abstract void interpolate(double d);

    public void end() {
        if (lifecycle != null) {
            lifecycle.reset();
        }
    }

    public void start() {
        begin();
    }

    public void setProgress(double progress) {
        interpolate(progress);
        if (lifecycle != null) {
            lifecycle.update();
        }
    }

    public void finish() {
        end();
    }

    public long getDuration() {
        return duration;
    }
}
