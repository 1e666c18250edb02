package app.layout.edge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cells of a session as a network: their neighbourhood graph, the handles lying in each cell,
 * and the spacing kept around nodes.
 */
class CellNetwork {
    private final Graph graph = new Graph();
    private final Map<Cell, List<Handle>> handles = new HashMap<>();
    private final double spacing;

    CellNetwork(double spacing) {
        this.spacing = spacing;
    }

    Graph getGraph() {
        return graph;
    }

    /** The index of handles by cell; kept here. */
    CellNetwork getIndex() {
        return this;
    }

    Collection lookup(Cell cell) {
        return handles.getOrDefault(cell, new ArrayList<>());
    }

    void addHandle(Cell cell, Handle handle) {
        handles.computeIfAbsent(cell, c -> new ArrayList<>()).add(handle);
    }

    double getSpacing() {
        return spacing;
    }
}
