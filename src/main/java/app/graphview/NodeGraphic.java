/*
 * Extends the plain node box with position and size accessors, a second fill for a gradient and a
 * border colour. setX, setY, setWidth and setHeight each notify the registered animation listeners
 * after changing the frame, while setSize and setCenter change it without notifying. paint fills
 * with a diagonal gradient from the top-left to the bottom-right corner when a second fill is set,
 * then strokes the border.
 */
package app.graphview;

import app.graph.PortRef;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The box of a graph node: its fill is the context colour, with an optional second fill for a
 * gradient and a line colour for the border.
 */
public class NodeGraphic extends NodeContext {
    public static boolean haltFlag;
    final PortRef node;
    final List<AnimationListener> listeners = new ArrayList<>();
    private Color fillColor2;
    private Color lineColor = Color.BLACK;

    public NodeGraphic(PortRef node) {
        this.node = node;
        // Every new box starts 30 by 30 at the origin.
        frame.setRect(0, 0, 30, 30);
    }

    public PortRef getNode() {
        return node;
    }

    public double getX() {
        return frame.x;
    }

    public double getY() {
        return frame.y;
    }

    public double getWidth() {
        return frame.width;
    }

    public double getHeight() {
        return frame.height;
    }

    public Point2D getLocation() {
        return new Point2D.Double(frame.x, frame.y);
    }

    public void setX(double x) {
        frame.x = x;
        moved();
    }

    public void setY(double y) {
        frame.y = y;
        moved();
    }

    public void setWidth(double w) {
        frame.width = w;
        moved();
    }

    public void setHeight(double h) {
        frame.height = h;
        moved();
    }

    private void moved() {
        // Iterates a copy of the listener list, so a listener may add or remove listeners inside
        // updated without a ConcurrentModificationException.
        for (AnimationListener l : new ArrayList<>(listeners)) {
            l.updated();
        }
    }

    public void setSize(double w, double h) {
        frame.width = w;
        frame.height = h;
    }

    public void setCenter(double x, double y) {
        // Uses the current width and height, so size the box first: a 30 by 30 box centred at
        // (50,50) gets its corner at (35,35).
        frame.x = x - frame.width / 2;
        frame.y = y - frame.height / 2;
    }

    public Color getFillColor() {
        return getColor();
    }

    public void setFillColor(Color c) {
        setColor(c);
    }

    public Color getFillColor2() {
        return fillColor2;
    }

    public void setFillColor2(Color c) {
        fillColor2 = c;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color c) {
        lineColor = c;
    }

    /** A copy for the same node with the same box, colours and visibility. */
    public NodeGraphic copy() {
        // The copy refers to the same node but starts with no listeners.
        NodeGraphic copy = new NodeGraphic(node);
        copy.frame.setRect(frame);
        copy.setColor(getColor());
        copy.fillColor2 = fillColor2;
        copy.lineColor = lineColor;
        copy.setVisible(isVisible());
        return copy;
    }

    public NodeContext createCopy() {
        return copy();
    }

    public void paint(Graphics2D g) {
        if (!isVisible()) {
            return;
        }
        Color fill = getColor();
        // A null fill skips filling entirely, even when a second fill is set.
        if (fill != null) {
            // The gradient runs from the fill colour at (x, y) to the second fill at (maxX, maxY).
            g.setPaint(fillColor2 == null ? fill
                    : new GradientPaint((float) frame.x, (float) frame.y, fill, (float) frame.getMaxX(), (float) frame.getMaxY(), fillColor2));
            g.fill(frame);
        }
        // The border is drawn with whatever stroke g currently holds.
        if (lineColor != null) {
            g.setColor(lineColor);
            g.draw(frame);
        }
    }
}
