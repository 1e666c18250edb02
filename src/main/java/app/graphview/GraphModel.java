/*
 * Keeps a visual per node and per edge beside the underlying graph held in base, keyed by the refs
 * base returns. createNode makes the port, its NodeGraphic and a NodePort built with this model,
 * the port and that graphic. createEdge links two ports and builds an EdgeGraphic from their
 * graphics, so both ports should come from createNode here; an unknown port gives a null end and
 * the edge then paints nothing.
 */
package app.graphview;

import java.util.HashMap;
import java.util.Map;

import app.graph.CellRef;
import app.graph.PortCursor;
import app.graph.PortIterator;
import app.graph.PortList;
import app.graph.PortMap;
import app.graph.PortRef;
import app.model.Flags;

/**
 * A graph with a visual per node and per edge. Each node gets a port cell that carries its
 * visual.
 */
public class GraphModel extends Flags {
    final app.graph.Flags base = new app.graph.Flags();
    private final Map<PortRef, NodeGraphic> nodeGraphics = new HashMap<>();
    private final Map<CellRef, EdgeGraphic> edgeGraphics = new HashMap<>();

    public PortRef createNode() {
        PortRef node = base.newPort();
        NodeGraphic graphic = new NodeGraphic(node);
        nodeGraphics.put(node, graphic);
        new NodePort(this, node, null, null, null, 0, 0, graphic);
        return node;
    }

    public CellRef createEdge(PortRef source, PortRef target) {
        CellRef edge = base.link(source, target);
        edgeGraphics.put(edge, new EdgeGraphic(nodeGraphics.get(source), nodeGraphics.get(target)));
        return edge;
    }

    public NodeGraphic getNodeGraphic(PortRef node) {
        return nodeGraphics.get(node);
    }

    public EdgeGraphic getEdgeGraphic(CellRef edge) {
        return edgeGraphics.get(edge);
    }

    /** A cursor over the nodes in creation order. */
    public PortCursor nodes() {
        PortList list = new PortList();
        // The list is filled eagerly on each call, so the returned cursor is a snapshot; nodes
        // created afterwards are not in it.
        for (PortIterator it = base.getPorts(); it.hasNext(); it.advance()) {
            list.add(it.next());
        }
        return list.cursor();
    }

    public PortMap createNodeMap() {
        return new PortMap();
    }
}
