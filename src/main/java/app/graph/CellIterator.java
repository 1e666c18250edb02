package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cursor over a snapshot of edges: next() and current() read the current edge, advance() moves on.
 */
public class CellIterator {
  private final List<?> items;
  private int index;

  public CellIterator(Collection<?> items) {
    this.items = new ArrayList<>(items);
  }

  public boolean hasNext() {
    return index < items.size();
  }

  public CellRef next() {
    return (CellRef) items.get(index);
  }

  public CellRef current() {
    return next();
  }

  public void advance() {
    index++;
  }
}
