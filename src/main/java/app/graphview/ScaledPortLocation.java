package app.graphview;

/** A port placed at ratioX, ratioY of its node's width and height, under a policy. */
public class ScaledPortLocation implements PortLocation {
  final ScaledPortPolicy policy;
  final double ratioX;
  final double ratioY;

  public ScaledPortLocation(ScaledPortPolicy policy, double ratioX, double ratioY) {
    this.policy = policy;
    this.ratioX = ratioX;
    this.ratioY = ratioY;
  }

  public PortLocationPolicy getPolicy() {
    return policy;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ScaledPortLocation)) {
      return false;
    }
    ScaledPortLocation other = (ScaledPortLocation) o;
    return Double.compare(ratioX, other.ratioX) == 0 && Double.compare(ratioY, other.ratioY) == 0
        && (policy == null ? other.policy == null
            : other.policy != null && policy.policyCode() == other.policy.policyCode());
  }

  @Override
  public int hashCode() {
    return 31 * (31 * Double.hashCode(ratioX) + Double.hashCode(ratioY)) + (policy == null ? 0 : policy.policyCode());
  }
}
