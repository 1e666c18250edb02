/*
 * Checks that RouteConstraints takes a cell's cost from the label the planner gives that cell,
 * treats a cost of zero as unusable, copies its settings into an independent object, and charges
 * nothing once disabled.
 */
package app.layout.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.layout.RouteOptions;
import org.junit.Test;

public class RouteConstraintsTest {

    private static Cell cell(int x) {
        return new Cell(x, 0, 10, 10);
    }

    @Test
    public void costsComeFromTheLabelsAndZeroBlocks() {
        // labels are the cells' x here
        RoutePlanner labels = new RoutePlanner(new RoutingSession(new RouteOptions(), 10)) {
            @Override
            Object getLabel(Cell cell) {
                return (int) cell.getX();
            }
        };
        RouteConstraints rc = new RouteConstraints(labels);
        Cell a = cell(1);
        Cell b = cell(2);
        Cell c = cell(3);
        assertEquals(0, rc.costOf(a));
        assertFalse(rc.isUsable(a));

        rc.setCostFor(1, 3);
        rc.setCostFor(3, 0);
        // Once costs are set, a label with no cost of its own (b, label 2) costs 1, while a label
        // set to 0 (c) makes its cell unusable.
        assertEquals(3, rc.costOf(a));
        assertEquals(1, rc.costOf(b));
        assertEquals(0, rc.costOf(c));
        assertTrue(rc.isUsable(a));
        assertTrue(rc.isUsable(b));
        assertFalse(rc.isUsable(c));

        rc.setSource(a);
        rc.setTurnCost(2);
        RouteConstraints copy = RouteConstraints.copyConstraints(rc);
        copy.setCostFor(2, 5);
        // The copy takes a's cost, the source and the turn cost, yet setting label 2 on it leaves
        // the original's cost for b at 1.
        assertEquals(3, copy.costOf(a));
        assertEquals(5, copy.costOf(b));
        assertEquals(1, rc.costOf(b));
        assertEquals(a, copy.getSource());
        assertEquals(2, copy.getTurnCost(), 0);

        rc.setDisabled(true);
        assertEquals(0, rc.costOf(a));
        assertFalse(rc.isUsable(a));
    }
}
