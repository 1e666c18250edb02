package app.layout;

/**
 * The edge whose route a junction joins.
 */
public class JunctionTarget {
  private final Object edge;

  public JunctionTarget(Object edge) {
    this.edge = edge;
  }
}
