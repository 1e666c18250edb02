package app.graph;

/**
 * Key of the region of a node.
 */
public class RegionKey {
    private final PortRef port;

    public RegionKey(PortRef port) {
        this.port = port;
    }

    public PortRef getPort() {
        return port;
    }
}
