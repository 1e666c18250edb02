/*
 * Checks the registry of named node-realizer configurations. A configuration is a map from a part
 * interface to its implementation, started from createMap and registered under a name. Parts are
 * looked up by type, and a config is applied to a realizer: applying runs its RealizerListener,
 * repaints the view once and attaches the ViewportListener, which hears the realizer's bounds. The
 * registry comes from a static accessor, so each test removes the names it registers.
 */
package app.graphview;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RealizerConfigsTest {
    /**
     * Counts repaint calls instead of painting; RouteProfileRegistryTest reuses it.
     */
    static class CountingView extends GraphView {
        int repaints;

        CountingView() {
            super(new ViewGraph());
        }

        @Override
        public void repaint() {
            repaints++;
        }
    }

    private final RealizerConfigs configs = GenericNodeRealizer.getConfigs();
    private final CountingView view = new CountingView();
    private final GenericNodeRealizer realizer = new GenericNodeRealizer(view);
    private final List<Rectangle2D> told = new ArrayList<>();
    private int configured;

    /**
     * The listener counts each run and turns the realizer red; the viewport listener records every
     * rectangle it is given.
     */
    private Map parts() {
        Map parts = configs.createMap();
        parts.put(RealizerListener.class, (RealizerListener) r -> {
            configured++;
            r.setColor(Color.RED);
        });
        parts.put(ViewportListener.class, (ViewportListener) (v, b) -> told.add(b));
        return parts;
    }

    @Test
    public void registerLookUpApplyRemove() {
        Map parts = parts();
        ShapeConfig shape = new ShapeConfig() {};
        parts.put(ShapeConfig.class, shape);
        configs.registerConfig("red", parts);
        assertSame(shape, configs.lookupByType("red", ShapeConfig.class));
        realizer.setBounds(1, 2, 3, 4);
        // Reset so that only the repaint caused by applyConfig is counted.
        view.repaints = 0;
        configs.applyConfig(realizer, "red");
        assertEquals("red", realizer.getConfigName());
        assertEquals(Color.RED, realizer.getColor());
        assertEquals(1, view.repaints);
        realizer.setBounds(10, 20, 30, 40);
        // The first rectangle is the bounds set before applying, so the listener is told the
        // current bounds on attach and then each later change.
        assertEquals(List.of(new Rectangle2D.Double(1, 2, 3, 4), new Rectangle2D.Double(10, 20, 30, 40)), told);
        assertTrue(configs.getConfigNames().contains("red"));
        configs.removeConfig("red");
        assertFalse(configs.getConfigNames().contains("red"));
    }

    @Test
    public void unknownNamesAndParts() {
        try {
            configs.applyConfig(realizer, "nope");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Given configuration for GenericNodeRealizer does not exist: \"nope\"", e.getMessage());
        }
        // A failed apply leaves the realizer on its DEFAULT configuration.
        assertEquals("DEFAULT", realizer.getConfigName());
        assertNull(configs.lookupByType("nope", RealizerListener.class));
        configs.registerConfig("bare", configs.createMap());
        assertNull(configs.lookupByType("bare", ShapeConfig.class));
        // A type that no part is registered under returns null rather than failing.
        assertNull(configs.lookupByType("bare", String.class));
        configs.removeConfig("bare");
    }

    @Test
    public void applyingTheHeldConfigDoesNothing() {
        configs.registerConfig("once", parts());
        configs.applyConfig(realizer, "once");
        view.repaints = 0;
        configs.applyConfig(realizer, "once");
        assertEquals(1, configured);
        assertEquals(0, view.repaints);
        // Registering anew under the held name makes the next apply run again, so the held-config
        // check is not by name alone.
        configs.registerConfig("once", parts());
        configs.applyConfig(realizer, "once");
        assertEquals(2, configured);
        assertEquals(1, view.repaints);
        configs.removeConfig("once");
    }

    @Test
    public void nameSetIsLiveAndReadOnly() {
        Set names = configs.getConfigNames();
        // DEFAULT is the realizer's starting name but does not appear among registered names.
        assertFalse(names.contains("DEFAULT"));
        configs.registerConfig("live", parts());
        assertTrue(names.contains("live"));
        try {
            names.remove("live");
            fail();
        } catch (UnsupportedOperationException e) {
            assertTrue(names.contains("live"));
        }
        // applyNewConfig gives the realizer its own config without adding the name to the
        // registry.
        realizer.applyNewConfig("own", parts());
        assertEquals("own", realizer.getConfigName());
        assertEquals(1, configured);
        assertFalse(names.contains("own"));
        configs.removeConfig("live");
        assertFalse(names.contains("live"));
    }
}
