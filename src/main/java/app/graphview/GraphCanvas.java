package app.graphview;

import app.graph.CellIterator;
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
    Drawable overlay = g -> paintGraph(g, graph);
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
