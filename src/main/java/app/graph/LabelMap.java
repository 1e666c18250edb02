package app.graph;

import java.util.HashMap;

/**
 * Data by key.
 */
public class LabelMap extends HashMap<Object, Object> {
}
