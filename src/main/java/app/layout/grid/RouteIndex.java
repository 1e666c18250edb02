package app.layout.grid;

import app.graph.PortRef;
import java.util.HashMap;
import java.util.Map;

/**
 * The nodes that lie in a group, each with its group in groupOf. Following groupOf never runs
 * in a circle.
 */
public class RouteIndex {
    private final Map<PortRef, PortRef> groupOf = new HashMap<>();

    /** Records group as the group of node, unless node has one or it would close a circle. */
    public void add(PortRef node, PortRef group) {
        for (PortRef p = group; p != null; p = groupOf.get(p)) {
            if (p == node) {
                return;
            }
        }
        groupOf.putIfAbsent(node, group);
    }

    /** True for a group: a node some other node lies in. */
    public boolean isGroup(PortRef port) {
        return groupOf.containsValue(port);
    }

    public PortRef getGroup(PortRef port) {
        return groupOf.get(port);
    }
}
