package app.graphview;

import java.awt.Graphics2D;

/**
 * What a view paints its nodes and edges with.
 */
interface PaintDelegate {
    RenderModel getRenderModel();

    void paintNode(Graphics2D g, NodeContext node);

    void paintEdge(Graphics2D g, RenderSettings edge);
}
