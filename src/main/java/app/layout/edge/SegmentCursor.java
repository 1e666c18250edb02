/*
 * Places points along a box in one direction of travel. The constructor sets offset to srcInset
 * and inset to the box's extent along that direction minus srcInset. extend grows the box to its
 * union with another rect and adds delta to offset, while inset stays fixed. pointAt measures from
 * the leading side of the box and centers the point across the axis.
 */
package app.layout.edge;

import app.geom.Point;
import app.geom.Rect;
import app.layout.Direction;

class SegmentCursor
{
	private final Direction direction;
	private Rect bounds;
	private double offset;
	private double inset;

	SegmentCursor(Direction direction, Rect bounds,
			double srcInset)
	{
		this.direction = direction;
		this.bounds = bounds;
		offset = srcInset;
		inset = ((direction.isHorizontal()) ? bounds.getWidth() : bounds
				.getHeight()) - srcInset;
	}

	public Direction getDirection()
	{
		return direction;
	}

	public Rect getBounds()
	{
		return bounds;
	}

	/**
	 * Returns the offset of the segment cursor.
	 */
	public double getOffset()
	{
		return offset;
	}

	public void extend(Rect extendBy, double delta)
	{
		bounds = GeometryUtil.union(bounds, extendBy);
		offset += delta;
	}

	Point pointAt(double position)
	{
		if (direction.isHorizontal())
		{
			// Example: bounds x 10, width 50 and srcInset 5 give inset 45. Position 2 gives x 57
			// for RIGHT and x 13 for LEFT.
			double x = (direction == Direction.RIGHT) ? bounds.getX()
					+ inset + position : bounds.getX()
					+ bounds.getWidth() - inset
					- position;

			return new Point(x,
					(bounds.getY()) + (bounds.getHeight()) / 2);
		}
		else
		{
			double y = (direction == Direction.DOWN) ? bounds.getY()
					+ inset + position : bounds.getY()
					+ bounds.getHeight() - inset
					- position;

			return new Point((bounds.getX())
					+ (bounds.getWidth()) / 2, y);
		}
	}

	static double offsetOf(SegmentCursor cursor) {
		return cursor.offset;
	}
}
