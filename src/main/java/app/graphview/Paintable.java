package app.graphview;

/**
 * What a canvas animation paints into the picture it shows.
 */
interface Paintable extends Drawable {
}
