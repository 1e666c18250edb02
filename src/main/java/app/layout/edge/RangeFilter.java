/*
 * Restricts route search while the source and target boxes overlap: until a segment leaves the
 * target box, nodes stay unreleased and isAllowed rejects them. prepareLayout sets active, stores
 * the target's x and y extents, and registers the validator even when inactive. validateSegment
 * releases nodes, and a release passes from parent to child. isAllowed always also requires an
 * orientation.
 */
package app.layout.edge;

import app.geom.Rect;
import app.graph.PortRef;
import app.layout.Direction;
import java.util.List;

/**
 * Restricts segments while the bounds of the source and target boxes overlap.
 */
class RangeFilter extends PenaltyBase implements SegmentValidator {
	private static final double EPSILON = 1e-6;

	/**
	 * True only when the boxes overlap and the spec does not ignore overlap; recomputed by each
	 * prepareLayout.
	 */
	private boolean active;
	private AxisRange xRange, yRange;

	protected void resetState() {
		super.resetState();

		xRange = null;
		yRange = null;
	}

	protected void prepareLayout(RouteStep step) {
		EdgeSpec spec = step.getEdgeSpec();

		active = !isOverlapIgnored(spec) && overlapsBounds(spec);

		if (active) {
			Rect targetBounds = spec.getTarget().getBounds();

			// The ranges are set only when active, and allowsSegment checks active before it reads
			// them.
			xRange = new AxisRange(targetBounds.getX(),
					targetBounds.getX() + targetBounds.getWidth());
			yRange = new AxisRange(targetBounds.getY(),
					targetBounds.getY() + targetBounds.getHeight());
		}

		step.getListeners().addValidator(this);
	}

	protected void cleanup(RouteStep step) {
		super.cleanup(step);

		getLayout().getListeners().removeValidator(this);
	}

	protected void onEdgeUpdate(RoutedEdge edge) {
		super.onEdgeUpdate(edge);

		getLayout().getListeners().removeValidator(this);
	}

	boolean allowsSegment(SearchNode node) {
		// True while the node's cell belongs to the target, its parent is not released, and its
		// span stays within the target extents on both axes.
		return active
				&& (node.getParent() == null
				|| !node.getParent()
				.isReleased())
				&& isInTarget(node.getCell())
				&& checkLeadingSide(node)
				&& checkTrailingSide(node);
	}

	private boolean checkLeadingSide(SearchNode node) {
		Direction start = node.getDirection();
		AxisRange activeRange = (start.isHorizontal()) ? xRange : yRange;

		// Moving right or down, the span position must not pass the target's max; moving left or
		// up, it must not fall below the min. With x [100,160] and RIGHT, 150 passes and 170
		// fails.
		if (start == Direction.RIGHT
				|| start == Direction.DOWN) {
			return node.getSpan()
					.getPosition()
					<= activeRange.getMax();
		} else {
			return node.getSpan()
					.getPosition()
					>= activeRange.getMin();
		}
	}

	private boolean checkTrailingSide(SearchNode node) {
		AxisRange activeRange = node.getDirection()
				.isHorizontal() ? yRange : xRange;

		// Across the direction of travel, the whole span range must lie inside the target's other
		// extent.
		return node.getSpan()
				.getRange()
				.isInside(activeRange);
	}

	/**
	 * Inactive releases every node. For types 1 and 2, release passes from parent to child and
	 * also happens once allowsSegment no longer holds: the segment leaves the target.
	 */
	public void validateSegment(SearchNode lastNode, RouteStep step, byte segmentType) {
		if (!active) {
			lastNode.setReleased(true);
			return;
		}

		if (segmentType == 1
				|| segmentType == 2) {
			SearchNode prevNode = lastNode.getParent();

			// Release is inherited from the parent before the node's own segment is tested.
			if (prevNode != null && prevNode.isReleased()) {
				lastNode.setReleased(true);
				if (!guardFlag) {
					return;
				}
			}

			if (!allowsSegment(lastNode)) {
				lastNode.setReleased(true);
			}
		}
	}

	protected boolean isAllowed(SearchNode node) {
		boolean hasOrientation = node.getOrientation() != null;

		// When active, an unreleased node is rejected even if it has an orientation.
		return (!active || node.isReleased()) && hasOrientation;
	}

	/**
	 * Returns true if the bounds of the source and target boxes overlap.
	 */
	private boolean overlapsBounds(EdgeSpec spec) {
		// The same box as source and target is never treated as overlapping.
		if (spec.getSource() == spec.getTarget()) {
			return false;
		}

		Rect srcBounds = spec.getSource().getBounds();
		Rect trgBounds = spec.getTarget().getBounds();

		// EPSILON counts touching boxes as overlapping: a source at x 0 with width 100 and a
		// target at x 100 give 100 > 100 - 1e-6.
		return (srcBounds.x) + srcBounds.width > (trgBounds.x) - EPSILON
				&& (srcBounds.y) + srcBounds.height > (trgBounds.y) - EPSILON
				&& (srcBounds.x) < (trgBounds.x) + trgBounds.width + EPSILON
				&& (srcBounds.y) < (trgBounds.y) + trgBounds.height + EPSILON;
	}

	private boolean isOverlapIgnored(EdgeSpec spec) {
		// For a self-loop this returns false, but overlapsBounds also returns false, so active
		// stays false.
		if (spec.getSource() == spec.getTarget()) {
			return false;
		}

		return spec.isOverlapIgnored();
	}

	/**
	 * Returns true if the cell belongs to the target.
	 */
	private boolean isInTarget(Cell cell) {
		EdgeSpec spec = getLayout().getEdgeSpec();

		// With a target, membership comes from the node list stored on the cell under
		// RouteAttributes.NODES; otherwise the layout's target-cell test decides.
		if (spec.hasTarget()) {
			PortRef targetPort = spec.getTarget().getNode();

			return collectNodes(cell).contains(targetPort);
		}

		return getLayout().isTargetCell(cell);
	}

	private static List collectNodes(Cell cell) {
		return (List) cell.getData(RouteAttributes.NODES);
	}
}
