/*
 * Holds one antialiasing choice and sets the matching Graphics2D rendering hint, on or off, each
 * time apply is called.
 */
package app.graphview;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * The rendering quality a painter works at.
 */
final class RenderModel {
    private final boolean antialias;

    RenderModel(boolean antialias) {
        this.antialias = antialias;
    }

    void apply(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    }
}
