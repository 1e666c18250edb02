package app.graphview;

import app.graph.CellIterator;
import app.graph.PortCursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import javax.swing.JComponent;

/**
 * Makes paint targets.
 */
final class PaintTargets {
  private PaintTargets() {
  }

  /** An image of the model within area, given in the parent's coordinates like component bounds. */
  static PaintTarget createTarget(JComponent component, Rectangle area, GraphModel model) {
    PaintTarget target = new PaintTarget(area, component.getX(), component.getY());
    Graphics2D g = target.createGraphics();
    for (CellIterator it = model.base.getCells(); it.hasNext(); it.advance()) {
      model.getEdgeGraphic(it.next()).paint(g);
    }
    for (PortCursor c = model.nodes(); c.hasCurrent(); c.advance()) {
      model.getNodeGraphic(c.current()).paint(g);
    }
    g.dispose();
    return target;
  }
}
