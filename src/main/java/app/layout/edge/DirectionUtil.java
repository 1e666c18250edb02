package app.layout.edge;

import app.geom.Rect;
import app.layout.Direction;

/**
 * Directions between neighbouring cells.
 */
class DirectionUtil {
    private static final double EPSILON = 1e-6;

    /** The direction of the move from the node's cell into the neighbouring cell. */
    static Direction directionTo(SearchNode node, Cell cell) {
        Rect from = node.getCell().getBounds();
        Rect to = cell.getBounds();
        if (to.x >= from.x + from.width - EPSILON) {
            return Direction.RIGHT;
        }
        if (to.x + to.width <= from.x + EPSILON) {
            return Direction.LEFT;
        }
        return to.y >= from.y + from.height - EPSILON ? Direction.DOWN : Direction.UP;
    }
}
