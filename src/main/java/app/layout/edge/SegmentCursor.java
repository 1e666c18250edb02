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

	SegmentCursor(Direction direction, Rect srcBounds,
			double srcInset)
	{
		this.direction = direction;
		bounds = srcBounds;
		offset = srcInset;
		// Inset is the extent along the direction minus srcInset; a width of 100 and srcInset 30
		// give 70.
		inset = ((direction.isHorizontal()) ? srcBounds.getWidth() : srcBounds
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

	/**
	 * Grows the bounds and adds to offset; inset stays as set in the constructor.
	 */
	public void extend(Rect extendBy, double horizontalOffset)
	{
		bounds = GeometryUtil.union(bounds, extendBy);
		offset += horizontalOffset;
	}

	Point pointAt(double position)
	{
		// Positions count from the inset in the direction of travel. RIGHT uses left + inset +
		// position, LEFT mirrors from the right edge, and the other coordinate is the centre line.
		if (direction.isHorizontal())
		{
			double dx = (direction == Direction.RIGHT) ? bounds.getX()
					+ inset + position : bounds.getX()
					+ bounds.getWidth() - inset
					- position;

			return new Point(dx,
					(bounds.getY()) + (bounds.getHeight()) / 2);
		}
		else
		{
			double dy = (direction == Direction.DOWN) ? bounds.getY()
					+ inset + position : bounds.getY()
					+ bounds.getHeight() - inset
					- position;

			return new Point((bounds.getX())
					+ (bounds.getWidth()) / 2, dy);
		}
	}

	static double offsetOf(SegmentCursor segmentCursor) {
		return segmentCursor.offset;
	}
}
