package app.layout.edge;

/**
 * A closed interval [min, max] on one axis; a value class.
 */
class AxisRange {
    private final double min;
    private final double max;

    AxisRange(double min, double max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    double getMin() {
        return min;
    }

    double getMax() {
        return max;
    }

    double getLength() {
        return max - min;
    }

    boolean contains(double v) {
        return v >= min && v <= max;
    }

    double clamp(double v) {
        return Math.max(min, Math.min(max, v));
    }

    /** 0 inside the range, otherwise the distance to its nearer end. */
    double distanceTo(double v) {
        return v < min ? min - v : v > max ? v - max : 0;
    }

    boolean intersects(AxisRange r) {
        return intersects(r, 0);
    }

    /** True when the two share a point, with the given tolerance. */
    boolean intersects(AxisRange r, double epsilon) {
        return r.min <= max + epsilon && min <= r.max + epsilon;
    }

    /** True when this range lies inside r. */
    boolean isInside(AxisRange r) {
        return min >= r.min && max <= r.max;
    }

    /** The hull of two intersecting ranges; null when they are disjoint. */
    static AxisRange merge(AxisRange a, AxisRange b) {
        return a.intersects(b) ? new AxisRange(Math.min(a.min, b.min), Math.max(a.max, b.max)) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AxisRange && ((AxisRange) o).min == min && ((AxisRange) o).max == max;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(min) * 31 + Double.hashCode(max);
    }
}
