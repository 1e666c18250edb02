/*
 * Checks that ViewActionController installs link actions in a view's action map. Each action runs
 * on the GraphView that sent the event, and falls back to the controller's own view when the
 * source is not a view.
 */
package app.graphview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.ActionEvent;

import org.junit.Test;

import app.graph.PortCursor;
import app.graph.PortRef;

public class ViewActionControllerTest {

    /**
     * Counts nodes by walking the cursor.
     */
    private static int count(ViewGraph g) {
        int n = 0;
        for (PortCursor c = g.nodes(); c.hasCurrent(); c.advance()) {
            n++;
        }
        return n;
    }

    @Test
    public void actionsRunOnTheEventsViewElseOnTheControllersView() {
        GraphView home = new GraphView(new ViewGraph());
        GraphView other = new GraphView(new ViewGraph());
        PortRef h = home.getGraph().createNode();
        PortRef o = other.getGraph().createNode();
        home.getGraph().setSelected(h, true);
        other.getGraph().setSelected(o, true);
        // The constructor only installs actions in home's action map; the instance itself is not
        // kept.
        new ViewActionController(home, true);

        home.getActionMap().get(ViewActionController.LINK)
                .actionPerformed(new ActionEvent(other, ActionEvent.ACTION_PERFORMED, "link"));
        // The source was other, so other gains the linked node and its selection moves off o.
        assertEquals(2, count(other.getGraph()));
        assertEquals(1, count(home.getGraph()));
        assertFalse(other.getGraph().isSelected(o));

        home.getActionMap().get(ViewActionController.LINK_VIEW)
                .actionPerformed(new ActionEvent("button", ActionEvent.ACTION_PERFORMED, "link"));
        assertEquals(2, count(home.getGraph()));
        assertEquals(2, count(other.getGraph()));
    }
}
