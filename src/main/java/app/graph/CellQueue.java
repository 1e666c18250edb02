package app.graph;

/**
 * A first-in first-out CellList.
 */
public class CellQueue extends CellList {

    /** Removes and returns the first item, or null when empty. */
    public Object poll() {
        return isEmpty() ? null : remove(0);
    }
}
