package g.p.g;

import java.util.HashMap;
import java.util.Map;

import app.graph.PortList;
import app.graph.PortRef;

/**
 * The group hierarchy of a graph's nodes: each node has at most one parent (group) node.
 */
public class Hierarchy {
    private final Map<PortRef, PortRef> parents = new HashMap<>();

    /** The group node holding the node, or null at the top level. */
    public PortRef getParentNode(PortRef node) {
        return parents.get(node);
    }

    /** Moves the nodes into the group node; a null group moves them to the top level. */
    public void moveToGroup(PortList nodes, PortRef group) {
        for (PortRef node : nodes) {
            if (group == null) {
                parents.remove(node);
            } else {
                parents.put(node, group);
            }
        }
    }
}
