package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Cursor over a snapshot of nodes: current() reads the node at the cursor while hasCurrent().
 */
public class PortCursor {
    private final List<PortRef> ports;
    private int index;

    PortCursor(List<PortRef> ports) {
        this.ports = new ArrayList<>(ports);
    }

    public boolean hasCurrent() {
        return index < ports.size();
    }

    public PortRef current() {
        return ports.get(index);
    }

    public void advance() {
        index++;
    }
}
