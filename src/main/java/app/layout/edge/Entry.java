package app.layout.edge;

import app.geom.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Where junction handles enter the flow network: its connector, the weight handles get, and the
 * handles added.
 */
class Entry {
    private final Object connector;
    private final double weight;
    final List<Handle> handles = new ArrayList<>();

    Entry(Object connector, double weight) {
        this.connector = connector;
        this.weight = weight;
    }

    Object getConnector() {
        return connector;
    }

    double getWeight() {
        return weight;
    }

    Handle addHandle(Rectangle box, Payload payload) {
        Handle handle = new Handle(box, payload);
        handles.add(handle);
        return handle;
    }
}
