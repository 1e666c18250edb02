/*
 * Callbacks that receive a cell when an edge is added, offered segment choices, ended or reset.
 */
package app.layout.edge;

import java.util.List;

public interface SegmentListener {
	public void onEdgeAdded(Cell cell);

	public void onEdgeChoices(Cell cell, List segments);

	public void onEdgeEnd(Cell cell);

	public void onEdgeReset(Cell cell);
}
