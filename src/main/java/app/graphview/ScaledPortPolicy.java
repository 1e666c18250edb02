package app.graphview;

/**
 * The placement policy of a scaled port location, as a code: 1 discrete, 2 boundary,
 * 3 boundary center, 4 boundary inside, 5 free (the default).
 */
public class ScaledPortPolicy implements PortLocationPolicy {
    private byte code = 5;

    public byte policyCode() {
        return code;
    }

    public void setPolicyCode(byte code) {
        if (code < 1 || code > 5) {
            throw new IllegalArgumentException("Unknown policy code: " + code);
        }
        this.code = code;
    }

    /** The scaled form of a port location; only scaled locations have one. */
    public static ScaledPortLocation toModel(PortLocation location) {
        if (!(location instanceof ScaledPortLocation)) {
            throw new IllegalArgumentException("Not a scaled port location: " + location);
        }
        return (ScaledPortLocation) location;
    }
}
