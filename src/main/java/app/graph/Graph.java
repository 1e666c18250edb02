package app.graph;

/**
 * A graph of PortRef nodes and CellRef edges.
 */
public interface Graph {
}
