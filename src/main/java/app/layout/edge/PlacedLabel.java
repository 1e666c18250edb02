package app.layout.edge;

import app.geom.Rect;

/**
 * A label placed in the layout, with its bounds; a fixed placement may not be moved.
 */
class PlacedLabel {
    final Rect bounds;
    private final boolean fixed;

    PlacedLabel(Rect bounds, boolean fixed) {
        this.bounds = bounds;
        this.fixed = fixed;
    }

    boolean isFixed() {
        return fixed;
    }
}
