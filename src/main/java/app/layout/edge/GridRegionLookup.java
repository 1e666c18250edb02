package app.layout.edge;

import app.geom.Rect;
import app.graph.LookupMap;
import app.graph.PortRef;
import app.graph.RegionKey;
import app.layout.region.RegionLookupBase;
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

    /**
     * Null when the port has no label info.
     */
    protected Rect findRegion(RegionKey key) {
        LabelInfo info = findLabelInfo(key.getPort());

        return (info == null) ? null : info.bounds;
    }

    protected List getBlockedRegions(RegionKey key) {
        return (List) blockedRegions.get(key.getPort());
    }

    /**
     * Without a grid the spacing is 0.
     */
    protected double getGridSpacing(RegionKey key) {
        return (grid == null) ? 0 : grid.getSpacing();
    }

    /**
     * Counts as fixed only when label info exists and its placement is fixed.
     */
    protected boolean isFixed(RegionKey result) {
        LabelInfo info = findLabelInfo(result.getPort());

        return (info != null)
                && info.getPlacement().isFixed();
    }

    private LabelInfo findLabelInfo(PortRef label) {
        return (LabelInfo) labelInfo.get(label);
    }
}
