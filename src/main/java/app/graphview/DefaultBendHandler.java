package app.graphview;

/** The bend handler every route profile starts with (RouteProfileRegistry.defaultHandlers). */
public class DefaultBendHandler implements BendHandler {
}
