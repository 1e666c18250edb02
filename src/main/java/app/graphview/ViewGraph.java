package app.graphview;

import java.util.ArrayList;
import java.util.List;

import app.graph.CellRef;
import app.graph.PortMap;
import app.graph.PortRef;
import g.p.g.Hierarchy;

/**
 * The graph a view shows: nodes with selection and a group hierarchy, and an update bracket
 * that collects added and removed edges; its views are told at the end of the bracket.
 */
public class ViewGraph extends GraphModel {
    private final List<GraphView> views = new ArrayList<>();
    private final PortMap selection = createNodeMap();
    private final Hierarchy hierarchy = new Hierarchy();
    private int updateDepth;
    private PendingChanges pending;

    void addView(GraphView view) {
        views.add(view);
    }

    @Override
    public CellRef createEdge(PortRef source, PortRef target) {
        CellRef edge = super.createEdge(source, target);
        if (!views.isEmpty()) {
            getEdgeGraphic(edge).canvas = views.get(0);
        }
        if (pending != null) {
            pending.addAdded(edge);
        }
        return edge;
    }

    public void removeEdge(CellRef edge) {
        if (pending != null) {
            pending.addRemoved(edge);
        }
        base.hide(edge);
    }

    public Hierarchy getHierarchy() {
        return hierarchy;
    }

    public boolean isSelected(PortRef node) {
        return selection.getBool(node);
    }

    public void setSelected(PortRef node, boolean selected) {
        selection.setBool(node, selected);
    }

    public void unselectAll() {
        selection.clear();
    }

    /** Opens the update bracket; brackets nest. */
    public void beginUpdate() {
        if (updateDepth++ == 0) {
            pending = new PendingChanges();
        }
    }

    /** Closes the bracket; the outermost one tells the views if edges were added or removed. */
    public void endUpdate() {
        if (--updateDepth == 0) {
            PendingChanges done = pending;
            pending = null;
            if (!done.isEmpty()) {
                updateViews();
            }
        }
    }

    /** Tells every view of this graph to update itself, on the Swing thread. */
    public void updateViews() {
        for (GraphView view : new ArrayList<>(views)) {
            SafeInvoker.invokeAndWait(view::updateView);
        }
    }
}
