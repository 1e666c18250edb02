package app.graphview;

/** A handler of a RouteProfile, registered under its own class (see RouteProfileRegistry.getHandler). */
public interface g7 {
}
