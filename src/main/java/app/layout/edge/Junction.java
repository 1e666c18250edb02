package app.layout.edge;

import app.layout.JunctionTarget;
import java.util.ArrayList;
import java.util.List;

/**
 * A junction of routes: its points, the chain of vertices through them, and the edge it joins.
 */
class Junction {
    private final List points = new ArrayList();
    private final List<Vertex> vertices = new ArrayList<>();
    private final JunctionTarget payload;

    Junction(JunctionTarget payload, Vertex first) {
        this.payload = payload;
        vertices.add(first);
    }

    JunctionTarget getPayload() {
        return payload;
    }

    List getPoints() {
        return points;
    }

    List getVertices() {
        return vertices;
    }

    /** Appends a vertex from the current one's tail to the handle. */
    Vertex link(Vertex current, Handle handle) {
        Vertex next = new Vertex(current.getTail(), handle, new Weights());
        vertices.add(next);
        return next;
    }
}
