package app.layout.edge;

import app.graph.Graph;
import app.graph.PortRef;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Routing state of a session: a cost slot per port, flagged ports per graph, the channel grid
 * and the margin kept around nodes.
 */
class CostMap {
  private final Map<PortRef, CostSlot> slots = new HashMap<>();
  private final Set<Object> flags = new HashSet<>();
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

  void setFlag(PortRef port, Graph graph) {
    flags.add(Arrays.asList(port, graph));
  }

  boolean hasFlag(PortRef port, Graph graph) {
    return flags.contains(Arrays.asList(port, graph));
  }

  ChannelGrid getGrid() {
    return grid;
  }

  double getMargin() {
    return margin;
  }
}
