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
        // Spacing is at least MIN_SPACING, so the divisions in indexBelow and indexAbove never use
        // zero. A spacing of 0 becomes 1.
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

    /**
     * An unbounded range always fits. Otherwise one full spacing, starting at the last line below
     * min, must end by max. With origin 0 and spacing 10, the range [12,30] starts at 10 and 20 <=
     * 30, so it fits.
     */
    boolean fitsInRange(AxisRange linePosition, boolean centered) {
        if ((linePosition.getMin() == -Double.MAX_VALUE)
                || (linePosition.getMax() == Double.MAX_VALUE)) {
            // Always fits into
            return true;
        }

        int startIndex = indexBelow(linePosition.getMin(), centered);

        return positionOfValue(startIndex, centered) + spacing <= (linePosition.getMax()
                + EPSILON);
    }

    /**
     * Returns how many halvings of the grid cell below min are needed to end within max, up to
     * bias. Returns -1 if none suffices and 0 for an unbounded range.
     */
    int findFirstFit(AxisRange linePosition, boolean centered, int bias) {
        if ((linePosition.getMin() != -Double.MAX_VALUE)
                && (linePosition.getMax() != Double.MAX_VALUE)) {
            int startIndex = indexBelow(linePosition.getMin(), centered);
            double middle   = positionOfValue(startIndex, centered),
                    high     = middle + spacing;

            // Resolving label position in grid coordinates
            for (int resolution = 0; resolution <= bias;
                 resolution++) {
                if (high <= (linePosition.getMax() + EPSILON)) {
                    return resolution;
                }

                double value = (middle + high) / 2;

                if (value < (linePosition.getMin() - EPSILON)) {
                    // Midpoint lies below the range
                    middle = value;
                } else {
                    high = value;
                }
            }

            return -1;
        } else {
            return 0;
        }
    }

    boolean isLabelValid(Span label) {
        return fitsInRange(label.getRange(), ! label.isVertical());
    }

    /**
     * True uses originX, false uses originY.
     */
    double positionOfValue(int value, boolean centered) {
        return (value * spacing) + (centered ? originX : originY);
    }

    /**
     * Index of the last line strictly below value. EPSILON and the check keep a value lying on a
     * line from returning that line. With origin 0 and spacing 10, value 20 gives 1.
     */
    int indexBelow(double value, boolean centered) {
        double position =
                ((value - (centered ? originX : originY)) / spacing) - EPSILON;
        double floor = Math.floor(position);

        if (positionOfValue((int) floor, centered) >= value) {
            return (int) (floor - 1);
        }

        return (int) floor;
    }

    /**
     * Index of the first line strictly above value. With origin 0 and spacing 10, value 20 gives
     * 3.
     */
    int indexAbove(double value, boolean centered) {
        double position =
                ((value - (centered ? originX : originY)) / spacing) + EPSILON;
        double ceiling = Math.ceil(position);

        if (positionOfValue((int) ceiling, centered) <= value) {
            return (int) (ceiling + 1);
        }

        return (int) ceiling;
    }

    Span snapLabel(Span label) {
        AxisRange linePosition = toCoordinateRange(label.getRange(),
                !label.isVertical());

        if (linePosition != null) {
            return new Span(linePosition, label.getOffset(),
                    label.isVertical());
        }

        return null;
    }

    /**
     * Grid lines inside [min,max], ends included; null when none. With spacing 10, [12,30] gives
     * [20,30].
     */
    AxisRange toCoordinateRange(AxisRange range, boolean centered) {
        int minIndex = indexBelow(range.getMin(), centered) + 1,
                maxIndex = indexAbove(range.getMax(), centered) - 1;

        if (maxIndex >= minIndex) {
            return new AxisRange(positionOfValue(minIndex, centered),
                    positionOfValue(maxIndex, centered));
        }

        return null;
    }

    double snapToRange(double position, AxisRange linePosition,
                               boolean centered) {
        return snapToRangeLimited(position, linePosition, centered, 0);
    }

    /**
     * Snaps to one of the limit-fold subdivisions of the grid cell around the clamped position.
     * Returns positive infinity when findFirstFit finds no fit.
     */
    double snapToRangeLimited(double position, AxisRange linePosition,
                                      boolean centered, int limit) {
        if (findFirstFit(linePosition, centered, limit) >= 0) {
            // Clamping value to the specified range
            double clamped  = linePosition.clamp(position),
                    low      = positionOfValue(indexBelow(clamped, centered),
                            centered),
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
            boolean choice = Math.abs(low - position)
                    <= Math.abs(high - position);

            double lowDistance  = linePosition.distanceTo(low),
                    highDistance = linePosition.distanceTo(high);

            // Choosing higher point if lower is out of bounds of line segment
            if ((choice && (lowDistance < EPSILON))
                    || ((highDistance > EPSILON) && (lowDistance < highDistance))) {
                return low;
            }

            return high;
        }

        // Positive infinity marks a failed snap; snapDistance passes it on.
        return Double.POSITIVE_INFINITY;
    }

    double snapPosition(double position, Span linePosition) {
        return snapToRange(position, linePosition.getRange(),
                ! linePosition.isVertical());
    }

    public String toString() {
        return "Grid[(" + originX + ";" + originY + "); " + spacing + "]";
    }

    double snapDistance(double value, Span linePosition) {
        double position = snapPosition(value, linePosition);

        return (position == Double.POSITIVE_INFINITY)
                ? Double.POSITIVE_INFINITY
                : Math.abs(value - position);
    }
}
