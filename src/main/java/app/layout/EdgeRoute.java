package app.layout;

import app.geom.Point;
import app.geom.Segment;
import app.geom.SegmentIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The route of an edge: its points from the source box to the target box.
 */
public class EdgeRoute {
    private final List<Point> points = new ArrayList<>();
    /** The fixed segments, by their end points, so that they stay fixed in a route that keeps them. */
    private final List<Segment> fixed = new ArrayList<>();

    public List<Point> getPoints() {
        return Collections.unmodifiableList(points);
    }

    void setPoints(List<Point> route) {
        points.clear();
        points.addAll(route);
    }

    void fix(int index) {
        fixed.add(new Segment(points.get(index), points.get(index + 1), true));
    }

    private boolean isFixed(Point from, Point to) {
        for (Segment s : fixed) {
            if (s.getFrom().equals(from) && s.getTo().equals(to)) {
                return true;
            }
        }
        return false;
    }

    /** The segments between consecutive points, marked fixed where the caller fixed them. */
    public SegmentIterator getSegments() {
        List<Segment> segments = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            segments.add(new Segment(points.get(i - 1), points.get(i), isFixed(points.get(i - 1), points.get(i))));
        }
        return new SegmentIterator(segments);
    }
}
