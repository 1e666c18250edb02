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
 * The routing state of a session around its graph: per-edge records, wire nets, junctions,
 * blocked and locked items, and the switches of the optional features (all off unless set).
 */
class RoutingGrid {
  private final RouteOptions options;
  private final CostMap state;
  private final Spacing spacing;
  private final Map<CellRef, RouteRecord> records = new HashMap<>();
  final Map<Object, WireNet> wires = new HashMap<>();
  final Map<CellRef, Junction> junctions = new HashMap<>();
  final Map<CellRef, Collection> sourceLabels = new HashMap<>();
  final Map<CellRef, Collection> targetLabels = new HashMap<>();
  final Set<Object> blocked = new HashSet<>();
  final Set<CellRef> locked = new HashSet<>();
  final Set<CellRef> routed = new HashSet<>();
  boolean enabled;
  boolean groupEdges;
  boolean simple;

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

  Collection getLabels(CellRef edge, boolean source) {
    return (source ? sourceLabels : targetLabels).get(edge);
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

  boolean isBlockedAt(CellRef edge) {
    return blocked.contains(edge);
  }

  boolean isPortBlocked(PortRef port) {
    return blocked.contains(port);
  }

  boolean isLocked(CellRef edge) {
    return locked.contains(edge);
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

  boolean isSimple() {
    return simple;
  }

  /** Stores a cost slot for the port in the session state. */
  void setRouteAttribute(PortRef port, Object slot) {
    state.put(port, (CostSlot) slot);
  }
}
