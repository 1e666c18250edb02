package app.layout.edge;

import app.graph.Graph;
import app.graph.PortRef;
import java.util.HashMap;
import java.util.Map;

/**
 * Routing state of a session: a cost slot per port, the channel grid and the margin kept around
 * nodes.
 */
class CostMap {
    private final Map<PortRef, CostSlot> slots = new HashMap<>();
    private final ChannelGrid grid;
    private final double margin;

    CostMap(ChannelGrid grid, double margin) {
        this.grid = grid;
        this.margin = margin;
    }

    CostSlot get(PortRef port) {
        return slots.get(port);
    }

    void put(PortRef port, CostSlot slot) {
        slots.put(port, slot);
    }

    /** Nothing flags a port in a run: every group member's candidates are pooled. */
    boolean hasFlag(PortRef port, Graph graph) {
        return false;
    }

    ChannelGrid getGrid() {
        return grid;
    }

    double getMargin() {
        return margin;
    }
}
