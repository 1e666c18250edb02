/*
 * Checks the registry of named edge routing profiles held for RouteTarget. A profile is a handler
 * map started from defaultHandlers, and addProfile refuses it unless it holds both a
 * PathCalculator and a BendHandler. Applying a profile runs its ProfileConfigurator, lays out
 * bends from a RouteCalculator when one is present and otherwise routes straight, then repaints
 * once. Applying the profile already held does nothing. The registry is shared through a static
 * accessor, so each test removes its names.
 */
package app.graphview;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RouteProfileRegistryTest {
    private final RouteProfileRegistry registry = RouteTarget.getRegistry();
    /**
     * The repaint-counting view from RealizerConfigsTest.
     */
    private final RealizerConfigsTest.CountingView view = new RealizerConfigsTest.CountingView();
    private final RouteTarget target = new RouteTarget(view, new NodeGraphic(null), new NodeGraphic(null));
    private int configured;

    private Map handlers() {
        Map handlers = registry.defaultHandlers();
        // Counts each configurator run and turns the line red, so tests can tell whether applying
        // really ran.
        handlers.put(ProfileConfigurator.class, (ProfileConfigurator) t -> {
            configured++;
            t.setLineColor(Color.RED);
        });
        return handlers;
    }

    @Test
    public void addLookUpApplyRemove() {
        // The target node's centre matches the elbow path's last point.
        target.target.setCenter(115, 65);
        // The path runs 15,15 → 115,15 → 115,65; its end points meet the nodes, leaving one
        // corner.
        RouteCalculator elbow = e -> new RoutedPath(List.of(new Point2D.Double(15, 15), new Point2D.Double(115, 15), new Point2D.Double(115, 65)));
        Map handlers = handlers();
        handlers.put(RouteCalculator.class, elbow);
        registry.addProfile("elbow", handlers);
        assertSame(elbow, registry.getHandler("elbow", RouteCalculator.class));
        view.repaints = 0;
        registry.applyProfile(target, "elbow");
        assertEquals("elbow", target.getProfileName());
        assertEquals(Color.RED, target.getLineColor());
        assertEquals(1, target.bendCount());
        // Only the interior corner at 115,15 becomes a bend.
        assertEquals(new Point2D.Double(115, 15), target.getBend(0));
        assertEquals(1, view.repaints);
        assertTrue(registry.getProfileNames().contains("elbow"));
        registry.removeProfile("elbow");
        assertFalse(registry.getProfileNames().contains("elbow"));
    }

    @Test
    public void profilesNeedCalculatorAndBendHandler() {
        Map handlers = handlers();
        // Removing the default PathCalculator makes the map invalid; the check names the missing
        // type in its message.
        handlers.remove(PathCalculator.class);
        try {
            registry.addProfile("half", handlers);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Need PathCalculator instance!", e.getMessage());
        }
        handlers.put(PathCalculator.class, new DefaultCalculatorHandler());
        handlers.remove(BendHandler.class);
        try {
            registry.addProfile("half", handlers);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Need BendHandler instance!", e.getMessage());
        }
        // Neither rejected add left the name registered.
        assertFalse(registry.getProfileNames().contains("half"));
    }

    @Test
    public void unknownNamesAndHandlers() {
        try {
            registry.applyProfile(target, "nope");
            fail();
        } catch (IllegalArgumentException e) {
            // A failed apply keeps the target on DEFAULT.
            assertEquals("DEFAULT", target.getProfileName());
        }
        assertNull(registry.getHandler("nope", BendHandler.class));
        registry.addProfile("plain", registry.defaultHandlers());
        assertTrue(registry.getHandler("plain", PathCalculator.class) instanceof DefaultCalculatorHandler);
        // The defaults include a DefaultCalculatorHandler but no RouteCalculator.
        assertNull(registry.getHandler("plain", RouteCalculator.class));
        assertNull(registry.getHandler("plain", String.class));
        registry.removeProfile("plain");
    }

    @Test
    public void applyingTheHeldProfileDoesNothingAndNoPuRoutesStraight() {
        registry.addProfile("straight", handlers());
        // A bend added before applying is dropped, because a profile with no RouteCalculator
        // routes straight.
        target.addBend(50, 50);
        registry.applyProfile(target, "straight");
        assertEquals(0, target.bendCount());
        // A bend added while the profile is held survives reapplying, with no configurator run and
        // no repaint.
        target.addBend(50, 50);
        view.repaints = 0;
        registry.applyProfile(target, "straight");
        assertEquals(1, configured);
        assertEquals(1, target.bendCount());
        assertEquals(0, view.repaints);
        registry.removeProfile("straight");
    }

    @Test
    public void nameSetIsLiveAndReadOnly() {
        Set names = registry.getProfileNames();
        assertFalse(names.contains("DEFAULT"));
        registry.addProfile("live", registry.defaultHandlers());
        assertTrue(names.contains("live"));
        try {
            // The name view refuses changes and stays as it was.
            names.clear();
            fail();
        } catch (UnsupportedOperationException e) {
            assertTrue(names.contains("live"));
        }
        registry.removeProfile("live");
        assertFalse(names.contains("live"));
    }
}
