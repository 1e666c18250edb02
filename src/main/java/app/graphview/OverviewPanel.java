package app.graphview;

import app.graph.PortCursor;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import javax.swing.JComponent;

/**
 * Shows a view's whole graph scaled down, with the area the view shows marked. Arrow keys pan the
 * view and keypad +/- zoom it when the client property "Overview.AllowKeyboardNavigation" is
 * Boolean.TRUE.
 */
public class OverviewPanel extends JComponent {
    final GraphView viewport;
    final AnimationHost host = new AnimationHost(this);

    public OverviewPanel(GraphView viewport) {
        this.viewport = viewport;
        setFocusable(true);
        addKeyListener(new OverviewKeyListener(this));
    }

    /** Pans the view so that its centre moves to (x, y) within the given seconds. */
    void animateTo(double x, double y, double seconds) {
        Dimension size = viewport.getViewSize();
        double zoom = viewport.getZoom();
        host.play(AnimationSupport.moveView(viewport, x - size.getWidth() / 2 / zoom, y - size.getHeight() / 2 / zoom, Math.round(seconds * 1000), null));
    }

    @Override
    protected void paintComponent(Graphics g) {
        ViewGraph graph = viewport.getGraph();
        Point2D center = viewport.getCenter();
        Dimension size = viewport.getViewSize();
        double zoom = viewport.getZoom();
        Rectangle2D visible = new Rectangle2D.Double(center.getX() - size.width / 2.0 / zoom, center.getY() - size.height / 2.0 / zoom,
                size.width / zoom, size.height / zoom);
        Rectangle nodes = new Rectangle(0, 0, -1, -1);
        for (PortCursor c = graph.nodes(); c.hasCurrent(); c.advance()) {
            graph.getNodeGraphic(c.current()).calcBounds(nodes);
        }
        Rectangle2D all = nodes.isEmpty() ? visible : visible.createUnion(nodes);
        double scale = Math.min(getWidth() / Math.max(1, all.getWidth()), getHeight() / Math.max(1, all.getHeight()));
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(scale, scale);
        g2.translate(-all.getX(), -all.getY());
        viewport.paintGraph(g2, graph);
        g2.setColor(Color.RED);
        g2.draw(visible);
        g2.dispose();
    }
}
