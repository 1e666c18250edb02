package app.layout.edge;

import app.geom.Point;
import app.geom.Rect;
import app.graph.PortRef;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the phases share during a run: the node bounds and the labels placed.
 */
class LayoutContext {
    private final Map<PortRef, Rect> nodeBounds = new LinkedHashMap<>();
    private final List<PlacedLabel> labels = new ArrayList<>();

    void setNodeBounds(Rect bounds, PortRef node) {
        nodeBounds.put(node, bounds);
    }

    /** The bounds of the smallest node box that contains the cell, or null. */
    Object getNodeBounds(Cell cell) {
        Rect cb = cell.getBounds();
        Rect best = null;
        for (Rect r : nodeBounds.values()) {
            if (r.contains(new Point(cb.x, cb.y)) && r.contains(new Point(cb.x + cb.width, cb.y + cb.height))
                    && (best == null || r.width * r.height < best.width * best.height)) {
                best = r;
            }
        }
        return best;
    }

    Map<PortRef, Rect> getNodeBounds() {
        return nodeBounds;
    }

    PlacedLabel placeLabel(Rect bounds, LabelSpec spec) {
        PlacedLabel label = new PlacedLabel(bounds, false);
        labels.add(label);
        return label;
    }
}
