package app.layout.edge;

import app.graph.CellRef;
import app.graph.Flags;
import app.graph.PortRef;

/**
 * A graph of cell ports (Port) and edges between them (GraphEdge).
 */
class GraphFactory extends Flags {

    Port createPort() {
        return (Port) newPort();
    }

    GraphEdge createEdge(Port source, Port target) {
        return (GraphEdge) link(source, target);
    }

    @Override
    protected PortRef makePort() {
        return new Port();
    }

    @Override
    protected CellRef makeCell(PortRef source, PortRef target) {
        return new GraphEdge(source, target);
    }
}
