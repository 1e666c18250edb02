/*
 * Moves the view's position linearly from where it stands at begin to a fixed destination,
 * notifying the listener after each step.
 */
package app.graphview;

final class PathMorph extends TimedAnimation
{
    private final GraphView view;
    private g.geom.Coordinate start;
    private final g.geom.Coordinate destination;
    private final AnimationListener listener;

    public PathMorph(g.geom.Coordinate destination, GraphView view, Lifecycle lifecycle, long duration, AnimationListener listener)
    {
        super(lifecycle, duration);
        this.view = view;
        this.destination = destination;
        this.listener = listener;
    }

    public void begin()
    {
        // The start is captured at begin, not at construction, so the run starts from wherever the
        // view is at that moment.
        start = g.geom.Coordinates.copyOf(view.getPosition());
        super.begin();
    }

    public void interpolate(double d)
    {
        // With start x 0, destination x 100 and d 0.25, the new x is 0.75 × 0 + 0.25 × 100 = 25.
        double remaining = 1.0D - d;
        view.setPosition(remaining * start.getX() + d * destination.getX(), remaining * start.getY() + d * destination.getY());
        if(listener != null)
            listener.updated();
    }

    public void end()
    {
        start = null;
        super.end();
    }

    /**
     * Only valid between begin and end, because end clears start.
     */
    void restore()
    {
        view.setPosition(start.getX(), start.getY());
    }
}
