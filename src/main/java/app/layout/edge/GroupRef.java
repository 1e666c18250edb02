package app.layout.edge;

/**
 * Holds the object a step's group state refers to (a group node or edge id), or null.
 */
class GroupRef {
    private final Object grid;

    GroupRef(Object grid) {
        this.grid = grid;
    }

    Object getGrid() {
        return grid;
    }
}
