/*
 * Grid lines on each axis lie at origin plus index times spacing, using originX when horizontal is
 * true and originY otherwise. indexBelow and indexAbove find the nearest lines strictly below and
 * above a value; the range and snapping methods build on them to find the lines inside a range,
 * test whether a grid cell or a halved part of it fits, and move a position onto such a line.
 */
package app.layout.edge;

/**
 * Regular grid given by an origin and a spacing, used to snap positions
 * onto grid lines.
 */
public final class Grid {

    private static final double EPSILON = 1.0e-6;

    private static final double MIN_SPACING = 1;

    private final double originX, originY,
            spacing;

    public Grid(double originX, double originY, double spacing) {
        this.originX = originX;
        this.originY = originY;
        // Spacings below 1, including zero and negatives, are raised to 1.
        this.spacing = Math.max(MIN_SPACING, spacing);
    }

    public double getOriginX() {
        return this.originX;
    }

    public double getOriginY() {
        return this.originY;
    }

    public double getSpacing() {
        return spacing;
    }

    boolean fitsInRange(AxisRange linePosition, boolean horizontal) {
        if ((linePosition.getMin() == -Double.MAX_VALUE)
                || (linePosition.getMax() == Double.MAX_VALUE)) {
            // Always fits into
            return true;
        }

        int startIndex = indexBelow(linePosition.getMin(), horizontal);

        return positionOfValue(startIndex, horizontal) + spacing <= (linePosition.getMax()
                + EPSILON);
    }

    /**
     * Returns how many halvings of the grid cell below min are needed to end within max, up to
     * limit. Returns -1 if none suffices and 0 for an unbounded range.
     */
    int findFirstFit(AxisRange linePosition, boolean horizontal, int limit) {
        if ((linePosition.getMin() != -Double.MAX_VALUE)
                && (linePosition.getMax() != Double.MAX_VALUE)) {
            // Trace with origin 0, spacing 10 and range 15 to 17: low 10, high 20; at resolution
            // 0, 20 exceeds 17 and the midpoint 15 is not below 15, so high becomes 15; at
            // resolution 1, 15 is within 17, so 1 is returned. With limit 0 the same range gives
            // -1.
            int startIndex = indexBelow(linePosition.getMin(), horizontal);
            double low      = positionOfValue(startIndex, horizontal),
                    high     = low + spacing;

            // Resolving label position in grid coordinates
            for (int resolution = 0; resolution <= limit;
                 resolution++) {
                if (high <= (linePosition.getMax() + EPSILON)) {
                    return resolution;
                }

                double value = (low + high) / 2;

                if (value < (linePosition.getMin() - EPSILON)) {
                    // Midpoint lies below the range
                    low = value;
                } else {
                    high = value;
                }
            }

            return -1;
        } else {
            return 0;
        }
    }

    boolean isLabelValid(Span span) {
        return fitsInRange(span.getRange(), ! span.isVertical());
    }

    double positionOfValue(int index, boolean horizontal) {
        return (index * spacing) + (horizontal ? originX : originY);
    }

    /**
     * Returns the largest index whose line lies strictly below value: with origin 0 and spacing
     * 10, 25 gives 2 and 20 gives 1. The check below steps one further down if rounding still
     * leaves the line at or above value.
     */
    int indexBelow(double value, boolean horizontal) {
        double position =
                ((value - (horizontal ? originX : originY)) / spacing) - EPSILON;
        double floor = Math.floor(position);

        if (positionOfValue((int) floor, horizontal) >= value) {
            return (int) (floor - 1);
        }

        return (int) floor;
    }

    /**
     * Mirror of indexBelow: the smallest index whose line lies strictly above value, so 20 gives 3
     * with spacing 10.
     */
    int indexAbove(double value, boolean horizontal) {
        double position =
                ((value - (horizontal ? originX : originY)) / spacing) + EPSILON;
        double ceiling = Math.ceil(position);

        if (positionOfValue((int) ceiling, horizontal) <= value) {
            return (int) (ceiling + 1);
        }

        return (int) ceiling;
    }

    Span snapLabel(Span span) {
        AxisRange linePosition = toCoordinateRange(span.getRange(),
                !span.isVertical());

        if (linePosition != null) {
            return new Span(linePosition, span.getOffset(),
                    span.isVertical());
        }

        return null;
    }

    /**
     * Narrows the range to the grid lines it contains, ends included: with origin 0 and spacing
     * 10, 15 to 42 becomes 20 to 40, while 21 to 29 holds no line and gives null.
     */
    AxisRange toCoordinateRange(AxisRange range, boolean horizontal) {
        int minIndex = indexBelow(range.getMin(), horizontal) + 1,
                maxIndex = indexAbove(range.getMax(), horizontal) - 1;

        if (maxIndex >= minIndex) {
            return new AxisRange(positionOfValue(minIndex, horizontal),
                    positionOfValue(maxIndex, horizontal));
        }

        return null;
    }

    double snapToRange(double position, AxisRange linePosition,
                               boolean horizontal) {
        return snapToRangeLimited(position, linePosition, horizontal, 0);
    }

    /**
     * Returns positive infinity when findFirstFit finds no fit within limit. Otherwise it clamps
     * the position into the range, starts from the grid cell around it and halves that cell limit
     * times towards the clamped value, so with limit 0 the answer is one of the two grid lines
     * around it.
     */
    double snapToRangeLimited(double position, AxisRange linePosition,
                                      boolean horizontal, int limit) {
        if (findFirstFit(linePosition, horizontal, limit) >= 0) {
            // Clamping value to the specified range
            double clamped  = linePosition.clamp(position),
                    low      = positionOfValue(indexBelow(clamped, horizontal),
                            horizontal),
                    high     = low + spacing;

            for (int index = 0; index < limit; index++) {
                double middle   = (low + high) / 2;

                if (middle >= clamped) {
                    high = middle;
                } else {
                    low = middle;
                }
            }

            // Choosing value nearest to basic position
            boolean lowIsNearer = Math.abs(low - position)
                    <= Math.abs(high - position);

            // low wins when it is nearer and within EPSILON of the range by distanceTo, or when
            // high is more than EPSILON away and low is closer; otherwise high is returned.
            double lowDistance  = linePosition.distanceTo(low),
                    highDistance = linePosition.distanceTo(high);

            // Choosing higher point if lower is out of bounds of line segment
            if ((lowIsNearer && (lowDistance < EPSILON))
                    || ((highDistance > EPSILON) && (lowDistance < highDistance))) {
                return low;
            }

            return high;
        }

        return Double.POSITIVE_INFINITY;
    }

    double snapPosition(double position, Span linePosition) {
        return snapToRange(position, linePosition.getRange(),
                ! linePosition.isVertical());
    }

    public String toString() {
        return "Grid[(" + originX + ";" + originY + "); " + spacing + "]";
    }

    /**
     * The infinity from a failed snap is kept rather than turned into a distance.
     */
    double snapDistance(double value, Span linePosition) {
        double position = snapPosition(value, linePosition);

        return (position == Double.POSITIVE_INFINITY)
                ? Double.POSITIVE_INFINITY
                : Math.abs(value - position);
    }
}
