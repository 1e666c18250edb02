package app.graphview;

/**
 * Moves a view in a straight line from where it stands at begin to a fixed destination.
 */
final class PathMorph extends TimedAnimation
{
    private final GraphView pathTarget;
    private g.geom.Coordinate startShape;
    private final g.geom.Coordinate endShape;
    private final AnimationListener listener;

    public PathMorph(g.geom.Coordinate destination, GraphView view, Lifecycle lifecycle, long l, AnimationListener animationListener)
    {
        super(lifecycle, l);
        pathTarget = view;
        endShape = destination;
        listener = animationListener;
    }

    /**
     * The start is taken at begin, not at construction, so the move starts from wherever the view
     * is when the animation runs.
     */
    public void begin()
    {
        startShape = g.geom.Coordinates.copyOf(pathTarget.getPosition());
        super.begin();
    }

    /**
     * This is a linear blend. With d = 0.25 from (0,0) to (100,40), the view goes to (25,10).
     */
    public void interpolate(double d)
    {
        double remaining = 1.0D - d;
        pathTarget.setPosition(remaining * startShape.getX() + d * endShape.getX(), remaining * startShape.getY() + d * endShape.getY());
        if(listener != null)
            listener.updated();
    }

    public void end()
    {
        startShape = null;
        super.end();
    }

    /**
     * Only valid between begin and end, because end clears startShape.
     */
    void restore()
    {
        pathTarget.setPosition(startShape.getX(), startShape.getY());
    }
}
