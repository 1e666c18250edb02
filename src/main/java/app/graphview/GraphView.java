package app.graphview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import app.graph.CellIterator;
import app.graph.PortCursor;

/**
 * A Swing component that shows a {@link ViewGraph}: nodes as boxes, edges as lines, selected
 * nodes with a thick border. It can also show other graphs over its own, and is the canvas of the
 * edges it shows.
 */
public class GraphView extends JComponent {
    private static final int MARGIN = 20;
    private final ViewGraph graph;
    private final PaintDelegate painter = PainterAdapter.of(new CanvasPainter());
    private final List<Drawable> overlays = new ArrayList<>();
    private final Map<GraphModel, Drawable> graphOverlays = new HashMap<>();
    private double positionX;
    private double positionY;
    private double zoom = 1;

    /** Becomes the canvas of the graph's edges; edges created later get the graph's first view. */
    public GraphView(ViewGraph graph) {
        this.graph = graph;
        graph.addView(this);
        for (CellIterator it = graph.base.getCells(); it.hasNext(); it.advance()) {
            graph.getEdgeGraphic(it.next()).canvas = this;
        }
        setBackground(Color.WHITE);
        setOpaque(true);
    }

    public ViewGraph getGraph() {
        return graph;
    }

    /** Sizes the view to hold all nodes. */
    public void refresh() {
        Rectangle2D bounds = new Rectangle2D.Double();
        for (PortCursor c = graph.nodes(); c.hasCurrent(); c.advance()) {
            bounds.add(graph.getNodeGraphic(c.current()).frame);
        }
        setPreferredSize(new Dimension((int) Math.ceil(bounds.getMaxX()) + MARGIN, (int) Math.ceil(bounds.getMaxY()) + MARGIN));
        revalidate();
    }

    /** Repaints the view. */
    public void updateView() {
        repaint();
    }

    /** The model point shown at the top-left corner. */
    public g.geom.Coordinate getPosition() {
        return new g.geom.Coordinate(positionX, positionY);
    }

    public void setPosition(double x, double y) {
        positionX = x;
        positionY = y;
        repaint();
    }

    /** The model point shown at the middle. */
    public Point2D getCenter() {
        return new Point2D.Double(positionX + getWidth() / 2.0 / zoom, positionY + getHeight() / 2.0 / zoom);
    }

    public Dimension getViewSize() {
        return getSize();
    }

    public double getZoom() {
        return zoom;
    }

    /** Sets the zoom, keeping the centre in place. */
    public void setZoom(double zoom) {
        Point2D center = getCenter();
        this.zoom = zoom;
        setPosition(center.getX() - getWidth() / 2.0 / zoom, center.getY() - getHeight() / 2.0 / zoom);
    }

    /** From model to view coordinates. */
    AffineTransform viewTransform() {
        AffineTransform t = AffineTransform.getScaleInstance(zoom, zoom);
        t.translate(-positionX, -positionY);
        return t;
    }

    public void addOverlay(AnimationTarget overlay) {
        addDrawable(overlay);
    }

    public void removeOverlay(AnimationTarget overlay) {
        removeDrawable(overlay);
    }

    void addOverlay(GraphModel model) {
        Drawable overlay = g -> paintGraph(g, model);
        graphOverlays.put(model, overlay);
        addDrawable(overlay);
    }

    void removeOverlay(GraphModel model) {
        Drawable overlay = graphOverlays.remove(model);
        if (overlay != null) {
            removeDrawable(overlay);
        }
    }

    void addDrawable(Drawable d) {
        overlays.add(d);
        repaint();
    }

    void removeDrawable(Drawable d) {
        overlays.remove(d);
        repaint();
    }

    /** Paints the overlays over the graph, in model coordinates. */
    @Override
    protected void paintChildren(Graphics g) {
        super.paintChildren(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.transform(viewTransform());
        g2.setColor(getForeground() != null ? getForeground() : Color.BLACK);
        for (Drawable d : new ArrayList<>(overlays)) {
            d.paint(g2);
        }
        g2.dispose();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setColor(getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.transform(viewTransform());
            paintGraph(g2, graph);
            g2.setColor(Color.BLUE);
            g2.setStroke(new BasicStroke(2));
            for (PortCursor c = graph.nodes(); c.hasCurrent(); c.advance()) {
                if (graph.isSelected(c.current())) {
                    g2.draw(graph.getNodeGraphic(c.current()).frame);
                }
            }
        } finally {
            g2.dispose();
        }
    }

    /** Paints the model's edges, then its nodes, through this view's painter. */
    void paintGraph(Graphics2D g, GraphModel model) {
        painter.getRenderModel().apply(g);
        for (CellIterator it = model.base.getCells(); it.hasNext(); it.advance()) {
            painter.paintEdge(g, model.getEdgeGraphic(it.next()));
        }
        for (PortCursor c = model.nodes(); c.hasCurrent(); c.advance()) {
            painter.paintNode(g, model.getNodeGraphic(c.current()));
        }
    }
}
