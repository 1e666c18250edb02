package app.layout.edge;

import app.layout.Direction;
import java.util.List;

/**
 * A channel edge: an ordered run in a direction over x and y ranges, on one side of its channel,
 * with the segments it carries; it may belong to an EdgeGroup.
 */
class Edge {
    boolean tagged;
    private final int order;
    private final Direction direction;
    private final AxisRange xRange;
    private final AxisRange yRange;
    private byte side;

    Edge(Object id, int order, Direction direction, AxisRange bounds, AxisRange xRange, AxisRange yRange,
            List segments) {
        this.order = order;
        this.direction = direction;
        this.xRange = xRange;
        this.yRange = yRange;
    }

    int getOrder() {
        return order;
    }

    Direction getDirection() {
        return direction;
    }

    byte getSide() {
        return side;
    }

    void setSide(byte side) {
        this.side = side;
    }

    AxisRange getXRange() {
        return xRange;
    }

    AxisRange getYRange() {
        return yRange;
    }

    void setGroup(EdgeGroup group) {
    }
}
