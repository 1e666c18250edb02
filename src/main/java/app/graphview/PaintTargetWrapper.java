package app.graphview;

import java.awt.Graphics2D;

/**
 * Shows a paint target's image over a view at the area it was taken from.
 */
final class PaintTargetWrapper implements AnimationTarget {
  final PaintTarget target;

  PaintTargetWrapper(PaintTarget target) {
    this.target = target;
  }

  public void paint(Graphics2D g) {
    g.drawImage(target.image, target.area.x, target.area.y, null);
  }
}
