package app.graph;

import java.util.ArrayList;

/**
 * A list of nodes with a cursor.
 */
public class PortList extends ArrayList<PortRef> {

    public PortCursor cursor() {
        return new PortCursor(this);
    }
}
