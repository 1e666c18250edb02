package app.graphview;

/** How a port location may be placed on its node. */
public interface PortLocationPolicy {
}
