package app.base.search;

import app.graph.NodeMap;
import app.layout.edge.SearchNode;
import java.util.PriorityQueue;

/**
 * A priority queue of search nodes, lowest priority first, equal priorities in insertion order.
 * It holds one node per cell: a cheaper node replaces the queued one, a dearer one is dropped.
 */
public class SearchQueue {
    private final NodeMap priorities;
    private final NodeMap queuedByCell;
    private final PriorityQueue<Object[]> heap;
    private long count;

    /** priorities receives the priority of each node, queuedByCell the queued node of each cell. */
    public SearchQueue(int capacity, NodeMap priorities, NodeMap queuedByCell) {
        this.priorities = priorities;
        this.queuedByCell = queuedByCell;
        this.heap = new PriorityQueue<>(Math.max(1, capacity), (a, b) -> {
            int c = Double.compare((Double) a[1], (Double) b[1]);
            return c != 0 ? c : Long.compare((Long) a[2], (Long) b[2]);
        });
    }

    public void add(SearchNode node, double priority) {
        Object cell = node.getCell();
        SearchNode queued = (SearchNode) queuedByCell.get(cell);
        if (queued != null) {
            if ((Double) priorities.get(queued) <= priority) {
                return;
            }
            heap.removeIf(entry -> entry[0] == queued);
        }
        priorities.put(node, priority);
        queuedByCell.put(cell, node);
        heap.add(new Object[] {node, priority, count++});
    }

    public boolean isEmpty() {
        return heap.isEmpty();
    }

    /** Removes and returns the first node, or null when empty. */
    public Object poll() {
        Object[] entry = heap.poll();
        if (entry == null) {
            return null;
        }
        queuedByCell.remove(((SearchNode) entry[0]).getCell());
        return entry[0];
    }
}
