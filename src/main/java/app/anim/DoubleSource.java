package app.anim;

/**
 * A channel a value is read from.
 */
public interface DoubleSource {
    double getValue();
}
