/*
 * Gives a routing cell eight ports, made by the factory in the constructor, and wires them into a
 * small internal graph in addEdgeCosts. That graph has eight one-hop and four two-hop edges priced
 * by the slide probability, plus four directional edges weighted by the cell's width or height.
 * The owner's neighbour list is copied into a set once and then cached.
 */
package app.layout.edge;

import java.util.HashSet;
import java.util.List;

/**
 * Holds the eight ports of a routing cell.
 */
class CellPorts {

    final Cell owner;

    HashSet neighbors;
    boolean locked;
    boolean visited;
    boolean blocked;
    HashSet cachedNeighbors;
    boolean dirty;
    final Port[] ports;
    boolean[] flags;
    double penalty;

    CellPorts(Cell owner, GraphFactory factory) {
        this.owner = owner;
        ports = new Port[8];
        for (int i = 0;i < ports.length; i++) {
            this.ports[i] = factory.createPort();
        }
    }

    boolean hasNeighbors() {
        return neighbors.size() > 0;
    }

    /**
     * Built on the first call from the NEIGHBORS attribute list and reused while cachedNeighbors
     * stays set, so later changes to that list are not seen; duplicate entries in the list
     * collapse into one.
     */
    HashSet getNeighborCells() {
        if (cachedNeighbors == null) {
            cachedNeighbors = new HashSet((List)owner.getAttribute(CellKeys.NEIGHBORS));
        }
        return cachedNeighbors;
    }

    void addEdgeCosts(GraphFactory factory, Spacing spacing, double weightCompensation) {
        double slideProb = spacing.getSlideProbability();
        double cellWeight = spacing.getCellWeight();
        GraphEdge ep;

        // Index 0 scales the width and index 1 the height; for example width 40,
        // weightCompensation 10 and cellWeight 2 give a weight of 8. A weightCompensation of zero
        // yields infinity or NaN under double division.
        double[] magWeights = new double[] {owner.getWidth() / weightCompensation * cellWeight,
                                            owner.getHeight() / weightCompensation * cellWeight};

        // one-hop edges
        ep = factory.createEdge(ports[0], ports[7]);
        GraphEdge.setHops(ep, 1);
        GraphEdge.setCost(ep, slideProb);
        ep = factory.createEdge(ports[0], ports[3]);
        GraphEdge.setHops(ep, 1);
        GraphEdge.setCost(ep, slideProb);
        ep = factory.createEdge(ports[4], ports[7]);
        GraphEdge.setHops(ep, 1);
        GraphEdge.setCost(ep, slideProb);
        ep = factory.createEdge(ports[4], ports[3]);
        GraphEdge.setHops(ep, 1);
        GraphEdge.setCost(ep, slideProb);

        ep = factory.createEdge(ports[6], ports[5]);
        GraphEdge.setHops(ep, 1);
        GraphEdge.setCost(ep, slideProb);
        ep = factory.createEdge(ports[6], ports[1]);
        GraphEdge.setHops(ep, 1);
        GraphEdge.setCost(ep, slideProb);
        ep = factory.createEdge(ports[2], ports[5]);
        GraphEdge.setHops(ep, 1);
        GraphEdge.setCost(ep, slideProb);
        ep = factory.createEdge(ports[2], ports[1]);
        GraphEdge.setHops(ep, 1);
        GraphEdge.setCost(ep, slideProb);

        // two-hop edges
        ep = factory.createEdge(ports[0], ports[1]);
        // Each two-hop edge carries hop count 2 and twice the slide cost, so its price equals that
        // of two one-hop edges.
        GraphEdge.setHops(ep, 2);
        GraphEdge.setCost(ep, slideProb * 2);
        ep = factory.createEdge(ports[4], ports[5]);
        GraphEdge.setHops(ep, 2);
        GraphEdge.setCost(ep, slideProb * 2);
        ep = factory.createEdge(ports[6], ports[7]);
        GraphEdge.setHops(ep, 2);
        GraphEdge.setCost(ep, slideProb * 2);
        ep = factory.createEdge(ports[2], ports[3]);
        GraphEdge.setHops(ep, 2);
        GraphEdge.setCost(ep, slideProb * 2);

        // directional edges weighted by the cell size
        ep = factory.createEdge(ports[4], ports[1]);
        // Unlike the edges above, these four get no hop count or cost, only a direction flag and a
        // size weight: 4 to 1 and 0 to 5 use the width weight, 6 to 3 and 2 to 7 the height
        // weight.
        GraphEdge.setDirectional(ep, true);
        GraphEdge.setWeight(ep, magWeights[0]);
        ep = factory.createEdge(ports[6], ports[3]);
        GraphEdge.setDirectional(ep, true);
        GraphEdge.setWeight(ep, magWeights[1]);
        ep = factory.createEdge(ports[2], ports[7]);
        GraphEdge.setDirectional(ep, true);
        GraphEdge.setWeight(ep, magWeights[1]);
        ep = factory.createEdge(ports[0], ports[5]);
        GraphEdge.setDirectional(ep, true);
        GraphEdge.setWeight(ep, magWeights[0]);
    }

    GraphEdge edgeBetween(int from, int to) {
        // Returns whatever connect gives back, cast to GraphEdge; from and to must lie in 0..7,
        // and a result of another type throws ClassCastException.
        return (GraphEdge) ports[from].connect(ports[to]);
    }
}
