package app.layout;

/**
 * A forward rule of a net: values in [min, max] may not be left in the rule's direction.
 */
public class RuleEntry {
    private final double min;
    private final double max;

    public RuleEntry(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /** True when the value is a number inside [min, max]. */
    public boolean covers(Object value) {
        if (!(value instanceof Number)) {
            return false;
        }
        double v = ((Number) value).doubleValue();
        return v >= min && v <= max;
    }
}
