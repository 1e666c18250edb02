/*
 * Checks that NodeSelectionAction adds exactly one node and links it to every selected node.
 * Selection then moves to the new node, and the node joins the group that more than half of the
 * selected nodes share. The direction flag decides which way the edges run: with true each
 * selected node gets an edge to the new node, with false the new node gets the edge. Tests
 * snapshot the node list before acting, and added diffs against that snapshot to find the one new
 * node.
 */
package app.graphview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.graph.PortCursor;
import app.graph.PortList;
import app.graph.PortRef;

public class NodeSelectionActionTest {

    /**
     * Collects nodes in cursor order; the snapshot is later compared with removeAll, so it relies
     * on PortRef equality.
     */
    private static List<PortRef> nodes(ViewGraph g) {
        List<PortRef> list = new ArrayList<>();
        for (PortCursor c = g.nodes(); c.hasCurrent(); c.advance()) {
            list.add(c.current());
        }
        return list;
    }

    /**
     * Fails the test unless exactly one node appeared since the snapshot was taken.
     */
    private static PortRef added(ViewGraph g, List<PortRef> before) {
        List<PortRef> now = nodes(g);
        now.removeAll(before);
        assertEquals(1, now.size());
        return now.get(0);
    }

    /**
     * Members are gathered into a PortList because moveToGroup takes a list, not single nodes.
     */
    private static void group(ViewGraph g, PortRef group, PortRef... members) {
        PortList list = new PortList();
        for (PortRef m : members) {
            list.add(m);
        }
        g.getHierarchy().moveToGroup(list, group);
    }

    private static PortRef selectedNode(ViewGraph g) {
        PortRef n = g.createNode();
        g.setSelected(n, true);
        return n;
    }

    @Test
    public void linksNewNodeToSelectedNodesAndJoinsTheirGroup() {
        ViewGraph g = new ViewGraph();
        GraphView view = new GraphView(g);
        PortRef grp = g.createNode();
        PortRef other = g.createNode();
        PortRef a = selectedNode(g);
        PortRef b = selectedNode(g);
        PortRef c = selectedNode(g);
        // a and b sit in grp while c stays at the top level; two of three is a strict majority, so
        // the new node should join grp.
        group(g, grp, a, b);
        // Moving a to x 100 widens the selection's extent, and the asserted placement and
        // preferred width below depend on that.
        g.getNodeGraphic(a).setX(100);
        List<PortRef> before = nodes(g);

        new NodeSelectionAction(view, true).actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "link"));

        PortRef n = added(g, before);
        for (PortRef s : new PortRef[] {a, b, c}) {
            // getEdge is directional: with the flag true, each selected node must own an edge to
            // the new node and lose its selection.
            assertNotNull(s.getEdge(n));
            assertFalse(g.isSelected(s));
        }
        // other was never selected, so it gets no edge.
        assertNull(other.getEdge(n));
        assertTrue(g.isSelected(n));
        assertEquals(grp, g.getHierarchy().getParentNode(n));
        // SelectionUtil placed it right of the selected nodes.
        assertEquals(170, g.getNodeGraphic(n).getX(), 1e-9);
        assertTrue(view.getPreferredSize().width >= 200);
    }

    @Test
    public void withoutSelectionNothingHappens() {
        ViewGraph g = new ViewGraph();
        GraphView view = new GraphView(g);
        g.createNode();
        new NodeSelectionAction(view, true).actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "link"));
        // With nothing selected, no node is added, so the count stays at the single node created
        // above.
        assertEquals(1, nodes(g).size());
    }

    @Test
    public void directionFlagTurnsTheEdges() {
        ViewGraph g = new ViewGraph();
        GraphView view = new GraphView(g);
        PortRef a = selectedNode(g);
        List<PortRef> before = nodes(g);
        // selectConnected is called directly with the view, bypassing actionPerformed.
        new NodeSelectionAction(view, false).selectConnected(view);
        PortRef n = added(g, before);
        assertNotNull(n.getEdge(a));
        // With the flag false, only the new node has the edge; the reverse lookup from a finds
        // none.
        assertNull(a.getEdge(n));
    }

    @Test
    public void groupChoiceNeedsStrictMajority() {
        // Two groups with two selected nodes each: the first one met wins the tie.
        ViewGraph g = new ViewGraph();
        GraphView view = new GraphView(g);
        PortRef ga = g.createNode();
        PortRef gb = g.createNode();
        PortRef a1 = selectedNode(g);
        PortRef b1 = selectedNode(g);
        PortRef a2 = selectedNode(g);
        PortRef b2 = selectedNode(g);
        // gb gets its members before ga, yet ga is expected, so the order of grouping does not
        // decide the tie.
        group(g, gb, b1, b2);
        group(g, ga, a1, a2);
        List<PortRef> before = nodes(g);
        new NodeSelectionAction(view, true).selectConnected(view);
        assertEquals(ga, g.getHierarchy().getParentNode(added(g, before)));

        // Two in a group and two without a parent: the new node stays at the top level.
        g = new ViewGraph();
        view = new GraphView(g);
        ga = g.createNode();
        a1 = selectedNode(g);
        a2 = selectedNode(g);
        selectedNode(g);
        selectedNode(g);
        group(g, ga, a1, a2);
        before = nodes(g);
        new NodeSelectionAction(view, true).selectConnected(view);
        // Two grouped nodes out of four is not more than half, so no parent is chosen.
        assertNull(g.getHierarchy().getParentNode(added(g, before)));
    }
}
