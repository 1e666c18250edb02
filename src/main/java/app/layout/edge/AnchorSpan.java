/*
 * Value object pairing an anchor with an axis range; equals and hashCode both compare the two
 * fields, so instances can serve as hash keys.
 */
package app.layout.edge;

/**
 * Immutable pair of an anchor and an axis range.
 */
class AnchorSpan {

    private final AxisRange span;

    private final Anchor anchor;

    /**
     * Both arguments must be non-null, since equals and hashCode call methods on each field.
     */
    AnchorSpan(Anchor anchor, AxisRange span) {
        this.anchor = anchor;
        this.span = span;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        AnchorSpan that = (AnchorSpan) obj;

        if (!anchor.equals(that.anchor)) {
            return false;
        }
        if (!span.equals(that.span)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int result;

        result = anchor.hashCode();
        result = (31 * result) + span.hashCode();

        return result;
    }
}
