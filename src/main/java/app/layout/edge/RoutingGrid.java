package app.layout.edge;

import app.geom.Point;
import app.graph.CellRef;
import app.graph.PortRef;
import app.layout.EndpointInfo;
import app.layout.PortAnchor;
import app.layout.RouteOptions;
import java.util.Collection;
import java.util.Collections;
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

    /** True when this run routed an edge (the label phase runs after the edges are routed). */
    boolean hasRoutes() {
        return !routed.isEmpty();
    }

    EndpointInfo getEndpointInfo(CellRef edge, boolean source) {
        return options.getEndpointInfo(edge, source);
    }

    /**
     * The grid's own end-label candidates: for an edge with a preset route, which the run keeps, the
     * point beside the node at the route's end; null for other edges.
     */
    Collection getLabels(CellRef edge, boolean source) {
        if (!PathUtil.hasPresetRoute(edge, options)) {
            return null;
        }
        Point end = source ? options.getSourceEndpoint(edge) : options.getTargetEndpoint(edge);
        return Collections.singletonList(PortAnchor.of(end.getX(), end.getY(), 0));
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
