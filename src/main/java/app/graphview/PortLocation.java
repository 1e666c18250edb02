package app.graphview;

/** Where a port sits on its node. */
public interface PortLocation {
}
