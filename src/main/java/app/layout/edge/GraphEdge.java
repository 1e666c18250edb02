package app.layout.edge;

import app.graph.CellRef;
import app.graph.PortRef;

/**
 * An edge between two cell ports with its cost, hop count and weight (the direction flag is not kept).
 */
class GraphEdge extends CellRef {
    double cost;
    int hops;
    double weight;

    GraphEdge(PortRef source, PortRef target) {
        super(source, target);
    }

    static void setCost(GraphEdge edge, double cost) {
        edge.cost = cost;
    }

    static void setHops(GraphEdge edge, int hops) {
        edge.hops = hops;
    }

    static void setDirectional(GraphEdge edge, boolean directional) {
    }

    static void setWeight(GraphEdge edge, double weight) {
        edge.weight = weight;
    }
}
