/*
 * Adds a fixed penalty to search moves that head away from the target in the partition grid.
 * setGraph obtains a partitioner for the session options. prepareLayout reads the penalty from the
 * spacing and turns the check on only when a partitioner exists and the penalty is positive.
 * computePenalties then tests each move against the partition indices of the first source and
 * target cells.
 */
package app.layout.edge;

import app.layout.partition.Partitioner;
import java.util.Arrays;

/**
 * Penalizes moves that lead away from the target in the partition
 * grid, measured between the partition cells of source and target.
 */
class ReentryPenalty extends PenaltyBase {

    private boolean enabled;

    private double penalty;

    private Partitioner partitioner;

    protected void resetState() {
        super.resetState();
        partitioner = null;
    }

    protected void setGraph(RoutingSession session) {
        super.setGraph(session);
        this.partitioner = Partitioner.forOptions(session.getOptions());
    }

    protected void prepareLayout(RouteStep step) {
        super.prepareLayout(step);
        this.penalty = getLayout()
                       .getSession().getSpacing().getPenalty();
        this.enabled = partitioner != null && penalty > 0;
    }

    void computePenalties(SearchNode node, Cell nextCell,
                          Span[] spans, Orientation[] orientations,
                          double[] penalties, double[] costs) {
        double reentryPenalty = 0;

        // Nodes without a direction are never penalized.
        if (enabled && node.getDirection() != null) {

            if (isReentering(node, nextCell)) {
                reentryPenalty = penalty;
            }
        }
        // The value is logged even when it is zero.
        logPenalty("punish reentering partition grid cells",
                reentryPenalty, false);
        if (reentryPenalty > 0) {
            // The same penalty goes into every penalties entry. Without a reentry, penalties is
            // left unchanged.
            Arrays.fill(penalties, reentryPenalty);
        }
    }

    /**
     * Tests each axis on its own, comparing against the partition indices of the layout's first
     * source and first target cells. When the source column index 1 is below the target's 4, a
     * move from column 3 to column 2 counts as reentering and a move to column 4 does not. When
     * both share a column, the move is judged against that column instead.
     */
    private boolean isReentering(SearchNode node, Cell newCell) {
        Cell q1 = getLayout().getFrom(0);
        int qx1 = getPartitionX(q1);
        int qy1 = getPartitionY(q1);
        Cell q2 = getLayout().getTo(0);
        int qx2 = getPartitionX(q2);
        int qy2 = getPartitionY(q2);
        Cell p0 = node.getCell();
        if (qx1 < qx2 && getPartitionX(newCell) < getPartitionX(p0)
                || qx1 > qx2 && getPartitionX(newCell) > getPartitionX(p0)
                || qx1 == qx2 && getPartitionX(p0) > qx2
                    && getPartitionX(p0) > getPartitionX(newCell)
                || qx1 == qx2 && getPartitionX(p0) < qx2
                    && getPartitionX(p0) < getPartitionX(newCell)) {
            return true;
        }
        if (qy1 < qy2 && getPartitionY(newCell) < getPartitionY(p0)
                || qy1 > qy2 && getPartitionY(newCell) > getPartitionY(p0)
                || qy1 == qy2 && getPartitionY(p0) > qy2
                    && getPartitionY(p0) > getPartitionY(newCell)
                || qy1 == qy2 && getPartitionY(p0) < qy2
                    && getPartitionY(p0) < getPartitionY(newCell)) {
            return true;
        }
        return false;
    }

    private int getPartitionX(Cell cell) {
        // Cells without the attribute get -1, which then takes part in the comparisons like any
        // other index.
        Integer partitionX = (Integer) cell.getAttribute(CellKeys.PARTITION_X);
        return partitionX != null ? partitionX.intValue() : -1;
    }

    private int getPartitionY(Cell cell) {
        Integer partitionY = (Integer) cell.getAttribute(CellKeys.PARTITION_Y);
        return partitionY != null ? partitionY.intValue() : -1;
    }
}
