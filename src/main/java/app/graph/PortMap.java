package app.graph;

import java.util.HashMap;

/**
 * Data by node.
 */
public class PortMap extends HashMap<Object, Object> {

    public boolean getBool(PortRef port) {
        return Boolean.TRUE.equals(get(port));
    }

    public void setBool(PortRef port, boolean value) {
        put(port, value);
    }

    /** The number stored for the node, 0 when none is. */
    public int getInt(PortRef port) {
        Object value = get(port);
        return value == null ? 0 : (Integer) value;
    }

    public void setInt(PortRef port, int value) {
        put(port, value);
    }
}
