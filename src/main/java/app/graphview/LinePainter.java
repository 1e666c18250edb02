/*
 * Draws a straight line with an arrowhead. The start point is the owner's anchor location plus an
 * offset, and both ends are recomputed from the owning handle on every paint.
 */
package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class LinePainter implements Drawable
{
    private final LineHandle owner;
    private Line2D line;
    private double originX;
    private double originY;
    private ArrowType arrow;

    LinePainter(LineHandle lineHandle)
    {
        owner = lineHandle;
        line = new Line2D.Double();
        arrow = ArrowType.STANDARD;
    }

    public void paint(Graphics2D g)
    {
        originX = LineHandle.anchor(owner).getLocation().getX() + LineHandle.offsetX(owner);
        originY = LineHandle.anchor(owner).getLocation().getY() + LineHandle.offsetY(owner);
        line.setLine(originX, originY, originX + LineHandle.deltaX(owner), originY + LineHandle.deltaY(owner));
        g.draw(line);
        // The arrow sits at the far end of the line and points along the handle's direction
        // values.
        arrow.paint(g, originX + LineHandle.deltaX(owner), originY + LineHandle.deltaY(owner), LineHandle.directionX(owner), LineHandle.directionY(owner));
    }

    public Rectangle getBounds()
    {
        // Pad the line's bounds by 5 on every side.
        Rectangle rectangle = line.getBounds();
        rectangle.x -= 5;
        rectangle.y -= 5;
        rectangle.width += 10;
        rectangle.height += 10;
        return rectangle;
    }
}
