package app.layout.edge;

/**
 * Per-step costs of the optional penalties (all 0, i.e. off, unless set): straight and bend
 * costs along an earlier flow, the node distance penalty, the group spacing and the shared
 * segment value.
 */
class StepOptions {
    double straightCost;
    double bendCost;
    double penalty;
    double spacing;
    double value;

    /** The attributes; they are kept here. */
    StepOptions getAttributes() {
        return this;
    }

    /** The layout settings; they are kept here. */
    StepOptions getLayout() {
        return this;
    }

    double getStraightCost() {
        return straightCost;
    }

    double getBendCost() {
        return bendCost;
    }

    double getPenalty() {
        return penalty;
    }

    double getSpacing() {
        return spacing;
    }

    double value() {
        return value;
    }
}
