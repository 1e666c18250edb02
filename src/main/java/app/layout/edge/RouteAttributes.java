package app.layout.edge;

/**
 * Keys of cell attributes the routing phases and penalties read.
 */
class RouteAttributes {
    /** Bounds of the node the cell lies in. */
    static final Object BOUNDS = "bounds";
    /** Nodes whose box contains the cell. */
    static final Object NODES = "nodes";
    /** Nodes whose box contains or borders the cell. */
    static final Object PORTS = "ports";
    /** Nodes whose box contains the cell. */
    static final Object OWNERS = "owners";
    /** Innermost nodes whose box contains the cell. */
    static final Object OWNED_NODES = "ownedNodes";
    /** Enclosing nodes (groups) whose box contains the cell around an inner node. */
    static final Object PARENT_NODES = "parentNodes";
}
