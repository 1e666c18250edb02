package app.layout;

/**
 * A weight of a route vertex; only its kind (255 = inactive) is kept.
 */
public class Weight {
    private final int kind;

    private Weight(int kind) {
        this.kind = kind;
    }

    public static Weight create(double cost, double bendCost, int kind, double range) {
        return new Weight(kind);
    }

    public int getKind() {
        return kind;
    }
}
