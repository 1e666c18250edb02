package app.layout.edge;

import app.graph.CellList;
import app.graph.CellRef;
import app.layout.Direction;
import java.util.HashMap;
import java.util.Map;

/**
 * A wire net: the edges (CellRef) it joins, its direction and width, its spacing weights, and
 * the bend chosen for each of its edges.
 */
class WireNet {
  private final CellList cells = new CellList();
  private final Object net;
  private final Spacing spacing;
  private final Map<CellRef, Object> bends = new HashMap<>();
  Direction direction;
  double width;
  boolean bendable;
  boolean disabled;
  boolean routed;

  WireNet(Object net, Spacing spacing) {
    this.net = net;
    this.spacing = spacing;
  }

  CellList getCells() {
    return cells;
  }

  Object getNet() {
    return net;
  }

  Spacing getSpacing() {
    return spacing;
  }

  Direction getDirection() {
    return direction;
  }

  double getWidth() {
    return width;
  }

  boolean isBendable() {
    return bendable;
  }

  boolean isDisabled() {
    return disabled;
  }

  boolean isRouted() {
    return routed;
  }

  void setBend(CellRef cell, Object bend) {
    bends.put(cell, bend);
  }
}
