package app.layout;

/**
 * The four axis directions; y grows downwards.
 */
public enum Direction {
    UP, RIGHT, DOWN, LEFT;

    public static final Direction TOP = UP;
    public static final Direction BOTTOM = DOWN;

    /** The next direction clockwise. */
    public Direction getNext() {
        return values()[(ordinal() + 1) % 4];
    }

    public boolean isHorizontal() {
        return this == LEFT || this == RIGHT;
    }
}
