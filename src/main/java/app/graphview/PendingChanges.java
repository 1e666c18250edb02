/*
 * Collects the cells added and removed in one batch, along with a style point, and tracks whether
 * every recorded cell reported itself ready. Callers add cells, then read them back through the
 * iterators and check isAllReady and isEmpty.
 */
package app.graphview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import g.geom.Point;
import app.graph.CellRef;

/**
 * Collects added and removed elements together with a style. Not thread safe.
 */
final class PendingChanges {

    private final Collection added;

    private final Collection removed;

    private Point style;

    /**
     * Starts true, so an empty batch counts as ready; one cell that is not ready, added or
     * removed, keeps it false, because nothing sets it back.
     */
    private boolean allReady;

    PendingChanges() {
        added = new ArrayList(1);
        removed = new ArrayList(1);
        style = Point.DEFAULT;
        allReady = true;
    }

    void addAdded(final CellRef ref) {
        added.add(ref);
        allReady &= ref.isReady();
    }

    Iterator iteratorAdded() {
        return added.iterator();
    }

    void addRemoved(final CellRef ref) {
        removed.add(ref);
        allReady &= ref.isReady();
    }

    Iterator iteratorRemoved() {
        return removed.iterator();
    }

    boolean isEmpty() {
        return added.isEmpty() && removed.isEmpty();
    }

    boolean isAllReady() {
        return allReady;
    }

    Point getStyle() {
        return style;
    }

    void setStyle(final Point style) {
        this.style = style;
    }

}
