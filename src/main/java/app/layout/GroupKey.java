package app.layout;

/**
 * Names a group of edges; keys compare by identity.
 */
public class GroupKey {
  private final Object owner;

  public GroupKey(Object owner) {
    this.owner = owner;
  }
}
