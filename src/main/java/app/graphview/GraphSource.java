package app.graphview;

import app.anim.Animation;
import app.anim.DoubleSink;
import app.anim.DoubleSource;
import g.geom.Coordinate;

/**
 * Pans a view from where it stands at the first update to a fixed position. Its x and y are read
 * through the source channels and put on the view through the target channels.
 */
final class GraphSource implements Animation {
    private final GraphView view;
    private final double toX;
    private final double toY;
    private Coordinate from;
    private double x;
    private double y;

    GraphSource(GraphView view, double toX, double toY) {
        this.view = view;
        this.toX = toX;
        this.toY = toY;
    }

    public void update(double t) {
        if (from == null) {
            from = view.getPosition();
        }
        x = from.getX() + t * (toX - from.getX());
        y = from.getY() + t * (toY - from.getY());
    }

    static DoubleSource sourceX(GraphSource s) {
        return () -> s.x;
    }

    static DoubleSource sourceY(GraphSource s) {
        return () -> s.y;
    }

    static DoubleSink targetX(GraphSource s) {
        return v -> s.view.setPosition(v, s.view.getPosition().getY());
    }

    static DoubleSink targetY(GraphSource s) {
        return v -> s.view.setPosition(s.view.getPosition().getX(), v);
    }
}
