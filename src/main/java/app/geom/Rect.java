package app.geom;

/**
 * An axis-parallel rectangle: corner (x, y), width and height.
 */
public class Rect {
    public double x;
    public double y;
    public double width;
    public double height;

    public Rect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /** True when the point lies inside or on the border. */
    public boolean contains(Point p) {
        return contains(x, y, width, height, p.getX(), p.getY(), true);
    }

    /** True when (px, py) lies inside the rectangle, on its border too when closed. */
    public static boolean contains(double x, double y, double w, double h, double px, double py, boolean closed) {
        return closed ? px >= x && px <= x + w && py >= y && py <= y + h
                : px > x && px < x + w && py > y && py < y + h;
    }

    /** True when the two share a point; touching borders count. */
    public boolean intersects(Rect r) {
        return r.x <= x + width && x <= r.x + r.width && r.y <= y + height && y <= r.y + r.height;
    }
}
