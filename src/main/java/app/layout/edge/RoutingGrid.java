package app.layout.edge;

import app.graph.CellRef;
import app.graph.PortRef;
import app.layout.EndpointInfo;
import app.layout.RouteOptions;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The routing state of a session around its graph: per-edge records, wire nets, junctions, routed
 * edges and the switches of the optional features (all off unless set).
 */
class RoutingGrid {
  private final RouteOptions options;
  private final CostMap state;
  private final Spacing spacing;
  private final Map<CellRef, RouteRecord> records = new HashMap<>();
  final Map<Object, WireNet> wires = new HashMap<>();
  final Map<CellRef, Junction> junctions = new HashMap<>();
  final Set<CellRef> routed = new HashSet<>();
  boolean enabled;
  boolean groupEdges;

  RoutingGrid(RouteOptions options, CostMap state, Spacing spacing) {
    this.options = options;
    this.state = state;
    this.spacing = spacing;
    WireNet.register(this, options, spacing);
  }

  RouteRecord getRouteRecord(CellRef edge, LayoutContext context) {
    return getCellInfo(edge);
  }

  RouteRecord getCellInfo(CellRef edge) {
    return records.computeIfAbsent(edge, e -> new RouteRecord(spacing));
  }

  boolean hasRoutes() {
    return !routed.isEmpty();
  }

  EndpointInfo getEndpointInfo(CellRef edge, boolean source) {
    return options.getEndpointInfo(edge, source);
  }

  /** The grid's own end-label candidates: none are given, the label map and endpoint info hold them. */
  Collection getLabels(CellRef edge, boolean source) {
    return null;
  }

  WireNet getWire(PortRef port) {
    return wires.get(port);
  }

  WireNet netAt(CellRef edge) {
    return wires.get(edge);
  }

  boolean hasJunction(CellRef edge) {
    return junctions.containsKey(edge);
  }

  Junction junctionAt(CellRef edge, Entry entry) {
    return junctions.get(edge);
  }

  /** Nothing in a run blocks or locks an edge or port. */
  boolean isBlockedAt(CellRef edge) {
    return false;
  }

  boolean isPortBlocked(PortRef port) {
    return false;
  }

  boolean isLocked(CellRef edge) {
    return false;
  }

  boolean isRouted(CellRef edge) {
    return routed.contains(edge);
  }

  boolean isEnabled() {
    return enabled;
  }

  boolean isGroupEdges() {
    return groupEdges;
  }

  /** The grid is never simple: LabelPlacer looks for labels whenever a label map or routes exist. */
  boolean isSimple() {
    return false;
  }

  /** Stores a cost slot for the port in the session state. */
  void setRouteAttribute(PortRef port, Object slot) {
    state.put(port, (CostSlot) slot);
  }
}
