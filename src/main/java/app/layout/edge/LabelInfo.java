package app.layout.edge;

import app.geom.Rect;

/**
 * The label of a port: its bounds and its placement.
 */
class LabelInfo {
    final Rect bounds;
    private final PlacedLabel placement;

    LabelInfo(PlacedLabel placement) {
        this.bounds = placement.bounds;
        this.placement = placement;
    }

    PlacedLabel getPlacement() {
        return placement;
    }
}
