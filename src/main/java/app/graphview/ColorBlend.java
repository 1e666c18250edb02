package app.graphview;

import java.awt.Color;

/**
 * A straight blend between two colours, alpha included.
 */
final class ColorBlend {
    private final Color from;
    private final Color to;

    private ColorBlend(Color from, Color to) {
        this.from = from;
        this.to = to;
    }

    /** The blend, or null when either colour is missing. */
    static ColorBlend between(Color from, Color to) {
        return from == null || to == null ? null : new ColorBlend(from, to);
    }

    Color at(double d) {
        return new Color(mix(from.getRed(), to.getRed(), d), mix(from.getGreen(), to.getGreen(), d),
                mix(from.getBlue(), to.getBlue(), d), mix(from.getAlpha(), to.getAlpha(), d));
    }

    private static int mix(int a, int b, double d) {
        return (int) Math.round(a + (b - a) * Math.max(0, Math.min(1, d)));
    }
}
