package app.layout;

import app.graph.PortRef;

/**
 * The margins a route keeps clear around a node.
 */
public class Clearance extends Margins {

    public Clearance(Margins m) {
        super(m.left, m.top, m.right, m.bottom);
    }

    public static Clearance of(RouteOptions options, PortRef node) {
        return new Clearance(forNode(options, node));
    }
}
