/*
 * Answers the region queries of RegionLookupBase from two maps keyed by node port, one holding
 * lists of blocked rectangles and one holding LabelInfo, plus an optional grid. forOptions fills
 * both maps from the route options; addBorders and isBlocked then read the same maps, so cells can
 * be cut along region borders and tested against them.
 */
package app.layout.edge;

import app.geom.Point;
import app.geom.Rect;
import app.graph.LookupMap;
import app.graph.PortIterator;
import app.graph.PortRef;
import app.graph.RegionKey;
import app.layout.RouteOptions;
import app.layout.region.RegionLookupBase;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Region lookup backed by the blocked-region and label-info maps and the
 * grid.
 */
class GridRegionLookup extends RegionLookupBase {

    private final Grid grid;

    private final LookupMap blockedRegions,

            labelInfo;

    GridRegionLookup(LookupMap blockedRegions,
                     Grid grid,
                     LookupMap labelInfo) {
        this.blockedRegions = blockedRegions;
        this.grid = grid;
        this.labelInfo = labelInfo;
    }

    protected Rect findRegion(RegionKey key) {
        LabelInfo info = findLabelInfo(key.getPort());

        // A node without label info has no region.
        return (info == null) ? null : info.bounds;
    }

    protected List getBlockedRegions(RegionKey key) {
        return (List) blockedRegions.get(key.getPort());
    }

    protected double getGridSpacing(RegionKey key) {
        // Without a grid the spacing is reported as 0.
        return (grid == null) ? 0 : grid.getSpacing();
    }

    protected boolean isFixed(RegionKey key) {
        LabelInfo info = findLabelInfo(key.getPort());

        // Only a label marked fixed counts; a missing label counts as not fixed.
        return (info != null)
                && info.getPlacement().isFixed();
    }

    private LabelInfo findLabelInfo(PortRef port) {
        return (LabelInfo) labelInfo.get(port);
    }

    /**
     * The lookup of the options' grid, the blocked regions of each node and the node labels.
     */
    static GridRegionLookup forOptions(RouteOptions options) {
        LookupMap blocked = new LookupMap(), labels = new LookupMap();
        for (PortIterator it = options.getNodes(); it.hasNext(); it.advance()) {
            PortRef node = it.next();
            // Nodes without blocked regions or without a label get no entry in the matching map.
            if (options.getBlockedRegions(node) != null) {
                blocked.put(node, options.getBlockedRegions(node));
            }
            if (options.getNodeLabel(node) != null) {
                labels.put(node, new LabelInfo(new PlacedLabel(options.getNodeLabel(node),
                        options.isNodeLabelFixed(node))));
            }
        }
        return new GridRegionLookup(blocked, options.getGrid(), labels);
    }

    /**
     * Adds the borders of all blocked regions and labels, so that cells lie inside or outside
     * each.
     */
    void addBorders(Collection<Double> xs, Collection<Double> ys) {
        List regions = new ArrayList();
        for (Object list : blockedRegions.values()) {
            regions.addAll((List) list);
        }
        for (Object info : labelInfo.values()) {
            regions.add(((LabelInfo) info).bounds);
        }
        // Each rectangle adds its left and right x and its top and bottom y; shared borders appear
        // once only if the caller passes a set.
        for (Object o : regions) {
            Rect r = (Rect) o;
            xs.add(r.x);
            xs.add(r.x + r.width);
            ys.add(r.y);
            ys.add(r.y + r.height);
        }
    }

    /**
     * True when the cell lies inside a blocked region of the node or inside its fixed label.
     */
    boolean isBlocked(Cell cell, PortRef node) {
        RegionKey key = new RegionKey(node);
        List regions = new ArrayList();
        if (getBlockedRegions(key) != null) {
            regions.addAll(getBlockedRegions(key));
        }
        // A fixed label's bounds count as blocked too; isFixed being true means label info exists,
        // so findRegion does not return null here.
        if (isFixed(key)) {
            regions.add(findRegion(key));
        }
        // Only the cell's position point is tested, so a cell overlapping a region without holding
        // that point is not blocked.
        Point c = cell.getPosition();
        for (Object o : regions) {
            Rect r = (Rect) o;
            if (Rect.contains(r.x, r.y, r.width, r.height, c.getX(), c.getY(), false)) {
                return true;
            }
        }
        return false;
    }
}
