package app.layout;

/**
 * A label candidate: an anchor point, an offset from the node centre and a direction index (255
 * when unset, which makes the anchor inactive).
 */
public class PortAnchor {
    private final double x;
    private final double y;
    private final double dx;
    private final double dy;
    private final int index;

    private PortAnchor(double x, double y, double dx, double dy, int index) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.index = index;
    }

    public static PortAnchor of(double x, double y, double dx, double dy) {
        return new PortAnchor(x, y, dx, dy, 0);
    }

    /** An anchor at the point (x, y), given as offset from the node centre. */
    public static PortAnchor of(double x, double y, int index) {
        return new PortAnchor(x, y, x, y, index);
    }

    public static PortAnchor ofIndex(int index) {
        return new PortAnchor(0, 0, 0, 0, index);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getDx() {
        return dx;
    }

    public double getDy() {
        return dy;
    }

    public boolean isActive() {
        return index != 255;
    }
}
