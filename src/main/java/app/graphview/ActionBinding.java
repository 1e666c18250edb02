/*
 * A named Swing action that, when fired, has the controller resolve a target from the event and
 * perform action code 0 on it.
 */
package app.graphview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionBinding extends AbstractAction
{
    private final ViewActionController controller;

    public void actionPerformed(ActionEvent event)
    {
        controller.performAction((byte)0, controller.resolveTarget(event));
    }

    ActionBinding(ViewActionController controller, String name)
    {
        super(name);
        this.controller = controller;
    }
}
