package app.layout.edge;

import app.geom.Rectangle;
import app.graph.PortRef;

/**
 * One end of an edge: its node and the node's bounds.
 */
class EdgeEnd {
    private final PortRef node;
    private final Rectangle bounds;

    EdgeEnd(PortRef node, Rectangle bounds) {
        this.node = node;
        this.bounds = bounds;
    }

    PortRef getNode() {
        return node;
    }

    Rectangle getBounds() {
        return bounds;
    }
}
