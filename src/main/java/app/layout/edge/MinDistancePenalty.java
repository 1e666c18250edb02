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

	private double penaltyWeight;
	private Object prevNode;
	private Object nextNode;
	private Rectangle nodeBounds;
	private RouteIndex routeSet;
	private boolean enabled;
	private Weights segmentSet;
	private boolean blocked;

	protected void resetState() {
		super.resetState();
		prevNode = null;
		nextNode = null;
		nodeBounds = null;
		routeSet = null;
		segmentSet = null;
		blocked = false;
	}

	protected void setGraph(RoutingSession session) {
		super.setGraph(session);
		this.routeSet = session.getRouteIndex();
	}

	protected void prepareLayout(RouteStep step) {
		super.prepareLayout(step);
		this.penaltyWeight = step.getSpec().getAttributes().getPenalty();
		// A zero or negative weight turns this penalty off; prevNode, nextNode and nodeBounds then
		// stay null from the reset.
		this.enabled = (this.penaltyWeight > 0.0);
		if (enabled) {
			Vertex vertex = getLayout().getVertex();
			prevNode = vertex.getHandle().getPayload();
			nextNode = vertex.getTail().getPayload();
			nodeBounds = step.getEnd().getBounds();
			this.segmentSet = vertex.getWeights();
			// Any weight of a kind other than 255 makes computePenalties defer entirely to the
			// base class.
			this.blocked = hasActiveWeight(segmentSet);
		}
	}

	// true if any weight is present whose kind is not 255
	private static boolean hasActiveWeight(Weights weights) {
		boolean flag = false;
		for (Iterator it = weights.getAll(false).iterator(); it.hasNext();) {
			Weight weight = (Weight) it.next();
			if ((weight != null) && (weight.getKind() != 255)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	protected double basePenalty(SearchNode node) {
		double d = 0.0;
		// The start node has no step, so it is never penalized; the two checks below add up, so a
		// step can cost twice the weight.
		if (!enabled || (node.getParent() == null)) {
			return d;
		}
		if (isBlockedCell(node.getCell())) {
			d += penaltyWeight;
		}
		if (isPenalizedStep(node.getParent(), node.getCell(), node.getInterval())) {
			d += penaltyWeight;
		}
		return d;
	}

	private boolean isBlockedCell(Cell cell) {
		PortRef found = null;
		for (Iterator it = neighborPorts(cell, false).iterator(); it.hasNext();) {
			PortRef port = (PortRef) it.next();
			if (!routeSet.isGroup(port) && !(port == prevNode) && !(port == nextNode)) {
				found = port;
				break;
			}
		}
		// Only the first qualifying port is examined.
		if ((found != null) && crossesRoute(found, cell)) {
			return false;
		}
		if ((found != null) && !isWeighted(found) && !isInNodeBounds(found)) {
			return true;
		}
		return false;
	}

	void computePenalties(SearchNode parent, Cell cell, Span[] spans, Orientation[] orientations,
	 double[] penalties, double[] secondary) {
		double d = 0.0;
		if (blocked) {
			super.computePenalties(parent, cell, spans, orientations, penalties, secondary);
			return;
		}
		// The span is passed as null, so the node-bounds span check in isPenalizedStep never fires
		// here and every span gets one value.
		if (enabled && isPenalizedStep(parent, cell, null)) {
			d = penaltyWeight;
		}
		if (d > 0) {
			Arrays.fill(penalties, d);
		}
		logPenalty("punish minimal node to edge distance", d, false);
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
		// Reserved usable cells and blocked cells are never penalized, whatever ports lie near
		// them.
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
		// A free port lies near the new cell but not near the parent, so the step moves closer to
		// it.
		PortRef freePort = findFreePort(parentPorts, cellPorts, parentOwners);
		if (freePort != null) {
			if (constraints.isFavored(freePort) || constraints.isExcluded(freePort)) {
				return false;
			}
			if (crossesRoute(freePort, cell)) {
				return false;
			}
			if (!isInNodeBounds(freePort) && !isWeighted(freePort)) {
				return true;
			}
			if (isInNodeBounds(freePort) && span != null && !segmentSet.containsSpan(span, false)) {
				return true;
			}
		}
		// An open port lies near the parent but not the new cell; leaving it costs only when it is
		// near the node or weighted and the path is blocked.
		PortRef openPort = findOpenPort(parentPorts, cellPorts, portsOf(cell));
		if (openPort != null) {
			boolean flag = isInNodeBounds(openPort) || isWeighted(openPort);
			if (!flag) {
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
		PortRef other = routeSet.getGroup(port);
		if (other == null) {
			return false;
		}
		RouteOptions options = getGraph().getOptions();
		boolean flag = false;
		// cell area shrunk slightly so that touching borders do not count as intersection
		Rectangle inner = new Rectangle(cell.getX() + 1e-06, cell.getY() + 1e-06, cell.getWidth() - 2e-06, cell.getHeight() - 2e-06);
		// Follows the chain of groups until one qualifies or the chain ends with null.
		while (!flag && (other != null)) {
			if (isEndpoint(other)) {
				Rectangle otherBounds = options.getPortBounds(other);
				if (!Rectangle.intersects(inner, otherBounds)) {
					Rectangle portBounds = options.getPortBounds(port);
					if (otherBounds.contains(portBounds)) {
						flag = true;
					}
				}
			}
			other = routeSet.getGroup(other);
		}
		return flag;
	}

	private boolean isEndpoint(PortRef port) {
		CellRef ref = getLayout().getCellRef();
		// A terminal vertex has no endpoint ports, so crossesRoute is then always false.
		if (getLayout().getVertex().isTerminal()) {
			return false;
		}
		return (ref.getFirst() == port) || (ref.getSecond() == port);
	}

	private boolean isPathBlocked(SearchNode node) {
		boolean flag1 = true;
		boolean flag2 = true;
		RouteStep step = getLayout();
		// Walks toward the root; stops at the root or once both flags are false. The result is
		// true only if some cell fails each test.
		for (SearchNode sn = node; flag1 || flag2; sn = sn.getParent()) {
			if (sn == null) {
				break;
			}
			Cell cell = sn.getCell();
			flag1 &= step.isOpen(cell) || neighborPorts(cell, true).contains(prevNode);
			flag2 &= step.isPinned(cell) || neighborPorts(cell, true).contains(nextNode);
		}
		return !flag1 && !flag2;
	}

	private boolean isInNodeBounds(PortRef port) {
		return isClearOf(nodeBounds, port);
	}

	private boolean isClearOf(Rectangle area, PortRef port) {
		double spacing = getGraph().getWorld().getSpacing();
		Rectangle bounds = getGraph().getOptions().getPortBounds(port);
		Clearance clear = Clearance.of(getGraph().getOptions(), port);
		// Grown by spacing plus clearance per side: a 10x10 port at (0,0), spacing 2 and clearance
		// 1 gives (-3,-3) 16x16.
		Rectangle grown = new Rectangle(bounds.getX() - spacing - clear.left, bounds.getY() - spacing - clear.top,
		 bounds.getWidth() + 2 * spacing + clear.left + clear.right,
		 bounds.getHeight() + 2 * spacing + clear.top + clear.bottom);
		// True only when the whole area lies inside the grown port box.
		boolean flag = grown.contains(area);
		return flag;
	}

	private boolean isWeighted(PortRef port) {
		List<Weight> weights = segmentSet.getList(false);
		if (weights.isEmpty()) {
			return false;
		}
		Rectangle bounds = getGraph().getOptions().getPortBounds(port);
		for (Iterator it = weights.iterator(); it.hasNext(); ) {
			Weight weight = (Weight) it.next();
			Rectangle region = segmentSet.getRegion(weight, false);
			if (bounds.overlaps(region)) {
				return true;
			}
		}
		return false;
	}

	private PortRef findFreePort(List parentPorts, List cellPorts, List owners) {
		for (Iterator it = cellPorts.iterator(); it.hasNext();) {
			PortRef port = (PortRef) it.next();
			if (routeSet.isGroup(port) || parentPorts.contains(port)) {
				continue;
			}
			if (!owners.contains(port)) {
				return port;
			}
			// A port the parent cell owns counts only if prevNode is also an owner and the cell
			// has more than one candidate port.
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
			if (routeSet.isGroup(port) || cellPorts.contains(port) || owners.contains(port)) {
				continue;
			}
			return port;
		}
		return null;
	}

	private List neighborPorts(Cell cell, boolean all) {
		List ports = (List) cell.getProperty(RouteAttributes.PORTS);
		if (all) {
			// Returns the stored list itself; the filtered branch builds a new list without ports
			// in the route index.
			return ports;
		}
		List result = new ArrayList();
		for (Iterator it = ports.iterator(); it.hasNext();) {
			PortRef port = (PortRef) it.next();
			if (routeSet.isGroup(port)) {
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
