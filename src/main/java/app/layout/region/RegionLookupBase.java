package app.layout.region;

import app.geom.Rect;
import app.graph.RegionKey;
import java.util.List;

/**
 * Looks up the region a key may be placed in: its own region, the blocked regions, the grid
 * spacing and whether it is fixed.
 */
public abstract class RegionLookupBase {

    protected abstract Rect findRegion(RegionKey key);

    protected abstract List getBlockedRegions(RegionKey key);

    protected abstract double getGridSpacing(RegionKey key);

    protected abstract boolean isFixed(RegionKey key);
}
