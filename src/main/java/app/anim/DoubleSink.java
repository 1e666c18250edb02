package app.anim;

/**
 * A channel a value is written to.
 */
public interface DoubleSink {
    void setValue(double value);
}
