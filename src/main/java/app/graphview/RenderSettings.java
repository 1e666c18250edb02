package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A painted visual: a shape drawn only while visible. The base shape is its frame.
 */
public class RenderSettings {
    /** Set: NodeScaledPortLocationSerializer.deserialize keeps the last match, not the first. */
    public static boolean keepLastMatch;
    public static boolean earlyExit;
    final Rectangle2D.Double frame = new Rectangle2D.Double();
    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    Shape shape() {
        return frame;
    }

    public void paint(Graphics2D g) {
        if (visible) {
            g.draw(shape());
        }
    }

    /** The quick form: only the bounding box of the shape. */
    public void paintSloppy(Graphics2D g) {
        if (visible) {
            g.draw(shape().getBounds());
        }
    }

    /** Grows r to hold this visual; an r of negative size counts as empty. */
    public void calcBounds(Rectangle r) {
        r.add(shape().getBounds());
    }
}
