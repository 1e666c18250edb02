package app.graphview;

/** The bend handler of a RouteProfile; every profile has one (RouteProfileRegistry.addProfile). */
public interface BendHandler {
}
