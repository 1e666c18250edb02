package app.layout.edge;

import app.graph.PortRef;

/**
 * A group member's path waiting to be split into shared slots.
 */
class PendingEdge {
    final PortRef cell;
    final SearchPath path;

    PendingEdge(GroupEdgeRouter owner, PortRef cell, SearchPath path) {
        this.cell = cell;
        this.path = path;
    }
}
