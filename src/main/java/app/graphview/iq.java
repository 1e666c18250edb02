package app.graphview;

/** The path calculator of a RouteProfile; every profile has one, and it routes the edge when no pu handler is set. */
public interface iq extends pu {
}
