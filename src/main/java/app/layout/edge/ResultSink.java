package app.layout.edge;

import app.graph.CellRef;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the results handed out for edges while a step runs.
 */
class ResultSink {
  final Map<CellRef, RouteResult> results = new LinkedHashMap<>();

  void accept(CellRef edge, RouteResult result) {
    results.put(edge, result);
  }
}
