package app.layout.edge;

import app.layout.Direction;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EdgeGroup {

	private List edges;
	private AxisRange bounds;
	private Edge merged;
	private int hash;

	public EdgeGroup(AxisRange bounds, List edges) {
		this.bounds = bounds;
		this.edges = edges;
	}

	public AxisRange getBounds() {
		return bounds;
	}

	void setBounds(AxisRange bounds) {
		this.bounds = bounds;
	}

	public List getEdges() {
		return this.edges;
	}

	public Edge getMerged() {
		return merged;
	}

	void merge() {
		boolean flag = true;
		// The group must hold at least one edge; order, direction and side are taken from the
		// first.
		Edge first = (Edge) edges.get(0);
		int order = first.getOrder();
		Direction direction = first.getDirection();
		byte side = first.getSide();
		double min_x = Double.MAX_VALUE;
		double max_x = -Double.MAX_VALUE;
		double min_y = Double.MAX_VALUE;
		double max_y = -Double.MAX_VALUE;
		boolean mark = false;
		for (Iterator it = edges.iterator(); it.hasNext();) {
			Edge edge = (Edge) it.next();
			mark |= edge.tagged;
			flag &= side == edge.getSide();
			AxisRange range = edge.getXRange();
			// Edges without an x range are skipped; if none has one, or all share one value, the
			// merged x range is null.
			if ((range != null) && (min_x > range.getMin())) {
				min_x = range.getMin();
			}
			if ((range != null) && (max_x < range.getMax())) {
				max_x = range.getMax();
			}
			range = edge.getYRange();
			if (min_y > range.getMin()) {
				min_y = range.getMin();
			}
			if (max_y < range.getMax()) {
				max_y = range.getMax();
			}
		}
		merged = new Edge(null, order, direction, bounds,
		 (min_x < max_x) ? new AxisRange(min_x, max_x) : null,
		 new AxisRange(min_y, max_y), Collections.EMPTY_LIST);
		merged.setGroup(this);
		merged.tagged = mark;
		// the side is only kept when all edges of the group agree on it
		if (flag) {
			merged.setSide(side);
		}
		// Identity hash fixed here; before merge runs, hashCode returns 0.
		hash = super.hashCode();
	}

	public int hashCode() {
		return hash;
	}
}
