package app.graphview;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The visual of a node: a frame filled with one colour.
 */
public class NodeContext extends RenderSettings {
    private Color color = Color.LIGHT_GRAY;

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** The port cell this visual is attached to, or null. */
    NodePort port;

    void attach(NodePort port) {
        this.port = port;
    }

    void detach() {
        port = null;
    }

    /** A copy with the same frame, colour and visibility. */
    public NodeContext createCopy() {
        NodeContext copy = new NodeContext();
        copy.frame.setRect(frame);
        copy.color = color;
        copy.setVisible(isVisible());
        return copy;
    }

    public void paint(Graphics2D g) {
        if (isVisible() && color != null) {
            g.setColor(color);
            g.fill(frame);
        }
    }
}
