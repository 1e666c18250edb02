package app.graphview;

import g.anim.Animation;
import g.geom.Coordinate;

/**
 * Creates the view animations, ready to be played by an AnimationHost, and ties listeners to the
 * nodes they watch.
 */
public final class AnimationSupport {
    /** The flatness path animations follow curves at. */
    static final double DEFAULT_SETTINGS = 1.0;
    private static final SegmentFactory PLAIN = new PortCreatorFactory();
    private static final SegmentFactory CREATING = new ExtendedPortCreatorFactory();

    private AnimationSupport() {
    }

    /** From now on the listener is told each time the node's box changes. */
    static void attach(NodeGraphic node, AnimationListener listener) {
        node.listeners.add(listener);
    }

    static void detach(NodeGraphic node, AnimationListener listener) {
        node.listeners.remove(listener);
    }

    /** Moves the view's position in a straight line to (x, y). */
    public static Animation moveView(GraphView view, double x, double y, long millis, AnimationListener listener) {
        return new PathMorph(new Coordinate(x, y), view, CREATING.create(), millis, listener);
    }

    /** Blends the node's colours, and its box when geometry is set, toward those of end. */
    public static Animation blendStyle(NodeGraphic node, NodeGraphic end, boolean geometry, long millis, AnimationListener listener) {
        return new StyleTween(node, end, geometry, PLAIN.fromPoint(node), millis, listener);
    }

    /**
     * Fades the node in: when played it turns transparent and shown, its alpha follows the progress,
     * and at the end it gets its own colour back and stays shown. The hook may be null.
     */
    public static Animation fadeIn(NodeContext node, long millis, NodeHook hook) {
        double[] progress = new double[1];
        NodeFadeAnimation[] fade = new NodeFadeAnimation[1];
        fade[0] = new NodeFadeAnimation(node, () -> progress[0], t -> progress[0] = t, CREATING.fromPoint(node), millis, new NodeHook() {
            public void animationStarted(Object subject) {
                fade[0].showTransparent();
                if (hook != null) {
                    hook.animationStarted(subject);
                }
            }

            public void animationFinished(Object subject) {
                if (hook != null) {
                    hook.animationFinished(subject);
                }
                fade[0].restoreState();
            }
        });
        return fade[0];
    }

    /** A square frame around (x, y) of the host's view that grows, or shrinks when reversed. */
    public static Animation pulse(AnimationHost host, GraphView view, double x, double y, boolean reversed) {
        NodePulseAnimation pulse = new NodePulseAnimation(host, view, reversed);
        pulse.centerX = x;
        pulse.centerY = y;
        return pulse;
    }

    /**
     * Unfolds the edge as two legs whose joint runs along its path, from the look of start to that of
     * end; the edge's end nodes are shown from the start and stay shown.
     */
    public static Animation unfoldEdge(EdgeGraphic edge, EdgeGraphic start, EdgeGraphic end, boolean flip, long millis, AnimationListener listener) {
        return new ElbowConnector(edge, start, end, flip, CREATING.fromPoints(edge.source, edge.target), millis, listener);
    }

    /** Pans the view to (x, y) while a picture of its area, with content painted in, stays over it. */
    public static Animation captureCanvas(GraphView view, RenderSettings content, double x, double y, long millis, NodeHook hook) {
        GraphSource pan = new GraphSource(view, x, y);
        return new OverviewCanvas(new GraphPainter(content), view.getGraph(), pan, PLAIN.fromStyle(content), millis, hook, view);
    }
}
