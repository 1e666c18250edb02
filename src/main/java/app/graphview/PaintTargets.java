package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Makes paint targets.
 */
final class PaintTargets {
    private PaintTargets() {
    }

    /** The model as the view shows it, within area (in the parent's coordinates, like component bounds). */
    static PaintTarget createTarget(GraphView view, Rectangle area, GraphModel model) {
        PaintTarget target = new PaintTarget(area, view.getX(), view.getY(), view.viewTransform());
        Graphics2D g = target.createGraphics();
        view.paintGraph(g, model);
        g.dispose();
        return target;
    }
}
