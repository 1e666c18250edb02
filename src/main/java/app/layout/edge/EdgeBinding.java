/*
 * Adapts a segment to the Edge interface, taking its bounds from the segment, and gathers points
 * for it; the list is created on the first non-null point, so getPoints returns null until then
 * and null points are ignored.
 */
package app.layout.edge;

import app.geom.Edge;
import app.geom.Point;
import app.geom.Rect;
import app.geom.Segment;
import app.graph.PointList;

/**
 * Wraps a segment and collects the points added to it.
 */
class EdgeBinding implements Edge {

    private final Segment target;

    private PointList points;

    EdgeBinding(Segment target) {
        this.target = target;
    }

    public Rect getBounds() {
        return target.getBounds();
    }

    Segment getTarget() {
        return target;
    }

    void addPoint(Point point) {
        if (point != null) {
            if (points == null) {
                points = new PointList();
            }

            points.add(point);
        }
    }

    PointList getPoints() {
        return points;
    }
}
