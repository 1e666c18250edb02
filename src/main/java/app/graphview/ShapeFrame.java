package app.graphview;

import java.awt.geom.Rectangle2D;

/**
 * The square a pulse animation draws, with the eased progress it was set at.
 */
final class ShapeFrame extends Rectangle2D.Double {
    double progress;

    /** owner: the pulse that sets this frame. */
    ShapeFrame(NodePulseAnimation owner) {
    }
}
