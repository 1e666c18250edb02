package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something painted over a view.
 */
interface Drawable {
  void paint(Graphics2D g);

  Rectangle getBounds();
}
