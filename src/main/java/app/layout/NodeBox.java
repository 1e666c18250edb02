package app.layout;

import app.geom.Rect;

/**
 * The box of a node.
 */
public class NodeBox extends Rect {

    public NodeBox(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
}
