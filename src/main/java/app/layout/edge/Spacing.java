package app.layout.edge;

/**
 * Spacing figures of a session or net: the planner weights of ports (a), bends (b) and junctions
 * (c) and its penalty, the slide and cell weights of cell ports, and the room of end labels.
 * All are 0 unless set.
 */
class Spacing {
    double a;
    double b;
    double c;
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

    double getA() {
        return a;
    }

    double getB() {
        return b;
    }

    double getC() {
        return c;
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
