/*
 * Scores route search steps by the direction in which the path of the previous junction vertex
 * ended, and threads a junction's points through search handles. prepareLayout must run before
 * basePenalty. It records the last step direction of the path at the vertex just before the step's
 * vertex. basePenalty then charges the straight cost or the bend cost on moves out of a source
 * cell. computePenalty charges a fixed large penalty on cells holding a handle of the current
 * junction, and attachHandles creates those handles and chains vertices through them.
 */
package app.layout.edge;

import app.geom.Point;
import app.geom.Rectangle;
import app.graph.CellRef;
import app.layout.Direction;
import app.layout.RouteOptions;
import app.layout.Weight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class FlowPenalty extends PenaltyBase {

	/**
	 * Points closer than this to the last kept point are treated as repeats.
	 */
	private static final double STEP_TOLERANCE = 0.1;
	private static final double LARGE_PENALTY = 1000.0;
	private Direction previousDirection;

	protected void prepareLayout(RouteStep step) {
		super.prepareLayout(step);
		this.previousDirection = null;
		Junction junction = step.getJunction();
		List vertices = junction.getVertices();
		int position = vertices.indexOf(step.getVertex());
		// A vertex at position 0 or not in the list leaves previousDirection null, so basePenalty
		// adds nothing.
		if (position > 0) {
			Vertex vertex = (Vertex) vertices.get(position - 1);
			Path path = vertex.getPath();
			if (path != null) {
				this.previousDirection = path.getStep(path.getSize() - 1).getDirection();
			}
		}
	}

	protected double basePenalty(SearchNode node) {
		double penalty = 0.0;
		if (previousDirection != null) {
			SearchNode parent = node.getParent();
			if ((parent != null) && getLayout().isSourceCell(parent.getCell())) {
				// Only a move whose direction's next equals the previous direction gets the
				// straight cost. Any other direction that differs gets the bend cost, and the same
				// direction costs nothing.
				if (node.getDirection().getNext() == previousDirection) {
					penalty = getLayout().getSpec().getAttributes().getStraightCost();
					return penalty;
				}
				if (node.getDirection() != previousDirection) {
					penalty = getLayout().getSpec().getAttributes().getBendCost();
				}
			}
		}
		return penalty;
	}

	protected double computePenalty(SearchNode parent, Cell cell, Span span, Orientation orientation, double cost) {
		Junction junction = getLayout().getJunction();
		// Cells outside the target holding a handle of this junction get a large penalty.
		if (!getLayout().isTargetCell(cell) && (junction.getPoints() != null) && !junction.getPoints().isEmpty()) {
			// The scan ends at the first handle whose payload is tied to this same junction
			// object.
			for (Iterator it = getGraph().getNetwork().getIndex().lookup(cell).iterator(); it.hasNext();) {
				Handle handle = (Handle) it.next();
				if ((handle.getPayload() instanceof Payload) &&
				 (((Payload) handle.getPayload()).junction == junction)) {
					return LARGE_PENALTY;
				}
			}
		}
		return 0.0;
	}

	static List createDefaultList() {
		List list = new ArrayList();
		list.add(Weight.create(0.0, 0.0, 255, 0.0));
		return list;
	}

	static void attachHandles(RouteOptions options, RoutingGrid grid, PathUtil util) {
		CellRef[] cells = options.getCells();
		// Handles are keyed by point, so a point shared by several cells gets one handle and one
		// attach call.
		HashMap handles = new HashMap();
		Entry entry = util.getEntry();
		// Without this package's Connector type, nothing is attached.
		if (!(entry.getConnector() instanceof Connector)) {
			return;
		}
		Connector connector = (Connector) entry.getConnector();
		double weight = entry.getWeight();
		// One shared default list is given to every vertex linked in this call.
		List defaults = createDefaultList();
		for (int index = 0; index < cells.length; index++) {
			CellRef cell = cells[index];
			if (grid.hasJunction(cell)) {
				Junction junction = grid.junctionAt(cell, entry);
				List points = junction.getPoints();
				if ((points == null) || points.isEmpty()) {
					continue;
				}
				// The chain starts at the junction's first vertex, and each kept point appends one
				// vertex. For example, points p1, p2 (within 0.1 of p1) and p3 give the chain
				// first vertex, p1 handle, p3 handle.
				Vertex current = (Vertex) junction.getVertices().get(0);
				Point previous = null;
				for (Iterator it = points.iterator(); it.hasNext();) {
					Point point = (Point) it.next();
					// skip points that lie almost on top of the previous one
					if ((previous != null) && (previous.distance(point) < STEP_TOLERANCE)) {
						continue;
					}
					Handle handle = (Handle) handles.get(point);
					if (handle == null) {
						// This is a 1 by 1 box centred on the point.
						Rectangle box = new Rectangle(point.getX() - 0.5, point.getY() - 0.5, 1.0, 1.0);
						handle = entry.addHandle(box, new Payload(point, junction));
						connector.attach(handle, weight);
						handles.put(point, handle);
					}
					Vertex next = junction.link(current, handle);
					current.setEdges(defaults);
					next.addEdges(defaults);
					// Both ends of each new link get zero cost.
					next.getCosts().setIncomingCost(0.0);
					current.getCosts().setOutgoingCost(0.0);
					// previous only advances on kept points, so spacing is checked against the
					// last kept point.
					previous = point;
					current = next;
				}
			}
		}
	}
}
