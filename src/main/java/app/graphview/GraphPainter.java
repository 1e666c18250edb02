/*
 * Paints a render-settings view through the Paintable interface, forcing it visible for each paint
 * call and reporting its bounds through one reused rectangle.
 */
package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class GraphPainter implements Paintable {
   private final RenderSettings view;
   private final Rectangle bounds;

   GraphPainter(RenderSettings view) {
      this.view = view;
      this.bounds = new Rectangle();
   }

   public void paintSloppy(Graphics2D g) {
      // force visibility while painting, then restore the previous state
      boolean wasVisible = this.view.isVisible();
      this.view.setVisible(true);
      this.view.paintSloppy(g);
      this.view.setVisible(wasVisible);
   }

   public void paint(Graphics2D g) {
      boolean wasVisible = this.view.isVisible();
      this.view.setVisible(true);
      this.view.paint(g);
      this.view.setVisible(wasVisible);
   }

   public Rectangle getBounds() {
      // Negative width and height mark the rectangle empty before calcBounds fills it; the same
      // instance comes back on each call, so a caller that keeps it sees later results.
      this.bounds.width = -1;
      this.bounds.height = -1;
      this.view.calcBounds(this.bounds);
      return this.bounds;
   }
}
