package app.geom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cursor over segments: next() reads the current segment, advance() moves on.
 */
public class SegmentIterator {
    private final List<Segment> items;
    private int index;

    public SegmentIterator(Collection<Segment> items) {
        this.items = new ArrayList<>(items);
    }

    public boolean hasNext() {
        return index < items.size();
    }

    public Segment next() {
        return items.get(index);
    }

    public void advance() {
        index++;
    }
}
