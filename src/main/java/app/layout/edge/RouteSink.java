package app.layout.edge;

import app.graph.CellRef;
import app.graph.RouteCursor;
import java.util.ArrayList;
import java.util.List;

/**
 * The preset routes registered for a cell, one entry per fixed run that passes it.
 */
class RouteSink {
    private final List<RouteEntry> entries = new ArrayList<>();

    /** Registers the run's orientation; the edge is the orientation's own. */
    void add(Orientation orientation, CellRef cell, Object edge) {
        entries.add(new RouteEntry(this, orientation));
    }

    /** The registered routes, or null while there are none. */
    RouteSink getRoutes() {
        return entries.isEmpty() ? null : this;
    }

    RouteCursor iterator() {
        return new RouteCursor(entries);
    }

    void remove(RouteEntry entry) {
        entries.remove(entry);
    }
}
