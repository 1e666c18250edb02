package app.graphview;

import java.awt.geom.Point2D;

/**
 * A bend point of an edge.
 */
final class Bend extends Point2D.Double {
    Bend(double x, double y) {
        super(x, y);
    }
}
