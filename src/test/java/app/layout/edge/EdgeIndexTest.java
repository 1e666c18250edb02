/*
 * Checks that an EdgeIndex built from group requirements lists as pending each key whose required
 * number of routed edges is not yet met, in the order the requirements were added.
 */
package app.layout.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.layout.GroupKey;
import app.layout.GroupRequirement;
import app.layout.GroupRequirements;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class EdgeIndexTest {

    @Test
    public void keysArePendingUntilTheirCountIsRouted() {
        GroupKey one = new GroupKey("one");
        GroupKey two = new GroupKey("two");
        GroupRequirements requirements = new GroupRequirements();
        requirements.add(new GroupRequirement(one, 1));
        requirements.add(new GroupRequirement(two, 2));
        EdgeIndex index = new EdgeIndex(requirements);
        RoutedEdge e1 = new RoutedEdge(null, null);

        assertEquals(Arrays.asList(one, two), index.pendingKeys());
        index.addEdge(e1, one);
        index.addEdge(e1, two);
        // One edge meets key one's count of 1, but key two needs 2, so only two stays pending
        // until a second edge arrives.
        assertEquals(Collections.singletonList(two), index.pendingKeys());
        index.addEdge(new RoutedEdge(null, null), two);
        assertTrue(index.pendingKeys().isEmpty());
        assertTrue(new EdgeIndex(null).pendingKeys().isEmpty());
    }
}
