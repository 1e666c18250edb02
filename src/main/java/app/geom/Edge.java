package app.geom;

/**
 * Something with bounds.
 */
public interface Edge {
}
