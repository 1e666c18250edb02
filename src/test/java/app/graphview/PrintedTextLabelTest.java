/*
 * Checks that ViewPrinter spreads one view across a 2 × 2 grid of pages, with a PrintedTextLabel
 * strip running along the bottom of the whole poster. The printer records the strip's bounds in
 * the current page's coordinates, so each tile shows only its own part of the strip. print draws
 * one page into a white letter-sized image so pixels can be checked.
 */
package app.graphview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import org.junit.Test;

public class PrintedTextLabelTest {
    private final PrintedTextLabel label = new PrintedTextLabel();
    private final GraphView view = new GraphView(new ViewGraph());
    /**
     * The printer and label are shared by every print call; label.bounds is reset by each page
     * printed.
     */
    private final ViewPrinter printer = new ViewPrinter(view, label, 2, 2);
    private BufferedImage image;

    public PrintedTextLabelTest() {
        // One 60 × 40 node at 10,100; the view is then sized to its preferred size so the page
        // scale follows from it.
        NodeGraphic node = view.getGraph().getNodeGraphic(view.getGraph().createNode());
        node.setX(10);
        node.setY(100);
        node.setWidth(60);
        node.setHeight(40);
        view.refresh();
        view.setSize(view.getPreferredSize());
        label.setText("Printed graph");
    }

    private int print(PageFormat format, int page) {
        // 612 × 792 is a letter page in points, so image pixels line up with page coordinates at
        // scale 1.
        image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 612, 792);
        int result = printer.print(g, format, page);
        g.dispose();
        return result;
    }

    private boolean hasText(int x0, int y0, int x1, int y1) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                // A pixel counts as text when both its red and blue channels are below 128, which
                // the white background never meets.
                if ((image.getRGB(x, y) & 0xff) < 128 && (image.getRGB(x, y) >> 16 & 0xff) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void printsTheBottomRightTileWithItsPartOfTheStrip() {
        // letter paper, imageable area 72,72 468 x 648; page 3 is row 1, column 1
        assertEquals(Printable.PAGE_EXISTS, print(new PageFormat(), 3));
        Rectangle2D.Double strip = label.bounds;
        // Page 3 sits in column 1, so the strip starts one imageable width left of the margin: 72
        // − 468 = −396.
        assertEquals(72 - 468, strip.x, 1e-9);
        assertEquals(2 * 468, strip.width, 1e-9);
        // Row 1 is the bottom row, so the strip ends at the imageable bottom, 72 + 648 = 720.
        assertEquals(72 + 648, strip.y + strip.height, 1e-9);
        assertTrue(strip.height > 20);
        // the 90 x 160 view fills the height above the strip (scale about 8), so the node's box
        // (10,100 60 x 40) shows near x 72..164, y 224..544; the strip's text is centred on x = 72
        assertTrue(image.getRGB(120, 400) != Color.WHITE.getRGB());
        assertEquals(Color.WHITE.getRGB(), image.getRGB(300, 400));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(30, 400));
        assertTrue(hasText(72, (int) strip.y, 540, 720));
        // No text may land in the left margin of this tile.
        assertFalse(hasText(0, 0, 72, 792));
        // Index 4 lies past the four tiles.
        assertEquals(Printable.NO_SUCH_PAGE, print(new PageFormat(), 4));
    }

    @Test
    public void laysTheStripOutForEachOrientationAndNoneForEmptyText() {
        Paper paper = new Paper();
        // Odd margins make any mixing up of x and y or width and height show in the assertions.
        paper.setImageableArea(36, 54, 500, 700);
        for (int orientation : new int[] {PageFormat.LANDSCAPE, PageFormat.REVERSE_LANDSCAPE}) {
            PageFormat format = new PageFormat();
            format.setPaper(paper);
            format.setOrientation(orientation);
            // page 1 is row 0, column 1: the strip starts one tile left and ends one tile below
            print(format, 1);
            Rectangle2D.Double strip = label.bounds;
            // The format's imageable values swap under landscape, so the same layout rule is
            // checked in rotated coordinates.
            assertEquals(format.getImageableX() - format.getImageableWidth(), strip.x, 1e-9);
            assertEquals(2 * format.getImageableWidth(), strip.width, 1e-9);
            assertEquals(format.getImageableY() + 2 * format.getImageableHeight(), strip.y + strip.height, 1e-9);
        }
        label.setText("");
        print(new PageFormat(), 3);
        // Empty text yields an empty rectangle, and no strip is drawn.
        assertEquals(new Rectangle2D.Double(), label.bounds);
        assertFalse(hasText(0, 600, 612, 792));
    }
}
