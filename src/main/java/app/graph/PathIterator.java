package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cursor over a snapshot: next() reads the current item, advance() moves on.
 */
public class PathIterator {
    private final List<?> items;
    private int index;

    public PathIterator(Collection<?> items) {
        this.items = new ArrayList<>(items);
    }

    public boolean hasNext() {
        return index < items.size();
    }

    public Object next() {
        return items.get(index);
    }

    public void advance() {
        index++;
    }
}
