package app.layout.edge;

/**
 * A border line: its coordinate and whether it is vertical; a value class.
 */
class Anchor {
    private final double position;
    private final boolean vertical;

    Anchor(double position, boolean vertical) {
        this.position = position;
        this.vertical = vertical;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Anchor && ((Anchor) o).position == position && ((Anchor) o).vertical == vertical;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(position) * 2 + (vertical ? 1 : 0);
    }
}
