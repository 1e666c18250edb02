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

  public List<Point> getPoints() {
    return Collections.unmodifiableList(points);
  }

  void setPoints(List<Point> route) {
    points.clear();
    points.addAll(route);
  }

  /** The segments between consecutive points. */
  public SegmentIterator getSegments() {
    List<Segment> segments = new ArrayList<>();
    for (int i = 1; i < points.size(); i++) {
      segments.add(new Segment(points.get(i - 1), points.get(i)));
    }
    return new SegmentIterator(segments);
  }
}
