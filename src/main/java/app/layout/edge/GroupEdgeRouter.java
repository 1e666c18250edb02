/*
 * Groups ports whose wires share a net and node, and makes their routes share segments during edge
 * search. When grouping is enabled, setGraph builds the groups and wraps each member's cost slot.
 * Per step, attachLayout picks the current group, refreshLayout pools the routed path's segments
 * into it, and basePenalty charges steps off those segments. finishLayout then puts original nodes
 * back into member paths and splits routes that start together into slots. copyToOriginal and
 * copiesByPath hold narrowed node copies while the same group keeps routing, and are cleared when
 * the group changes or on reset.
 */
package app.layout.edge;

import app.graph.PortIterator;
import app.graph.Node;
import app.graph.PortGroupMap;
import app.graph.PortRef;
import app.graph.WorkList;
import app.layout.RouteOptions;
import app.util.Tables;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class GroupEdgeRouter extends PenaltyBase {

	/**
	 * Maps each narrowed SearchNode copy to the path node it was made from.
	 */
	private final HashMap copyToOriginal;
	/**
	 * Maps a SearchPath to the copies found in it, in path order; a path without copies has no
	 * entry.
	 */
	private final HashMap copiesByPath;
	private PortGroupMap groups;
	private EdgeGroup currentGroup;
	private EdgeGroup lastGroup;
	private boolean enabled;

	public GroupEdgeRouter() {
		copyToOriginal = new HashMap();
		copiesByPath = new HashMap();
	}

	protected void setGraph(RoutingSession state) {
		super.setGraph(state);
		enabled = state.getGrid().isGroupEdges();
		if (enabled) {
			groups = Tables.createPortGroupMap();
			buildGroups();
		}
	}

	protected void resetState() {
		if (enabled) {
			clearCaches();
			groups = null;
			lastGroup = null;
			currentGroup = null;
		}
		super.resetState();
	}

	private void buildGroups() {
		RouteOptions options = getGraph().getOptions();
		HashMap cache = new HashMap();
		
		RoutingGrid nodes = getGraph().getGrid();
		
		// The cache dedupes groups through EdgeGroup equality, so ports with equal id and net
		// share one group object and each port is added to its members once.
		for (PortIterator it = options.iterator(); it.hasNext(); it.advance()) {
			PortRef id = it.next();
			WireNet net = nodes.getWire(id);
			if (net == null || net.isDisabled()) {
				continue;
			}
			EdgeGroup group = new EdgeGroup(id.getId(), net.getNet(), false);
			if (cache.containsKey(group)) {
				group = (EdgeGroup) cache.get(group);
			} else {
				cache.put(group, group);
			}
			EdgeGroup.getMembers(group).add(id);
			groups.put(id, group);
		}

		// The second pass runs only after every group is complete, and wraps the existing cost
		// slot of each grouped port.
		CostMap cells = getGraph().getState();
		for (PortIterator it = options.iterator(); it.hasNext(); it.advance()) {
			PortRef ref = it.next();
			CostSlot slot = cells.get(ref);
			if (groups.get(ref) != null) {
				nodes.setRouteAttribute(ref, new GroupCostSlot(this, slot, ref));
			}
		}
	}

	/**
	 * Runs once per group, on the first step after one of its members was routed, whose candidates
	 * it pools; the settled flag then stops later steps from recomputing. The group cost is the
	 * largest wrapped cost among its members. Candidate nodes of a route that leaves the member's
	 * node are pooled unless their cell already lists the member's port as a parent or owned node.
	 */
	protected void setLayout(RouteStep layout) {		   
		super.setLayout(layout);
		if (!enabled) {
			return;
		}
		
		RoutingSession session = getGraph();
		RouteOptions options = session.getOptions();
		
		if (groups != null) {
			
			// Collects each group touched by the step's end ports once, in first-seen order.
			HashSet seen = new HashSet();
			ArrayList keys = new ArrayList(2);
			
			PortIterator batch = layout.getEndPorts();
			for (; batch.hasNext(); batch.advance()) {
				PortRef ref = batch.next();
				EdgeGroup group = (EdgeGroup) groups.get(ref);
				if (group != null && seen.add(group)) {
					keys.add(group);
				}
			}

			Iterator it = keys.iterator();
			for (; it.hasNext(); ) {
				EdgeGroup group = (EdgeGroup) it.next();
				if (EdgeGroup.isSettled(group)) {
					continue;
				}
				double cost = 0.0;
				int i = 0;
				// Starts from 0.0, so a group whose members all have negative costs gets a cost of
				// 0.
				for (; i < EdgeGroup.getMembers(group).size(); i++) {
					PortRef ref = (PortRef) EdgeGroup.getMembers(group).get(i);
					GroupCostSlot slot = (GroupCostSlot) session.getState().get(ref);
					cost = Math.max(cost, GroupCostSlot.unwrap(slot).getCost());
				}
				EdgeGroup.setCost(group, cost);
				boolean pooled = false;
				for (i = 0; i < EdgeGroup.getMembers(group).size(); i++) {
					PortRef ref = (PortRef) EdgeGroup.getMembers(group).get(i);
					// Members flagged in the session state for these options contribute no
					// candidates.
					if (session.getState().hasFlag(ref, options)) {
						continue;
					}
					RouteResult result = (RouteResult) layout.getResults()
							.getResult(ref);
					if (result == null || result.candidates == null || result.path == null
							|| !isOwnedBy(((SearchNode) result.path.get(0)).getCell(), ref)) {
						continue;
					}
					pooled = true;
					ArrayList list = result.candidates.getItems();
					for (int n = 0; n < list.size(); n++) {
						SearchNode node = (SearchNode) list.get(n);

						
						if (isInGroup(node.getCell(), ref.getPort())) {
							continue;
						}

						group.addEdge(node);
					}
				}
				// A group is marked settled only if at least one member pooled candidates;
				// otherwise a later step tries again.
				EdgeGroup.setSettled(group, pooled);
			}
		}
	}

	protected void attachLayout(RouteStep layout) {
		super.attachLayout(layout);
		if (!enabled) {
			return;
		}

		currentGroup = (EdgeGroup) groups.get(layout.getRef());
		// Only a route that leaves the member's node shares the group's segments; a part after a
		// junction point or a fixed run does not.
		if (layout.getForwardCount() == 0 || !isOwnedBy(layout.getSourceCell(), layout.getRef())) {
			currentGroup = null;
		}
		// Caches are also cleared when the previous step had no group, so copies from one group
		// never carry into another.
		if (lastGroup == null || !lastGroup.equals(currentGroup)) {
			clearCaches();
		}
		lastGroup = currentGroup;
	}

	private void clearCaches() {
		copyToOriginal.clear();
		copiesByPath.clear();
	}

	protected void refreshLayout(RouteStep layout) {
		if (!enabled) {
			return;
		}

		if (currentGroup != null) {
			splitGroupEdges(layout);
		}
	}

	protected void finishLayout(RouteStep layout) {
		if (!enabled) {
			return;
		}

		// Order matters: originals must be back in the paths and given the copies' intervals
		// before routes are split into slots.
		List keys = collectGroups(layout);
		assignEdgeSlots(keys);
		propagateCopies(keys);
		createEdgeCopies(layout, keys);
	}

	private List collectGroups(RouteStep layout) {
		
		Set seen = new HashSet();
		
		ArrayList keys = new ArrayList(2);
		
		for (PortIterator it = layout.getEndPorts(); it.hasNext(); it.advance()) {
			PortRef ref = it.next();
			if (groups != null && groups.get(ref) != null && seen.add(groups.get(ref))) {
				keys.add(groups.get(ref));
			}
		}
		return keys;
	}

	private void assignEdgeSlots(List groups) {
		for (Iterator it = groups.iterator(); it.hasNext();) {
			EdgeGroup group = (EdgeGroup) it.next();
			for (int i = 0; i < EdgeGroup.getMembers(group).size(); i++) {
				PortRef member = (PortRef) EdgeGroup.getMembers(group).get(i);
				SearchPath path = getLayout().getPaths().getPath(member);
				// Paths with no recorded copies are already made of original nodes.
				if (path == null || !copiesByPath.containsKey(path)) {
					
					continue;
				}
				
				for (Iterator jt = ((List) copiesByPath.get(path)).iterator(); jt
						.hasNext();) {
					SearchNode copy = (SearchNode) jt.next();
					SearchNode orig = (SearchNode) copyToOriginal.get(copy);

					
					int n = path.indexOf(copy);
										
					// Puts the original back where its copy stood and relinks the following node's
					// parent, so walking parents from the end reaches only originals.
					path.set(n, orig);
										
					if (path.size() > n + 1) {
						SearchNode child = (SearchNode) path.get(n + 1);
						child.setParent(orig);
					}

				}
			}
		}
	}

	private void propagateCopies(List groups) {
		Iterator it = groups.iterator();
		for (; it.hasNext();) {
			EdgeGroup group = (EdgeGroup) it.next();
			List edges = EdgeGroup.getEdges(group);
			if (edges.isEmpty()) {
				
				continue;
			}
			for (Iterator jt = edges.iterator(); jt.hasNext();) {
				SearchNode edge = (SearchNode) jt.next();
				if (copyToOriginal.containsKey(edge)) {
					
					SearchNode orig = (SearchNode) copyToOriginal.get(edge);
					
					// The original takes the narrowed interval the copy had, so the finished route
					// keeps the shared span.
					orig.setInterval(edge.getInterval());
				}
			}
		}
	}

	private void createEdgeCopies(RouteStep layout, List groups) {
		ChannelGrid channelGrid = getGraph().getState().getGrid();
		
		Iterator it = groups.iterator();
		for (; it.hasNext();) {
			EdgeGroup group = (EdgeGroup) it.next();
			List items = new ArrayList(EdgeGroup.getMembers(group).size());
			for (int i = 0; i < EdgeGroup.getMembers(group).size(); i++) {
				PortRef member = (PortRef) EdgeGroup.getMembers(group).get(i);
				// Falls back to the step results when the member has no path in the step's path
				// set; members with neither are skipped.
				SearchPath path = layout.getPaths().getPath(member);
				if (path == null) {
					path = layout.getResults().getPathOrNull(member);
				}
				if (path == null) {
					continue;
				}
				PendingEdge edge = new PendingEdge(this, member, path);
				items.add(edge);
			}

			
			// Each pass takes the first remaining item as reference and gathers items whose first
			// node equals it, or lies in the same cell with the same direction and an interval the
			// reference's interval contains. With direction null, a matching cell is enough.
			// Example: A and C start in one cell going the same way with C's interval inside A's,
			// so pass one handles A and C and splits them, and pass two handles B alone. The
			// reference is always handled, so the loop ends.
			while (!items.isEmpty()) {
				ArrayList results = new ArrayList(items.size());
				ArrayList handled = new ArrayList(items.size());
				SearchNode reference = null;
				for (int n = 0; n < items.size(); n++) {
					PendingEdge item = (PendingEdge) items.get(n);
					SearchNode node = (SearchNode) item.path.get(0);
					if (reference == null) {
						reference = node;
						handled.add(item);
						results.add(layout.getResults().getResult(item.port));
						continue;
					}
					
					
					// Containment is one-way: an item whose interval is wider than the reference's
					// waits for a later pass.
					if (reference.equals(node)
							|| (reference.getCell().equals(node.getCell()) 
									&& reference.getDirection() == node.getDirection() 
									&& (reference.getDirection() == null
											|| reference.getInterval().contains(node.getInterval()) ))) { 
						results.add(layout.getResults().getResult(item.port));
						handled.add(item);
					}
				}
				// Only a batch of two or more routes is split; the work list is processed
				// breadth-first until no split yields children.
				if (results.size() > 1) {
					
					WorkList worklist = new WorkList();
					SlotSplit split = new SlotSplit(results, 0, channelGrid);
					worklist.add(split);

					while (!worklist.isEmpty()) {
						SlotSplit next = (SlotSplit) worklist.remove(0);
						WorkList children = next.getChildren();
						
						if (!children.isEmpty()) {
							
							worklist.addAll(children);
						}
						
					}
				}
				
				
				if (items.size() == handled.size()) {
					items.clear();
				} else {
					items.removeAll(handled);
				}
			}
		}
	}

	protected double basePenalty(SearchNode edge) {
		// No penalty outside a group or when copies are disabled for this step.
		if (currentGroup == null || !getLayout().getState().isCopyEnabled()) {
			return 0.0;
		}
		// Once the group has edges, any edge not among its originals is charged the layout's
		// value, which steers later members onto shared segments.
		if (!EdgeGroup.getEdges(currentGroup).isEmpty()
				&& !EdgeGroup.getOriginals(currentGroup).contains(edge)) {
			return getLayout().getSettings().getLayout().value();
		}
		return 0.0;
	}

	
	protected void setSegments(List queue) {
		if (!enabled || currentGroup == null) {
			return;
		}
		
		// Identity comparison: the group's edges seed the queue only when the group node id is the very
		// object of the current ref's id.
		if (getLayout().getState().getNode().getTarget() != getLayout().getRef().getId()) {
			return;
		}
		
		// Each group edge is reopened so the search can expand from it again; cells that are
		// reserved but not blocked are left out.
		for (Iterator it = EdgeGroup.getEdges(currentGroup).iterator(); it.hasNext();) {
			SearchNode edge = (SearchNode) it.next();
			
			if (getLayout().isReserved(edge.getCell()) && !getLayout().isBlocked(edge.getCell())) {
				continue;
			}
			edge.setClosed(false);
			queue.add(edge);
		}
	}

	private void splitGroupEdges(RouteStep layout) {
		
		SearchPath path = layout.getPaths().getPath(layout.getRef());
		if (path == null) {
			
			return;
		}

		ArrayList list = new ArrayList(path.size());
		HashMap items = new HashMap();

		// list receives the originals in path order, and items maps each original to the node
		// actually on the path, which may be a copy.
		collectEdges(layout, list, items);

		for (int i = 0; i < list.size(); i++) {
			SearchNode origNode = (SearchNode) list.get(i);
			SearchNode node = (SearchNode) items.get(origNode);

			Orientation orientation = findMatchingEdge(layout.getRef(), path,
					node);
			Span shared = orientation == null ? null : orientation.getInterval();
			// With no shared interval, or one that covers the node's interval, the node joins the
			// group unchanged. Example: a node spanning 0 to 10 with shared span 2 to 6 is not
			// covered, so a copy limited to 2 to 6 becomes the group edge instead.
			if (shared == null || shared.contains(node.getInterval())) {
				
				
				currentGroup.addEdge(node);
				continue;
			}

			
			SearchNode copy = new SearchNode(origNode);
			copy.setInterval(shared);

			copyToOriginal.put(copy, origNode);
			currentGroup.add(node);
			currentGroup.addEdge(copy);
		}
	}

	private Orientation findMatchingEdge(PortRef ref, SearchPath path,
			SearchNode node) {
		RouteResult result = (RouteResult) getLayout().getResults().getResult(
				ref);
		// The result for ref is read without a null check, so every caller must pass a ref that
		// has a result.
		Orientation orientation = result.getOrientation(node);
		if (orientation != null) {
			return orientation;
		}
		// Each listed entry is a copy, and its mapped value is the original. The copy's
		// orientation is used when the original has none of its own. A path without copies has no
		// list.
		for (Iterator it = ((List) copiesByPath.getOrDefault(path,
				Collections.EMPTY_LIST)).iterator(); it
				.hasNext();) {
			SearchNode copy = (SearchNode) it.next();
			SearchNode original = (SearchNode) copyToOriginal.get(copy);
			if (original.equals(node)) {
				return result.getOrientation(copy);
			}
		}

		return null;
	}

	private void collectEdges(RouteStep step, List edges, HashMap map) {
		SearchPath path = step.getPaths().getPath(step.getRef());
		if (path == null) {
			
			return;
		}
		for (int i = 0, size = path.size(); i < size; ++i) {
			SearchNode pathNode = (SearchNode) path.get(i);
			// Costs are zeroed on every path node, including those on blocked or reserved cells
			// that are skipped next.
			pathNode.setCosts(0.0);

			Cell cell = pathNode.getCell();
			if (step.isBlocked(cell) || step.isReserved(cell)) {
				continue;
			}

			// A node that is a copy is registered under its path and mapped back to its original,
			// so callers always work with originals.
			SearchNode original = (copyToOriginal.containsKey(pathNode)) ? (SearchNode) copyToOriginal
					.get(pathNode) : pathNode;

			if (pathNode != original) {
				List copies = (List) copiesByPath.get(path);
				if (copies == null) {
					copies = new ArrayList(3);
					copiesByPath.put(path, copies);
				}
				copies.add(pathNode);
			}

			map.put(original, pathNode);

			edges.add(original);
		}
	}
	
	private boolean isInGroup(Cell cell, Node side) {
		// Either list may be null; null lists count as not containing the port.
		List values = getParentNodes(cell);
		if (values != null && values.contains(side)) {
			return true;
		}
		values = getOwnedNodes(cell);
		if (values != null && values.contains(side)) {
			return true;
		}
		return false;
	}

	/**
	 * True when the node's box holds the cell.
	 */
	private static boolean isOwnedBy(Cell cell, PortRef node) {
		return ((List) cell.get(RouteAttributes.OWNERS)).contains(node);
	}

	private List getOwnedNodes(Cell gridCell) {
		return (List) gridCell.get(RouteAttributes.OWNED_NODES);
	}

	private List getParentNodes(Cell cell) {
		return (List) cell.get(RouteAttributes.PARENT_NODES);
	}

	/**
	 * Static accessor used by other classes in this package to read the port-to-group map.
	 */
	static PortGroupMap getGroupMap(GroupEdgeRouter strokes) {
		return strokes.groups;
	}

}
