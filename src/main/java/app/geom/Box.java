/*
 * Reads a Rect by its sides: right and bottom add width and height to the corner, so a box 10 wide
 * at x 5 has right 15.
 */
package app.geom;

/**
 * A rectangle read by its sides.
 */
public class Box extends Rect {

    public Box(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    public double left() {
        return x;
    }

    public double top() {
        return y;
    }

    public double right() {
        return x + width;
    }

    public double bottom() {
        return y + height;
    }
}
