package app.graphview;

public interface RouteCalculator
{
    /**
     * A route profile's route calculator slot holds an implementation of this, which builds the
     * routed path for one edge.
     */
    public abstract RoutedPath calculate(EdgeGraphic edge);
}
