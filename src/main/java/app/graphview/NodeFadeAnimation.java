/*
 * Fades a node by rewriting the alpha of its color on each step, while also advancing a viewport
 * animation. The base color and visibility are captured at construction and again on every reset,
 * and restoreState puts them back. An optional hook is told when a run starts and when it
 * finishes.
 */
package app.graphview;

import app.anim.Animation;
import app.anim.DoubleSource;
import java.awt.Color;

final class NodeFadeAnimation extends TimedLifecycle {
   private final NodeContext target;
   private final DoubleSource scale;
   private final Animation viewport;
   private final NodeHook callback;
   private Color color;
   private boolean wasVisible;

   public NodeFadeAnimation(NodeContext target, DoubleSource scale, Animation viewport, Lifecycle lifecycle, long duration, NodeHook callback) {
      super(lifecycle, duration);
      this.target = target;
      this.scale = scale;
      this.viewport = viewport;
      this.callback = callback;
      this.color = target.getColor();
      this.wasVisible = target.isVisible();
   }

   /**
    * Re-captures color and visibility so restoreState returns the node to its state at the start
    * of this run, not at construction.
    */
   public void reset() {
      this.color = this.target.getColor();
      this.wasVisible = this.target.isVisible();
      if (this.callback != null) {
         this.callback.animationStarted(this.target);
      }

      super.reset();
   }

   public void step(double t) {
      this.viewport.update(t);
      // Alpha is the scale value times 255, truncated: 0.5 gives 127. Color rejects alpha outside
      // 0 to 255, so the scale must stay within 0 to 1.
      this.target.setColor(new Color(this.color.getRed(), this.color.getGreen(), this.color.getBlue(), (int)(this.scale.getValue() * 255.0)));
   }

   public void finish() {
      if (this.callback != null) {
         this.callback.animationFinished(this.target);
      }

      super.finish();
   }

   /**
    * Keeps the captured RGB with zero alpha and makes the node visible, so it can be shown fully
    * transparent.
    */
   void showTransparent() {
      this.target.setColor(new Color(this.color.getRed(), this.color.getGreen(), this.color.getBlue(), 0));
      this.target.setVisible(true);
   }

   void restoreState() {
      this.target.setColor(this.color);
      this.target.setVisible(this.wasVisible);
   }
}
