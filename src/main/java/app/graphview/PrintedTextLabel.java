package app.graphview;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
* Text label that is placed as a strip along the printable area of a page.
*/
public class PrintedTextLabel extends TextLabelBase {

    /**
    Layouts the text according to the print page properties.
    */
    void layoutLabel() {
        // Bounds are reset first, so a null or empty text leaves a zero-size label instead of the
        // previous bounds.
        bounds.setFrame(0, 0, 0, 0);
        if (text == null || "".equals(text)) {
            return;
        }
        layout = new TextLayout(text, font, printInfo.graphics.getFontRenderContext());
        // Twenty units of padding are added to the measured text height.
        double textHeight = layout.getBounds().getHeight() + 20;
        Paper paper = printInfo.pageFormat.getPaper();
        if (printInfo.pageFormat.getOrientation() == PageFormat.PORTRAIT) {
            bounds = new Rectangle2D.Double(paper.getImageableX(), paper.getImageableY() + paper.getImageableHeight() - textHeight,
                                       paper.getImageableWidth(), textHeight);
            // The strip sits at the bottom of the imageable area and is pushed down one page for
            // each row after this one. For example, with rowCount 3 and row 0 it moves down two
            // imageable heights.
            bounds.y += (printInfo.rowCount - printInfo.row - 1) * paper.getImageableHeight(); //offset by the page rows after this one
        }
        if (printInfo.pageFormat.getOrientation() == PageFormat.LANDSCAPE) {
            double x = paper.getHeight() - paper.getImageableY() - paper.getImageableHeight();
            double y = paper.getImageableX() + paper.getImageableWidth() - textHeight;
            bounds = new Rectangle2D.Double(x, y, paper.getImageableHeight(), textHeight);
            bounds.y += (printInfo.rowCount - printInfo.row - 1) * paper.getImageableWidth(); //offset by the page rows after this one
        }
        if (printInfo.pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE) {
            double x = paper.getImageableY();
            double y = paper.getWidth() - paper.getImageableX() - textHeight;
            bounds = new Rectangle2D.Double(x, y, paper.getImageableHeight(), textHeight);
            bounds.y += (printInfo.rowCount - printInfo.row - 1) * paper.getImageableWidth(); //offset by the page rows after this one
        }
        // The strip is shifted left by the earlier columns and widened to all of them. For column
        // 1 of 3 it starts one width to the left and is three widths wide.
        bounds.x -= (printInfo.column * bounds.width);
        bounds.width *= printInfo.columnCount;
    }

}
