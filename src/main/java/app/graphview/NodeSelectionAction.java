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
        PortList set = collectSelectable(gr);
        // With no selected nodes, no node is created and no update bracket is opened.
        if (set.isEmpty()) {
            return;
        }
        // The finally block always closes the update bracket, even if a step throws. The refresh
        // only runs after the steps succeed.
        gr.beginUpdate();
        try {
            PortList allSelected = computeSelection(gr, set);
            // The created nodes go to SelectionUtil before the selection is replaced by them.
            unselectNodes(gr, allSelected, set);
            selectNodes(gr, allSelected, set);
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
    protected PortList computeSelection(final ViewGraph gr, final PortList selectionFilter) {
        final boolean earlyExit = RenderSettings.earlyExit;
        PortList allSelected = new PortList();
        // This guard keeps direct callers from creating a node for an empty list.
        if (selectionFilter.size() <= 0) {
            return allSelected;
        }
        final PortRef firstNode = gr.createNode();
        allSelected.add(firstNode);
        // Counts selected nodes per parent. A count of zero is taken to mean the parent has not
        // been seen yet.
        final PortMap is = gr.createNodeMap();
        // number of nodes without a parent
        int incount = 0;
        final List nodes = new ArrayList();
        g.p.g.Hierarchy lg = gr.getHierarchy();
        int maxInEdges = 0;
        PortRef rootSelection = null;
        // connect each node and count how many nodes share each parent
        for (PortCursor eCur = selectionFilter.cursor(); eCur.hasCurrent(); eCur.advance()) {
            PortRef actEdge = eCur.current();
            if (forward) {
                gr.createEdge(actEdge, firstNode);
                if (earlyExit)
                    gr.createEdge(firstNode, actEdge);
            }
            else {
                gr.createEdge(firstNode, actEdge);
            }
            // Without a hierarchy, every node counts as parentless, so the new node is never
            // moved.
            PortRef actSource = (lg == null) ? null : lg.getParentNode(actEdge);
            if (actSource == null) {
                ++incount;
                continue;
            }
            int pinSources = is.getInt(actSource);
            if (pinSources == 0) { 
                // first node with this parent
                nodes.add(actSource);
            }
            is.setInt(actSource, ++pinSources);
        }
        // find the parent shared by the most nodes
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            PortRef src = (PortRef) it.next();
            int count = is.getInt(src);
            // The strict comparison keeps the first parent in encounter order on ties. If parents
            // A and B each have 2 nodes, A wins.
            if (maxInEdges < count) {
                maxInEdges = count;
                rootSelection = src;
            }
        }
        // The parent must beat the parentless count strictly: 2 nodes under A and 2 without a
        // parent keep the new node at the top level. Here lg is non-null, because a positive count
        // needs a parent.
        if (maxInEdges > incount) {
            lg.moveToGroup(allSelected, rootSelection);
        }
        return allSelected;
    }

    /**
     * Gathers the selected nodes of the graph.
     */
    protected PortList collectSelectable(final ViewGraph gr) {
        final boolean earlyExit = RenderSettings.earlyExit;
        final PortList list = new PortList();
        for (PortCursor eCur = gr.nodes(); eCur.hasCurrent(); eCur.advance()) {
            PortRef selected = eCur.current();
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
     * @param withSelection the created nodes.
     */
    protected void unselectNodes(final ViewGraph gr, final PortList withSelection, final PortList selectionFilter) {
        SelectionUtil.prepare(gr, withSelection);
    }

    /**
     * Clears the selection and selects the nodes of the given list.
     * Subclasses may override this method.
     */
    protected void selectNodes(final ViewGraph gr, final PortList allSelected, final PortList selectionFilter) {
        final boolean earlyExit = RenderSettings.earlyExit;
        // The whole previous selection is cleared, not just the given nodes.
        gr.unselectAll();
        for (PortCursor eCur = allSelected.cursor(); eCur.hasCurrent(); eCur.advance()) {
            gr.setSelected(eCur.current(), true);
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
