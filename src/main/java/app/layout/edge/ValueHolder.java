/*
 * Pairs one value with its own freshly created CellList of edges.
 */
package app.layout.edge;

import app.graph.CellList;

class ValueHolder {

	Object value;
	CellList edges;

	ValueHolder(Object value) {
		this.value = value;
		this.edges = new CellList();
	}
}
