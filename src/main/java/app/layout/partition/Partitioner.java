package app.layout.partition;

import app.layout.RouteOptions;

/**
 * The partition grid of a graph: column and row borders.
 */
public class Partitioner {
  private final double[] columns;
  private final double[] rows;

  public Partitioner(double[] columns, double[] rows) {
    this.columns = columns.clone();
    this.rows = rows.clone();
  }

  /** The graph's partition grid; a plain graph has none. */
  public static Partitioner forOptions(RouteOptions options) {
    return null;
  }

  /** The number of column borders left of or at x. */
  public int columnOf(double x) {
    return indexOf(columns, x);
  }

  public int rowOf(double y) {
    return indexOf(rows, y);
  }

  private static int indexOf(double[] borders, double v) {
    int i = 0;
    while (i < borders.length && borders[i] <= v) {
      i++;
    }
    return i;
  }
}
