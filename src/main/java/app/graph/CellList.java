package app.graph;

import java.util.ArrayList;

/**
 * A list of edges (a path) or of other items, with a peek cursor.
 */
public class CellList extends ArrayList<Object> {

    public CellIterator cursor() {
        return new CellIterator(this);
    }

    /** A copy of the items, for an EdgeHider. */
    public Object getEdges() {
        return new ArrayList<>(this);
    }
}
