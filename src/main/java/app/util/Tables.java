/*
 * Static factories, each building a fresh, empty table with its no-argument constructor; every
 * call returns a new instance, so callers never share one.
 */
package app.util;

import app.graph.CostMap;
import app.graph.NodeMap;
import app.graph.PortGroupMap;
import app.graph.PortMap;

/**
 * Creates empty graph tables.
 */
public class Tables {

    public static CostMap newCostMap() {
        return new CostMap();
    }

    public static NodeMap newNodeMap() {
        return new NodeMap();
    }

    public static PortMap newPortMap() {
        return new PortMap();
    }

    public static PortGroupMap createPortGroupMap() {
        return new PortGroupMap();
    }
}
