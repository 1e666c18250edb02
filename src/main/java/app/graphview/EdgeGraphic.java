/*
 * Holds the look and bend points of one edge and turns them into a line. points() builds the
 * polyline from the two node frame centres and the live bend list; getPath() pulls each end back
 * along its first or last segment by its arrow's length, so the line stops where the head begins.
 * paint() strokes that path and then draws both heads with their tips at the uncut centres. Bends
 * are kept in list order, which is the order the line passes through them. Without a source or a
 * target node the edge has no points and paints nothing.
 */
package app.graphview;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The line of a graph edge: from the centre of its source node through its bends to the centre of
 * its target node, cut short where an arrow head sits.
 */
public class EdgeGraphic extends RenderSettings {
    final NodeGraphic source;
    final NodeGraphic target;
    GraphView canvas;
    /**
     * points() adds these Bend objects themselves, so changing a bend's x or y moves the line on
     * the next paint.
     */
    private final List<Bend> bends = new ArrayList<>();
    private ArrowType sourceArrow = ArrowType.NONE;
    private ArrowType targetArrow = ArrowType.NONE;
    private Color lineColor = Color.BLACK;
    private Stroke lineStyle = new BasicStroke(1);
    private Composite appearance = AlphaComposite.SrcOver;

    public EdgeGraphic(NodeGraphic source, NodeGraphic target) {
        this.source = source;
        this.target = target;
    }

    /** A copy between the same nodes with the same bends and look. */
    public EdgeGraphic copy() {
        // Bends are copied as new objects, so moving a bend in one edge leaves the other alone;
        // stroke, colour and composite are shared references.
        EdgeGraphic copy = new EdgeGraphic(source, target);
        copy.canvas = canvas;
        for (Bend b : bends) {
            copy.bends.add(new Bend(b.x, b.y));
        }
        copy.sourceArrow = sourceArrow;
        copy.targetArrow = targetArrow;
        copy.lineColor = lineColor;
        copy.lineStyle = lineStyle;
        copy.appearance = appearance;
        copy.setVisible(isVisible());
        return copy;
    }

    public GraphView getCanvas() {
        return canvas;
    }

    public ArrowType getSourceArrow() {
        return sourceArrow;
    }

    public void setSourceArrow(ArrowType a) {
        sourceArrow = a;
    }

    public ArrowType getTargetArrow() {
        return targetArrow;
    }

    public void setTargetArrow(ArrowType a) {
        targetArrow = a;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color c) {
        lineColor = c;
    }

    public Stroke getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(Stroke s) {
        lineStyle = s;
    }

    public Composite getAppearance() {
        return appearance;
    }

    public void setAppearance(Composite c) {
        appearance = c;
    }

    public void addBend(double x, double y) {
        bends.add(new Bend(x, y));
    }

    public Bend getBend(int i) {
        return bends.get(i);
    }

    public Bend lastBend() {
        // Null when the edge has no bends.
        return bends.isEmpty() ? null : bends.get(bends.size() - 1);
    }

    public int bendCount() {
        return bends.size();
    }

    public Bend removeBend(Bend b) {
        // List removal goes by Point2D equality, so a different Bend with the same coordinates
        // removes the first equal one and the argument is returned.
        return bends.remove(b) ? b : null;
    }

    /** Inserts b after ref when where is 0, else before it; a missing ref means the start or the end. */
    public void insertBend(Bend b, Bend ref, int where) {
        // indexOf also matches by coordinates. Example: bends [A, B], ref B: where 0 gives index
        // 2, so [A, B, b]; where 1 gives [A, b, B].
        int i = bends.indexOf(ref);
        if (i < 0) {
            bends.add(where == 0 ? 0 : bends.size(), b);
        } else {
            bends.add(where == 0 ? i + 1 : i, b);
        }
    }

    public void clearBends() {
        bends.clear();
    }

    private List<Point2D> points() {
        List<Point2D> pts = new ArrayList<>();
        // Both end nodes are needed; otherwise the list stays empty and getPath and paint see no
        // points.
        if (source != null && target != null) {
            pts.add(new Point2D.Double(source.frame.getCenterX(), source.frame.getCenterY()));
            pts.addAll(bends);
            pts.add(new Point2D.Double(target.frame.getCenterX(), target.frame.getCenterY()));
        }
        return pts;
    }

    /** The line, each end cut back by the length of its arrow head; empty without end nodes. */
    public GeneralPath getPath() {
        GeneralPath path = new GeneralPath();
        List<Point2D> pts = points();
        int n = pts.size();
        for (int i = 0; i < n; i++) {
            Point2D p = pts.get(i);
            if (i == 0 || i == n - 1) {
                // The first point moves toward the second and the last toward the second-to-last.
                // Example: source centre (0,0), target (100,0), no bends, STANDARD target arrow of
                // 8: the end becomes (92,0).
                p = cut(p, pts.get(i == 0 ? 1 : n - 2), (i == 0 ? sourceArrow : targetArrow).length);
            }
            if (i == 0) {
                path.moveTo(p.getX(), p.getY());
            } else {
                path.lineTo(p.getX(), p.getY());
            }
        }
        return path;
    }

    private static Point2D cut(Point2D end, Point2D toward, double by) {
        double len = end.distance(toward);
        // A zero cut or a zero-length segment returns the end unchanged, which also avoids
        // dividing by zero.
        if (by == 0 || len == 0) {
            return end;
        }
        // Math.min caps the cut at the segment length: a 5-long segment with an 8-long arrow gives
        // f = 1, so the end lands on its neighbour and never passes it.
        double f = Math.min(by, len) / len;
        return new Point2D.Double(end.getX() + (toward.getX() - end.getX()) * f, end.getY() + (toward.getY() - end.getY()) * f);
    }

    Shape shape() {
        return getPath();
    }

    public void paint(Graphics2D g) {
        List<Point2D> pts = points();
        // A non-empty list always holds at least two points, so get(1) and get(n - 2) below are in
        // range.
        if (!isVisible() || pts.isEmpty()) {
            return;
        }
        // Composite and stroke are restored after drawing; the colour is left as lineColor, so
        // whatever paints next must set its own.
        Composite oldComposite = g.getComposite();
        Stroke oldStroke = g.getStroke();
        g.setComposite(appearance);
        g.setStroke(lineStyle);
        g.setColor(lineColor);
        g.draw(getPath());
        int n = pts.size();
        Point2D s = pts.get(0);
        Point2D t = pts.get(n - 1);
        // The direction runs from the neighbour point toward the end, so the tip sits at the node
        // centre and the head reaches back to where getPath cut the line; NONE draws nothing.
        sourceArrow.paint(g, s.getX(), s.getY(), s.getX() - pts.get(1).getX(), s.getY() - pts.get(1).getY());
        targetArrow.paint(g, t.getX(), t.getY(), t.getX() - pts.get(n - 2).getX(), t.getY() - pts.get(n - 2).getY());
        g.setStroke(oldStroke);
        g.setComposite(oldComposite);
    }
}
