package app.graphview;

import java.awt.geom.AffineTransform;

/**
 * Animation that grows or shrinks a square frame around a center point of a view.
 */
class NodePulseAnimation implements g.anim.Animation {
    double centerX;
    double centerY;
    ShapeFrame shape;
    GraphView canvas;
    AffineTransform transform;
    boolean reversed;
    double baseSize;
    private final AnimationHost host;
    AnimationTarget overlay;

    NodePulseAnimation(final AnimationHost host, final GraphView canvas, final boolean reversed) {
        this.host = host;
        shape = new ShapeFrame(this);
        this.canvas = canvas;
        this.reversed = reversed;
    }

    public void setProgress(double progress) {
        // ease the progress so that it slows down towards the end
        if (progress > 0) {
            // The easing is 1 - 1/(1+p)^4. For p = 0.5 it gives about 0.80, and for p = 1 it gives
            // 0.9375. Progress of zero or below is not changed.
            progress = 1.0 - (1.0 / ((1.0+progress)*(1.0+progress)*(1.0+progress)*(1.0+progress)));
        }
        // The side grows from 50 to 100, or shrinks from 100 toward 50 when reversed, and the
        // frame stays centered on centerX/centerY.
        double w = reversed ? 50.0 + 50.0 * (1.0 - progress) : 50.0 + 50.0 * progress;
        shape.setFrame(centerX - 0.5 * w, centerY - 0.5 * w, w, w);
        shape.progress = progress;
    }

    public void finish() {
        canvas.removeOverlay(overlay);
        // Clears the host's active animation so that another one can start.
        AnimationHost.setActiveAnimation(host, null);
    }

    public void start() {
        overlay = new OverlayDrawable(canvas, shape);
        canvas.addOverlay(overlay);
    }

    public long getDuration() {
        return 500;
    }
}
