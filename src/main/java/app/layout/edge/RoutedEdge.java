package app.layout.edge;

import app.geom.Point;
import app.graph.CellRef;
import java.util.List;

/**
 * An edge with the route found for it.
 */
class RoutedEdge {
    RoutedEdge(CellRef edge, List<Point> points) {
    }
}
