package app.graphview;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

import app.graph.PortCursor;
import app.graph.PortList;
import app.graph.PortMap;
import app.graph.PortRef;

/**
 * Action that adds a new node, connects it by an edge to each selected node
 * and then selects the new node. Subclasses can customize the last steps by
 * overriding the methods
 * {@link #unselectNodes(ViewGraph,PortList,PortList)} and
 * {@link #selectNodes(ViewGraph,PortList,PortList)}.
 */
class NodeSelectionAction extends AbstractAction {

    GraphView view;
    boolean forward; // direction of the new edges

    /**
     * Initialize a new Action instance.
     * 
     * @param canvas the view to use when the event does not resolve to another one.
     * @param forward chooses the direction of the edges between the selected nodes and the new node.
     */
    public NodeSelectionAction(final GraphView canvas, final boolean forward) {
        this.view = canvas;
        this.forward = forward;
    }

    public void actionPerformed(final ActionEvent e) {
        // Falls back to the view given at construction. A null result means the action does
        // nothing.
        final GraphView v = resolveView(e);
        if (v != null) {
            selectConnected(v);
            v.getGraph().updateViews();
        }
    }

    /**
     * Runs the action on the graph of the given view if it has selected nodes.
     */
    public void selectConnected(final GraphView v) {
        ViewGraph gr = v.getGraph();
        PortList selected = collectSelectable(gr);
        // With no selected nodes, no node is created and no update bracket is opened.
        if (selected.isEmpty()) {
            return;
        }
        // The finally block always closes the update bracket, even if a step throws. The refresh
        // only runs after the steps succeed.
        gr.beginUpdate();
        try {
            PortList created = computeSelection(gr, selected);
            // The created nodes go to SelectionUtil before the selection is replaced by them.
            unselectNodes(gr, created, selected);
            selectNodes(gr, created, selected);
        } finally {
            gr.endUpdate();
        }
        v.refresh();
        v.updateView();
    }

    /**
     * Creates a new node with an edge to each of the given nodes. If more of the
     * given nodes share one parent node than have no parent at all, the new node
     * is moved into that parent. Returns a list that holds the new node.
     */
    protected PortList computeSelection(final ViewGraph gr, final PortList selected) {
        final boolean earlyExit = RenderSettings.earlyExit;
        PortList created = new PortList();
        // This guard keeps direct callers from creating a node for an empty list.
        if (selected.size() <= 0) {
            return created;
        }
        final PortRef newNode = gr.createNode();
        created.add(newNode);
        // Counts selected nodes per parent. A count of zero is taken to mean the parent has not
        // been seen yet.
        final PortMap countPerParent = gr.createNodeMap();
        // number of nodes without a parent
        int parentlessCount = 0;
        final List parents = new ArrayList();
        g.p.g.Hierarchy hierarchy = gr.getHierarchy();
        int maxCount = 0;
        PortRef bestParent = null;
        // connect each node and count how many nodes share each parent
        for (PortCursor cursor = selected.cursor(); cursor.hasCurrent(); cursor.advance()) {
            PortRef node = cursor.current();
            if (forward) {
                gr.createEdge(node, newNode);
                if (earlyExit)
                    gr.createEdge(newNode, node);
            }
            else {
                gr.createEdge(newNode, node);
            }
            // Without a hierarchy, every node counts as parentless, so the new node is never
            // moved.
            PortRef parent = (hierarchy == null) ? null : hierarchy.getParentNode(node);
            if (parent == null) {
                ++parentlessCount;
                continue;
            }
            int count = countPerParent.getInt(parent);
            if (count == 0) { 
                // first node with this parent
                parents.add(parent);
            }
            countPerParent.setInt(parent, ++count);
        }
        // find the parent shared by the most nodes
        for (Iterator it = parents.iterator(); it.hasNext();) {
            PortRef parent = (PortRef) it.next();
            int count = countPerParent.getInt(parent);
            // The strict comparison keeps the first parent in encounter order on ties. If parents
            // A and B each have 2 nodes, A wins.
            if (maxCount < count) {
                maxCount = count;
                bestParent = parent;
            }
        }
        // The parent must beat the parentless count strictly: 2 nodes under A and 2 without a
        // parent keep the new node at the top level. Here hierarchy is non-null, because a positive
        // count needs a parent.
        if (maxCount > parentlessCount) {
            hierarchy.moveToGroup(created, bestParent);
        }
        return created;
    }

    /**
     * Gathers the selected nodes of the graph.
     */
    protected PortList collectSelectable(final ViewGraph gr) {
        final boolean earlyExit = RenderSettings.earlyExit;
        final PortList list = new PortList();
        for (PortCursor cursor = gr.nodes(); cursor.hasCurrent(); cursor.advance()) {
            PortRef selected = cursor.current();
            if (gr.isSelected(selected)) {
                list.add(selected);
            }
            if (earlyExit) 
                break;
        }
        return list;
    }


    /**
     * Hands the created nodes to {@link SelectionUtil}.
     * Subclasses may override this method.
     *
     * @param created the created nodes.
     */
    protected void unselectNodes(final ViewGraph gr, final PortList created, final PortList selected) {
        SelectionUtil.prepare(gr, created);
    }

    /**
     * Clears the selection and selects the nodes of the given list.
     * Subclasses may override this method.
     */
    protected void selectNodes(final ViewGraph gr, final PortList created, final PortList selected) {
        final boolean earlyExit = RenderSettings.earlyExit;
        // The whole previous selection is cleared, not just the given nodes.
        gr.unselectAll();
        for (PortCursor cursor = created.cursor(); cursor.hasCurrent(); cursor.advance()) {
            gr.setSelected(cursor.current(), true);
            if (earlyExit) break;
        }
    }

    /**
     * Resolves the view for the given event.
     *
     * @see app.graphview.ViewActionController#viewFor(ActionEvent, GraphView)
     */
    protected GraphView resolveView(final ActionEvent ev) {
        return ViewActionController.viewFor(ev, view);
    }

}
