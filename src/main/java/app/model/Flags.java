package app.model;

/**
 * A model that owns port cells (see {@link CellRef#getOwner()}).
 */
public class Flags {
}
