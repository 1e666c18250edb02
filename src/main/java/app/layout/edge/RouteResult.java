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

  /**
   * The orientation the node was reached with: as this result recorded it, else as the node
   * holds it (a node taken over from an earlier route); a start node has one without spans.
   */
  Orientation getOrientation(SearchNode node) {
    Orientation o = orientations.get(node);
    if (o == null) {
      o = node.getOrientation();
    }
    return o != null ? o : new Orientation(null, node.getCell(), null, node.getDirection(), null, null, 0);
  }
}
