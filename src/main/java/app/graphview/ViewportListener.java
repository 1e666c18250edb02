/*
 * Callback given a view and its bounds when its viewport changes.
 */
package app.graphview;

import java.awt.geom.Rectangle2D;

public interface ViewportListener {
   void viewportChanged(RenderSettings view, Rectangle2D bounds);
}
