package app.layout.edge;

import app.geom.Box;
import app.graph.Node;
import app.layout.Margin;
import app.layout.group.VisibilityMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The penalty weight comes from the layout spacing. A weight of zero or less turns off every
 * penalty below.
 */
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

	protected void setGraph(RoutingSession s) {
		super.setGraph(s);
		this.visibility = s.getVisibility();
	}

	protected void prepareLayout(RouteStep layout) {
		super.prepareLayout(layout);
		penaltyWeight = layout.getSettings().getLayout().getSpacing();
		active = (penaltyWeight > 0);
		if (active) {
			groupNode = layout.getState().getNode().getTarget();
			groupEdge = layout.getState().getEdge().getTarget();
			groupBox = layout.getRoute().getBox();
			nodeBox = layout.getLabel().getBox();
		}
	}

	protected double basePenalty(SearchNode edge) {
		if (!active) {
			return 0;
		}
		double penalty = 0;
		if (edge.getParent() != null) {
			Cell cell = edge.getCell();
			Cell parentCell = edge.getParent().getCell();
			boolean a = touchesGroup(cell);
			boolean b = touchesGroup(parentCell);
			// A step adds the weight once when either endpoint touches a group; touching at both
			// ends does not double it.
			if (a || b) {
				penalty += penaltyWeight;
			}
		}
		return penalty;
	}

	
	void computePenalties(SearchNode origEdge, Cell from, Span[] dirs,
			Orientation[] edges, double[] penalties, double[] dist) {
		if (!active) {
			logPenalty("punish minimal group node to edge distance", 0, false);
			return;
		}

		double penalty = 0.0;

		
		boolean nearGrid = isNearGroupBox(origEdge, from);
		if (nearGrid) {
			penalty += penaltyWeight; 
		}

		if (penalty > 0) {
			// Only the penalties array is written. When nothing is near, its contents are left
			// unchanged.
			Arrays.fill(penalties, penalty);
		}

		logPenalty("punish minimal group node to edge distance", penalty, false);
	}

	private boolean touchesGroup(Cell cell) {
		
		
		// The cell must carry an owned-nodes list. The result is true at the first visible owned
		// node that is not the group node and whose box misses the node box.
		List nodes = getOwnedNodes(cell);
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			boolean visible = visibility.isVisible(node);
			while (visible && node != groupNode
					&& !getGraph().getOptions().getBox(node).intersects(nodeBox)) {
				return true;
			}
		}
		return false;
	}

	private boolean isNearGroupBox(SearchNode origEdge,
			Cell to) {
		Cell from = origEdge.getCell();
		
		List parentNodes = getParentNodes2(from);
		List ownedNodes = getOwnedNodes(from);
		List toNodes = getOwnedNodes(to);
		
		
		Node node = findFreeNode(ownedNodes, toNodes, parentNodes);
		if (node != null && !isNearBox(node)) {
			
			return true;
		}
		
		
		// A node owned here but not by the target is penalized when it lies near the node box. The
		// exception is an edge ending outside the group that is next to the group node, or next to
		// the group edge while near the group box.
		node = findFreeGroupNode(ownedNodes, toNodes, getParentNodes2(to));
		if (node != null && isNearBox(node)) {
			
			boolean nearGrid = isNearGroupBox(node);
			
			boolean isEnd = !isInsideGroup(origEdge);
			
			
			boolean groupPeek = isEnd && node == this.groupNode;
			boolean edgePeek = isEnd && nearGrid && node == groupEdge;
			
			
			
			return !(groupPeek || edgePeek);
		}
		return false;
	}

	private boolean isInsideGroup(SearchNode edge) {
		boolean nodeGrid = true;
		boolean edgeGrid = true;
		RouteStep layout = getLayout();
		// The walk stops once both chains are broken. It returns true only when some ancestor cell
		// lies outside the group node and some lies outside the group edge.
		for (SearchNode node = edge; (nodeGrid || edgeGrid) && node != null; node = node
				.getParent()) {
			Cell cell = node.getCell();
			nodeGrid &= layout.isBlocked(cell)
					|| getOwnedNodes(cell).contains(groupNode);
			edgeGrid &= layout.isReserved(cell)
					|| getOwnedNodes(cell).contains(groupEdge);
		}
		return !nodeGrid && !edgeGrid;
	}

	private boolean isNearBox(Node node) {
		return isNearBox(nodeBox, node);
	}

	private boolean isNearGroupBox(Node node) {
		return isNearBox(groupBox, node);
	}

	private boolean isNearBox(Box box, Node node) {
		double distance = getGraph().getState().getMargin();
		Box window = getGraph().getOptions().getBox(node);
		Margin margin = Margin.get(getGraph().getOptions(), node);
		// The node's box grows by the margin distance plus the node's own margin; for example,
		// left 10, distance 2 and margin.left 3 give 5.
		Box nodeBox = new Box(window.left() - distance - margin.left, window
				.top()
				- distance - margin.top,
				window.right() - window.left() + 2 * distance + margin.left + margin.right,
				window.bottom() - window.top() + 2 * distance + margin.top + margin.bottom);
		return nodeBox.intersects(box);
	}

	private Node findFreeNode(List connect,
			List toNodes, List parentNodes) {
		
		for (Iterator it = toNodes.iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			
			while (visibility.isVisible(node) && !connect.contains(node)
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

	private List getParentNodes2(Cell cell) {
		return (List) cell.get(RouteAttributes.PARENT_NODES);
	}

}
