package app.graph;

/**
 * A graph node. A PortRef is the handle of one.
 */
public interface Node {
}
