/*
 * Reads a node's margins from the options as a Margin, all zero when unset.
 */
package app.layout;

import app.graph.Node;
import app.graph.PortRef;

/**
 * The margins of a group node.
 */
public class Margin extends Margins {

    public Margin(Margins m) {
        super(m.left, m.top, m.right, m.bottom);
    }

    public static Margin get(RouteOptions options, Node node) {
        // Fails with ClassCastException unless the node is a PortRef.
        return new Margin(forNode(options, (PortRef) node));
    }
}
