package app.graphview;

public interface pu
{
    /**
     * A route profile's pu slot holds an implementation of this, which builds the routed path for
     * one edge.
     */
    public abstract RoutedPath calculate(EdgeGraphic edge);
}
