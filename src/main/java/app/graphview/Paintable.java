package app.graphview;

import java.awt.Graphics2D;

/**
 * A drawable that also has a quick, rough way to paint.
 */
interface Paintable extends Drawable {
  void paintSloppy(Graphics2D g);
}
