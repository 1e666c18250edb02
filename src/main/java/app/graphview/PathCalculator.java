package app.graphview;

/** The path calculator of a RouteProfile; every profile has one, and it routes the edge when no route calculator is set. */
public interface PathCalculator extends RouteCalculator {
}
