package app.layout.edge;

import app.graph.PortRef;
import java.util.HashMap;
import java.util.Map;

/**
 * The results of the steps of a run, by the port each step routes.
 */
class RouteTable {
    private final Map<PortRef, RouteResult> results = new HashMap<>();

    void put(PortRef ref, RouteResult result) {
        results.put(ref, result);
    }

    Object getResult(PortRef ref) {
        return results.get(ref);
    }

    SearchPath getPath(PortRef ref) {
        RouteResult result = results.get(ref);
        return result == null ? null : result.path;
    }

    SearchPath getPathOrNull(PortRef ref) {
        return getPath(ref);
    }
}
