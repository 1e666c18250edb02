package app.layout.partition;

import app.layout.RouteOptions;
import java.util.Collection;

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
        return options.getPartitioner();
    }

    /** Adds the column borders to xs and the row borders to ys. */
    public void addBorders(Collection<Double> xs, Collection<Double> ys) {
        for (double x : columns) {
            xs.add(x);
        }
        for (double y : rows) {
            ys.add(y);
        }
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
