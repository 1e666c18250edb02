package app.graphview;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/** The page a label is printed on: its graphics and format, and its place in the rows × columns tiling. */
final class PrintInfo {
    final Graphics2D graphics;
    final PageFormat pageFormat;
    final int row;
    final int rowCount;
    final int column;
    final int columnCount;

    PrintInfo(Graphics2D graphics, PageFormat pageFormat, int row, int rowCount, int column, int columnCount) {
        this.graphics = graphics;
        this.pageFormat = pageFormat;
        this.row = row;
        this.rowCount = rowCount;
        this.column = column;
        this.columnCount = columnCount;
    }
}
