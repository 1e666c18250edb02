package app.layout.edge;

import app.layout.Weight;
import java.util.ArrayList;
import java.util.List;

/**
 * A vertex of a junction chain: the handle it starts at and its tail handle, the path routed to
 * it, its weights and its edges.
 */
class Vertex {
    private final Handle handle;
    private final Handle tail;
    private final Weights weights;
    private final List edges = new ArrayList();
    Path path;
    boolean terminal;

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

    /** The edges leaving at the tail; their weights cover the tail's box, on the target side. */
    void setEdges(List list) {
        edges.clear();
        edges.addAll(list);
        for (Object w : list) {
            weights.add((Weight) w, tail.box, true);
        }
    }

    /** More edges, arriving at the handle; their weights cover the handle's box, on the source side. */
    void addEdges(List list) {
        edges.addAll(list);
        for (Object w : list) {
            weights.add((Weight) w, handle.box, false);
        }
    }

    /** The costs; they are kept with the vertex. */
    Vertex getCosts() {
        return this;
    }

    void setIncomingCost(double cost) {
    }

    void setOutgoingCost(double cost) {
    }
}
