package app.layout.edge;

import app.geom.Rect;
import app.geom.Segment;
import app.geom.Point;

/**
 * The interval a route crosses between two cells: a range on a border line at a position. A
 * vertical span lies on a vertical border (x = position) and is crossed horizontally. Segment
 * listeners are handed the spans a route may cross and read where they lie.
 */
public class Span {
    private final AxisRange range;
    private final double position;
    private final boolean vertical;

    Span(AxisRange range, double position, boolean vertical) {
        this.range = range;
        this.position = position;
        this.vertical = vertical;
    }

    Span(double min, double max, double position, boolean vertical) {
        this(new AxisRange(min, max), position, vertical);
    }

    AxisRange getRange() {
        return range;
    }

    public double getPosition() {
        return position;
    }

    double getOffset() {
        return position;
    }

    double getWidth() {
        return range.getLength();
    }

    public boolean isVertical() {
        return vertical;
    }

    /** The point of the span at the given coordinate along it. */
    Point pointAt(double v) {
        return vertical ? new Point(position, v) : new Point(v, position);
    }

    Object getBounds() {
        return toSegment().getBounds();
    }

    private Segment toSegment() {
        return new Segment(pointAt(range.getMin()), pointAt(range.getMax()));
    }

    /** True when s lies on the same border line inside this span. */
    boolean contains(Span s) {
        return s != null && s.vertical == vertical && s.position == position && s.range.isInside(range);
    }

    /** True when a straight line across both spans exists: same orientation, ranges overlap. */
    boolean isAligned(Span s) {
        return s != null && s.vertical == vertical && s.range.intersects(range);
    }

    /** True when the span meets the rectangle. */
    static boolean crosses(Rect r, Span s) {
        return r != null && s.toSegment().touches(r);
    }

    /**
     * The part of b a straight line through a can also cross: b's position, the common range;
     * null when the spans are not aligned.
     */
    static Span merge(Span a, Span b) {
        if (!a.isAligned(b)) {
            return null;
        }
        return new Span(Math.max(a.range.getMin(), b.range.getMin()), Math.min(a.range.getMax(), b.range.getMax()),
                b.position, b.vertical);
    }
}
