package app.graphview;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The route of one edge: its points from the source end to the target end.
 */
public final class RoutedPath {
    final List<Point2D> points;

    public RoutedPath(List<Point2D> points) {
        this.points = new ArrayList<>(points);
    }
}
