/*
 * Moves a target along a path at constant speed by distance travelled. begin builds the path,
 * flattens it into points (reversed if asked) and sums the distance to each point. interpolate
 * then maps each progress value to a spot between two neighbouring points. end drops both arrays,
 * so interpolate works only between begin and end.
 */
package app.graphview;

import g.geom.Movable;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves a target along a path at even speed. begin flattens the path into points; stepCount
 * tells how many inner points the target has passed.
 */
abstract class PathAnimation extends TimedAnimation {
    private final Shape source;
    private final boolean reverse;
    private final double flatness;
    protected final Movable target;
    protected GeneralPath path;
    protected Point2D[] points;
    protected int stepCount;
    /**
     * lengths[i] is the distance along the flattened path from points[0] to points[i]; the last
     * entry is the whole length.
     */
    private double[] lengths;

    /** flatness: how far the flattened points may leave a curve. */
    PathAnimation(Shape source, boolean reverse, Movable target, double flatness, Lifecycle lifecycle, long duration) {
        super(lifecycle, duration);
        this.source = source;
        this.reverse = reverse;
        this.target = target;
        this.flatness = flatness;
    }

    protected GeneralPath buildPath() {
        return path = new GeneralPath(source);
    }

    public void begin() {
        List<Point2D> list = new ArrayList<>();
        double[] c = new double[6];
        for (PathIterator it = buildPath().getPathIterator(null, flatness); !it.isDone(); it.next()) {
            // A close segment puts no coordinates into c, so it adds no point; the closing leg
            // back to the subpath start is not walked.
            if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
                list.add(new Point2D.Double(c[0], c[1]));
            }
        }
        if (reverse) {
            java.util.Collections.reverse(list);
        }
        points = list.toArray(new Point2D[0]);
        lengths = new double[points.length];
        for (int i = 1; i < points.length; i++) {
            lengths[i] = lengths[i - 1] + points[i].distance(points[i - 1]);
        }
        stepCount = 0;
        super.begin();
    }

    /** Puts the target at fraction d of the path length. */
    public void interpolate(double d) {
        int n = points.length;
        if (n == 0) {
            return;
        }
        // Example: points (0,0),(3,4),(6,8) give lengths 0,5,10. With d 0.7, at is 7, the scan
        // stops at i 1, and f = (7−5)/5 = 0.4, which puts the target at (4.2,5.6).
        double at = d * lengths[n - 1];
        int i = 0;
        while (i < n - 1 && lengths[i + 1] < at) {
            i++;
        }
        Point2D p = points[i];
        Point2D q = points[Math.min(i + 1, n - 1)];
        double span = lengths[Math.min(i + 1, n - 1)] - lengths[i];
        // A zero span (repeated points or a single point) gives f 0 rather than dividing by zero.
        double f = span > 0 ? Math.min(1, (at - lengths[i]) / span) : 0;
        target.setX(p.getX() + f * (q.getX() - p.getX()));
        target.setY(p.getY() + f * (q.getY() - p.getY()));
        // Once f reaches 1, point i+1 counts as passed; the result is clamped to 0..n−2.
        stepCount = Math.max(0, Math.min(f >= 1 ? i + 1 : i, n - 2));
    }

    public void end() {
        points = null;
        lengths = null;
        super.end();
    }
}
