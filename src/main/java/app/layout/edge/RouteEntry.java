package app.layout.edge;

import app.graph.CellRef;

/**
 * One preset route registered in a cell's sink; released when the cell is released.
 */
class RouteEntry {
  private final RouteSink sink;
  final Orientation orientation;
  final CellRef cell;
  final Object edge;

  RouteEntry(RouteSink sink, Orientation orientation, CellRef cell, Object edge) {
    this.sink = sink;
    this.orientation = orientation;
    this.cell = cell;
    this.edge = edge;
  }

  void release() {
    sink.remove(this);
  }
}
