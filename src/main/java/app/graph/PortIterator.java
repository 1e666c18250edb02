package app.graph;

import java.util.Collection;

/**
 * Cursor over a snapshot of nodes: next() reads the current node, advance() moves on.
 */
public class PortIterator extends PathIterator {

    public PortIterator(Collection<?> items) {
        super(items);
    }

    @Override
    public PortRef next() {
        return (PortRef) super.next();
    }
}
