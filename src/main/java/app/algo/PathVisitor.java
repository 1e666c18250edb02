package app.algo;

import app.graph.CellRef;
import app.graph.PortRef;
import java.util.List;

/**
 * Walks a path edge by edge and reports the nodes it meets to the hooks.
 */
public abstract class PathVisitor {

    /**
     * Calls visitNode for start, traverseEdge for each edge with the node it leaves, and finishNode
     * for the node reached last, with the number of edges walked.
     */
    public void traverse(PortRef start, List<?> path) {
        visitNode(start, 0);
        PortRef node = start;
        for (Object edge : path) {
            traverseEdge((CellRef) edge, node);
            node = ((CellRef) edge).opposite(node);
        }
        finishNode(node, path.size(), path.size());
    }

    protected abstract void visitNode(PortRef node, int index);

    protected abstract void traverseEdge(CellRef edge, PortRef node);

    protected abstract void finishNode(PortRef node, int index, int count);
}
