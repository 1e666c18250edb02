package app.graph;

import java.util.HashMap;

/**
 * Data by key.
 */
public class PortGroupMap extends HashMap<Object, Object> {
}
