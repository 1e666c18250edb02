/*
 * Drives RoutePlanner.solve over small rows of linked cells and checks the constraints it leaves
 * on a RouteStep. The constraints are disabled when no planning is needed; otherwise cells are
 * labelled into groups, one group is reserved with its port excluded, groups get costs, and
 * weighted cells may be blocked. The tests build everything in one RoutingSession, whose network
 * graph holds the links and attachments and whose spacing holds the weights set before planning.
 */
package app.layout.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.graph.PortRef;
import app.layout.BendTarget;
import app.layout.RouteOptions;
import java.util.Arrays;
import org.junit.Test;

public class RoutePlannerTest {
    /**
     * JUnit makes a new instance for each test, so links and weights set in one test never reach
     * another.
     */
    private final RoutingSession session = new RoutingSession(new RouteOptions(), 10);

    /** A row of cells, each linked to the next. */
    private Cell[] row(int count) {
        Cell[] cells = new Cell[count];
        for (int i = 0; i < count; i++) {
            cells[i] = new Cell(i * 10, 0, 10, 10);
            // Each cell is linked only to its left neighbour, so the chain's one way between the
            // ends runs through every cell.
            if (i > 0) {
                session.getNetwork().getGraph().link(cells[i - 1], cells[i]);
            }
        }
        return cells;
    }

    private RouteStep step(RoutePlanner planner, Cell source, Cell target, Object from, Object to) {
        RouteStep step = new RouteStep(session, null, null, Arrays.asList(source), Arrays.asList(target),
                new RouteConstraints(planner), new EdgeSpec(null, null));
        // The from and to objects become the step's two endpoints; the last test shows that a
        // NodeLeaf end, or two equal ends, leave the constraints disabled.
        step.net = new Connection(new Attachment(from, null), new Attachment(to, null), new Rules(),
                new WireNet(null, session.getSpacing()));
        step.router = new RoutingAlgorithm();
        return step;
    }

    @Test
    public void reachingTheTargetsFreeNeighbourSettlesTheRequest() {
        Cell[] c = row(4);
        RoutePlanner planner = new RoutePlanner(session);
        RouteStep step = step(planner, c[0], c[3], "s", "t");
        planner.solve(step);
        // No port is attached anywhere in this row, so the planner settles the request without
        // building groups.
        assertTrue(step.getConstraints().isDisabled());
    }

    @Test
    public void aRoutableCellBetweenTheEndsMakesGroups() {
        session.getSpacing().portWeight = 1;
        Cell[] c = row(5);
        PortRef port = new PortRef();
        // A port on the middle cell c[2] splits the row into three labelled groups, because source
        // and target can only meet through that cell.
        session.getNetwork().getGraph().attach(c[2], new Attachment(port, null));
        RoutePlanner planner = new RoutePlanner(session);
        RouteStep step = step(planner, c[0], c[4], "s", "t");
        planner.solve(step);

        RouteConstraints rc = step.getConstraints();
        assertFalse(rc.isDisabled());
        // components: {source, free cell} {port cell} {free cell, target}
        assertEquals(planner.getLabel(c[0]), planner.getLabel(c[1]));
        assertNotEquals(planner.getLabel(c[1]), planner.getLabel(c[2]));
        assertEquals(planner.getLabel(c[3]), planner.getLabel(c[4]));
        assertNotEquals(planner.getLabel(c[2]), planner.getLabel(c[3]));
        // the group on the cheapest group path is reserved and its port excluded
        assertTrue(rc.isReserved(c[2]));
        assertFalse(rc.isReserved(c[1]));
        assertTrue(rc.isExcluded(port));
        // the source group costs half the path length (2 edges), the target group 0
        assertEquals(1, rc.costOf(c[1]));
        assertEquals(0, rc.costOf(c[4]));

        // leaf ends and nets to themselves need no planning
        step = step(planner, c[0], c[4], new NodeLeaf(), "t");
        planner.solve(step);
        assertTrue(step.getConstraints().isDisabled());
        step = step(planner, c[0], c[4], "s", "s");
        planner.solve(step);
        assertTrue(step.getConstraints().isDisabled());
    }

    @Test
    public void aStepIntoAWeightedCellCostsThatCellsWeight() {
        session.getSpacing().portWeight = 1;
        session.getSpacing().bendWeight = 2;
        // source, free cell, x (weight 1), c1 (weight 3), target; c2 (weight 3) joins the free cell
        // to the target: through x, c1 costs 1 + 3 and c2 costs 3
        Cell[] c = row(5);
        Cell c2 = new Cell(50, 10, 10, 10);
        Graph g = session.getNetwork().getGraph();
        g.link(c[1], c2);
        g.link(c2, c[4]);
        g.attach(c[2], new Attachment(new PortRef(), null));
        for (Cell weighted : new Cell[] {c[3], c2}) {
            g.attach(weighted, new Attachment(new PortRef(), null));
            // Each weighted cell gets a port and a bend; with portWeight 1 and bendWeight 2 its
            // weight is 1 + 2 = 3.
            g.attach(weighted, new Attachment(new Bend(new BendTarget()), null));
        }
        RoutePlanner planner = new RoutePlanner(session);
        RouteStep step = step(planner, c[0], c[4], "s", "t");
        planner.solve(step);
        // Of the two weighted cells, only c2, on the way costing 3 rather than 4, ends up blocked.
        assertTrue(step.getConstraints().isBlocked(c2));
        assertFalse(step.getConstraints().isBlocked(c[3]));
    }
}
