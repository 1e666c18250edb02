package app.layout.edge;

/**
 * Minimal first and last segment lengths of an edge and the penalty for breaking them (0: off).
 */
class SpacingHints {
    double minFirstSegmentLength;
    double minLastSegmentLength;
    double segmentLengthPenalty;

    SpacingHints() {
    }

    /** From {first, last, penalty}. */
    SpacingHints(double[] values) {
        minFirstSegmentLength = values[0];
        minLastSegmentLength = values[1];
        segmentLengthPenalty = values[2];
    }

    double getMinFirstSegmentLength() {
        return minFirstSegmentLength;
    }

    double getMinLastSegmentLength() {
        return minLastSegmentLength;
    }

    /** The penalty costs; they are kept with the hints. */
    SpacingHints getPenaltyCosts() {
        return this;
    }

    double getSegmentLengthPenalty() {
        return segmentLengthPenalty;
    }
}
