package app.graph;

import java.util.Collection;

/**
 * Cursor over a snapshot of route entries: next() reads the current item, advance() moves on.
 */
public class RouteCursor extends PathIterator {

    public RouteCursor(Collection<?> items) {
        super(items);
    }
}
