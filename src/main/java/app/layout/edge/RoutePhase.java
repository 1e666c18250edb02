package app.layout.edge;

import java.util.List;

/**
 * A phase run around the search: initialized with the session, handed the cell tree, given each
 * leaf cell before routing and after it, and reset at the end. Hooks do nothing by default.
 */
abstract class RoutePhase {
    private LayoutContext context;

    public void initialize(RoutingSession session, LayoutContext context) {
        this.context = context;
    }

    protected LayoutContext getContext() {
        return context;
    }

    /** Called with the root cell. */
    public void storeSegments(Cell cell) {
    }

    /** Called for a cell and the cells it is split into. */
    public void assignSegments(Cell cell, List children) {
    }

    public void prepareCell(Cell cell) {
    }

    public void releaseCell(Cell cell) {
    }

    public void reset() {
        context = null;
    }
}
