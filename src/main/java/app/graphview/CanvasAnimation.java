package app.graphview;

import app.anim.Animation;
import app.anim.DoubleSink;
import app.anim.DoubleSource;
import java.awt.Graphics2D;

/**
 * Shows a picture of a view's area while a driving animation runs: each step the x and y read
 * from the sources go to the sinks. Subclasses make the picture in reset.
 */
abstract class CanvasAnimation extends TimedLifecycle {
    final Paintable paintable;
    final GraphModel model;
    final DoubleSource srcx;
    final DoubleSource srcy;
    final DoubleSink dstx;
    final DoubleSink dsty;
    final Animation animation;
    final NodeHook listener;
    final GraphView component;
    final GraphView paintHost;
    PaintTargetWrapper painter;

    CanvasAnimation(Paintable paintable, GraphModel model, DoubleSource srcx, DoubleSource srcy, DoubleSink dstx, DoubleSink dsty,
            Animation animation, Lifecycle lifecycle, long duration, NodeHook listener, GraphView view) {
        super(lifecycle, duration);
        this.paintable = paintable;
        this.model = model;
        this.srcx = srcx;
        this.srcy = srcy;
        this.dstx = dstx;
        this.dsty = dsty;
        this.animation = animation;
        this.listener = listener;
        this.component = view;
        this.paintHost = view;
    }

    /** Paints the paintable into the painter's picture. */
    void attachPainter(PaintTargetWrapper painter) {
        if (paintable != null) {
            Graphics2D g = painter.target.createGraphics();
            paintable.paint(g);
            g.dispose();
        }
    }

    public void step(double t) {
        animation.update(t);
        dstx.setValue(srcx.getValue());
        dsty.setValue(srcy.getValue());
    }

    public void finish() {
        if (painter != null) {
            paintHost.removeDrawable(painter);
            if (listener != null) {
                listener.animationFinished(painter);
            }
            painter = null;
        }
        super.finish();
    }
}
