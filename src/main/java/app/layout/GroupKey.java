package app.layout;

/**
 * Names a group of edges; keys compare by identity.
 */
public class GroupKey {
    public GroupKey(Object owner) {
    }
}
