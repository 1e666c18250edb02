package app.graphview;

/**
 * A handle line shown over a view from its creation: it starts at an offset from a node's corner,
 * runs along a delta and ends in an arrow head.
 */
public final class LineHandle {
    private final NodeGraphic anchor;
    private final double offsetX;
    private final double offsetY;
    private final double deltaX;
    private final double deltaY;

    public LineHandle(GraphView view, NodeGraphic anchor, double offsetX, double offsetY, double deltaX, double deltaY) {
        this.anchor = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        view.addDrawable(new LinePainter(this));
    }

    static NodeGraphic anchor(LineHandle h) {
        return h.anchor;
    }

    static double offsetX(LineHandle h) {
        return h.offsetX;
    }

    static double offsetY(LineHandle h) {
        return h.offsetY;
    }

    static double deltaX(LineHandle h) {
        return h.deltaX;
    }

    static double deltaY(LineHandle h) {
        return h.deltaY;
    }

    /** The unit direction of the delta; 0 for an empty delta. */
    static double directionX(LineHandle h) {
        double len = Math.hypot(h.deltaX, h.deltaY);
        return len == 0 ? 0 : h.deltaX / len;
    }

    static double directionY(LineHandle h) {
        double len = Math.hypot(h.deltaX, h.deltaY);
        return len == 0 ? 0 : h.deltaY / len;
    }
}
