/*
 * Checks keyboard navigation on an OverviewPanel that drives a GraphView. Arrow keys move the
 * view's centre by half the visible area in world units, and the keypad plus and minus keys zoom
 * in steps of 1.25 while keeping the centre. All of this happens only when the panel's client
 * property is Boolean.TRUE. press hands a key event to every registered key listener, then runs
 * any pending pan to its end on the event thread.
 */
package app.graphview;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class OverviewKeyListenerTest {

    private static void press(OverviewPanel panel, int key) throws Exception {
        // The event carries no modifiers and no character, so listeners can react only to the key
        // code.
        KeyEvent e = new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : panel.getKeyListeners()) {
            l.keyPressed(e);
        }
        // play any pan to its end
        SwingUtilities.invokeAndWait(() -> panel.host.step(1));
    }

    @Test
    public void arrowsPanByHalfTheVisibleAreaAndKeypadZooms() throws Exception {
        GraphView view = new GraphView(new ViewGraph());
        view.setSize(800, 400);
        view.setZoom(2);
        OverviewPanel panel = new OverviewPanel(view);
        panel.putClientProperty("Overview.AllowKeyboardNavigation", Boolean.TRUE);
        // width 800 at zoom 2 moves the centre by 200, height 400 by 100
        press(panel, KeyEvent.VK_LEFT);
        // The centre starts at 400,200; LEFT subtracts 200 from x and leaves y unchanged.
        assertEquals(200, view.getCenter().getX(), 1e-9);
        assertEquals(200, view.getCenter().getY(), 1e-9);
        press(panel, KeyEvent.VK_DOWN);
        assertEquals(300, view.getCenter().getY(), 1e-9);
        press(panel, KeyEvent.VK_RIGHT);
        press(panel, KeyEvent.VK_UP);
        assertEquals(400, view.getCenter().getX(), 1e-9);
        assertEquals(200, view.getCenter().getY(), 1e-9);
        press(panel, KeyEvent.VK_ADD);
        // 2 × 1.25 = 2.5, with the centre kept at x 400.
        assertEquals(2.5, view.getZoom(), 1e-9);
        assertEquals(400, view.getCenter().getX(), 1e-9);
        press(panel, KeyEvent.VK_SUBTRACT);
        press(panel, KeyEvent.VK_SUBTRACT);
        // Two steps down from 2.5 divide by 1.25 twice: 2.5 → 2 → 1.6.
        assertEquals(1.6, view.getZoom(), 1e-9);
    }

    @Test
    public void keysDoNothingUnlessThePropertyIsTrue() throws Exception {
        GraphView view = new GraphView(new ViewGraph());
        view.setSize(800, 400);
        OverviewPanel panel = new OverviewPanel(view);
        // Null, the string "true" and Boolean.FALSE all leave navigation off; only Boolean.TRUE
        // turns it on.
        for (Object value : new Object[] {null, "true", Boolean.FALSE}) {
            panel.putClientProperty("Overview.AllowKeyboardNavigation", value);
            press(panel, KeyEvent.VK_LEFT);
            press(panel, KeyEvent.VK_ADD);
            assertEquals(400, view.getCenter().getX(), 1e-9);
            assertEquals(1, view.getZoom(), 1e-9);
        }
    }
}
