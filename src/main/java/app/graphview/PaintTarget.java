package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * An image of an area. The area is kept in the coordinates of the component it was taken from;
 * shown maps the model to those coordinates as the component showed it.
 */
final class PaintTarget {
    final Rectangle area;
    final BufferedImage image;
    final AffineTransform shown;

    /** bounds in the parent's coordinates, like component bounds; origin is the component's location. */
    PaintTarget(Rectangle bounds, int originX, int originY, AffineTransform shown) {
        this.area = new Rectangle(bounds.x - originX, bounds.y - originY, bounds.width, bounds.height);
        this.image = new BufferedImage(Math.max(1, area.width), Math.max(1, area.height), BufferedImage.TYPE_INT_ARGB);
        this.shown = shown;
    }

    /** Graphics on the image that take model coordinates. */
    Graphics2D createGraphics() {
        Graphics2D g = image.createGraphics();
        g.translate(-area.x, -area.y);
        g.transform(shown);
        return g;
    }
}
