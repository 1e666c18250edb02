/*
 * Finds cheapest paths with a Dijkstra search that can skip given edges and nodes. findPath runs
 * it once and copies the resulting edge list into a queue. getPaths builds ranked paths on it with
 * Yen's method: from each spur node of the last accepted path it searches again, with edges and
 * nodes banned so the new tail diverges from accepted paths and cannot loop back. Paths are edge
 * lists compared element by element, and their costs come from the CostProvider.
 */
package app.algo;

import app.graph.CellList;
import app.graph.CellQueue;
import app.graph.CellRef;
import app.graph.CostMap;
import app.graph.CostProvider;
import app.graph.Flags;
import app.graph.PathIterator;
import app.graph.PortRef;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Cheapest paths in a Flags graph. Edge costs must not be negative.
 */
public class PathSearch {

    /**
     * The edges of a cheapest path from source to target, empty when target cannot be reached.
     * A directed search follows edges from source to target only.
     */
    public static CellQueue findPath(Flags graph, PortRef source, PortRef target, boolean directed, CostProvider costs) {
        CellQueue path = new CellQueue();
        // Empty ban sets make this a plain cheapest-path search; a null result leaves the returned
        // queue empty.
        List<CellRef> found = cheapest(source, target, directed, costs, Collections.emptySet(), Collections.emptySet());
        if (found != null) {
            path.addAll(found);
        }
        return path;
    }

    /**
     * Up to k cheapest loopless directed paths from source to target, cheapest first (Yen). Each
     * path is a CellList of edges.
     */
    public static PathIterator getPaths(Flags graph, CostMap costs, PortRef source, PortRef target, int k) {
        List<List<CellRef>> found = new ArrayList<>();
        // A null end skips the search, so the loop never runs and an empty iterator comes back; a
        // k of 0 or less does the same.
        List<CellRef> last = source == null || target == null ? null
                : cheapest(source, target, true, costs, Collections.emptySet(), Collections.emptySet());
        List<List<CellRef>> candidates = new ArrayList<>();
        while (last != null && found.size() < k) {
            found.add(last);
            // Each edge position i of the last accepted path is a spur: the new path keeps the
            // first i edges as its root and searches a fresh tail from there.
            for (int i = 0; i < last.size(); i++) {
                List<CellRef> root = last.subList(0, i);
                PortRef spur = i == 0 ? source : root.get(i - 1).getTargetPort();
                // Banning the next edge of every found path that shares this root forces
                // divergence; e.g. after a-e1-b-e2-c, at i=1 the root is [e1] and e2 is banned.
                Set<CellRef> bannedEdges = new HashSet<>();
                for (List<CellRef> p : found) {
                    if (p.size() > i && p.subList(0, i).equals(root)) {
                        bannedEdges.add(p.get(i));
                    }
                }
                // Root nodes other than the spur are banned so the tail cannot revisit them; in
                // the example the banned set is {a}.
                Set<PortRef> bannedNodes = new HashSet<>();
                bannedNodes.add(source);
                for (CellRef edge : root) {
                    bannedNodes.add(edge.getTargetPort());
                }
                bannedNodes.remove(spur);
                List<CellRef> tail = cheapest(spur, target, true, costs, bannedEdges, bannedNodes);
                if (tail != null) {
                    List<CellRef> path = new ArrayList<>(root);
                    path.addAll(tail);
                    // Element-wise list equality keeps a path from being queued twice or
                    // re-accepted.
                    if (!candidates.contains(path) && !found.contains(path)) {
                        candidates.add(path);
                    }
                }
            }
            // Picks the cheapest candidate, and the strict test lets the earlier-added one win a
            // tie; with no candidates left, last stays null and the loop ends.
            last = null;
            for (List<CellRef> c : candidates) {
                if (last == null || cost(c, costs) < cost(last, costs)) {
                    last = c;
                }
            }
            candidates.remove(last);
        }
        // Results come out in acceptance order, cheapest first.
        List<CellList> paths = new ArrayList<>();
        for (List<CellRef> p : found) {
            CellList path = new CellList();
            path.addAll(p);
            paths.add(path);
        }
        return new PathIterator(paths);
    }

    /**
     * Missing costs count as 0 under CostMap; the sum is recomputed on every comparison in the
     * selection pass.
     */
    private static double cost(List<CellRef> path, CostProvider costs) {
        double sum = 0;
        for (CellRef edge : path) {
            sum += costs.getDouble(edge);
        }
        return sum;
    }

    /** Dijkstra avoiding the banned edges and nodes; null when target is not reached. */
    private static List<CellRef> cheapest(PortRef source, PortRef target, boolean directed, CostProvider costs,
            Set<CellRef> bannedEdges, Set<PortRef> bannedNodes) {
        // dist holds the best known distance per node, via the edge that reached it, done the
        // settled nodes.
        Map<PortRef, Double> dist = new HashMap<>();
        Map<PortRef, CellRef> via = new HashMap<>();
        Set<PortRef> done = new HashSet<>();
        // Entries are {node, distance, seq}; seq breaks ties so equal distances pop in insertion
        // order.
        PriorityQueue<Object[]> queue = new PriorityQueue<>((a, b) -> {
            int c = Double.compare((Double) a[1], (Double) b[1]);
            return c != 0 ? c : Long.compare((Long) a[2], (Long) b[2]);
        });
        long seq = 0;
        dist.put(source, 0.0);
        queue.add(new Object[] {source, 0.0, seq++});
        while (!queue.isEmpty()) {
            PortRef node = (PortRef) queue.poll()[0];
            // A node can be queued several times with falling distances; only its first, cheapest
            // pop is processed, and later stale entries are skipped.
            if (!done.add(node)) {
                continue;
            }
            if (node == target) {
                List<CellRef> path = new ArrayList<>();
                // Walks via edges back from target, taking each edge's other end, then reverses
                // into source-to-target order; when source is target the path is empty.
                for (PortRef n = target; n != source; n = via.get(n).opposite(n)) {
                    path.add(via.get(n));
                }
                Collections.reverse(path);
                return path;
            }
            List<CellRef> edges = new ArrayList<>(node.getOutEdges());
            // An undirected search also walks incoming edges backwards.
            if (!directed) {
                edges.addAll(node.getInEdges());
            }
            for (CellRef edge : edges) {
                PortRef next = edge.opposite(node);
                // Banned edges and nodes are never relaxed, which cuts them out of the graph;
                // settled nodes already hold their final distance.
                if (bannedEdges.contains(edge) || bannedNodes.contains(next) || done.contains(next)) {
                    continue;
                }
                double d = dist.get(node) + costs.getDouble(edge);
                Double known = dist.get(next);
                // Only a strictly smaller distance replaces the stored one, so among equally cheap
                // routes the first found stays in via.
                if (known == null || d < known) {
                    dist.put(next, d);
                    via.put(next, edge);
                    queue.add(new Object[] {next, d, seq++});
                }
            }
        }
        // The queue ran dry without settling target, so it is unreachable under the bans.
        return null;
    }
}
