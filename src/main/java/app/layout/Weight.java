package app.layout;

/**
 * A weight of a route vertex: two costs, a kind (255 = inactive) and a range.
 */
public class Weight {
  private final double cost;
  private final double bendCost;
  private final int kind;
  private final double range;

  private Weight(double cost, double bendCost, int kind, double range) {
    this.cost = cost;
    this.bendCost = bendCost;
    this.kind = kind;
    this.range = range;
  }

  public static Weight create(double cost, double bendCost, int kind, double range) {
    return new Weight(cost, bendCost, kind, range);
  }

  public int getKind() {
    return kind;
  }
}
