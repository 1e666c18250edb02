package app.layout.edge;

/**
 * Told of every new search node with the type of its orientation (see Orientation.getType).
 */
interface SegmentValidator {
    void validateSegment(SearchNode node, RouteStep step, byte type);
}
