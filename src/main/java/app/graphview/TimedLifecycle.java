package app.graphview;

/**
 * A timed animation whose steps are named reset, step and finish.
 */
abstract class TimedLifecycle extends TimedAnimation {
    TimedLifecycle(Lifecycle lifecycle, long duration) {
        super(lifecycle, duration);
    }

    public void begin() {
        reset();
    }

    public void reset() {
        super.begin();
    }

    public void interpolate(double d) {
        step(d);
    }

    public abstract void step(double t);

    public void end() {
        finish();
    }

    public void finish() {
        super.end();
    }
}
