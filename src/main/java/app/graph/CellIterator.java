package app.graph;

import java.util.Collection;

/**
 * Cursor over a snapshot of edges: next() and current() read the current edge, advance() moves on.
 */
public class CellIterator extends PathIterator {

    public CellIterator(Collection<?> items) {
        super(items);
    }

    @Override
    public CellRef next() {
        return (CellRef) super.next();
    }

    public CellRef current() {
        return next();
    }
}
