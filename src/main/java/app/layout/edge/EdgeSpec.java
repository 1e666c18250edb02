/*
 * Carries the routed edge's two ends, either of which may be null as hasSource and hasTarget
 * report, and three switches that stay false unless a caller sets them.
 */
package app.layout.edge;

/**
 * The ends of the edge a step routes and its per-edge switches (all off unless set).
 */
class EdgeSpec {
    private final EdgeEnd source;
    private final EdgeEnd target;
    /**
     * FixedRoute sets this on every free part it routes, since such a part's ends can be zero-size
     * boxes rather than node boxes.
     */
    boolean overlapIgnored;
    boolean skipFirstSegmentCheck;
    boolean skipLastSegmentCheck;

    EdgeSpec(EdgeEnd source, EdgeEnd target) {
        this.source = source;
        this.target = target;
    }

    EdgeEnd getSource() {
        return source;
    }

    EdgeEnd getTarget() {
        return target;
    }

    boolean hasSource() {
        return source != null;
    }

    boolean hasTarget() {
        return target != null;
    }

    boolean isOverlapIgnored() {
        return overlapIgnored;
    }

    boolean skipsFirstSegmentCheck() {
        return skipFirstSegmentCheck;
    }

    boolean skipsLastSegmentCheck() {
        return skipLastSegmentCheck;
    }
}
