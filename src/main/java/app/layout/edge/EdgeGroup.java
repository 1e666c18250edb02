/*
 * Collects edges into one group and, on merge, folds them into a single merged Edge whose x and y
 * ranges span every member. Groups built from an id and net also keep member and original lists,
 * and they compare and hash by those two values. The static accessors give package code direct
 * access to the lists and the settled flag. Groups built with the public constructor have no id,
 * so they are equal only to themselves.
 */
package app.layout.edge;

import app.layout.Direction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class EdgeGroup {

	private List edges;
	private AxisRange bounds;
	private Edge merged;
	private int hash;
	private Object id;
	private Object net;
	private boolean settled;
	private List members;
	private List originals;

	public EdgeGroup(AxisRange bounds, List edges) {
		this.bounds = bounds;
		this.edges = edges;
	}

	/**
	 * A group of ports with the same id and net; such groups are equal.
	 */
	EdgeGroup(Object id, Object net, boolean settled) {
		this.id = id;
		this.net = net;
		this.settled = settled;
		this.edges = new ArrayList();
		this.members = new ArrayList();
		this.originals = new ArrayList();
		// Uses the same two values as equals, so groups with equal id and net get equal hashes.
		hash = Objects.hash(id, net);
	}

	static List getMembers(EdgeGroup group) {
		return group.members;
	}

	static boolean isSettled(EdgeGroup group) {
		return group.settled;
	}

	static void setSettled(EdgeGroup group, boolean settled) {
		group.settled = settled;
	}

	static void setCost(EdgeGroup group, double cost) {
	}

	static List getEdges(EdgeGroup group) {
		return group.edges;
	}

	static Collection getOriginals(EdgeGroup group) {
		return group.originals;
	}

	void addEdge(SearchNode node) {
		edges.add(node);
	}

	void add(SearchNode node) {
		originals.add(node);
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A group without an id, as the public constructor makes, matches no other group.
		if (id == null || !(obj instanceof EdgeGroup)) {
			return false;
		}
		EdgeGroup that = (EdgeGroup) obj;
		return id.equals(that.id) && Objects.equals(net, that.net);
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

	/**
	 * Needs at least one edge, because order and direction are taken from the first edge alone.
	 */
	void merge() {
		boolean sameSide = true;
		Edge first = (Edge) edges.get(0);
		int order = first.getOrder();
		Direction direction = first.getDirection();
		byte side = first.getSide();
		// The start values lose to any real range, so ranges [2,5] and [4,9] give [2,9].
		double min_x = Double.MAX_VALUE;
		double max_x = -Double.MAX_VALUE;
		double min_y = Double.MAX_VALUE;
		double max_y = -Double.MAX_VALUE;
		boolean anyTagged = false;
		for (Iterator it = edges.iterator(); it.hasNext();) {
			Edge edge = (Edge) it.next();
			anyTagged |= edge.tagged;
			sameSide &= side == edge.getSide();
			AxisRange range = edge.getXRange();
			// Edges without an x range are skipped here, but every edge must have a y range.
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
		// If no edge has an x range, or all x ranges collapse to one value such as [3,3], min_x is
		// not below max_x and the merged edge gets a null x range.
		merged = new Edge(null, order, direction, bounds,
		 (min_x < max_x) ? new AxisRange(min_x, max_x) : null,
		 new AxisRange(min_y, max_y), Collections.EMPTY_LIST);
		merged.setGroup(this);
		merged.tagged = anyTagged;
		// the side is only kept when all edges of the group agree on it
		if (sameSide) {
			merged.setSide(side);
		}
		// From here on, the group hashes by identity instead of by id and net.
		hash = super.hashCode();
	}

	public int hashCode() {
		return hash;
	}
}
