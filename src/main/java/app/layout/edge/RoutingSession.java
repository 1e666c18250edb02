/*
 * Builds every object one routing run shares in the constructor, from the options and a single
 * clearance value, then hands them out through getters. The cost map, its channel grid and the
 * cell network all get the same clearance. The routing grid wraps this session's own cost map and
 * spacing, so cost slots it stores land in the state that getState returns.
 */
package app.layout.edge;

import app.graph.PortIterator;
import app.graph.PortRef;
import app.layout.RouteOptions;
import app.layout.grid.RouteIndex;
import app.layout.group.VisibilityMap;
import java.util.Collection;
import java.util.Collections;

/**
 * Everything one routing run shares: the graph, its routing grid and state, the spacing, the
 * groups of the nodes, node visibility and the cell network.
 */
class RoutingSession {
    private final RouteOptions options;
    private final CostMap state;
    private final RoutingGrid grid;
    private final Spacing spacing = new Spacing();
    private final RouteIndex routeIndex = new RouteIndex();
    private final VisibilityMap visibility = new VisibilityMap();
    private final CellNetwork network;

    RoutingSession(RouteOptions options, double clearance) {
        this.options = options;
        this.state = new CostMap(new ChannelGrid(clearance), clearance);
        this.grid = new RoutingGrid(options, state, spacing);
        this.network = new CellNetwork(clearance);
        // Set after the grid is built; the grid holds this same spacing object, so it sees these
        // values.
        spacing.penalty = options.getReentryPenalty();
        spacing.demand = options.getLabelRoom();
        for (PortIterator it = options.getNodes(); it.hasNext(); it.advance()) {
            PortRef group = options.getGroup(it.next());
            if (group != null) {
                routeIndex.add(it.next(), group);
            }
        }
    }

    RouteOptions getOptions() {
        return options;
    }

    /**
     * Returns the same options object as getOptions.
     */
    RouteOptions getGraph() {
        return options;
    }

    RoutingGrid getGrid() {
        return grid;
    }

    CostMap getState() {
        return state;
    }

    Spacing getSpacing() {
        return spacing;
    }

    RouteIndex getRouteIndex() {
        return routeIndex;
    }

    VisibilityMap getVisibility() {
        return visibility;
    }

    CellNetwork getNetwork() {
        return network;
    }

    /** The blocked ports: nothing blocks a port in a run. */
    Collection getBlockers() {
        // An empty set, so no port counts as blocked.
        return Collections.emptySet();
    }
}
