package app.graph;

import app.geom.Point;
import java.util.ArrayList;

/**
 * A list of points (a polyline).
 */
public class PointList extends ArrayList<Point> {
}
