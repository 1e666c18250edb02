package app.layout.edge;

import app.geom.Segment;
import app.geom.SegmentIterator;
import app.graph.CellRef;
import app.layout.RouteOptions;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the routes the options hold; an instance carries the entry handles are added to.
 */
class PathUtil {
    private static final double EPSILON = 1e-6;
    private final Entry entry;

    PathUtil(Entry entry) {
        this.entry = entry;
    }

    Entry getEntry() {
        return entry;
    }

    /** The segments of the edge's route in the options. */
    static Segment[] segmentsOf(CellRef edge, RouteOptions options) {
        List<Segment> segments = new ArrayList<>();
        for (SegmentIterator it = options.getRoute(edge).getSegments(); it.hasNext(); it.advance()) {
            segments.add(it.next());
        }
        return segments.toArray(new Segment[0]);
    }

    /** A preset route is a route whose segments are all fixed. */
    static boolean hasPresetRoute(CellRef edge, RouteOptions options) {
        Segment[] segments = segmentsOf(edge, options);
        for (Segment segment : segments) {
            if (!segment.isFixed()) {
                return false;
            }
        }
        return segments.length > 0;
    }

    static Segment[] presetRoute(CellRef edge, RouteOptions options) {
        return segmentsOf(edge, options);
    }

    /** The route an edge spans, as its segments. */
    static Object spanOf(CellRef edge, RouteOptions options) {
        return segmentsOf(edge, options);
    }

    /** True when no segment of the span is fixed; an empty span counts as free only when emptyFree. */
    static boolean isFree(Object span, boolean emptyFree) {
        Segment[] segments = (Segment[]) span;
        for (Segment segment : segments) {
            if (segment.isFixed()) {
                return false;
            }
        }
        return segments.length > 0 || emptyFree;
    }

    static boolean isFixedSegment(Segment segment) {
        return segment.isFixed();
    }

    static boolean isDegenerate(Segment segment) {
        return segment.length() < EPSILON;
    }

    static boolean isVertical(Segment segment) {
        return segment.isVertical();
    }

    static boolean isVerticalSegment(Segment segment) {
        return segment.isVertical();
    }
}
