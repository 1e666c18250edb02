/*
 * Holds a fixed rectangle, a mutable attribute map and a lazily created RouteSink. getAttribute,
 * get, getData and getProperty all read that one map. getBounds and getRect build a new Rect on
 * each call. The position is the centre of the rectangle.
 */
package app.layout.edge;

import app.geom.Point;
import app.geom.Rect;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A rectangle of the partitioned plane with its attributes. Segment listeners are handed cells and
 * read their bounds.
 */
public class Cell {
    private final double x;
    private final double y;
    private final double width;
    private final double height;
    private final Map<Object, Object> attributes = new HashMap<>();
    private RouteSink links;

    Cell(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** A point-sized cell at the mean position of the cells. */
    static Cell center(List cells) {
        // Sums the centres of the cells, each of which must be a Cell, then divides by the count;
        // for example, centres (0, 0) and (10, 4) give a zero-size cell at (5, 2).
        double sx = 0;
        double sy = 0;
        for (Object o : cells) {
            Point p = ((Cell) o).getPosition();
            sx += p.getX();
            sy += p.getY();
        }
        // With an empty list both coordinates are 0 / 0, which is NaN.
        return new Cell(sx / cells.size(), sy / cells.size(), 0, 0);
    }

    Object getAttribute(Object key) {
        return attributes.get(key);
    }

    Object get(Object key) {
        return getAttribute(key);
    }

    Object getData(Object key) {
        return getAttribute(key);
    }

    Object getProperty(Object key) {
        return getAttribute(key);
    }

    void setAttribute(Object key, Object value) {
        attributes.put(key, value);
    }

    void removeAttribute(Object key) {
        attributes.remove(key);
    }

    /** The preset routes registered for the cell. */
    RouteSink getLinks() {
        // Created on first use, so one sink is shared by all later callers.
        if (links == null) {
            links = new RouteSink();
        }
        return links;
    }

    public Rect getBounds() {
        return new Rect(x, y, width, height);
    }

    Rect getRect() {
        return getBounds();
    }

    Point getPosition() {
        // The centre; for example, x = 2 and width = 6 give 5.
        return new Point(x + width / 2, y + height / 2);
    }

    double getX() {
        return x;
    }

    double getY() {
        return y;
    }

    double getWidth() {
        return width;
    }

    double getHeight() {
        return height;
    }

    double getMinX() {
        return x;
    }

    double getMaxX() {
        // The right edge; with the bottom edge below, it bounds the rectangle together with
        // getMinX and getMinY.
        return x + width;
    }

    double getMinY() {
        return y;
    }

    double getMaxY() {
        return y + height;
    }
}
