package app.layout.edge;

import app.graph.CellRef;
import app.graph.PortRef;

/**
 * A port of a cell in a GraphFactory graph.
 */
class Port extends PortRef {

    /** The edge between this port and other, in either direction, or null. */
    Object connect(PortRef other) {
        CellRef edge = getEdge(other);
        return edge != null ? edge : getEdgeFrom(other);
    }
}
