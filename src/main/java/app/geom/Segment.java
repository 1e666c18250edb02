package app.geom;

/**
 * A straight line segment from one point to another.
 */
public class Segment implements Edge {
    private static final double EPSILON = 1e-6;
    private final Point from;
    private final Point to;
    private final boolean fixed;

    public Segment(Point from, Point to) {
        this(from, to, false);
    }

    /** A fixed segment is one the router must keep as it is. */
    public Segment(Point from, Point to, boolean fixed) {
        this.from = from;
        this.to = to;
        this.fixed = fixed;
    }

    public boolean isFixed() {
        return fixed;
    }

    public Point getFrom() {
        return from;
    }

    public Point getTo() {
        return to;
    }

    public Point getStart() {
        return from;
    }

    public Point getEnd() {
        return to;
    }

    public boolean isVertical() {
        return from.getX() == to.getX();
    }

    public boolean isHorizontal() {
        return from.getY() == to.getY();
    }

    public double length() {
        return from.distance(to);
    }

    /** True when p lies on the segment (within 1e-6). */
    public boolean contains(Point p) {
        double len = length();
        if (len == 0) {
            return from.distance(p) <= EPSILON;
        }
        double cross = (to.getX() - from.getX()) * (p.getY() - from.getY()) - (to.getY() - from.getY()) * (p.getX() - from.getX());
        return Math.abs(cross) / len <= EPSILON && Math.abs(from.distance(p) + p.distance(to) - len) <= EPSILON;
    }

    public Rect getBounds() {
        return new Rect(Math.min(from.getX(), to.getX()), Math.min(from.getY(), to.getY()),
                Math.abs(to.getX() - from.getX()), Math.abs(to.getY() - from.getY()));
    }

    /** True when the segment meets the rectangle, its border included. */
    public boolean touches(Rect r) {
        // clip the segment against the rectangle (Liang-Barsky)
        double dx = to.getX() - from.getX();
        double dy = to.getY() - from.getY();
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {from.getX() - r.x, r.x + r.width - from.getX(), from.getY() - r.y, r.y + r.height - from.getY()};
        double t0 = 0;
        double t1 = 1;
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return false;
                }
            } else if (p[i] < 0) {
                t0 = Math.max(t0, q[i] / p[i]);
            } else {
                t1 = Math.min(t1, q[i] / p[i]);
            }
        }
        return t0 <= t1;
    }
}
