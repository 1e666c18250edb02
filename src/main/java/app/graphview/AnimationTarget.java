package app.graphview;

/**
 * A drawable an animation shows over a view while it runs.
 */
interface AnimationTarget extends Drawable {
}
