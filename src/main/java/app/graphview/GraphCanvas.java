package app.graphview;

import app.graph.CellIterator;
import app.graph.PortCursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * A view that can also show other graphs over its own, painted through its PaintDelegate. It is the
 * canvas of the edges it shows.
 */
public class GraphCanvas extends GraphView {
  private final Map<GraphModel, Drawable> overlays = new HashMap<>();

  /** Becomes the canvas of the graph's edges, and of those created later. */
  public GraphCanvas(ViewGraph graph) {
    super(graph);
    for (CellIterator it = graph.base.getCells(); it.hasNext(); it.advance()) {
      graph.getEdgeGraphic(it.next()).canvas = this;
    }
  }

  void addOverlay(GraphModel graph) {
    Drawable overlay = new Drawable() {
      public void paint(Graphics2D g) {
        painter.getRenderModel().apply(g);
        for (CellIterator it = graph.base.getCells(); it.hasNext(); it.advance()) {
          painter.paintEdge(g, graph.getEdgeGraphic(it.next()));
        }
        for (PortCursor c = graph.nodes(); c.hasCurrent(); c.advance()) {
          painter.paintNode(g, graph.getNodeGraphic(c.current()));
        }
      }

      public Rectangle getBounds() {
        Rectangle r = new Rectangle(0, 0, -1, -1);
        for (CellIterator it = graph.base.getCells(); it.hasNext(); it.advance()) {
          graph.getEdgeGraphic(it.next()).calcBounds(r);
        }
        for (PortCursor c = graph.nodes(); c.hasCurrent(); c.advance()) {
          graph.getNodeGraphic(c.current()).calcBounds(r);
        }
        return r;
      }
    };
    overlays.put(graph, overlay);
    addDrawable(overlay);
  }

  void removeOverlay(GraphModel graph) {
    Drawable overlay = overlays.remove(graph);
    if (overlay != null) {
      removeDrawable(overlay);
    }
  }
}
