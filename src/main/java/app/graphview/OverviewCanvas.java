/*
 * Canvas animation that, on each reset, snapshots the component area into a new paint target,
 * registers it for drawing and notifies the hook before the base reset runs.
 */
package app.graphview;

import app.anim.Animation;
import app.anim.DoubleSink;
import app.anim.DoubleSource;
import java.awt.Rectangle;

class OverviewCanvas extends CanvasAnimation {
   /**
    * Splits the graph source into its x and y source and target channels, and also passes it on as
    * the driving animation.
    */
   OverviewCanvas(Paintable paintable, GraphModel graph, GraphSource source, Lifecycle canvasLifecycle, long duration, NodeHook hook, GraphView view) {
      this(paintable, graph, GraphSource.sourceX(source), GraphSource.sourceY(source), GraphSource.targetX(source), GraphSource.targetY(source), source, canvasLifecycle, duration, hook, view);
   }

   OverviewCanvas(Paintable paintable, GraphModel graph, DoubleSource srcx, DoubleSource srcy, DoubleSink dstx, DoubleSink dsty, Animation source, Lifecycle canvasLifecycle, long duration, NodeHook hook, GraphView view) {
      super(paintable, graph, srcx, srcy, dstx, dsty, source, canvasLifecycle, duration, hook, view);
   }

   public void reset() {
      // capture the component area with a small margin around it
      Rectangle bounds = new Rectangle(this.component.getBounds());
      // Growing a copy leaves the component's rectangle untouched; a 100 by 50 area at 0,0 becomes
      // 120 by 70 at -10,-10.
      bounds.grow(10, 10);
      this.painter = new PaintTargetWrapper(PaintTargets.createTarget(this.component, bounds, this.model));
      this.attachPainter(this.painter);
      this.paintHost.addDrawable(this.painter);
      if (this.listener != null) {
         this.listener.animationStarted(this.painter);
      }

      super.reset();
   }
}
