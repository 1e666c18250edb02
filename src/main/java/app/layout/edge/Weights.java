package app.layout.edge;

import app.geom.Rect;
import app.geom.Rectangle;
import app.layout.Weight;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The weights of a vertex on its target side (true) and source side (false), each with the region
 * it covers.
 */
class Weights {
    private final List<Weight> target = new ArrayList<>();
    private final List<Weight> source = new ArrayList<>();
    private final Map<Weight, Rectangle> targetRegions = new HashMap<>();
    private final Map<Weight, Rectangle> sourceRegions = new HashMap<>();

    void add(Weight weight, Rectangle region, boolean targetSide) {
        (targetSide ? target : source).add(weight);
        (targetSide ? targetRegions : sourceRegions).put(weight, region);
    }

    List getList(boolean targetSide) {
        return targetSide ? target : source;
    }

    List getAll(boolean targetSide) {
        return getList(targetSide);
    }

    Rectangle getRegion(Weight weight, boolean targetSide) {
        return (targetSide ? targetRegions : sourceRegions).get(weight);
    }

    /** True when the span lies in the region of a weight of that side. */
    boolean containsSpan(Span span, boolean targetSide) {
        Rect b = (Rect) span.getBounds();
        Rectangle r = new Rectangle(b.x, b.y, b.width, b.height);
        for (Weight w : targetSide ? target : source) {
            if (getRegion(w, targetSide).contains(r)) {
                return true;
            }
        }
        return false;
    }
}
