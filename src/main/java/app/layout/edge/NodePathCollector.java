/*
 * Builds an ordered node path by appending each port as a traversal visits it, finishes it, or
 * crosses an edge into it. lastNode holds the most recent port, and the finish and edge callbacks
 * skip a port that is that same object, so a port is not repeated back to back.
 */
package app.layout.edge;

import app.algo.PathVisitor;
import app.graph.CellRef;
import app.graph.NodeList;
import app.graph.PortRef;

class NodePathCollector extends PathVisitor {
	private final RoutingAlgorithm owner;
	private final NodeList nodePath;

	PortRef lastNode;

	NodePathCollector(RoutingAlgorithm owner,
			NodeList nodePath) {
		this.owner = owner;
		this.nodePath = nodePath;
	}

	protected void visitNode(PortRef node, int index) {
		nodePath.add(node);

		lastNode = node;
	}

	protected void finishNode(PortRef node, int point, int i) {
		// avoid duplicated nodes
		if (lastNode != node) {
			nodePath.add(node);
		}

		lastNode = node;
	}

	protected void traverseEdge(CellRef cell, PortRef node) {
		// Appends the port at the far end of the cell from the given node.
		PortRef entry = cell.opposite(node);

		if (lastNode != entry) {
			nodePath.add(entry);
		}

		lastNode = entry;
	}
}
