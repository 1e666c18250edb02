package app.layout.edge;

/**
 * One preset route registered in a cell's sink; released when the cell is released.
 */
class RouteEntry {
    private final RouteSink sink;
    final Orientation orientation;

    RouteEntry(RouteSink sink, Orientation orientation) {
        this.sink = sink;
        this.orientation = orientation;
    }

    void release() {
        sink.remove(this);
    }
}
