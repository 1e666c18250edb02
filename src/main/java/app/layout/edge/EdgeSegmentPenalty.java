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

	private boolean penaltyEnabled;
	private boolean penaltyActive;
	private double penaltyWeight;
	private Rect clipBox;
	private AxisRange xRange, yRange;
	private Margins firstBounds;
	private double spacing;	// minimal length of the first segment
	private Margins lastBounds;
	private double extraSpacing;// minimal length of the last segment


	protected void resetState() {
		super.resetState();

		clipBox = null;
		xRange = null;
		yRange = null;
		firstBounds = null;
		lastBounds = null;
	}

	protected void attachLayout(RouteStep layoutContext) {
		super.attachLayout(layoutContext);

		layoutContext.getListeners().addValidator((SegmentValidator) this);
	}

	protected void prepareLayout(RouteStep layoutContext) {
		super.prepareLayout(layoutContext);

		RouteOptions graph = getGraph().getGraph();
		EdgeSpec attrs = layoutContext.getEdgeSpec();

		if (attrs.hasSource()) {
			firstBounds = Margins.forNode(graph,
					attrs.getSource().getNode());
		} else {
			firstBounds = Margins.NONE;
		}

		if (attrs.hasTarget()) {
			lastBounds = Margins.forNode(graph,
					attrs.getTarget().getNode());
		} else {
			lastBounds = Margins.NONE;
		}

		SpacingHints spacingHints = layoutContext.getSpacingHints();

		penaltyWeight = spacingHints.getPenaltyCosts().getSegmentLengthPenalty();
		spacing = spacingHints.getMinFirstSegmentLength();
		extraSpacing = spacingHints.getMinLastSegmentLength();
		// The penalty is on only with a positive weight and at least one nonzero minimal length or
		// node margin; otherwise computePenalties reports zero.
		penaltyEnabled = penaltyWeight > 0
				&& (extraSpacing > 0 || spacing > 0
				|| !Margins.NONE.equals(firstBounds)
				|| !Margins.NONE.equals(lastBounds));

		if (penaltyEnabled && layoutContext.getEdgeSpec().hasSource()) {
			if (spacing > 0 || !Margins.NONE.equals(firstBounds)) {
				Rect sourceBounds = layoutContext.getEdgeSpec().getSource().getBounds();

				// The zone is the source bounds grown by the minimal first length plus the
				// matching margin. For example, x 100, width 40, spacing 10 and left/right margins
				// 5 give [85, 155].
				xRange = new AxisRange(sourceBounds.getX() - spacing - firstBounds.left,
						sourceBounds.getX() + sourceBounds.getWidth() + spacing + firstBounds.right);
				yRange = new AxisRange(sourceBounds.getY() - spacing - firstBounds.top,
						sourceBounds.getY() + sourceBounds.getHeight() + spacing + firstBounds.bottom);
				// clipBox covers the same area as xRange by yRange. It is set only when a source
				// exists and a length or margin is nonzero, and stays null otherwise.
				clipBox = new Rect(xRange.getMin(),
						yRange.getMin(),
						xRange.getLength(),
						yRange.getLength());
			}

			// Registered under the same condition that cleanup and onEdgeUpdate test before
			// removing, so those three conditions must stay in step.
			layoutContext.getListeners().addCandidateProvider((CandidateProvider) this);
		}
	}

	protected void cleanup(RouteStep layoutContext) {
		super.cleanup(layoutContext);

		if (penaltyEnabled && layoutContext.getEdgeSpec().hasSource())
			layoutContext.getListeners().removeCandidateProvider((CandidateProvider) this);
	}

	protected void detachLayout(RouteStep layoutContext) {
		super.detachLayout(layoutContext);

		layoutContext.getListeners().removeValidator((SegmentValidator) this);
	}

	protected void onEdgeUpdate(RoutedEdge edge) {
		super.onEdgeUpdate(edge);

		if (penaltyEnabled && getLayout().getEdgeSpec().hasSource())
			getLayout().getListeners().removeCandidateProvider((CandidateProvider) this);
	}

	protected void refreshLayout(RouteStep layoutContext) {
		super.refreshLayout(layoutContext);

		layoutContext.getListeners().removeValidator((SegmentValidator) this);
	}

	void computePenalties(SearchNode node, Cell nextCell, Span[] edges,
			Orientation[] orientations, double[] penalties, double[] targets) {
		if (!penaltyEnabled) {
			logPenalty("minimal first/last segment length penalty", 0, false);
			if (!guardFlag) return;
		}

		// Computed once per expansion and read by computePenalty for every candidate, so it must
		// be set before the super call.
		penaltyActive = getLayout().getEdgeSpec().hasSource()
				&& (spacing > 0 || ! Margins.NONE.equals(firstBounds))
				&& node.getSpan() != null
				&& !isSideBlocked(true)
				&& !node.isPastFirstSegment()
				&& Span.crosses(clipBox, node.getSpan());

		super.computePenalties(node, nextCell, edges, orientations, penalties, targets);
	}

	protected double computePenalty(SearchNode node, Cell nextCell,
			Span edge, Orientation orientation, double target) {
		double penalty = 0;

		if (penaltyActive) {
			// A turn whose span reaches into the zone along its own axis may bend within the
			// first-segment area.
			if (orientation.getType() == 1) {
				if (edge.getRange().intersects((edge.isVertical() ? yRange : xRange), -EPSILON)) {
					penalty = penaltyWeight;
				}
			}

			if (orientation.getType() == 2) {
				// The extent along the segment's own axis overlaps the zone, with an EPSILON
				// tolerance.
				if (edge.getRange().intersects((edge.isVertical() ? yRange : xRange), EPSILON)) {
					penalty = penaltyWeight;
				}
			}

			// The previous node's cell lies wholly inside the zone across the previous span's
			// axis.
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

		// Added on top of any first-segment penalty, so one candidate can score twice the weight.
		if (getLayout().getEdgeSpec().hasTarget()
				&& (extraSpacing > 0 || ! Margins.NONE.equals(lastBounds))
				&& getLayout().isTargetCell(nextCell)
				&& !isSideBlocked(false)
				&& fitsWithin(node, orientation, edge)) {
			penalty += penaltyWeight;
		}

		recordPenalty("minimal first/last segment length penalty", penalty, false);
		return penalty;
	}

	private boolean fitsWithin(SearchNode node, Orientation orientation, Span edge) {
		Direction dir = orientation.getDirection();
		// Available length is the minimal last length plus the target margin on the side being
		// entered. Moving UP enters through the bottom, so extraSpacing 20 and bottom 5 give 25.
		double availableSize = extraSpacing;

		// add the target margin that matches the direction
		if (Direction.UP.equals(dir)) {
			availableSize += lastBounds.bottom;
		} else if (Direction.LEFT.equals(dir)) {
			availableSize += lastBounds.right;
		} else if (Direction.DOWN.equals(dir)) {
			availableSize += lastBounds.top;
			if (guardFlag) {
				availableSize += lastBounds.left;
			}
		} else {
			availableSize += lastBounds.left;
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

					if (edge.isVertical()) {
						cellRange = new AxisRange(nodeCell.getMinX(), nodeCell.getMaxX());
					} else {
						cellRange = new AxisRange(nodeCell.getMinY(), nodeCell.getMaxY());
					}

					// The bend lies on the middle of the cell: distance to the segment plus half the
					// cell's extent must stay under the available length to be penalized. For
					// example, 8 + 10 / 2 < 25 gives true.
					return cellRange.distanceTo(edge.getPosition())
							+ cellRange.getLength() / 2
							< availableSize;
				}

				case 2: {
					Span edge2 = n.getSpan();
					return edge2.getRange().distanceTo(edge.getPosition())
							+ edge2.getWidth()
							< availableSize;
				}

				default:
					return true;
			}
		}

		// No earlier nonzero orientation was found, so measure from the reached cell, or from the
		// source cell when the walk left the root.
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
		if (edge.isVertical()) {
			cellRange = new AxisRange(cell.getMinX(), cell.getMaxX());
		} else {
			cellRange = new AxisRange(cell.getMinY(), cell.getMaxY());
		}

		return cellRange.distanceTo(edge.getPosition()) < availableSize;
	}

	/**
	 * True when the edge spec opts out of the first (begin) or last segment check.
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

	public void addCandidates(SearchNode node, Cell cell, Span edge, List candidates, RouteStep layoutContext) {
		if (!penaltyEnabled)
			return;
		// Horizontal segments have a y position, so they are tested against yRange.
		boolean guided = !edge.isVertical();
		AxisRange extraRange;
		Span prevEdge = node.getSpan();

		if (!node.isPastFirstSegment() && prevEdge != null && (spacing > 0 || !Margins.NONE.equals(firstBounds))) {
			Direction newDirection = DirectionUtil.directionTo(node, cell);

			// Continuing straight inside the zone beyond the previous span offers the merged span
			// as one longer first segment. A null merge returns before the perpendicular check.
			if (newDirection == node.getDirection()
					&& (guided ? yRange : xRange).contains(edge.getPosition())
					&& !edge.getRange().isInside(prevEdge.getRange())) {
				Span edge3 = Span.merge(prevEdge, edge);
				if (edge3 == null) return;
				candidates.add(edge3);
			}

			// A perpendicular segment is offered the part of its range outside the zone.
			if ((prevEdge.isVertical() == guided)
					&& (extraRange = overlapRange(edge.getRange(), (guided ? xRange : yRange))) != null) {
				candidates.add(new Span(extraRange.getMin(),
						extraRange.getMax(),
						edge.getPosition(),
						edge.isVertical()));
			}
		}
	}

	/**
	 * Returns the part of range1 outside range2 on one side; null when they don't intersect or
	 * range1 lies inside. For example, [0,50] and [20,80] give [0,20].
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
	 * Segment type 0 leaves the flag unchanged. Otherwise a node stays in the first segment only
	 * while its parent does and direction, alignment and orientation count are unchanged.
	 */
	public void validateSegment(SearchNode lastNode, RouteStep layoutContext, byte segmentType) {
		if (segmentType != 0) {
			SearchNode prevNode = lastNode.getParent();

			// A node without a preceding span starts the first segment.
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
