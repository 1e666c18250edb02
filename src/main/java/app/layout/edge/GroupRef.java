package app.layout.edge;

/**
 * Holds the object a step's group state refers to (a group node or edge id), or null.
 */
class GroupRef {
    private final Object target;

    GroupRef(Object target) {
        this.target = target;
    }

    Object getTarget() {
        return target;
    }
}
