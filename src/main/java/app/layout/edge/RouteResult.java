package app.layout.edge;

/**
 * What routing an edge (or a net cell) gave: its path, the candidate nodes met, and a value (the
 * aligned segments of a net cell).
 */
class RouteResult {
    Object value;
    CandidateList candidates;
    SearchPath path;

    /** The orientation the node was reached with; a start node has one without spans. */
    Orientation getOrientation(SearchNode node) {
        Orientation o = node.getOrientation();
        return o != null ? o : new Orientation(null, node.getCell(), null, node.getDirection(), null, null, 0);
    }
}
