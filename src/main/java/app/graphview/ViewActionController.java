package app.graphview;

import java.awt.event.ActionEvent;

/**
 * Binds actions to a view that link a new node to the selected nodes (see
 * {@link NodeSelectionAction}); each action runs on the view its event comes from, else on
 * the controller's view.
 */
public class ViewActionController {
    /** Action-map key of the action that passes code 0 on. */
    public static final String LINK = "linkSelection";
    /** Action-map key of the action that runs on the event's view. */
    public static final String LINK_VIEW = "linkSelectionInView";

    private final GraphView view;
    private final NodeSelectionAction operation;

    /** Puts the actions into the view's action map; forward chooses the edge direction. */
    public ViewActionController(GraphView view, boolean forward) {
        this.view = view;
        operation = new NodeSelectionAction(view, forward);
        view.getActionMap().put(LINK, new ActionBinding(this, LINK));
        view.getActionMap().put(LINK_VIEW, new DelegatingAction(this, LINK_VIEW));
    }

    /** The view the event comes from, else the given one. */
    public static GraphView viewFor(ActionEvent ev, GraphView fallback) {
        Object source = ev == null ? null : ev.getSource();
        return source instanceof GraphView ? (GraphView) source : fallback;
    }

    GraphView resolveTarget(ActionEvent ev) {
        return viewFor(ev, view);
    }

    GraphView getView(ActionEvent ev) {
        return resolveTarget(ev);
    }

    /** Runs the operation of the given code on the view; 0 is the only code, the link operation. */
    void performAction(byte code, GraphView target) {
        if (code == 0 && target != null) {
            operation.selectConnected(target);
            target.getGraph().updateViews();
        }
    }

    void execute(GraphView target) {
        performAction((byte) 0, target);
    }
}
