package app.layout.edge;

/**
 * The group state of a step: whether pooled group routes may be copied, and the group node and
 * group edge it routes within.
 */
class GroupState {
    private final boolean copyEnabled;
    private final GroupRef node;
    private final GroupRef edge;

    GroupState(boolean copyEnabled, Object node, Object edge) {
        this.copyEnabled = copyEnabled;
        this.node = new GroupRef(node);
        this.edge = new GroupRef(edge);
    }

    boolean isCopyEnabled() {
        return copyEnabled;
    }

    GroupRef getNode() {
        return node;
    }

    GroupRef getEdge() {
        return edge;
    }
}
