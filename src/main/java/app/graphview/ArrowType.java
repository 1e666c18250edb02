package app.graphview;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * The head drawn at an end of a line.
 */
enum ArrowType {
    NONE(0), STANDARD(8);

    /** How far the head reaches back from its tip. */
    final double length;

    ArrowType(double length) {
        this.length = length;
    }

    /** Paints the head with its tip at (x, y), pointing along (dirX, dirY). */
    void paint(Graphics2D g, double x, double y, double dirX, double dirY) {
        double len = Math.hypot(dirX, dirY);
        if (length == 0 || len == 0) {
            return;
        }
        double ux = dirX / len * length;
        double uy = dirY / len * length;
        Path2D.Double head = new Path2D.Double();
        head.moveTo(x, y);
        head.lineTo(x - ux - uy * 0.5, y - uy + ux * 0.5);
        head.lineTo(x - ux + uy * 0.5, y - uy - ux * 0.5);
        head.closePath();
        g.fill(head);
    }
}
