package app.layout.edge;

import java.util.Objects;

/**
 * The move from one cell into another, as a value.
 */
class Links {
    final Cell from;
    final Cell to;

    private Links(Cell from, Cell to) {
        this.from = from;
        this.to = to;
    }

    static Object between(Cell from, Cell to) {
        return new Links(from, to);
    }

    /** The move from the node's cell into cell; null for a node without a cell. */
    static Object from(SearchNode node, Cell cell) {
        return node == null ? null : between(node.getCell(), cell);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Links && ((Links) o).from == from && ((Links) o).to == to;
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to);
    }
}
