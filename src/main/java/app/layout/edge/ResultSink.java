package app.layout.edge;

import app.geom.Point;
import app.geom.Segment;
import app.graph.CellRef;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the results handed out for edges while the steps of a run go on: the aligned
 * segments of wire net edges.
 */
class ResultSink {
    final Map<CellRef, RouteResult> results = new LinkedHashMap<>();

    void accept(CellRef edge, RouteResult result) {
        results.put(edge, result);
    }

    /**
     * The route the edge takes: its aligned net path when one was handed out, else the bend its
     * net gave it, else the searched one.
     */
    List<Point> routeOf(CellRef edge, WireNet net, List<Point> searched) {
        RouteResult result = results.get(edge);
        if (result != null) {
            return WireNet.pointsOf((Segment[]) result.value);
        }
        Object bend = net == null ? null : net.getBend(edge);
        return bend == null ? searched : WireNet.pointsOf((Segment[]) bend);
    }
}
