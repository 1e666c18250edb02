package app.layout.edge;

import app.layout.Direction;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the state of a cell during the path search.
 */
public class SearchNode {
    private SearchNode parent;
    private Cell cell;
    private Span interval;
    private Direction direction;
    private boolean reversed;
    private double costs;
    private double heuristic;

    private boolean closed;
    private Span segment;
    private boolean terminal;
    private Object payload;
    private Orientation orientation;
    private boolean released;
    private boolean pastFirstSegment;

    boolean inQueue;
    ArrayList neighbors;
    RouteSink route;

    HashMap index;
    ArrayList history;
    SearchNode previous;

    /**
     * Constructs a new instance with the given cell.
     *
     * @param cell cell in search
     */
    public SearchNode(Cell cell) {
        this.cell = cell;
    }

    /**
     * Copy constructor
     *
     * @param copyFrom node to copy from
     */
    public SearchNode(SearchNode copyFrom) {
        // segment, payload, inQueue, index, history and previous are not copied. The neighbors
        // list and route are shared with the source node, not duplicated.
        this(copyFrom.cell);
        parent = copyFrom.parent;
        interval = copyFrom.interval;
        direction = copyFrom.direction;
        reversed = copyFrom.reversed;
        costs = copyFrom.costs;
        heuristic = copyFrom.heuristic;
        neighbors = copyFrom.neighbors;
        route = copyFrom.route;
        closed = copyFrom.closed;
        terminal = copyFrom.terminal;
        orientation = copyFrom.orientation;
    }

    /**
     * Returns a string representation.
     */
    public String toString() {
        return "cellRect: " + cell.getRect()
                + "\ndirection: " + direction
                + "\ninterval: " + ((interval == null)
                    ? "-"
                    : interval.getBounds().toString())
                + "\ncosts: " + costs
                + "\n";
    }

    /**
     * Getter for cell.
     *
     * @return Returns the cell.
     */
    public Cell getCell() {
        return cell;
    }

    /**
     * Getter for parent.
     *
     * @return Returns the parent.
     */
    public SearchNode getParent() {
        return parent;
    }

    /**
     * Setter for parent.
     *
     * @param parent The parent to set.
     */
    public void setParent(SearchNode parent) {
        this.parent = parent;
    }

    /**
     * Getter for interval.
     *
     * @return Returns the interval.
     */
    public Span getInterval() {
        return interval;
    }

    /**
     * Setter for interval.
     *
     * @param interval The interval to set.
     */
    public void setInterval(Span interval) {
        this.interval = interval;
    }

    /**
     * Getter for direction.
     *
     * @return Returns the direction.
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * Setter for direction.
     *
     * @param direction The direction to set.
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    boolean isReversed() {
        return reversed;
    }

    void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Getter for costs.
     *
     * @return Returns the costs.
     */
    public double getCosts() {
        return costs;
    }

    /**
     * Setter for costs.
     *
     * @param costs The costs to set.
     */
    public void setCosts(double costs) {
        // Only negative values are rejected; NaN passes because the comparison is false.
        if (costs < 0) {
            throw new IllegalArgumentException("Costs must be non-negative: "
                    + costs);
        }
        this.costs = costs;
    }

    /**
     * Getter for heuristic.
     *
     * @return Returns the heuristic.
     */
    public double getHeuristic() {
        return heuristic;
    }

    /**
     * Setter for heuristic.
     *
     * @param heuristic The heuristic to set.
     */
    public void setHeuristic(double heuristic) {
        // Same rule as for costs, and the message also says costs.
        if (heuristic < 0) {
            throw new IllegalArgumentException("Costs must be non-negative: "
                    + heuristic);
        }
        this.heuristic = heuristic;
    }

    boolean isClosed() {
        return closed;
    }

    void setClosed(boolean closed) {
        this.closed = closed;
    }

    Span getSegment() {
        return segment;
    }

    void setSegment(Span segment) {
        this.segment = segment;
    }

    /**
     * The span crossed into this node's cell (the segment).
     */
    Span getSpan() {
        return segment;
    }

    boolean isReleased() {
        return released;
    }

    void setReleased(boolean released) {
        this.released = released;
    }

    boolean isPastFirstSegment() {
        return pastFirstSegment;
    }

    void setPastFirstSegment(boolean pastFirstSegment) {
        this.pastFirstSegment = pastFirstSegment;
    }

    boolean isTerminal() {
        return terminal;
    }

    void setTerminal(boolean isTerminal) {
        this.terminal = isTerminal;
    }

    Object getPayload() {
        return payload;
    }

    void setPayload(Object object) {
        this.payload = object;
    }

    /**
     * Returns the search orientation of this node.
     *
     * @return Returns the orientation.
     */
    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * Sets the search orientation of this node.
     *
     * @param orientation The orientation to set.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
