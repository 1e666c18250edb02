package app.graph;

import java.util.HashMap;

/**
 * Data by key.
 */
public class NodeMap extends HashMap<Object, Object> {
}
