package app.layout.edge;

import app.geom.Point;
import app.geom.Segment;
import app.graph.CellRef;

/**
 * The segments of an edge with, per segment, its axis key (vertical or horizontal), its fixed
 * coordinate and its extent along the axis (null for a zero-length segment).
 */
class PortPath {
    final CellRef cell;
    final Segment[] segments;
    final Object[] keys;
    final double[] positions;
    final AxisRange[] ranges;

    PortPath(CellRef cell, Segment[] segments) {
        this.cell = cell;
        this.segments = segments;
        keys = new Object[segments.length];
        positions = new double[segments.length];
        ranges = new AxisRange[segments.length];
        for (int i = 0; i < segments.length; i++) {
            Point a = segments[i].getFrom();
            Point b = segments[i].getTo();
            boolean vertical = a.getX() == b.getX();
            keys[i] = Boolean.valueOf(vertical);
            positions[i] = vertical ? a.getX() : a.getY();
            if (segments[i].length() > 0) {
                ranges[i] = vertical ? new AxisRange(a.getY(), b.getY()) : new AxisRange(a.getX(), b.getX());
            }
        }
    }

    boolean hasRange(int index) {
        return ranges[index] != null;
    }

    /**
     * The segments rebuilt from the positions and ranges (a segment keeps its own extent where it
     * has no range); the result's value is the Segment array.
     */
    static RouteResult resolve(PortPath path, RoutingSession session) {
        Segment[] out = new Segment[path.segments.length];
        for (int i = 0; i < out.length; i++) {
            Point a = path.segments[i].getFrom();
            Point b = path.segments[i].getTo();
            boolean vertical = Boolean.TRUE.equals(path.keys[i]);
            double p = path.positions[i];
            double s = vertical ? a.getY() : a.getX();
            double e = vertical ? b.getY() : b.getX();
            AxisRange r = path.ranges[i];
            if (r != null) {
                boolean forward = s <= e;
                s = forward ? r.getMin() : r.getMax();
                e = forward ? r.getMax() : r.getMin();
            }
            out[i] = vertical ? new Segment(new Point(p, s), new Point(p, e)) : new Segment(new Point(s, p), new Point(e, p));
        }
        RouteResult result = new RouteResult();
        result.value = out;
        return result;
    }
}
