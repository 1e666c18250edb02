/*
 * Adds a spacing penalty, weighted by the layout's spacing setting, to search steps that come near
 * the boxes of other visible nodes. prepareLayout reads the weight and captures the step's group
 * node and edge targets and two boxes; with a weight of zero or less every method returns without
 * penalty. basePenalty charges steps whose cell or parent cell owns such a node. computePenalties
 * charges moves that enter a node away from the label box, or leave one near it, except when a
 * route still inside its own group node or edge leaves it.
 */
package app.layout.edge;

import app.geom.Box;
import app.graph.Node;
import app.layout.Margin;
import app.layout.group.VisibilityMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class GroupSpacingPenalty extends PenaltyBase {

	private double penaltyWeight;
	private Object groupNode;
	private Object groupEdge;
	private Box groupBox;
	private Box nodeBox;
	private VisibilityMap visibility;
	private boolean active;

	protected void resetState() {
		super.resetState();
		groupNode = null;
		groupEdge = null;
		groupBox = null;
		nodeBox = null;
		visibility = null;
	}

	protected void setGraph(RoutingSession session) {
		super.setGraph(session);
		this.visibility = session.getVisibility();
	}

	protected void prepareLayout(RouteStep layout) {
		super.prepareLayout(layout);
		penaltyWeight = layout.getSettings().getLayout().getSpacing();
		// With a zero or negative spacing the captured targets and boxes are not refreshed and no
		// penalty applies.
		active = (penaltyWeight > 0);
		if (active) {
			groupNode = layout.getState().getNode().getTarget();
			groupEdge = layout.getState().getEdge().getTarget();
			groupBox = layout.getRoute().getBox();
			nodeBox = layout.getLabel().getBox();
		}
	}

	protected double basePenalty(SearchNode node) {
		if (!active) {
			return 0;
		}
		double penalty = 0;
		if (node.getParent() != null) {
			Cell cell = node.getCell();
			Cell parentCell = node.getParent().getCell();
			boolean cellTouches = touchesGroup(cell);
			boolean parentTouches = touchesGroup(parentCell);
			// The weight is added once even when both the cell and its parent touch.
			if (cellTouches || parentTouches) {
				penalty += penaltyWeight;
			}
		}
		return penalty;
	}

	
	void computePenalties(SearchNode fromNode, Cell cell, Span[] spans,
			Orientation[] orientations, double[] penalties, double[] costs) {
		if (!active) {
			logPenalty("punish minimal group node to edge distance", 0, false);
			return;
		}

		double penalty = 0.0;

		
		boolean nearGroupBox = isNearGroupBox(fromNode, cell);
		if (nearGroupBox) {
			penalty += penaltyWeight; 
		}

		if (penalty > 0) {
			// Without a penalty the array is left as the caller filled it, not zeroed.
			Arrays.fill(penalties, penalty);
		}

		logPenalty("punish minimal group node to edge distance", penalty, false);
	}

	private boolean touchesGroup(Cell cell) {
		
		
		List nodes = getOwnedNodes(cell);
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			boolean visible = visibility.isVisible(node);
			// Acts as an if: true for the first visible owned node, other than the group node by
			// reference, whose box misses nodeBox.
			while (visible && node != groupNode
					&& !getGraph().getOptions().getBox(node).intersects(nodeBox)) {
				return true;
			}
		}
		return false;
	}

	private boolean isNearGroupBox(SearchNode fromNode,
			Cell to) {
		Cell from = fromNode.getCell();
		
		List parentNodes = getParentNodes(from);
		List ownedNodes = getOwnedNodes(from);
		List toNodes = getOwnedNodes(to);
		
		
		// Entering: a visible node owned by the target cell but not by or above the source cell.
		Node node = findFreeNode(ownedNodes, toNodes, parentNodes);
		if (node != null && !isNearBox(node)) {
			
			return true;
		}
		
		
		// Leaving: a visible node owned by the source cell but not by or above the target cell.
		node = findFreeGroupNode(ownedNodes, toNodes, getParentNodes(to));
		if (node != null && isNearBox(node)) {
			
			boolean nearGroupBox = isNearGroupBox(node);
			
			boolean isEnd = !isInsideGroup(fromNode);
			
			
			boolean groupPeek = isEnd && node == this.groupNode;
			boolean edgePeek = isEnd && nearGroupBox && node == groupEdge;
			
			
			
			return !(groupPeek || edgePeek);
		}
		return false;
	}

	private boolean isInsideGroup(SearchNode fromNode) {
		boolean insideGroupNode = true;
		boolean insideGroupEdge = true;
		RouteStep layout = getLayout();
		// Stops once both flags are false. It returns false, so isEnd is true, when every cell up
		// the parent chain is blocked or owns the group node, or every one is reserved or owns the
		// group edge.
		for (SearchNode node = fromNode; (insideGroupNode || insideGroupEdge) && node != null; node = node
				.getParent()) {
			Cell cell = node.getCell();
			insideGroupNode &= layout.isBlocked(cell)
					|| getOwnedNodes(cell).contains(groupNode);
			insideGroupEdge &= layout.isReserved(cell)
					|| getOwnedNodes(cell).contains(groupEdge);
		}
		return !insideGroupNode && !insideGroupEdge;
	}

	private boolean isNearBox(Node node) {
		return isNearBox(nodeBox, node);
	}

	private boolean isNearGroupBox(Node node) {
		return isNearBox(groupBox, node);
	}

	private boolean isNearBox(Box box, Node node) {
		double distance = getGraph().getState().getMargin();
		Box bounds = getGraph().getOptions().getBox(node);
		Margin margin = Margin.get(getGraph().getOptions(), node);
		// Grows the node box by the session margin plus the node's own margin on each side.
		// Example: left 10, right 30, distance 5, margins 2 and 3 give x 3 and width 35, so the
		// right edge is 38.
		Box grown = new Box(bounds.left() - distance - margin.left, bounds
				.top()
				- distance - margin.top,
				bounds.right() - bounds.left() + 2 * distance + margin.left + margin.right,
				bounds.bottom() - bounds.top() + 2 * distance + margin.top + margin.bottom);
		return grown.intersects(box);
	}

	private Node findFreeNode(List ownedNodes,
			List toNodes, List parentNodes) {
		
		for (Iterator it = toNodes.iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			
			// Acts as an if, returning the first visible node not owned by or parent of the source
			// cell.
			while (visibility.isVisible(node) && !ownedNodes.contains(node)
					&& !parentNodes.contains(node)) {
				return node;
			}
		}
		return null;
	}

	private Node findFreeGroupNode(List ownedNodes,
			List toNodes, List parentNodes) {
		for (Iterator it = ownedNodes.iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			
			while (visibility.isVisible(node) && !toNodes.contains(node)
					&& !parentNodes.contains(node)) {
				return node;
			}
		}
		return null;
	}

	private List getOwnedNodes(Cell gridCell) {
		return (List) gridCell.get(RouteAttributes.OWNED_NODES);
	}

	private List getParentNodes(Cell cell) {
		return (List) cell.get(RouteAttributes.PARENT_NODES);
	}

}
