/*
 * Wraps a CanvasPainter as a PaintDelegate, so the render model query and every node and edge
 * paint call go straight to the wrapped painter.
 */
package app.graphview;

import java.awt.Graphics2D;

/**
 * Adapter that forwards all paint delegate calls to a painter.
 */
final class PainterAdapter implements PaintDelegate {
    private final CanvasPainter painter;

    private PainterAdapter(final CanvasPainter painter) {
        this.painter = painter;
    }

    /**
     * The only way to create an adapter, since the constructor is private; each call returns a new
     * wrapper.
     */
    static PaintDelegate of(final CanvasPainter painter) {
        return new PainterAdapter(painter);
    }

    public RenderModel getRenderModel() {
        return painter.getRenderModel();
    }

    public void paintNode(final Graphics2D g, final NodeContext context) {
        painter.paintNode(g, context);
    }

    public void paintEdge(final Graphics2D g, final RenderSettings edgeContext) {
        painter.paintEdge(g, edgeContext);
    }

}
