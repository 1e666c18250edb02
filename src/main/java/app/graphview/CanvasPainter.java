/*
 * Delegates node and edge painting to each visual's own paint method, and keeps one render model,
 * built with true, for the whole painter.
 */
package app.graphview;

import java.awt.Graphics2D;

/**
 * Paints each visual as itself, antialiased.
 */
class CanvasPainter {
    private final RenderModel model = new RenderModel(true);

    RenderModel getRenderModel() {
        return model;
    }

    void paintNode(Graphics2D g, NodeContext node) {
        node.paint(g);
    }

    void paintEdge(Graphics2D g, RenderSettings edge) {
        edge.paint(g);
    }
}
