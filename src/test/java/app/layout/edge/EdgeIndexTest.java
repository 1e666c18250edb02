package app.layout.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
    RoutedEdge e2 = new RoutedEdge(null, null);

    assertEquals(Arrays.asList(one, two), index.pendingKeys());
    assertTrue(index.completedKeys().isEmpty());
    assertNull(index.edgesFor(one));

    index.addEdge(e1, one);
    index.addEdge(e1, two);
    assertEquals(Collections.singletonList(two), index.pendingKeys());
    assertEquals(Collections.singletonList(one), index.completedKeys());
    // isSatisfied tells whether a key still needs edges
    assertTrue(index.isSatisfied(two));
    assertFalse(index.isSatisfied(one));

    index.addEdge(e2, two);
    assertTrue(index.pendingKeys().isEmpty());
    assertEquals(Arrays.asList(one, two), index.completedKeys());

    index.removeEdge(e1, one);
    assertEquals(Collections.singletonList(one), index.pendingKeys());
    assertTrue(index.edgesFor(one).isEmpty());
    assertTrue(new EdgeIndex(null).pendingKeys().isEmpty());
  }
}
