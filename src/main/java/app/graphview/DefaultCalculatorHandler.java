package app.graphview;

import java.awt.geom.Point2D;
import java.util.Arrays;

/**
 * The path calculator every route profile starts with: a straight line from the centre of the
 * source node to the centre of the target node.
 */
public class DefaultCalculatorHandler implements PathCalculator {
    public RoutedPath calculate(EdgeGraphic edge) {
        return new RoutedPath(Arrays.<Point2D>asList(new Point2D.Double(edge.source.frame.getCenterX(), edge.source.frame.getCenterY()),
                new Point2D.Double(edge.target.frame.getCenterX(), edge.target.frame.getCenterY())));
    }
}
