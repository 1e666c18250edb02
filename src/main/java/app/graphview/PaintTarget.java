package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * An image of an area. The area is kept in the coordinates of the component it was taken from.
 */
final class PaintTarget {
  final Rectangle area;
  final BufferedImage image;

  /** bounds in the parent's coordinates, like component bounds; origin is the component's location. */
  PaintTarget(Rectangle bounds, int originX, int originY) {
    this.area = new Rectangle(bounds.x - originX, bounds.y - originY, bounds.width, bounds.height);
    this.image = new BufferedImage(Math.max(1, area.width), Math.max(1, area.height), BufferedImage.TYPE_INT_ARGB);
  }

  /** Graphics on the image that take component coordinates. */
  Graphics2D createGraphics() {
    Graphics2D g = image.createGraphics();
    g.translate(-area.x, -area.y);
    return g;
  }
}
