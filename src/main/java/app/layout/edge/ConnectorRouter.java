/*
 * Collects the fixed and preset segments of edges and hands them down through a hierarchy of
 * routing cells. initialize scans the options' edges that the grid has not yet routed and gathers
 * segment runs in pendingSegments, and storeSegments moves that list into segmentsByCell under a
 * given cell. assignSegments then splits each run of a cell where it leaves one child, files the
 * pieces under those children and drops the parent's entry. prepareCell turns the runs stored for
 * a cell into Orientation entries on the cell's links. initialize must run before the other
 * methods, because it creates segmentsByCell; reset clears both fields again.
 */
package app.layout.edge;

import app.geom.Point;
import app.geom.Rect;
import app.geom.Segment;
import app.geom.SegmentIterator;
import app.graph.CellIterator;
import app.graph.CellRef;
import app.graph.RouteCursor;
import app.layout.Direction;
import app.layout.RouteOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the fixed segments of edges, distributes them among the routing
 * cells they pass through and registers them as preset routes of those cells.
 */
class ConnectorRouter extends RoutePhase {

    /**
     * Tolerance for comparing segment coordinates with cell borders.
     */
    private static final double EPSILON = 1.0e-6;

    /**
     * Runs gathered by initialize; null when none were found or once storeSegments has handed them
     * to a cell.
     */
    private List pendingSegments;

    /**
     * Maps each cell to the list of SegmentRun objects still to be placed in or below it.
     */
    private HashMap segmentsByCell;

    /**
     * Removes all reference to the edges processed by this phase.
     */
    public void reset() {
        super.reset();

        segmentsByCell = null;
        pendingSegments = null;
    }

    /**
     * Distributes the fixed segments stored for the given cell among the
     * given cells.
     */
    public void assignSegments(Cell cell, List children) {
        // Example for a run s0, s1, s2 whose first two segments end inside child A and whose last
        // ends inside child B: at index 0 A is found with offset 0; at index 2 A no longer holds
        // the end, so A receives s0 to s2 (length 2 - 0 + 1 = 3), offset becomes 2 and B is found;
        // after the loop B receives s2 alone. The segment at a split point thus ends one piece and
        // starts the next.
        List segments = (List) segmentsByCell.get(cell);

        if (segments != null) {
            // Example of splited segments:
            //           N0              N1       N0             N1
            //
            //       S0  _ _ _ ____             ____ _ _ S1
            //            /      \ __________ /
            //                            S2

            SegmentRun segment;

            for (Iterator iter = segments.iterator(); iter.hasNext(); ) {
                segment = (SegmentRun) iter.next();

                // neighbor is the child holding the end of the previous segment and offset the
                // index where its piece starts; both restart for each run.
                CellRef edge     = segment.getCell();
                Cell  neighbor = null;
                int    offset    = 0;

                // Splitting the run where it leaves the current cell
                for (int index = 0; index < segment.getSegments().length; index++) {
                    Segment current = segment.getSegments()[index];

                    // Splitting at that point
                    if ((neighbor != null)
                        && (! neighbor.getBounds().contains(current.getEnd()))) {
                        // Distributing trailing part of S0
                        addSegment(neighbor,
                                   createSegment(edge, segment, offset,
                                                 index - offset + 1));
                    }

                    if ((neighbor == null)
                        || (! neighbor.getBounds().contains(current.getEnd()))) {
                        offset = index;
                        // The old neighbor is passed so findNeighbor does not hand it the crossing
                        // segment again, as it has just received it in the piece above.
                        neighbor = findNeighbor(children, current, neighbor,
                                                segment.getOffset() + index,
                                                edge);

                        // When no child holds the segment's end, the rest of the run is dropped,
                        // and the null neighbor also stops the final addSegment below.
                        if (neighbor == null) {
                            break;
                        }
                    }
                }

                // The last piece, from offset to the end of the run, goes to the child holding the
                // run's final point.
                if (neighbor != null) {
                    addSegment(neighbor,
                               createSegment(edge, segment, offset,
                                             segment.getSegments().length
                                             - offset));
                }
            }

            // Fixed segments should be used only once
            segmentsByCell.remove(cell);
        }
    }

    /**
     * The new run's offset is the parent run's offset plus offset, so positions still count along
     * the whole route.
     */
    private SegmentRun createSegment(CellRef edge,
                                     SegmentRun segment, int offset, int length) {
        Segment[] partial = new Segment[length];
        System.arraycopy(segment.getSegments(), offset, partial, 0, length);

        return new SegmentRun(edge, partial, segment.getOffset() + offset);
    }

    /**
     * Among the children the segment touches, skips those it meets only at one end on their
     * border, returns the one holding its end point (the last in list order if several do), and
     * gives every other touched child except previousNeighbor a one-segment run at position.
     */
    private Cell findNeighbor(List  cells, Segment fixed,
                                     Cell previousNeighbor, int position, CellRef cellRef) {
        Cell neighbor   = null;
        List matches = findTouchedCells(cells, fixed);

        for (Iterator iter = matches.iterator(); iter.hasNext(); ) {
            Cell current = (Cell) iter.next();

            // Skipping cells whose border lies at one of the segment's ends
            if (!isAligned(current, fixed, true)
                && !isAligned(current, fixed, false)) {
                // Capturing target node
                if (current.getBounds().contains(fixed.getEnd())) {
                    neighbor = current;
                } else if (current != previousNeighbor) {
                    // Passing the segment on to the other crossed cells
                    addSegment(current, new SegmentRun(cellRef,
                                                       new Segment [] { fixed },
                                                       position));
                }
            }
        }

        return neighbor;
    }

    /**
     * The cell's list is created on first use, so segmentsByCell only holds cells that received at
     * least one run.
     */
    private void addSegment(Cell cell, SegmentRun segment) {
        // Saving segment for this cell
        List segmentsList = (List) segmentsByCell.get(cell);

        if (segmentsList == null) {
            segmentsList = new ArrayList();
            segmentsByCell.put(cell, segmentsList);
        }

        segmentsList.add(segment);
    }

    /**
     * Keeps the order of cells. Returns an empty list when no cell is touched.
     */
    private static List findTouchedCells(List cells, Segment fixed) {
        ArrayList matches = new ArrayList();

        Cell current;

        for (Iterator iter = cells.iterator(); iter.hasNext(); ) {
            current = (Cell) iter.next();

            if (fixed.touches(current.getBounds())) {
                matches.add(current);
            }
        }

        return matches;
    }

    /**
     * True when the segment only meets the cell at a border: for first, its start lies on the side
     * it moves away through; otherwise its end lies on the side it arrives through. For a
     * horizontal segment from x 10 to 20 and a cell spanning 0 to 10, the start equals maxX, so
     * first gives true. Segments neither horizontal nor vertical give false.
     */
    private static boolean isAligned (Cell cell, Segment fixed,
                                              boolean first) {
        boolean result = false;

        Point start = fixed.getStart();
        Point end = fixed.getEnd();
        Point check = first ? start : end;

        if (fixed.isHorizontal()) {
            if (((start.getX() > end.getX()) && first)
                || ((start.getX() < end.getX()) && (! first))) {
                if (Math.abs(check.getX() - cell.getMinX()) < EPSILON) {
                    result = true;
                }
            } else {
                if (Math.abs(check.getX() - cell.getMaxX()) < EPSILON) {
                    result = true;
                }
            }
        } else if (fixed.isVertical()) {
            if (((start.getY() > end.getY()) && first)
                || ((start.getY() < end.getY()) && (! first))) {
                if (Math.abs(check.getY() - cell.getMinY()) < EPSILON) {
                    result = true;
                }
            } else {
                if (Math.abs(check.getY() - cell.getMaxY()) < EPSILON) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Each run stored for the cell becomes one Orientation whose directions and spans come from
     * where its first segment starts and its last segment ends on the cell's bounds, together with
     * the run's offset along the route.
     */
    public void prepareCell(Cell cell) {
        List runs = (List) segmentsByCell.get(cell);

        if ((runs != null) && (runs.size() > 0)) {
            RouteSink chain = cell.getLinks();

            for (Iterator iter = runs.iterator(); iter.hasNext(); ) {
                SegmentRun candidate = (SegmentRun) iter.next();

                // This cells has some manually routed edge parts
                Rect    bounds = cell.getBounds();
                Segment first  = candidate.getSegments()[0];
                Segment last   = candidate.getSegments()
                                 [candidate.getSegments().length - 1];

                // A point not near any border yields an EndpointSide with null direction and span,
                // which are passed on unchanged.
                EndpointSide start = computeEndpoint(bounds, first, true);
                EndpointSide end   = computeEndpoint(bounds, last, false);

                Orientation orientation = new Orientation(candidate.getCell(),
                                                        cell,
                                                        start.direction,
                                                        end.direction, start.span,
                                                        end.span,
                                                        candidate.getOffset());

                chain.add(orientation, candidate.getCell(),
                                candidate.getCell().getEdge());
            }
        }
    }

    public void releaseCell(Cell cell) {
        // Releases every route entry the cell's links hold; a null route list leaves nothing to
        // do.
        if (cell.getLinks().getRoutes() != null) {
            for (RouteCursor iter = cell.getLinks().getRoutes().iterator();
                 iter.hasNext();) {
                RouteEntry entry = (RouteEntry) iter.next();

                entry.release();

                iter.advance();
            }
        }
    }

    /**
     * For a vertical segment the point's x is tested against the left and right edges, otherwise
     * its y against top and bottom, each with EPSILON slack so points beyond an edge also match.
     * An end point gets the opposite direction of a start point on the same side: with bounds from
     * x 0 to 10, a start at x 0 gives LEFT and an end at x 0 gives RIGHT.
     */
    private EndpointSide computeEndpoint(Rect bounds, Segment branch,
                                                 boolean first) {
        double left   = bounds.getX();
        double right  = left + bounds.getWidth();
        double top    = bounds.getY();
        double bottom = top + bounds.getHeight();

        Point point = first ? branch.getStart() : branch.getEnd();
        double x     = point.getX();
        double y     = point.getY();

        if (PathUtil.isVerticalSegment(branch)) {
            if (x < (left + EPSILON)) {
                return new EndpointSide(first ? Direction.LEFT : Direction.RIGHT,
                                        new Span(y, y, left, true));
            } else if (x > (right - EPSILON)) {
                return new EndpointSide(first ? Direction.RIGHT : Direction.LEFT,
                                        new Span(y, y, right, true));
            }
        } else {
            if (y < (top + EPSILON)) {
                return new EndpointSide(first ? Direction.TOP : Direction.BOTTOM,
                                        new Span(x, x, top, false));
            } else if (y > (bottom - EPSILON)) {
                return new EndpointSide(first ? Direction.BOTTOM : Direction.TOP,
                                        new Span(x, x, bottom, false));
            }
        }

        return new EndpointSide(null, null);
    }

    /**
     * Hands the fixed segments collected during initialization over to the
     * given cell.
     */
    public void storeSegments(Cell cell) {
        // Only the first call after initialize receives the runs, because the list is cleared
        // afterwards.
        if (pendingSegments != null) {
            segmentsByCell.put(cell, pendingSegments);
            pendingSegments = null;
        }
    }

    /**
     * Initializes this phase for processing the expecified features set and
     * call-back interface.
     *
     * @param session - set of routing features to process.
     * @param layoutContext - interactive callback to the layout
     * algorithm.
     */
    public void initialize(RoutingSession session,
                                   LayoutContext layoutContext) {

        super.initialize(session, layoutContext);

        RouteOptions options = session.getOptions();

        // Creating blank map to store fixed segments
        segmentsByCell = new HashMap();

        // Scanning all edges for fixed segments
        RoutingGrid grid = session.getGrid();

        CellRef cellRef;
        pendingSegments = new ArrayList();

        for (CellIterator iter = options.cellIterator(); iter.hasNext();
                ) {
            cellRef = iter.current();

            if (! grid.isRouted(cellRef)) {
                SegmentIterator chain     = options.getRoute(cellRef).getSegments();
                int                     segmentIndex = 0;

                // A preset route goes in as a single run starting at position 0; otherwise each
                // fixed segment becomes its own one-segment run.
                if (PathUtil.hasPresetRoute(cellRef, options)) {
                    // Taking the preset route as a whole
                    Segment [] presetSegments = PathUtil.presetRoute(cellRef, options);

                    pendingSegments.add(new SegmentRun(cellRef, presetSegments, 0));
                } else {
                    Segment currentSegment;

                    while (chain.hasNext()) {
                        currentSegment = chain.next();

                        if (PathUtil.isFixedSegment(currentSegment)) {
                            // Found fixed segment
                            pendingSegments.add(new SegmentRun(cellRef,
                                    new Segment [] { currentSegment },
                                    segmentIndex));
                        }

                        // The index counts every segment of the route, fixed or not, so a route
                        // whose segments 1 and 3 are fixed yields runs at offsets 1 and 3.
                        segmentIndex++;

                        chain.advance();
                    }
                }
            }

            // Stepping on for every edge, including those skipped because the grid has already
            // routed them.
            iter.advance();
        }

        if (pendingSegments.isEmpty()) {
            // No fixed segments found
            pendingSegments = null;
        }
    }
}
