package app.layout.edge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The neighbourhood of the routing cells and what is attached to each cell.
 */
class Graph {
    private final Map<Cell, List<Cell>> neighbors = new HashMap<>();
    private final Map<Cell, List<Attachment>> attachments = new HashMap<>();

    /** Makes the two cells neighbours of each other. */
    void link(Cell a, Cell b) {
        if (!getNeighbors(a).contains(b)) {
            neighbors.computeIfAbsent(a, c -> new ArrayList<>()).add(b);
            neighbors.computeIfAbsent(b, c -> new ArrayList<>()).add(a);
        }
    }

    void attach(Cell cell, Attachment attachment) {
        attachments.computeIfAbsent(cell, c -> new ArrayList<>()).add(attachment);
    }

    /** The neighbours of the cell, empty when it has none. */
    List getNeighbors(Cell cell) {
        return neighbors.getOrDefault(cell, new ArrayList<>());
    }

    List getAttachments(Cell cell) {
        return attachments.getOrDefault(cell, new ArrayList<>());
    }
}
