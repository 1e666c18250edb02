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

	private boolean active;
	private AxisRange xRange, yRange;

	protected void resetState() {
		super.resetState();

		xRange = null;
		yRange = null;
	}

	protected void prepareLayout(RouteStep layoutContext) {
		EdgeSpec attrs = layoutContext.getEdgeSpec();

		// Active only when source and target bounds overlap and overlap isn't ignored; a self-loop
		// is never active.
		active = !hasFlag(attrs) && overlapsBounds(attrs);

		if (active) {
			Rect targetBounds = attrs.getTarget().getBounds();

			// The target's extent on each axis; segments are kept within it until released.
			xRange = new AxisRange(targetBounds.getX(),
					targetBounds.getX() + targetBounds.getWidth());
			yRange = new AxisRange(targetBounds.getY(),
					targetBounds.getY() + targetBounds.getHeight());
		}

		// Registered even when inactive so validateSegment can release every node.
		layoutContext.getListeners().addValidator(this);
	}

	protected void cleanup(RouteStep layoutContext) {
		super.cleanup(layoutContext);

		getLayout().getListeners().removeValidator(this);
	}

	protected void onEdgeUpdate(RoutedEdge edge) {
		super.onEdgeUpdate(edge);

		getLayout().getListeners().removeValidator(this);
	}

	/**
	 * True only while active, with the parent unreleased, the cell belonging to the target and
	 * both side checks passing.
	 */
	boolean allowsSegment(SearchNode node) {
		return active
				&& (node.getParent() == null
				|| !node.getParent()
				.isReleased())
				&& isReachable(node.getCell())
				&& checkLeadingSide(node)
				&& checkTrailingSide(node);
	}

	private boolean checkLeadingSide(SearchNode node) {
		Direction start = node.getDirection();
		AxisRange activeRange = (start.isHorizontal()) ? xRange : yRange;

		// Moving RIGHT or DOWN the position must not exceed max; moving LEFT or UP it must not
		// fall below min.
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

		return node.getSpan()
				.getRange()
				.isInside(activeRange);
	}

	/**
	 * Inactive releases every node. For types 1 and 2, release passes from parent to child and
	 * also happens once allowsSegment no longer holds: the segment leaves the target.
	 */
	public void validateSegment(SearchNode lastNode, RouteStep layoutContext, byte segmentType) {
		if (!active) {
			lastNode.setReleased(true);
			return;
		}

		if (segmentType == 1
				|| segmentType == 2) {
			SearchNode prevNode = lastNode.getParent();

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

	/**
	 * A node needs an orientation and, while active, must also be released.
	 */
	protected boolean isAllowed(SearchNode node) {
		boolean hasOrientation = node.getOrientation() != null;

		return (!active || node.isReleased()) && hasOrientation;
	}

	/**
	 * Returns true if the bounds of the source and target boxes overlap.
	 */
	private boolean overlapsBounds(EdgeSpec attrs) {
		if (attrs.getSource() == attrs.getTarget()) {
			return false;
		}

		Rect srcBounds = attrs.getSource().getBounds();
		Rect trgBounds = attrs.getTarget().getBounds();

		// With the EPSILON tolerance, bounds that only touch along an edge count as overlapping.
		return (srcBounds.x) + srcBounds.width > (trgBounds.x) - EPSILON
				&& (srcBounds.y) + srcBounds.height > (trgBounds.y) - EPSILON
				&& (srcBounds.x) < (trgBounds.x) + trgBounds.width + EPSILON
				&& (srcBounds.y) < (trgBounds.y) + trgBounds.height + EPSILON;
	}

	private boolean hasFlag(EdgeSpec attrs) {
		if (attrs.getSource() == attrs.getTarget()) {
			return false;
		}

		return attrs.isOverlapIgnored();
	}

	/**
	 * Returns true if the cell belongs to the target.
	 */
	private boolean isReachable(Cell cell) {
		EdgeSpec attrs = getLayout().getEdgeSpec();

		if (attrs.hasTarget()) {
			PortRef targetPort = attrs.getTarget().getNode();

			// The cell's NODES data list must contain the target port.
			return collectNodes(cell).contains(targetPort);
		}

		return getLayout().isTargetCell(cell);
	}

	private static List collectNodes(Cell cell) {
		return (List) cell.getData(RouteAttributes.NODES);
	}
}
