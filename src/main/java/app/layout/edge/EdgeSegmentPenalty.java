/*
 * Adds a cost to route-search steps that would make an edge's first segment too short near the
 * source box, or its last segment too short near the target box. prepareLayout reads margins and
 * spacing hints, decides whether the penalty is enabled, and builds a zone around the source
 * (xRange, yRange, clipBox). Before the base loop calls computePenalty for each span,
 * computePenalties sets penaltyActive once per expansion. validateSegment marks a node as past its
 * first segment, which turns the first-segment checks off, and addCandidates offers extra spans
 * that either merge with the previous span or stop at the edge of the zone.
 */
package app.layout.edge;

import app.geom.Rect;
import app.layout.Direction;
import app.layout.Margins;
import app.layout.RouteOptions;
import java.util.List;

/**
 * Penalizes segments that violate the minimal length of the first or last
 * segment.
 */
class EdgeSegmentPenalty extends PenaltyBase implements CandidateProvider, SegmentValidator {
	private static final double EPSILON = 1e-6;

	/**
	 * True only when the weight is positive and some minimum length or margin is set; recomputed
	 * by each prepareLayout.
	 */
	private boolean penaltyEnabled;
	/**
	 * Set by computePenalties for a whole batch of spans and read by computePenalty for the
	 * first-segment checks.
	 */
	private boolean penaltyActive;
	private double penaltyWeight;
	/**
	 * Covers the same area as xRange by yRange; all three stay null unless there is a source and a
	 * first-segment length or source margin.
	 */
	private Rect clipBox;
	private AxisRange xRange, yRange;
	private Margins sourceMargins;
	private double minFirstLength;	// minimal length of the first segment
	private Margins targetMargins;
	private double minLastLength;// minimal length of the last segment


	/**
	 * Clears the zone and margins so that geometry from a previous edge is not reused; the weight
	 * and lengths are overwritten by the next prepareLayout.
	 */
	protected void resetState() {
		super.resetState();

		clipBox = null;
		xRange = null;
		yRange = null;
		sourceMargins = null;
		targetMargins = null;
	}

	protected void attachLayout(RouteStep layoutContext) {
		super.attachLayout(layoutContext);

		layoutContext.getListeners().addValidator(this);
	}

	protected void prepareLayout(RouteStep layoutContext) {
		super.prepareLayout(layoutContext);

		RouteOptions options = getGraph().getGraph();
		EdgeSpec attrs = layoutContext.getEdgeSpec();

		// A missing source or target gets Margins.NONE, so the later equals checks treat that side
		// as having no margin.
		if (attrs.hasSource()) {
			sourceMargins = Margins.forNode(options,
					attrs.getSource().getNode());
		} else {
			sourceMargins = Margins.NONE;
		}

		if (attrs.hasTarget()) {
			targetMargins = Margins.forNode(options,
					attrs.getTarget().getNode());
		} else {
			targetMargins = Margins.NONE;
		}

		SpacingHints spacingHints = layoutContext.getSpacingHints();

		penaltyWeight = spacingHints.getPenaltyCosts().getSegmentLengthPenalty();
		minFirstLength = spacingHints.getMinFirstSegmentLength();
		minLastLength = spacingHints.getMinLastSegmentLength();
		// Example: a weight of 0 disables the penalty whatever the lengths are, and a weight of 2
		// with both lengths 0 and no margins also disables it.
		penaltyEnabled = penaltyWeight > 0
				&& (minLastLength > 0 || minFirstLength > 0
				|| !Margins.NONE.equals(sourceMargins)
				|| !Margins.NONE.equals(targetMargins));

		// The zone is built only when a first-segment rule applies, but the provider is registered
		// whenever the penalty is enabled and there is a source; addCandidates repeats the
		// first-segment condition before it reads the ranges.
		if (penaltyEnabled && layoutContext.getEdgeSpec().hasSource()) {
			if (minFirstLength > 0 || !Margins.NONE.equals(sourceMargins)) {
				Rect sourceBounds = layoutContext.getEdgeSpec().getSource().getBounds();

				// The zone is the source bounds grown by the minimal first length plus the
				// matching margin. For example, x 100, width 40, minFirstLength 10 and left/right
				// margins 5 give [85, 155].
				xRange = new AxisRange(sourceBounds.getX() - minFirstLength - sourceMargins.left,
						sourceBounds.getX() + sourceBounds.getWidth() + minFirstLength + sourceMargins.right);
				yRange = new AxisRange(sourceBounds.getY() - minFirstLength - sourceMargins.top,
						sourceBounds.getY() + sourceBounds.getHeight() + minFirstLength + sourceMargins.bottom);
				// Continuing the example, the box starts at x 85 and is 70 wide.
				clipBox = new Rect(xRange.getMin(),
						yRange.getMin(),
						xRange.getLength(),
						yRange.getLength());
			}

			layoutContext.getListeners().addCandidateProvider(this);
		}
	}

	protected void cleanup(RouteStep layoutContext) {
		super.cleanup(layoutContext);

		// Removes the provider under the same condition that prepareLayout used to add it.
		if (penaltyEnabled && layoutContext.getEdgeSpec().hasSource())
			layoutContext.getListeners().removeCandidateProvider(this);
	}

	protected void detachLayout(RouteStep layoutContext) {
		super.detachLayout(layoutContext);

		layoutContext.getListeners().removeValidator(this);
	}

	protected void onEdgeUpdate(RoutedEdge edge) {
		super.onEdgeUpdate(edge);

		// Drops the candidate provider under the same condition as cleanup.
		if (penaltyEnabled && getLayout().getEdgeSpec().hasSource())
			getLayout().getListeners().removeCandidateProvider(this);
	}

	protected void refreshLayout(RouteStep layoutContext) {
		super.refreshLayout(layoutContext);

		// Removes the validator, as detachLayout does.
		layoutContext.getListeners().removeValidator(this);
	}

	void computePenalties(SearchNode node, Cell nextCell, Span[] spans,
			Orientation[] orientations, double[] penalties, double[] costs) {
		// When disabled, logs a zero penalty and returns, leaving the penalties array untouched.
		if (!penaltyEnabled) {
			logPenalty("minimal first/last segment length penalty", 0, false);
			if (!guardFlag) return;
		}

		// First-segment checks apply only when the node has a span, has not passed its first
		// segment, its side check is not skipped, and its span crosses the source zone.
		penaltyActive = getLayout().getEdgeSpec().hasSource()
				&& (minFirstLength > 0 || ! Margins.NONE.equals(sourceMargins))
				&& node.getSpan() != null
				&& !isSideBlocked(true)
				&& !node.isPastFirstSegment()
				&& Span.crosses(clipBox, node.getSpan());

		// The base loop calls computePenalty once per span index, with penaltyActive fixed for the
		// batch.
		super.computePenalties(node, nextCell, spans, orientations, penalties, costs);
	}

	protected double computePenalty(SearchNode node, Cell nextCell,
			Span span, Orientation orientation, double cost) {
		double penalty = 0;

		if (penaltyActive) {
			// A turn whose span reaches into the zone along its own axis may bend within the
			// first-segment area.
			if (orientation.getType() == 1) {
				// Type 1 passes -EPSILON and type 2 passes +EPSILON to the same intersection test,
				// so the two differ only in that tolerance.
				if (span.getRange().intersects((span.isVertical() ? yRange : xRange), -EPSILON)) {
					penalty = penaltyWeight;
				}
			}

			if (orientation.getType() == 2) {
				if (span.getRange().intersects((span.isVertical() ? yRange : xRange), EPSILON)) {
					penalty = penaltyWeight;
				}
			}

			// Penalized when the node's cell lies fully inside the zone across the previous span's
			// axis: a vertical previous span tests the cell's x extent, and a horizontal one tests
			// its y extent.
			if (orientation.getType() == 3) {
				boolean blocked = false;

				if (node.getSpan() != null) {
					Cell lastCell = node.getCell();

					if (node.getSpan().isVertical()) {
						blocked = xRange.contains(lastCell.getMinX())
								&& xRange.contains(lastCell.getMaxX());
						if (guardFlag) {
							blocked = yRange.contains(lastCell.getMinY())
									&& yRange.contains(lastCell.getMaxY());
						}
					} else {
						blocked = yRange.contains(lastCell.getMinY())
								&& yRange.contains(lastCell.getMaxY());
					}
				}

				if (blocked) {
					penalty = penaltyWeight;
				}
			}
		}

		// The last-segment part is added on top of the first-segment part, so with a weight of 4
		// one span can score 8.
		if (getLayout().getEdgeSpec().hasTarget()
				&& (minLastLength > 0 || ! Margins.NONE.equals(targetMargins))
				&& getLayout().isTargetCell(nextCell)
				&& !isSideBlocked(false)
				&& fitsWithin(node, orientation, span)) {
			penalty += penaltyWeight;
		}

		recordPenalty("minimal first/last segment length penalty", penalty, false);
		return penalty;
	}

	private boolean fitsWithin(SearchNode node, Orientation orientation, Span span) {
		Direction dir = orientation.getDirection();
		// Available length is the minimal last length plus the target margin on the side being
		// entered. Moving UP enters through the bottom, so minLastLength 20 and bottom 5 give 25.
		double availableSize = minLastLength;

		// add the target margin that matches the direction
		if (Direction.UP.equals(dir)) {
			availableSize += targetMargins.bottom;
		} else if (Direction.LEFT.equals(dir)) {
			availableSize += targetMargins.right;
		} else if (Direction.DOWN.equals(dir)) {
			availableSize += targetMargins.top;
			if (guardFlag) {
				availableSize += targetMargins.left;
			}
		} else {
			availableSize += targetMargins.left;
		}

		SearchNode n = node;
		Orientation o = orientation;

		// skip preceding nodes whose orientation is of type 0
		while (n != null && o != null && o.getType() == 0) {
			o = n.getOrientation();
			n = n.getParent();
		}

		if (n != null && o != null) {
			switch (o.getType()) {
				case 1:
				case 3: {
					Cell nodeCell = n.getCell();
					AxisRange cellRange;

					if (span.isVertical()) {
						cellRange = new AxisRange(nodeCell.getMinX(), nodeCell.getMaxX());
					} else {
						cellRange = new AxisRange(nodeCell.getMinY(), nodeCell.getMaxY());
					}

					// The bend lies on the middle of the cell: distance to the segment plus half the
					// cell's extent must stay under the available length to be penalized. For
					// example, 8 + 10 / 2 < 25 gives true.
					return cellRange.distanceTo(span.getPosition())
							+ cellRange.getLength() / 2
							< availableSize;
				}

				// Uses the full width of the node's span instead of half a cell; for example, 8 +
				// 6 < 25 gives true.
				case 2: {
					Span nodeSpan = n.getSpan();
					return nodeSpan.getRange().distanceTo(span.getPosition())
							+ nodeSpan.getWidth()
							< availableSize;
				}

				// Any other orientation type counts as too close, so the step is penalized.
				default:
					return true;
			}
		}

		// When the walk runs past the path start, the distance is measured from the source cell; a
		// distance of 30 against 25 gives false and no penalty.
		Cell cell;
		if (n != null) {
			cell = n.getCell();
			if (guardFlag) {
				cell = getLayout().getSourceCell();
			}
		} else {
			cell = getLayout().getSourceCell();
		}

		AxisRange cellRange;
		if (span.isVertical()) {
			cellRange = new AxisRange(cell.getMinX(), cell.getMaxX());
		} else {
			cellRange = new AxisRange(cell.getMinY(), cell.getMaxY());
		}

		return cellRange.distanceTo(span.getPosition()) < availableSize;
	}

	/**
	 * True when the edge spec asks to skip the first-segment check (begin) or the last-segment
	 * check (!begin); a true result turns that side's penalty off.
	 */
	private boolean isSideBlocked(boolean begin) {
		boolean blocked = false;
		EdgeSpec attrs = getLayout().getEdgeSpec();

		if (begin && attrs.skipsFirstSegmentCheck()
				|| !begin && attrs.skipsLastSegmentCheck())
			blocked = true;
		else
			blocked = false;

		return blocked;
	}

	public void addCandidates(SearchNode node, Cell cell, Span span, List candidates, RouteStep layoutContext) {
		if (!penaltyEnabled)
			return;
		boolean horizontal = !span.isVertical();
		AxisRange outside;
		Span prevSpan = node.getSpan();

		// Offers extra spans only while the node is still on its first segment and a first-segment
		// rule exists, which also keeps the ranges non-null.
		if (!node.isPastFirstSegment() && prevSpan != null && (minFirstLength > 0 || !Margins.NONE.equals(sourceMargins))) {
			Direction newDirection = DirectionUtil.directionTo(node, cell);

			// A straight continuation whose position lies in the zone and that reaches past the
			// previous span becomes one merged span; a null merge returns before the second kind
			// is tried.
			if (newDirection == node.getDirection()
					&& (horizontal ? yRange : xRange).contains(span.getPosition())
					&& !span.getRange().isInside(prevSpan.getRange())) {
				Span merged = Span.merge(prevSpan, span);
				if (merged == null) return;
				candidates.add(merged);
			}

			// On a turn, if the span reaches partly outside the zone along its own axis, the part
			// outside is added at the same position.
			if ((prevSpan.isVertical() == horizontal)
					&& (outside = overlapRange(span.getRange(), (horizontal ? xRange : yRange))) != null) {
				candidates.add(new Span(outside.getMin(),
						outside.getMax(),
						span.getPosition(),
						span.isVertical()));
			}
		}
	}

	/**
	 * Returns the part of range1 that lies beyond range2 on one side, or null when they are
	 * disjoint or range1 is inside. Example: [50,120] against [85,155] gives [50,85], and
	 * [100,200] gives [155,200]; when range1 sticks out on both sides, only the lower part is
	 * returned.
	 */
	private AxisRange overlapRange(AxisRange range1, AxisRange range2) {
		AxisRange result = null;

		if (range1.intersects(range2, EPSILON)
				&& (!range1.isInside(range2))) {
			if (range1.getMin() < range2.getMin()) {
				result = new AxisRange(range1.getMin(),
						range2.getMin());
			} else {
				result = new AxisRange(range2.getMax(),
						range1.getMax());
			}
		}

		return result;
	}

	/**
	 * Type 0 leaves the flag unchanged. A node whose parent has no span is still on the first
	 * segment, and once a node is past the first segment its children are too. A change of
	 * direction, a span that is not aligned, or a parent orientation whose count is above 0 ends
	 * the first segment; otherwise the node stays on it.
	 */
	public void validateSegment(SearchNode lastNode, RouteStep layoutContext, byte segmentType) {
		if (segmentType != 0) {
			SearchNode prevNode = lastNode.getParent();

			if (prevNode == null || prevNode.getSpan() == null) {
				lastNode.setPastFirstSegment(false);
				if (!guardFlag) return;
			}

			if (prevNode.isPastFirstSegment()) {
				lastNode.setPastFirstSegment(true);
				if (!guardFlag) return;
			}

			if (prevNode.getDirection() != lastNode.getDirection()
					|| !prevNode.getSpan().isAligned(lastNode.getSpan())
					|| prevNode.getOrientation() != null && prevNode.getOrientation().getCount() > 0) {
				lastNode.setPastFirstSegment(true);
				if (!guardFlag) return;
			}

			lastNode.setPastFirstSegment(false);
		}
	}
}
