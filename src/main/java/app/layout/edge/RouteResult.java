package app.layout.edge;

import java.util.HashMap;
import java.util.Map;

/**
 * What routing an edge (or a net cell) gave: its path, the orientation of each path node, the
 * candidate nodes met, and a value (the aligned segments of a net cell).
 */
class RouteResult {
  Object value;
  CandidateList candidates;
  SearchPath path;
  final Map<SearchNode, Orientation> orientations = new HashMap<>();

  Orientation getOrientation(SearchNode node) {
    return orientations.get(node);
  }
}
