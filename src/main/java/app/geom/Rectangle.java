package app.geom;

/**
 * A rectangle with containment and overlap tests.
 */
public class Rectangle extends Rect {

    public Rectangle(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    /** True when r lies wholly inside this rectangle (borders included). */
    public boolean contains(Rectangle r) {
        return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
    }

    /** True when the two share an area; touching borders do not count. */
    public boolean overlaps(Rectangle r) {
        return r.x < x + width && x < r.x + r.width && r.y < y + height && y < r.y + r.height;
    }

    /** True when a and b share a point; touching borders count. */
    public static boolean intersects(Rectangle a, Rectangle b) {
        return a.intersects(b);
    }
}
