package app.model;

import app.graph.PortRef;

/**
 * A port cell of a model: it sits at a node of the graph, may hang below a root cell and
 * another cell, and has a depth and a distance.
 */
public class CellRef {
    private Flags owner;
    private final CellRef root;
    private final CellRef other;
    private final int depth;
    private final int dist;

    protected CellRef(Flags owner, PortRef port, CellRef root, PortRef rport, CellRef other, int depth, int dist) {
        this.owner = owner;
        this.root = root;
        this.other = other;
        this.depth = depth;
        this.dist = dist;
    }

    /** The model that owns the cell, null once disposed. */
    public Flags getOwner() {
        return owner;
    }

    /** Copies this cell into the given parent at rport; the copy keeps root, other, depth and distance. */
    public CellRef createFor(Flags parent, PortRef rport, PortRef clip) {
        return new CellRef(parent, rport, root, clip, other, depth, dist);
    }

    /** Takes the cell out of its owner; it has none afterwards. */
    protected void dispose() {
        owner = null;
    }
}
