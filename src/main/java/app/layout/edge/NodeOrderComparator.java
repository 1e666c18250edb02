/*
 * Orders cell references by their point in the route options, by x when horizontal and by y
 * otherwise, ascending through NumberComparison.compare; equal coordinates compare as equal.
 */
package app.layout.edge;

import app.geom.Point;
import app.graph.CellRef;
import app.layout.RouteOptions;
import app.util.NumberComparison;
import java.util.Comparator;

class NodeOrderComparator implements Comparator {
	private final RoutingAlgorithm owner;
	private final RouteOptions graph;
	private final boolean horizontal;

	NodeOrderComparator(RoutingAlgorithm owner, RouteOptions graph,
			boolean horizontal) {
		this.owner = owner;
		this.graph = graph;
		this.horizontal = horizontal;
	}

	/**
	 * Both arguments are cast to CellRef, so any other element type throws ClassCastException.
	 */
	public int compare(Object o1, Object o2) {
		Point p1 = graph.getPoint((CellRef) o1);
		Point p2 = graph.getPoint((CellRef) o2);

		if (horizontal) {
			return NumberComparison.compare(p1.getX(), p2.getX());
		} else {
			return NumberComparison.compare(p1.getY(), p2.getY());
		}
	}
}
