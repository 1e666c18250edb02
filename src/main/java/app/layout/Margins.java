package app.layout;

import app.graph.PortRef;

/**
 * The free space kept around a node, per side; a value class.
 */
public class Margins {
    public static final Margins NONE = new Margins(0, 0, 0, 0);

    public final double left;
    public final double top;
    public final double right;
    public final double bottom;

    public Margins(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The margins the options give the node, NONE when they give none. */
    public static Margins forNode(RouteOptions options, PortRef node) {
        Margins margins = options.getMargins(node);
        return margins == null ? NONE : margins;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Margins)) {
            return false;
        }
        Margins m = (Margins) o;
        return m.left == left && m.top == top && m.right == right && m.bottom == bottom;
    }

    @Override
    public int hashCode() {
        return ((Double.hashCode(left) * 31 + Double.hashCode(top)) * 31 + Double.hashCode(right)) * 31 + Double.hashCode(bottom);
    }
}
