/*
 * Adds a fixed penalty to route search steps that pass too close beside a port, using the port and
 * owner lists stored on each cell. setGraph supplies the route index of groups. prepareLayout
 * reads the penalty weight, the payloads at the vertex's handle and tail, the end bounds and the
 * vertex weights, and resetState clears them again. A weight of zero or less turns every check
 * off. basePenalty, computePenalty and computePenalties all rely on isPenalizedStep. It looks for
 * a port that the parent or the new cell neighbours and the other does not, then excuses ports
 * that are favoured, excluded, covered by a group chain or, depending on the branch, inside the
 * node bounds or weighted.
 */
package app.layout.edge;

import app.geom.Rectangle;
import app.graph.CellRef;
import app.graph.PortRef;
import app.layout.Clearance;
import app.layout.RouteOptions;
import app.layout.Weight;
import app.layout.grid.RouteIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/*
 * Penalizes route steps that keep less than the minimal distance between a node and the edge.
 */
class MinDistancePenalty extends PenaltyBase {

	/**
	 * This is added whole per failed check, so basePenalty yields 0, w or 2w.
	 */
	private double penaltyWeight;
	/**
	 * These are compared by identity with ports, so the ports at both ends of the vertex never
	 * count as blocking.
	 */
	private Object prevNode;
	private Object nextNode;
	private Rectangle nodeBounds;
	private RouteIndex groups;
	private boolean enabled;
	private Weights vertexWeights;
	private boolean hasActiveWeights;

	protected void resetState() {
		super.resetState();
		prevNode = null;
		nextNode = null;
		nodeBounds = null;
		groups = null;
		vertexWeights = null;
		hasActiveWeights = false;
	}

	protected void setGraph(RoutingSession session) {
		super.setGraph(session);
		this.groups = session.getRouteIndex();
	}

	protected void prepareLayout(RouteStep step) {
		super.prepareLayout(step);
		this.penaltyWeight = step.getSpec().getAttributes().getPenalty();
		// For example, a weight of 0 makes every penalty method return 0.
		this.enabled = (this.penaltyWeight > 0.0);
		if (enabled) {
			Vertex vertex = getLayout().getVertex();
			prevNode = vertex.getHandle().getPayload();
			nextNode = vertex.getTail().getPayload();
			nodeBounds = step.getEnd().getBounds();
			this.vertexWeights = vertex.getWeights();
			this.hasActiveWeights = hasActiveWeight(vertexWeights);
		}
	}

	// true if any weight is present whose kind is not 255
	private static boolean hasActiveWeight(Weights weights) {
		boolean found = false;
		for (Iterator it = weights.getAll(false).iterator(); it.hasNext();) {
			Weight weight = (Weight) it.next();
			if ((weight != null) && (weight.getKind() != 255)) {
				found = true;
				break;
			}
		}
		return found;
	}

	protected double basePenalty(SearchNode node) {
		double penalty = 0.0;
		// The root node, which has no parent, is never penalized.
		if (!enabled || (node.getParent() == null)) {
			return penalty;
		}
		// The two checks are independent. With weight 5 and both checks true, the node gets 10.
		if (isBlockedCell(node.getCell())) {
			penalty += penaltyWeight;
		}
		if (isPenalizedStep(node.getParent(), node.getCell(), node.getInterval())) {
			penalty += penaltyWeight;
		}
		return penalty;
	}

	private boolean isBlockedCell(Cell cell) {
		PortRef found = null;
		for (Iterator it = neighborPorts(cell, false).iterator(); it.hasNext();) {
			PortRef port = (PortRef) it.next();
			// Only the first non-group port that is neither end port is examined.
			if (!groups.isGroup(port) && !(port == prevNode) && !(port == nextNode)) {
				found = port;
				break;
			}
		}
		// A port whose group chain reaches a covering endpoint is excused.
		if ((found != null) && crossesRoute(found, cell)) {
			return false;
		}
		if ((found != null) && !isWeighted(found) && !isInNodeBounds(found)) {
			return true;
		}
		return false;
	}

	void computePenalties(SearchNode parent, Cell cell, Span[] spans, Orientation[] orientations,
	 double[] penalties, double[] costs) {
		double penalty = 0.0;
		// With active weights, the base class handles each span. Otherwise one span-free result is
		// written to every slot.
		if (hasActiveWeights) {
			super.computePenalties(parent, cell, spans, orientations, penalties, costs);
			return;
		}
		if (enabled && isPenalizedStep(parent, cell, null)) {
			penalty = penaltyWeight;
		}
		// A zero result leaves the array unchanged.
		if (penalty > 0) {
			Arrays.fill(penalties, penalty);
		}
		logPenalty("punish minimal node to edge distance", penalty, false);
	}

	protected double computePenalty(SearchNode parent, Cell cell, Span span, Orientation orientation, double cost) {
		double penalty = 0.0;
		if (enabled && isPenalizedStep(parent, cell, span)) {
			penalty = penaltyWeight;
		}
		recordPenalty("punish minimal node to edge distance", penalty, false);
		return penalty;
	}

	private boolean isPenalizedStep(SearchNode parent, Cell cell, Span span) {
		RouteConstraints constraints = getLayout().getConstraints();
		// Reserved usable cells and blocked cells are never penalized.
		if (constraints.isUsable(cell) && constraints.isReserved(cell)) {
			return false;
		}
		if (constraints.isBlocked(cell)) {
			return false;
		}
		Cell parentCell = parent.getCell();
		List parentOwners = portsOf(parentCell);
		List parentPorts = neighborPorts(parentCell, false);
		List cellPorts = neighborPorts(cell, false);
		// First case: a port beside the new cell that the parent does not neighbour.
		PortRef freePort = findFreePort(parentPorts, cellPorts, parentOwners);
		if (freePort != null) {
			if (constraints.isFavored(freePort) || constraints.isExcluded(freePort)) {
				return false;
			}
			if (crossesRoute(freePort, cell)) {
				return false;
			}
			// Outside the node bounds and unweighted is penalized. Inside the bounds, the step is
			// penalized only when a span is given and the vertex weights do not contain it.
			// computePenalties passes null, so that branch never fires there.
			if (!isInNodeBounds(freePort) && !isWeighted(freePort)) {
				return true;
			}
			if (isInNodeBounds(freePort) && span != null && !vertexWeights.containsSpan(span, false)) {
				return true;
			}
		}
		// Second case: a port beside the parent that the new cell neither neighbours nor owns.
		PortRef openPort = findOpenPort(parentPorts, cellPorts, portsOf(cell));
		if (openPort != null) {
			boolean nearNodeOrWeighted = isInNodeBounds(openPort) || isWeighted(openPort);
			if (!nearNodeOrWeighted) {
				return false;
			}
			if (!isPathBlocked(parent)) {
				return false;
			}
			return true;
		}
		return false;
	}

	private boolean crossesRoute(PortRef port, Cell cell) {
		PortRef other = groups.getGroup(port);
		if (other == null) {
			return false;
		}
		RouteOptions options = getGraph().getOptions();
		boolean crosses = false;
		// cell area shrunk slightly so that touching borders do not count as intersection
		Rectangle inner = new Rectangle(cell.getX() + 1e-06, cell.getY() + 1e-06, cell.getWidth() - 2e-06, cell.getHeight() - 2e-06);
		// Follows the chain of groups until one qualifies or the chain ends with null.
		while (!crosses && (other != null)) {
			// A chain member counts only if it is one of the cell ref's two ports, its bounds miss
			// the shrunk cell, and its bounds contain the port's bounds.
			if (isEndpoint(other)) {
				Rectangle otherBounds = options.getPortBounds(other);
				if (!Rectangle.intersects(inner, otherBounds)) {
					Rectangle portBounds = options.getPortBounds(port);
					if (otherBounds.contains(portBounds)) {
						crosses = true;
					}
				}
			}
			other = groups.getGroup(other);
		}
		return crosses;
	}

	private boolean isEndpoint(PortRef port) {
		CellRef ref = getLayout().getCellRef();
		// A terminal vertex has no endpoints here.
		if (getLayout().getVertex().isTerminal()) {
			return false;
		}
		return (ref.getFirst() == port) || (ref.getSecond() == port);
	}

	/**
	 * Walks from the node back to the root. atStart stays true while every cell is a source cell
	 * or neighbours prevNode, and atEnd does the same for target cells and nextNode. The result is
	 * true only when the path has left both zones, and the loop stops once both flags are false.
	 */
	private boolean isPathBlocked(SearchNode node) {
		boolean atStart = true;
		boolean atEnd = true;
		RouteStep step = getLayout();
		for (SearchNode n = node; atStart || atEnd; n = n.getParent()) {
			if (n == null) {
				break;
			}
			Cell cell = n.getCell();
			atStart &= step.isSourceCell(cell) || neighborPorts(cell, true).contains(prevNode);
			atEnd &= step.isTargetCell(cell) || neighborPorts(cell, true).contains(nextNode);
		}
		return !atStart && !atEnd;
	}

	private boolean isInNodeBounds(PortRef port) {
		return isWithinClearance(nodeBounds, port);
	}

	/**
	 * Grows the port bounds by the network spacing plus each side's clearance, then requires the
	 * area to lie fully inside. For example, bounds (10,10,4,4) with spacing 2 and no clearance
	 * grow to (8,8,8,8).
	 */
	private boolean isWithinClearance(Rectangle area, PortRef port) {
		double spacing = getGraph().getNetwork().getSpacing();
		Rectangle bounds = getGraph().getOptions().getPortBounds(port);
		Clearance clearance = Clearance.of(getGraph().getOptions(), port);
		Rectangle grown = new Rectangle(bounds.getX() - spacing - clearance.left, bounds.getY() - spacing - clearance.top,
		 bounds.getWidth() + 2 * spacing + clearance.left + clearance.right,
		 bounds.getHeight() + 2 * spacing + clearance.top + clearance.bottom);
		return grown.contains(area);
	}

	/**
	 * Returns true on the first weight region that the port bounds overlap.
	 */
	private boolean isWeighted(PortRef port) {
		List<Weight> weights = vertexWeights.getList(false);
		if (weights.isEmpty()) {
			return false;
		}
		Rectangle bounds = getGraph().getOptions().getPortBounds(port);
		for (Iterator it = weights.iterator(); it.hasNext(); ) {
			Weight weight = (Weight) it.next();
			Rectangle region = vertexWeights.getRegion(weight, false);
			if (bounds.overlaps(region)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips group ports and ports the parent already neighbours. A port the parent cell does not
	 * own is returned at once. An owned port is returned only when the owners include prevNode and
	 * the cell has more than one neighbour port.
	 */
	private PortRef findFreePort(List parentPorts, List cellPorts, List owners) {
		for (Iterator it = cellPorts.iterator(); it.hasNext();) {
			PortRef port = (PortRef) it.next();
			if (groups.isGroup(port) || parentPorts.contains(port)) {
				continue;
			}
			if (!owners.contains(port)) {
				return port;
			}
			if (!owners.contains(prevNode) || (cellPorts.size() <= 1)) {
				continue;
			}
			return port;
		}
		return null;
	}

	private PortRef findOpenPort(List parentPorts, List cellPorts, List owners) {
		for (Iterator it = parentPorts.iterator(); it.hasNext();) {
			PortRef port = (PortRef) it.next();
			if (groups.isGroup(port) || cellPorts.contains(port) || owners.contains(port)) {
				continue;
			}
			return port;
		}
		return null;
	}

	private List neighborPorts(Cell cell, boolean all) {
		// Every cell must carry this property. With all set, the stored list itself is returned;
		// otherwise a new list without group ports is returned.
		List ports = (List) cell.getProperty(RouteAttributes.PORTS);
		if (all) {
			return ports;
		}
		List result = new ArrayList();
		for (Iterator it = ports.iterator(); it.hasNext();) {
			PortRef port = (PortRef) it.next();
			if (groups.isGroup(port)) {
				continue;
			}
			result.add(port);
		}
		return result;
	}

	private List portsOf(Cell cell) {
		return (List) cell.getProperty(RouteAttributes.OWNERS);
	}
}
