package app.layout;

import app.layout.edge.Cell;
import app.layout.edge.SegmentListener;
import java.util.List;

/** A caller's own listener outside the router's package: counts route cells, choices, route ends, resets. */
public class CountingListener implements SegmentListener {
    public final int[] told = new int[4];

    public void onEdgeAdded(Cell cell) {
        told[0] += cell.getBounds() != null ? 1 : 0;
    }

    public void onEdgeChoices(Cell cell, List segments) {
        told[1]++;
    }

    public void onEdgeEnd(Cell cell) {
        told[2]++;
    }

    public void onEdgeReset(Cell cell) {
        told[3]++;
    }
}
