package app.graphview;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/**
 * Text label a printed view carries: for each page it is laid out by the subclass, then its text is
 * drawn centred in the bounds.
 */
public abstract class TextLabelBase {
    String text;
    Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    TextLayout layout;
    Rectangle2D.Double bounds = new Rectangle2D.Double();
    PrintInfo printInfo;

    public void setText(String text) {
        this.text = text;
    }

    /** Lays the label out for the page in info and draws it there; returns the bounds it took. */
    Rectangle2D.Double print(PrintInfo info) {
        printInfo = info;
        layoutLabel();
        if (!bounds.isEmpty()) {
            Rectangle2D box = layout.getBounds();
            info.graphics.setColor(Color.BLACK);
            layout.draw(info.graphics, (float) (bounds.getCenterX() - box.getCenterX()),
                    (float) (bounds.getCenterY() - box.getCenterY()));
        }
        return bounds;
    }

    abstract void layoutLabel();
}
