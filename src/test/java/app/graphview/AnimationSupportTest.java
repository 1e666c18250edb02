/*
 * Tests the animation factories of AnimationSupport by driving each one through an AnimationHost:
 * begin hands it the animation and returns false when refused, and step sets a progress from 0 to
 * 1. A Recorder listens both as animation listener and as node hook and writes each callback into
 * an event list. The tests check the order of those callbacks and the state of views, nodes, edges
 * and colours at fixed progress points. View moves, style blends, fades, pulses, edge unfolding,
 * canvas capture and a line handle drawn into a view are covered.
 */
package app.graphview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.CellIterator;
import app.graph.PortCursor;
import app.graph.PortRef;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AnimationSupportTest {

    /** Records what the animations report. */
    static class Recorder implements AnimationListener, NodeHook {
        final List<String> events = new ArrayList<>();
        /**
         * Graph from the last graphStarted; graphFinished compares against it by identity and logs
         * "other graph" on a mismatch.
         */
        GraphModel graph;
        /**
         * Subject of the last animationStarted, compared by identity in animationFinished.
         */
        Object subject;

        public void graphStarted(GraphModel g) {
            graph = g;
            events.add("graphStarted");
        }

        public void graphFinished(GraphModel g) {
            events.add(g == graph ? "graphFinished" : "other graph");
        }

        public void nodeStarted(NodeGraphic node) {
            events.add("nodeStarted");
        }

        public void nodeFinished(NodeGraphic node) {
            events.add("nodeFinished");
        }

        public void updated() {
            events.add("updated");
        }

        public void animationStarted(Object s) {
            subject = s;
            events.add("started");
        }

        public void animationFinished(Object s) {
            events.add(s == subject ? "finished" : "other subject");
        }
    }

    /**
     * A fresh view over an empty ViewGraph, sized so position and painting checks have a known
     * viewport.
     */
    private static GraphView view(int w, int h) {
        GraphView view = new GraphView(new ViewGraph());
        view.setSize(w, h);
        return view;
    }

    @Test
    public void moveViewGoesStraightToTheDestination() {
        GraphView view = view(200, 100);
        AnimationHost host = new AnimationHost(view);
        Recorder rec = new Recorder();
        assertTrue(host.begin(AnimationSupport.moveView(view, 100, 40, 1000, rec)));
        // A quarter of a move from (0, 0) to (100, 40) gives (25, 10): the view goes in a straight
        // line at even speed.
        host.step(0.25);
        assertEquals(25, view.getPosition().getX(), 1e-9);
        assertEquals(10, view.getPosition().getY(), 1e-9);
        // Up to this point the listener has heard a single updated call and no start event.
        assertEquals(List.of("updated"), rec.events);
        host.step(1);
        assertEquals(100, view.getPosition().getX(), 1e-9);
        assertEquals(40, view.getPosition().getY(), 1e-9);
    }

    @Test
    public void blendStyleBlendsColoursAndBoxThenSetsTheEndColours() {
        ViewGraph graph = new ViewGraph();
        NodeGraphic node = graph.getNodeGraphic(graph.createNode());
        node.setFillColor(Color.RED);
        // The start node has no second fill colour, which the halfway check of slot 1 relies on.
        node.setFillColor2(null);
        node.setX(0);
        node.setWidth(10);
        NodeGraphic end = graph.getNodeGraphic(graph.createNode());
        end.setFillColor(Color.BLUE);
        end.setFillColor2(Color.WHITE);
        end.setX(100);
        end.setWidth(20);
        AnimationHost host = new AnimationHost(new GraphView(graph));
        Recorder rec = new Recorder();
        host.begin(AnimationSupport.blendStyle(node, end, true, 1000, rec));
        host.step(0);
        assertEquals(Color.RED, node.getFillColor());
        host.step(0.5);
        // Halfway between red (255, 0, 0) and blue (0, 0, 255) each changing channel is 127.5,
        // rounded to 128.
        assertEquals(new Color(128, 0, 128), node.getFillColor());
        // no second fill on the start side: slot 1 blends red to white
        assertEquals(new Color(255, 128, 128), node.getFillColor2());
        // x goes from 0 to 100 and width from 10 to 20, so halfway gives 50 and 15.
        assertEquals(50, node.getX(), 1e-9);
        assertEquals(15, node.getWidth(), 1e-9);
        host.step(1);
        // At progress 1 the end node's colours are set exactly, the second fill included.
        assertEquals(Color.BLUE, node.getFillColor());
        assertEquals(Color.WHITE, node.getFillColor2());
        assertEquals(100, node.getX(), 1e-9);
        // nodeStarted comes first and nodeFinished last, with updated calls in between.
        assertEquals("nodeStarted", rec.events.get(0));
        assertTrue(rec.events.contains("updated"));
        assertEquals("nodeFinished", rec.events.get(rec.events.size() - 1));
        // detached at the end: moving the node no longer reports
        int before = rec.events.size();
        node.setX(5);
        assertEquals(before, rec.events.size());
    }

    @Test
    public void fadeInStartsTransparentAndEndsShownInItsColour() {
        NodeContext node = new NodeContext();
        Color red = new Color(255, 0, 0, 200);
        // The node starts hidden in a red of alpha 200, the colour the fade must end in.
        node.setColor(red);
        node.setVisible(false);
        Recorder rec = new Recorder();
        g.anim.Animation fade = AnimationSupport.fadeIn(node, 1000, rec);
        // Creating the fade leaves the colour untouched; it changes only once the host begins it.
        assertEquals(red, node.getColor());
        AnimationHost host = new AnimationHost(view(10, 10));
        host.begin(fade);
        // begin reports the node as subject and shows the node at once.
        assertSame(node, rec.subject);
        assertTrue(node.isVisible());
        host.step(0);
        assertEquals(0, node.getColor().getAlpha());
        host.step(0.5);
        assertEquals(new Color(255, 0, 0, 127), node.getColor());
        host.step(1);
        assertEquals(red, node.getColor());
        assertTrue(node.isVisible());
        // Only start and end are reported; the fade sends no updated calls.
        assertEquals(List.of("started", "finished"), rec.events);
    }

    @Test
    public void pulseGrowsAnEasedFrameAndFreesTheHost() {
        GraphView view = view(200, 200);
        AnimationHost host = new AnimationHost(view);
        // The pulse is centred on (100, 50); the cast gives access to its shape.
        NodePulseAnimation pulse = (NodePulseAnimation) AnimationSupport.pulse(host, view, 100, 50, false);
        assertTrue(host.begin(pulse));
        host.step(0);
        // At progress 0 the frame is 50 by 50 around (100, 50), so its top-left is (75, 25).
        assertEquals(new Rectangle(75, 25, 50, 50), pulse.shape.getBounds());
        host.step(0.5);
        // Progress is eased: at step 0.5 the shape's progress is about 0.80, not 0.5.
        assertEquals(0.80, pulse.shape.progress, 0.005);
        // Width grows from 50 by 50 times the eased progress while the centre stays at x = 100.
        assertEquals(50 + 50 * pulse.shape.progress, pulse.shape.width, 1e-9);
        assertEquals(100, pulse.shape.getCenterX(), 1e-9);
        // While this pulse runs the host refuses a second one.
        assertFalse(host.begin(AnimationSupport.pulse(host, view, 0, 0, true)));
        host.step(1);
        // 96.875 = 50 + 50 × 0.9375, so the eased progress at step 1 is 0.9375.
        assertEquals(96.875, pulse.shape.width, 1e-9);
        NodePulseAnimation shrink = (NodePulseAnimation) AnimationSupport.pulse(host, view, 0, 0, true);
        // After step 1 the host is free again; the shrinking pulse starts at the full width of
        // 100.
        assertTrue(host.begin(shrink));
        host.step(0);
        assertEquals(100, shrink.shape.width, 1e-9);
    }

    /** An edge from a node centred at (15, 15) to one at (115, 15), shown on a plain 200 x 200 view. */
    private static EdgeGraphic edgeOnCanvas() {
        ViewGraph graph = new ViewGraph();
        PortRef a = graph.createNode();
        PortRef b = graph.createNode();
        graph.getNodeGraphic(a).setCenter(15, 15);
        graph.getNodeGraphic(b).setCenter(115, 15);
        EdgeGraphic edge = graph.getEdgeGraphic(graph.createEdge(a, b));
        // The view is made only so the edge has a canvas, reached later through getCanvas.
        new GraphView(graph).setSize(200, 200);
        return edge;
    }

    @Test
    public void unfoldEdgeMovesTheJointAndPassesBendsAcross() {
        EdgeGraphic edge = edgeOnCanvas();
        // One bend at (65, 80) between the end centres (15, 15) and (115, 15).
        edge.addBend(65, 80);
        // Hiding the source lets the test check that unfolding shows the end nodes.
        edge.source.setVisible(false);
        GraphView canvas = edge.getCanvas();
        Recorder rec = new Recorder();
        AnimationHost host = new AnimationHost(canvas);
        host.begin(AnimationSupport.unfoldEdge(edge, edge, edge, true, 1000, rec));
        // The real edge is hidden while its overlay copy unfolds.
        assertFalse(edge.isVisible());
        // the end nodes are shown while the edge unfolds
        assertTrue(edge.source.isVisible());
        // graphStarted captured the overlay graph holding the legs and the joint node.
        GraphModel overlay = rec.graph;
        assertNotNull(overlay);
        List<EdgeGraphic> legs = new ArrayList<>();
        for (CellIterator it = overlay.base.getCells(); it.hasNext(); it.advance()) {
            legs.add(overlay.getEdgeGraphic(it.next()));
        }
        PortCursor c = overlay.nodes();
        c.advance();
        c.advance();
        // The third node of the overlay is the joint the test follows.
        NodeGraphic joint = overlay.getNodeGraphic(c.current());
        host.step(0);
        // At 0 the first leg has no bend and the second holds the original one.
        assertEquals(0, legs.get(0).bendCount());
        assertEquals(1, legs.get(1).bendCount());
        host.step(0.25);
        // Both legs of the path are about 82 long, so a quarter of the length is the middle of the
        // first: (40, 47.5).
        assertEquals(40, joint.getX(), 1e-9);
        assertEquals(47.5, joint.getY(), 1e-9);
        assertEquals(1, legs.get(1).bendCount());
        host.step(0.5);
        assertEquals(65, joint.getX(), 1e-9);
        // Once the joint reaches the bend, the bend has passed from the second leg to the first.
        assertEquals(1, legs.get(0).bendCount());
        assertEquals(0, legs.get(1).bendCount());
        // Paints mid-run so the overlay is drawn at least once before the end.
        canvas.paint(new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB).createGraphics());
        host.step(1);
        // At the end the real edge is shown again, the legs are cleared and only the graph start
        // and end were reported.
        assertTrue(edge.isVisible());
        assertEquals(0, legs.get(0).bendCount());
        assertEquals(List.of("graphStarted", "graphFinished"), rec.events);
        // without end nodes the path is empty: nothing is set up or shown
        EdgeGraphic loose = new EdgeGraphic(null, null);
        host.begin(AnimationSupport.unfoldEdge(loose, loose, loose, true, 1000, rec));
        host.step(0.5);
        host.step(1);
        // Still just the two events of the first run: the loose edge reported nothing.
        assertEquals(2, rec.events.size());
    }

    @Test
    public void unfoldEdgeUnflippedRunsBackwardOnThePathWithoutArrows() {
        EdgeGraphic edge = edgeOnCanvas();
        edge.setTargetArrow(ArrowType.STANDARD);
        Recorder rec = new Recorder();
        AnimationHost host = new AnimationHost(edge.getCanvas());
        host.begin(AnimationSupport.unfoldEdge(edge, edge, edge, false, 1000, rec));
        // The real edge keeps its target arrow; only the overlay copies change.
        assertSame(ArrowType.STANDARD, edge.getTargetArrow());
        CellIterator it = rec.graph.base.getCells();
        EdgeGraphic firstLeg = rec.graph.getEdgeGraphic(it.next());
        // the copies' arrows are swapped to the reversed direction
        assertSame(ArrowType.STANDARD, firstLeg.getSourceArrow());
        assertSame(ArrowType.NONE, firstLeg.getTargetArrow());
        PortCursor c = rec.graph.nodes();
        c.advance();
        c.advance();
        NodeGraphic joint = rec.graph.getNodeGraphic(c.current());
        // from the target centre itself, not from where the arrow cuts the line
        host.step(0);
        // Running backward, the joint starts at the target centre, x = 115.
        assertEquals(115, joint.getX(), 1e-9);
        host.step(0.25);
        // The straight path is 100 long, so a quarter is 25 back from 115: x = 90.
        assertEquals(90, joint.getX(), 1e-9);
        host.step(1);
        assertEquals(15, joint.getX(), 1e-9);
    }

    @Test
    public void captureCanvasShowsTheAreaWhileThePanRuns() {
        GraphView view = view(200, 100);
        NodeContext content = new NodeContext();
        content.frame.setRect(0, 0, 10, 10);
        content.setColor(Color.BLUE);
        // Hidden blue content with a 10 by 10 frame at the origin, to check that capture paints it
        // anyway.
        content.setVisible(false);
        Recorder rec = new Recorder();
        AnimationHost host = new AnimationHost(view);
        host.begin(AnimationSupport.captureCanvas(view, content, 100, 40, 1000, rec));
        // The capture's subject is a PaintTargetWrapper whose target holds the picture and its
        // area.
        PaintTargetWrapper painter = (PaintTargetWrapper) rec.subject;
        // 200x100 grown by 10 on each side
        assertEquals(new Rectangle(-10, -10, 220, 120), painter.target.area);
        // the content was painted into the picture although hidden
        assertEquals(Color.BLUE.getRGB(), painter.target.image.getRGB(15, 15));
        host.step(0);
        assertEquals(0, view.getPosition().getX(), 1e-9);
        host.step(0.5);
        // The pan is linear: half of (100, 40) is (50, 20).
        assertEquals(50, view.getPosition().getX(), 1e-9);
        assertEquals(20, view.getPosition().getY(), 1e-9);
        host.step(1);
        assertEquals(100, view.getPosition().getX(), 1e-9);
        // The content stays hidden after the pan; it showed only in the captured picture.
        assertFalse(content.isVisible());
        assertEquals(List.of("started", "finished"), rec.events);
        // zoomed in twice, (250, 125) at the top-left: the picture and the screen show what the view shows
        view.setZoom(2);
        view.setPosition(250, 125);
        NodeGraphic node = view.getGraph().getNodeGraphic(view.getGraph().createNode());
        node.frame.setRect(260, 130, 10, 10);
        content.frame.setRect(300, 140, 10, 10);
        host.begin(AnimationSupport.captureCanvas(view, content, 0, 0, 1000, rec));
        // The node at (260, 130) lies 10 and 5 units past the view position; at zoom 2 the picture
        // must show its colour at (40, 30).
        assertEquals(node.getColor().getRGB(), ((PaintTargetWrapper) rec.subject).target.image.getRGB(40, 30));
        BufferedImage screen = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        view.paint(screen.createGraphics());
        // Content at (300, 140), zoomed twice from (250, 125), covers screen pixels 100 to 120
        // across and 30 to 50 down, so (110, 40) is blue.
        assertEquals(Color.BLUE.getRGB(), screen.getRGB(110, 40));
    }

    @Test
    public void handleLineIsDrawnFromTheNodeItFollows() {
        GraphView view = view(100, 40);
        NodeGraphic node = view.getGraph().getNodeGraphic(view.getGraph().createNode());
        node.setX(10);
        // The line starts at (5, 5) shifted by the node's x and runs 40 to the right.
        new LineHandle(view, node, 5, 5, 40, 0);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        view.paint(image.createGraphics());
        // the line runs from (15, 5) to (55, 5); the arrow head at its end is 8 long and 8 wide
        assertEquals(Color.BLACK.getRGB(), image.getRGB(45, 5));
        assertEquals(Color.BLACK.getRGB(), image.getRGB(51, 6));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(70, 5));
        // With the node at x = 30 the line runs from 35 to 75, so (70, 5) turns black on the next
        // paint.
        node.setX(30);
        view.paint(image.createGraphics());
        assertEquals(Color.BLACK.getRGB(), image.getRGB(70, 5));
    }
}
