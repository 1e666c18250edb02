package app.layout.edge;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertex of a junction chain: the handle it starts at and its tail handle, the path routed to
 * it, its weights, its edges and its incoming and outgoing costs.
 */
class Vertex {
  private final Handle handle;
  private final Handle tail;
  private final Weights weights;
  private final List edges = new ArrayList();
  Path path;
  boolean terminal;
  double incomingCost;
  double outgoingCost;

  Vertex(Handle handle, Handle tail, Weights weights) {
    this.handle = handle;
    this.tail = tail;
    this.weights = weights;
  }

  Handle getHandle() {
    return handle;
  }

  Handle getTail() {
    return tail;
  }

  Weights getWeights() {
    return weights;
  }

  Path getPath() {
    return path;
  }

  boolean isTerminal() {
    return terminal;
  }

  void setEdges(List list) {
    edges.clear();
    edges.addAll(list);
  }

  void addEdges(List list) {
    edges.addAll(list);
  }

  /** The costs; they are kept with the vertex. */
  Vertex getCosts() {
    return this;
  }

  void setIncomingCost(double cost) {
    incomingCost = cost;
  }

  void setOutgoingCost(double cost) {
    outgoingCost = cost;
  }
}
