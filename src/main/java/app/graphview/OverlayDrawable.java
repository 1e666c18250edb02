/*
 * Paints a shape frame over a view as a 2-pixel outline in the view's foreground colour, fading
 * out as the frame's progress grows.
 */
package app.graphview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws a pulse frame over a view, fading out as its progress grows.
 */
final class OverlayDrawable implements AnimationTarget {
    private final GraphView view;
    private final ShapeFrame frame;

    OverlayDrawable(GraphView view, ShapeFrame frame) {
        this.view = view;
        this.frame = frame;
    }

    public void paint(Graphics2D g) {
        // Progress is clamped to 0..1 before inverting, so 0.25 gives (int)(255 × 0.75) = 191,
        // while anything at or above 1 gives 0 (invisible).
        int alpha = (int) (255 * (1 - Math.max(0, Math.min(1, frame.progress))));
        // Falls back to black when the view has no foreground colour.
        Color c = view.getForeground() != null ? view.getForeground() : Color.BLACK;
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha));
        g.setStroke(new BasicStroke(2));
        g.draw(frame);
    }
}
