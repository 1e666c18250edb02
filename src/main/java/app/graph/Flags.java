package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A directed graph: nodes (PortRef) and edges (CellRef) in creation order.
 */
public class Flags implements Graph {
    private final List<PortRef> ports = new ArrayList<>();
    private final List<CellRef> cells = new ArrayList<>();

    public PortRef newPort() {
        PortRef port = makePort();
        ports.add(port);
        return port;
    }

    /** Adds the edge source to target. */
    public CellRef link(PortRef source, PortRef target) {
        CellRef cell = makeCell(source, target);
        restore(cell);
        return cell;
    }

    protected PortRef makePort() {
        return new PortRef();
    }

    protected CellRef makeCell(PortRef source, PortRef target) {
        return new CellRef(source, target);
    }

    public PortIterator getPorts() {
        return new PortIterator(ports);
    }

    public CellIterator getCells() {
        return new CellIterator(cells);
    }

    /** Takes the edge out of the graph until restore puts it back. */
    public void hide(CellRef cell) {
        if (cells.remove(cell)) {
            cell.getSourcePort().out.remove(cell);
            cell.getTargetPort().in.remove(cell);
        }
    }

    public void restore(CellRef cell) {
        cells.add(cell);
        cell.getSourcePort().out.add(cell);
        cell.getTargetPort().in.add(cell);
    }
}
