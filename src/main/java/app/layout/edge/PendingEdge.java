package app.layout.edge;

import app.graph.PortRef;

/**
 * A group member's path waiting to be split into shared slots.
 */
class PendingEdge {
    final PortRef port;
    final SearchPath path;

    PendingEdge(GroupEdgeRouter owner, PortRef port, SearchPath path) {
        this.port = port;
        this.path = path;
    }
}
