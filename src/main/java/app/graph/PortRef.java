package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A node handle of a Flags graph with its outgoing and incoming edges.
 */
public class PortRef implements Node {
    final List<CellRef> out = new ArrayList<>();
    final List<CellRef> in = new ArrayList<>();
    private Object id;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    /** The node this handle stands for, the handle itself. */
    public Node getPort() {
        return this;
    }

    /** The edge from this node to target, or null. */
    public CellRef getEdge(PortRef target) {
        for (CellRef edge : out) {
            if (edge.getTargetPort() == target) {
                return edge;
            }
        }
        return null;
    }

    /** The edge from source to this node, or null. */
    public CellRef getEdgeFrom(PortRef source) {
        for (CellRef edge : in) {
            if (edge.getSourcePort() == source) {
                return edge;
            }
        }
        return null;
    }

    public List<CellRef> getOutEdges() {
        return out;
    }

    public List<CellRef> getInEdges() {
        return in;
    }
}
