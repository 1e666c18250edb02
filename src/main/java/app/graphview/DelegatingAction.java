package app.graphview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
* Action that forwards to its controller, applied to the view of the event.
*/
class DelegatingAction extends AbstractAction {
    private final ViewActionController controller;

    DelegatingAction(final ViewActionController controller, final String id) {
        super(id);
        this.controller = controller;
    }

    public void actionPerformed(final ActionEvent ev) {
        // The view is resolved from each event, so one action instance can serve several views.
        controller.execute(controller.getView(ev));
    }
}
