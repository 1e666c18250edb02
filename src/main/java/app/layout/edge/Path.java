package app.layout.edge;

import java.util.List;

/**
 * A routed path as its search nodes, from source to target.
 */
class Path {
    private final List nodes;

    Path(List nodes) {
        this.nodes = nodes;
    }

    int getSize() {
        return nodes.size();
    }

    SearchNode getStep(int index) {
        return (SearchNode) nodes.get(index);
    }
}
