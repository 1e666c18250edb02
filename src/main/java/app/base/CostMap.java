package app.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Integer costs by key.
 */
public class CostMap {
    protected final Map<Object, Number> values = new HashMap<>();

    public void put(Object key, int cost) {
        values.put(key, cost);
    }

    /** The cost of key, or null when it has none. */
    public Object get(Object key) {
        return values.get(key);
    }

    /** Puts every cost of the other map into this one. */
    public void putAll(CostMap other) {
        values.putAll(other.values);
    }

    /** The cost of key, 0 when it has none. */
    public int getInt(Object key) {
        Number cost = values.get(key);
        return cost == null ? 0 : cost.intValue();
    }
}
