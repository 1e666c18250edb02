/*
 * Keyboard handler for an overview panel: arrow keys animate a pan of the viewport center, and the
 * numeric-keypad plus and minus keys change the zoom at once. Nothing happens unless the panel's
 * Overview.AllowKeyboardNavigation client property is Boolean.TRUE.
 */
package app.graphview;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;

class OverviewKeyListener implements KeyListener {
   private final OverviewPanel overview;

   OverviewKeyListener(OverviewPanel overview) {
      this.overview = overview;
   }

   public void keyTyped(KeyEvent e) {
   }

   public void keyReleased(KeyEvent e) {
   }

   public void keyPressed(KeyEvent e) {
      // Only a Boolean.TRUE value enables navigation; a missing property or any other value, such
      // as the string "true", leaves keys ignored.
      if (Boolean.TRUE.equals(this.overview.getClientProperty("Overview.AllowKeyboardNavigation"))) {
         // arrow keys pan by half the visible area, +/- zoom by a factor of 1.25
         Point2D p;
         switch(e.getKeyCode()) {
         case KeyEvent.VK_LEFT:
            // Dividing half the view width by the zoom turns screen pixels into view units: a
            // width of 400 at zoom 2 moves the center 100 units left.
            p = this.overview.viewport.getCenter();
            this.overview.animateTo(p.getX() - this.overview.viewport.getViewSize().getWidth() * 0.5 / this.overview.viewport.getZoom(), p.getY(), 0.5);
            break;
         case KeyEvent.VK_UP:
            p = this.overview.viewport.getCenter();
            this.overview.animateTo(p.getX(), p.getY() - this.overview.viewport.getViewSize().getHeight() * 0.5 / this.overview.viewport.getZoom(), 0.5);
            break;
         case KeyEvent.VK_RIGHT:
            p = this.overview.viewport.getCenter();
            this.overview.animateTo(p.getX() + this.overview.viewport.getViewSize().getWidth() * 0.5 / this.overview.viewport.getZoom(), p.getY(), 0.5);
            break;
         case KeyEvent.VK_DOWN:
            p = this.overview.viewport.getCenter();
            this.overview.animateTo(p.getX(), p.getY() + this.overview.viewport.getViewSize().getHeight() * 0.5 / this.overview.viewport.getZoom(), 0.5);
            break;
         case KeyEvent.VK_ADD:
            // Zoom changes apply immediately through updateView rather than animating; one press
            // from zoom 1 gives 1.25, and minus from there returns to 1. Keys not listed fall
            // through unhandled.
            this.overview.viewport.setZoom(this.overview.viewport.getZoom() * 1.25);
            this.overview.viewport.updateView();
            break;
         case KeyEvent.VK_SUBTRACT:
            this.overview.viewport.setZoom(this.overview.viewport.getZoom() / 1.25);
            this.overview.viewport.updateView();
         }

      }
   }
}
