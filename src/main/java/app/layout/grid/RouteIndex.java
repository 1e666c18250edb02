package app.layout.grid;

import app.graph.PortRef;
import java.util.HashMap;
import java.util.Map;

/**
 * The nodes that lie in a group, each with its group as the opposite. Following the opposites
 * never runs in a circle.
 */
public class RouteIndex {
    private final Map<PortRef, PortRef> opposite = new HashMap<>();

    /** Records b as the group of a, unless a has one or it would close a circle. */
    public void add(PortRef a, PortRef b) {
        for (PortRef p = b; p != null; p = opposite.get(p)) {
            if (p == a) {
                return;
            }
        }
        opposite.putIfAbsent(a, b);
    }

    /** True for a group: a node some other node lies in. */
    public boolean contains(PortRef port) {
        return opposite.containsValue(port);
    }

    public PortRef getOpposite(PortRef port) {
        return opposite.get(port);
    }
}
