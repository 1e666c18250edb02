package app.layout.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.graph.PortRef;
import app.layout.RouteOptions;
import java.util.Arrays;
import org.junit.Test;

public class RoutePlannerTest {
    private final RoutingSession session = new RoutingSession(new RouteOptions(), 10);

    /** A row of cells, each linked to the next, with the given levels. */
    private Cell[] row(int... levels) {
        Cell[] cells = new Cell[levels.length];
        for (int i = 0; i < levels.length; i++) {
            cells[i] = new Cell(i * 10, 0, 10, 10);
            cells[i].setLevel(levels[i]);
            if (i > 0) {
                session.getNetwork().getGraph().link(cells[i - 1], cells[i]);
            }
        }
        return cells;
    }

    private RouteStep step(RoutePlanner planner, Cell source, Cell target, Object from, Object to) {
        RouteStep step = new RouteStep(session, null, null, Arrays.asList(source), Arrays.asList(target),
                new RouteConstraints(planner), new EdgeSpec(null, null));
        step.net = new Connection(new Attachment(from, null), new Attachment(to, null), new Rules(),
                new WireNet(null, session.getSpacing()));
        step.router = new RoutingAlgorithm();
        return step;
    }

    @Test
    public void reachingTheTargetsFreeNeighbourSettlesTheRequest() {
        Cell[] c = row(1, 0, 0, 1);
        RoutePlanner planner = new RoutePlanner(session);
        RouteStep step = step(planner, c[0], c[3], "s", "t");
        planner.solve(step);
        assertTrue(step.getConstraints().isDisabled());
    }

    @Test
    public void aRoutableCellBetweenTheEndsMakesGroups() {
        session.getSpacing().a = 1;
        Cell[] c = row(1, 0, 2, 3, 3);
        PortRef port = new PortRef();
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
}
