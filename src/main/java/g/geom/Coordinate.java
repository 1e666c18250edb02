package g.geom;

/**
 * A point in model units.
 */
public final class Coordinate extends app.geom.Point {
    public Coordinate(double x, double y) {
        super(x, y);
    }
}
