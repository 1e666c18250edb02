package app.layout.edge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Joins handles to the flow network, each with a weight.
 */
class Connector {
    final Map<Handle, Double> weights = new LinkedHashMap<>();

    void attach(Handle handle, double weight) {
        weights.put(handle, weight);
    }
}
