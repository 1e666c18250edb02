package app.layout.edge;

import app.graph.WorkList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Results of group members that share their path up to a level. Its children split them by the
 * cell at that level; only groups of two or more that go on past it become children.
 */
class SlotSplit {
    private final ArrayList results;
    private final int level;
    private final ChannelGrid grid;

    SlotSplit(ArrayList results, int level, ChannelGrid grid) {
        this.results = results;
        this.level = level;
        this.grid = grid;
    }

    WorkList getChildren() {
        Map<Cell, ArrayList> byCell = new LinkedHashMap<>();
        for (Object o : results) {
            RouteResult r = (RouteResult) o;
            if (r != null && r.path != null && r.path.size() > level) {
                byCell.computeIfAbsent(((SearchNode) r.path.get(level)).getCell(), c -> new ArrayList()).add(r);
            }
        }
        WorkList children = new WorkList();
        for (ArrayList group : byCell.values()) {
            if (group.size() > 1) {
                children.add(new SlotSplit(group, level + 1, grid));
            }
        }
        return children;
    }
}
