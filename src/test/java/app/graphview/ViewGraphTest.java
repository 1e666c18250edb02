/*
 * Checks three pieces of the view graph. Nested beginUpdate and endUpdate calls notify views once,
 * on the event thread, at the end of the outermost bracket, and only when something changed.
 * SafeInvoker.invokeAndWait rethrows the callback's own exception. A NodePort links a node's port
 * to its NodeGraphic, createFor copies it with a fresh visual, and dispose detaches the original.
 */
package app.graphview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.SwingUtilities;

import org.junit.Test;

import app.graph.CellRef;
import app.graph.PortRef;

public class ViewGraphTest {

    /**
     * Counts updateView calls and asserts each one arrives on the event dispatch thread.
     */
    static class CountingView extends GraphView {
        int updates;

        CountingView(ViewGraph g) {
            super(g);
        }

        @Override
        public void updateView() {
            assertTrue(SwingUtilities.isEventDispatchThread());
            updates++;
        }
    }

    @Test
    public void viewsAreToldAtTheEndOfTheOutermostBracket() {
        ViewGraph g = new ViewGraph();
        CountingView view = new CountingView(g);
        g.beginUpdate();
        PortRef a = g.createNode();
        PortRef b = g.createNode();
        g.beginUpdate();
        CellRef e = g.createEdge(a, b);
        g.endUpdate();
        // The inner endUpdate only closes the nested bracket, so no view is told yet.
        assertEquals(0, view.updates);
        g.endUpdate();
        assertEquals(1, view.updates);

        g.beginUpdate();
        g.endUpdate();
        // A bracket with no changes notifies nobody.
        assertEquals(1, view.updates);

        g.beginUpdate();
        g.removeEdge(e);
        g.endUpdate();
        assertEquals(2, view.updates);
        assertNull(a.getEdge(b));
        // The removed edge reports itself as not ready, and a no longer finds an edge to b.
        assertFalse(e.isReady());
    }

    @Test
    public void safeInvokerRethrowsWhatTheCallbackThrew() {
        IllegalStateException thrown = new IllegalStateException("boom");
        try {
            SafeInvoker.invokeAndWait(() -> {
                throw thrown;
            });
            fail();
        } catch (IllegalStateException e) {
            // The exact instance comes back, not a wrapper.
            assertSame(thrown, e);
        }
    }

    @Test
    public void nodePortsCarryTheNodeVisual() {
        GraphModel m = new GraphModel();
        PortRef n = m.createNode();
        NodeGraphic visual = m.getNodeGraphic(n);
        NodePort port = visual.port;
        assertSame(m, port.getGraph());

        GraphModel copyModel = new GraphModel();
        NodePort copy = (NodePort) port.createFor(copyModel, n, null);
        // The copy gets its own visual, whose port field points back to the copy.
        assertTrue(copy.listener != visual);
        assertSame(copy, copy.listener.port);
        assertSame(copyModel, copy.getGraph());

        // Disposing clears the original's graph and its visual's port, while the copy stays
        // linked.
        port.dispose();
        assertNull(port.getGraph());
        assertNull(visual.port);
        assertSame(copy, copy.listener.port);

        NodePort bare = new NodePort(m, n, null, null, null, 0, 0, null);
        // A port made without a listener copies to one that also has none.
        assertNull(((NodePort) bare.createFor(copyModel, n, null)).listener);
    }
}
