package g.geom;

/** A point style; DEFAULT is the one used until another is set. */
public final class Point {
    public static final Point DEFAULT = new Point();

    private Point() {
    }
}
