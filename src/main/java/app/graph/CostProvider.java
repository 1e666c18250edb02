package app.graph;

/**
 * Gives the cost of an edge.
 */
public interface CostProvider {
    double getDouble(CellRef edge);
}
