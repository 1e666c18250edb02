package app.graph;

import java.util.HashMap;

/**
 * Data by key.
 */
public class LookupMap extends HashMap<Object, Object> {
}
