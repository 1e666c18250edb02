package app.util;

/**
 * Compares numbers; equal values, 0.0 and -0.0 included, give 0.
 */
public class NumberComparison {

    public static int compare(double a, double b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }
}
