package app.layout;

/**
 * The number of edges a group must have routed.
 */
public class GroupRequirement {
    private final GroupKey key;
    private final int count;

    public GroupRequirement(GroupKey key, int count) {
        this.key = key;
        this.count = count;
    }

    public GroupKey getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }
}
