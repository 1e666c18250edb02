package app.layout.edge;

import app.geom.Segment;
import app.graph.CellRef;

/**
 * Consecutive fixed segments of an edge, starting at an offset in the edge's segment list.
 */
class SegmentRun {
    private final CellRef cell;
    private final Segment[] segments;
    private final int offset;

    SegmentRun(CellRef cell, Segment[] segments, int offset) {
        this.cell = cell;
        this.segments = segments;
        this.offset = offset;
    }

    CellRef getCell() {
        return cell;
    }

    Segment[] getSegments() {
        return segments;
    }

    int getOffset() {
        return offset;
    }
}
