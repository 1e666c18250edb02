package app.layout.edge;

import app.graph.CellRef;
import app.layout.Direction;

/**
 * How a route passes a cell: the direction it comes in and goes out, the spans it crosses, and
 * a count of fixed segments before it (0 for a searched move).
 */
class Orientation {
    private final CellRef edge;
    private final Cell cell;
    private final Direction in;
    private final Direction out;
    private final Span inSpan;
    private final Span outSpan;
    private final int count;

    Orientation(CellRef edge, Cell cell, Direction in, Direction out, Span inSpan, Span outSpan, int count) {
        this.edge = edge;
        this.cell = cell;
        this.in = in;
        this.out = out;
        this.inSpan = inSpan;
        this.outSpan = outSpan;
        this.count = count;
    }

    CellRef getEdge() {
        return edge;
    }

    /** The span the route comes in by; for a registered fixed run, its start as a span of no length. */
    Span getInSpan() {
        return inSpan;
    }

    Direction getDirection() {
        return out;
    }

    Span getInterval() {
        return outSpan;
    }

    int getCount() {
        return count;
    }

    /**
     * 0: the route goes on in its direction; 1: it turns; 2: it turns back; 3: it has no direction
     * yet (first move).
     */
    int getType() {
        if (in == null || out == null) {
            return 3;
        }
        if (in == out) {
            return 0;
        }
        return in.isHorizontal() == out.isHorizontal() ? 2 : 1;
    }
}
