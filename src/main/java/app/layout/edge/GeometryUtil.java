/*
 * Computes the bounding rectangle of two rectangles.
 */
package app.layout.edge;

import app.geom.Rect;

/**
 * Rectangle helpers.
 */
class GeometryUtil {

    /** The smallest rectangle holding both. */
    static Rect union(Rect a, Rect b) {
        double x = Math.min(a.x, b.x);
        double y = Math.min(a.y, b.y);
        // Width runs to the farther right edge: x 0 width 2 with x 1 width 3 gives width 4.
        return new Rect(x, y, Math.max(a.x + a.width, b.x + b.width) - x, Math.max(a.y + a.height, b.y + b.height) - y);
    }
}
