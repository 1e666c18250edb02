package app.layout.edge;

/**
 * Spacing figures of a session or net: the planner weights of ports, bends and junctions and
 * its penalty, the slide and cell weights of cell ports, and the room of end labels.
 * All are 0 unless set.
 */
class Spacing {
    double portWeight;
    double bendWeight;
    double junctionWeight;
    double penalty;
    double slideProbability;
    double cellWeight;
    double demand;
    double width;
    double left;
    double right;
    double top;
    double bottom;
    double margin;
    double capacity;

    double getPortWeight() {
        return portWeight;
    }

    double getBendWeight() {
        return bendWeight;
    }

    double getJunctionWeight() {
        return junctionWeight;
    }

    double getPenalty() {
        return penalty;
    }

    double getSlideProbability() {
        return slideProbability;
    }

    double getCellWeight() {
        return cellWeight;
    }

    double getDemand() {
        return demand;
    }

    double getWidth() {
        return width;
    }

    double getLeft() {
        return left;
    }

    double getRight() {
        return right;
    }

    double getTop() {
        return top;
    }

    double getBottom() {
        return bottom;
    }

    double getMargin() {
        return margin;
    }

    double getCapacity() {
        return capacity;
    }
}
