/*
 * Keeps group requirements in the order they are added, duplicates included, for iteration.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The group requirements of a graph.
 */
public class GroupRequirements {
    private final List<GroupRequirement> items = new ArrayList<>();

    public void add(GroupRequirement requirement) {
        items.add(requirement);
    }

    /**
     * The iterator is raw; callers cast each element to GroupRequirement.
     */
    public Iterator requirements() {
        return items.iterator();
    }
}
