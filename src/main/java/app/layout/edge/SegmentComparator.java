package app.layout.edge;

import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Orders PortPaths by their key in one dimension (keys in order of first sight, compared by
 * identity), then by their position in it.
 */
class SegmentComparator implements Comparator {
    private final int dimension;
    private final Map<Object, Integer> keyOrder = new IdentityHashMap<>();

    SegmentComparator(NetRouter owner, int dimension) {
        this.dimension = dimension;
    }

    public int compare(Object o1, Object o2) {
        PortPath p1 = (PortPath) o1;
        PortPath p2 = (PortPath) o2;
        int c = Integer.compare(rank(p1.keys[dimension]), rank(p2.keys[dimension]));
        return c != 0 ? c : Double.compare(p1.positions[dimension], p2.positions[dimension]);
    }

    private int rank(Object key) {
        Integer r = keyOrder.get(key);
        if (r == null) {
            r = keyOrder.size();
            keyOrder.put(key, r);
        }
        return r;
    }
}
