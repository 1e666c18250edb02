package app.graphview;

import java.awt.Graphics2D;

/**
 * Something painted over a view.
 */
interface Drawable {
    void paint(Graphics2D g);
}
