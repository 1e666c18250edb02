/*
 * Helper that copies a coordinate into a new, separate Coordinate.
 */
package g.geom;

/**
 * Helpers for coordinates.
 */
public final class Coordinates {
    private Coordinates() {
    }

    public static Coordinate copyOf(Coordinate c) {
        return new Coordinate(c.getX(), c.getY());
    }
}
