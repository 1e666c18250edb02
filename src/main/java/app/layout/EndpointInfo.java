package app.layout;

import app.graph.CellRef;

/**
 * The end-label constraint at one end of an edge: a direction value (NaN when unset), and whether
 * the label is anchored at the edge's endpoint.
 */
public class EndpointInfo {
    private final double value;
    private final boolean positional;

    public EndpointInfo(double value, boolean positional) {
        this.value = value;
        this.positional = positional;
    }

    public double getValue() {
        return value;
    }

    public boolean isPositional() {
        return positional;
    }

    public boolean isUnset() {
        return Double.isNaN(value);
    }

    /** True when either end of the edge carries endpoint info. */
    public static boolean hasEndpoint(RouteOptions options, CellRef edge) {
        return options.getEndpointInfo(edge, true) != null || options.getEndpointInfo(edge, false) != null;
    }
}
