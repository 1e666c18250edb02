package app.graphview;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import javax.swing.JComponent;

/**
 * Prints a view (a GraphView) tiled over rows × columns pages: the view is scaled to fit the whole
 * printout above the label's strip, and each page shows its own tile of both.
 */
public class ViewPrinter implements Printable {
    private final JComponent view;
    private final TextLabelBase label;
    private final int rows;
    private final int columns;

    public ViewPrinter(JComponent view, TextLabelBase label, int rows, int columns) {
        this.view = view;
        this.label = label;
        this.rows = rows;
        this.columns = columns;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        if (pageIndex >= rows * columns) {
            return NO_SUCH_PAGE;
        }
        int row = pageIndex / columns;
        int column = pageIndex % columns;
        double w = pageFormat.getImageableWidth();
        double h = pageFormat.getImageableHeight();
        Graphics2D g = (Graphics2D) graphics.create();
        g.clip(new Rectangle2D.Double(pageFormat.getImageableX(), pageFormat.getImageableY(), w, h));
        double strip = label.print(new PrintInfo(g, pageFormat, row, rows, column, columns)).height;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // the printout's top left lies column pages left of and row pages above this page's
            g.translate(pageFormat.getImageableX() - column * w, pageFormat.getImageableY() - row * h);
            double scale = Math.min(columns * w / view.getWidth(), (rows * h - strip) / view.getHeight());
            g.scale(scale, scale);
            view.print(g);
        }
        g.dispose();
        return PAGE_EXISTS;
    }
}
