/*
 * Base for route-search penalty terms: it holds the session and route step and defines lifecycle
 * hooks that do nothing unless overridden. computePenalties fills one penalty per span through
 * computePenalty, whose default is zero, and the record and log methods do nothing here.
 * resetState clears the session and step.
 */
package app.layout.edge;

import java.util.List;

public abstract class PenaltyBase {
	private RoutingSession graph;
	private RouteStep layout;
	private int remaining;

	protected RoutingSession getGraph() {
		return graph;
	}

	protected RouteStep getLayout() {
		return layout;
	}

	protected void setGraph(RoutingSession graph) {
		this.graph = graph;
	}

	protected void setLayout(RouteStep layout) {
		this.layout = layout;
	}

	protected void attachLayout(RouteStep layout) {
	}

	protected void prepareLayout(RouteStep layout) {
	}

	protected void setSegments(List segments) {
	}

	protected double basePenalty(SearchNode node) {
		return 0;
	}

	protected double computePenalty(SearchNode node, Cell cell, Span span,
			Orientation orientation, double cost) {
		return 0;
	}

	/**
	 * Fills penalties by index; all arrays must be index-aligned and at least spans.length long.
	 */
	void computePenalties(SearchNode fromNode, Cell cell, Span[] spans,
			Orientation[] orientations, double[] penalties, double[] costs) {
		// Counts down as each span is scored and reaches 0 after a full pass.
		remaining = spans.length;

		int i = 0;
		while (i < spans.length) {
			penalties[i] = computePenalty(fromNode, cell, spans[i],
					orientations[i], costs[i]);
			i++;
			remaining--;
			if (guardFlag) {
				break;
			}
		}
	}

	protected double getMinCost(SearchNode node) {
		return 0;
	}

	protected boolean isAllowed(SearchNode node) {
		return true;
	}

	protected void cleanup(RouteStep layout) {
	}

	protected void onEdgeUpdate(RoutedEdge edge) {
	}

	protected void detachLayout(RouteStep layout) {
	}

	protected void refreshLayout(RouteStep layout) {
	}

	protected void finishLayout(RouteStep layout) {
	}

	protected void onEvent(RoutingEvent event) {
	}

	protected void resetState() {
		graph = null;
		layout = null;
	}

	void recordPenalty(String phase, double penalty, boolean scale) {
	}

	void logPenalty(String phase, double penalty, boolean scale) {
	}

	void logPenalties(String phase, double[] penalties, boolean scale) {
	}

	/**
	 * Static, so one value is shared by every penalty instance and subclass; when it is set, the
	 * loop above stops after its first span.
	 */
	public static boolean guardFlag;
}
