package g.geom;

/**
 * Something whose position can be set.
 */
public interface Movable {
    void setX(double x);

    void setY(double y);
}
