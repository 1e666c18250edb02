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
}
