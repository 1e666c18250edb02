package app.base;

import app.graph.CellRef;
import app.graph.Flags;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Hides edges of a graph until done() puts them all back.
 */
public class EdgeHider {
    private final Flags graph;
    private final List<CellRef> hidden = new ArrayList<>();

    public EdgeHider(Flags graph) {
        this.graph = graph;
    }

    /** Hides one edge or every edge of a collection. */
    public void add(Object edges) {
        if (edges instanceof Collection) {
            for (Object edge : (Collection<?>) edges) {
                add(edge);
            }
        } else if (!hidden.contains(edges)) {
            graph.hide((CellRef) edges);
            hidden.add((CellRef) edges);
        }
    }

    public void done() {
        for (CellRef edge : hidden) {
            graph.restore(edge);
        }
        hidden.clear();
    }
}
