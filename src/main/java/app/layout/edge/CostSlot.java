package app.layout.edge;

/**
 * The routing cost kept for a port.
 */
class CostSlot {
    private final double cost;

    CostSlot(double cost) {
        this.cost = cost;
    }

    double getCost() {
        return cost;
    }
}
