package app.layout.edge;

import app.base.CostMap;
import app.util.Tables;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Holds routing parameters of a route query.
 */
class RouteConstraints {

    /**
     * Supplies the cell labels that costOf looks up.
     */
    private final RoutePlanner planner;
    private boolean disabled;
    private double baseCost;
    private double stepCost;
    private double turnCost;
    /**
     * The sets stay null until their first add.
     */
    private HashSet blockedCells;
    private HashSet reservedCells;
    private HashSet favored;
    private HashSet excluded;
    private CostMap costMap;
    private Cell source;
    private Cell target;

    /**
     * Constructs a new instance. The <code>planner</code> instance
     * provides the labels of the cells.
     *
     * @param planner planner to work on
     */
    RouteConstraints(RoutePlanner planner) {
        this.planner = planner;
    }

    /**
     * Getter for source.
     *
     * @return Returns the source.
     */
    public Cell getSource() {
        return source;
    }

    /**
     * Sets the start cell of the search.
     *
     * @param source The source to set.
     */
    public void setSource(Cell source) {
        this.source = source;
    }

    /**
     * Getter for target.
     *
     * @return Returns the target.
     */
    public Cell getTarget() {
        return target;
    }

    /**
     * Sets the target cell of the search.
     *
     * @param target The target to set.
     */
    public void setTarget(Cell target) {
        this.target = target;
    }

    /**
     * Checks the disabled flag.
     *
     * @return Returns <code>true</code> if the constraints are disabled
     */
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Sets the disabled flag.
     *
     * @param disabled switch to enable or disable the constraints
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Getter for baseCost.
     *
     * @return Returns the baseCost.
     */
    public double getBaseCost() {
        return baseCost;
    }

    /**
     * Setter for baseCost.
     *
     * @param baseCost The baseCost to set.
     */
    public void setBaseCost(double baseCost) {
        this.baseCost = baseCost;
    }

    /**
     * Getter for stepCost.
     *
     * @return Returns the stepCost.
     */
    public double getStepCost() {
        return stepCost;
    }

    /**
     * Setter for stepCost.
     *
     * @param stepCost The stepCost to set.
     */
    public void setStepCost(double stepCost) {
        this.stepCost = stepCost;
    }

    /**
     * Getter for turnCost.
     *
     * @return Returns the turnCost.
     */
    public double getTurnCost() {
        return turnCost;
    }

    /**
     * Setter for turnCost.
     *
     * @param turnCost The turnCost to set.
     */
    public void setTurnCost(double turnCost) {
        this.turnCost = turnCost;
    }

    /**
     * Adds a blocked cell for the current query.
     *
     * @param cell The cell to set.
     */
    public void blockCell(Cell cell) {
        if (blockedCells == null) {
            blockedCells = new HashSet();
        }
        blockedCells.add(cell);
    }

    /**
     * Checks if the cell was blocked before.
     *
     * @param cell The cell to check for.
     */
    public boolean isBlocked(Cell cell) {
        return blockedCells != null && blockedCells.contains(cell);
    }

    /**
     * Checks if there are blocked cells.
     *
     * @return <code>true</code> if there are blocked cells
     */
    public boolean hasBlockedCells() {
        // A non-null set always holds at least one cell, since nothing removes entries.
        return blockedCells != null;
    }

    /**
     * Adds a reserved cell for the current query.
     *
     * @param cell The cell to set.
     */
    public void reserveCell(Cell cell) {
        if (reservedCells == null) {
            reservedCells = new HashSet();
        }
        reservedCells.add(cell);
    }

    /**
     * Checks if the cell was reserved before.
     *
     * @param cell The cell to check for.
     */
    public boolean isReserved(Cell cell) {
        return reservedCells != null && reservedCells.contains(cell);
    }

    /**
     * Checks if there are reserved cells.
     *
     * @return <code>true</code> if there are reserved cells
     */
    public boolean hasReservedCells() {
        return reservedCells != null;
    }

    /**
     * Marks one path object that is excluded for search at all.
     * @param pathObject to be excluded from the search
     */
    public void excludeObject(Object pathObject) {
        if (excluded == null) {
            excluded = new HashSet();
        }
        excluded.add(pathObject);
    }

    /**
     * Marks one path object that is favored in search.
     * @param pathObject to favor in search
     */
    public void favorObject(Object pathObject) {
        if (favored == null) {
            favored = new HashSet();
        }
        favored.add(pathObject);
    }

    /**
     * Checks if the object <code>pathObject</code> is favored
     * in search.
     * @param pathObject to be checked
     * @return <code>true</code> if the object is favored
     */
    public boolean isFavored(Object pathObject) {
        return favored != null && favored.contains(pathObject);
    }

    /**
     * Checks if the object <code>pathObject</code> is excluded from
     * search.
     * @param pathObject to be checked
     * @return <code>true</code> if the object is excluded
     */
    public boolean isExcluded(Object pathObject) {
        return excluded != null && excluded.contains(pathObject);
    }

    /**
     * Checks if all objects in the list are marked as favored in search.
     * @param objects to check
     * @return <code>true</code> if the list is not empty and all objects
     *         in it are favored
     */
    public boolean allFavored(List objects) {
        // A null or empty list never counts as all favored.
        if (objects == null || objects.isEmpty()) {
            return false;
        }

        Iterator iter = objects.iterator();
        while (iter.hasNext()) {
            if (!isFavored(iter.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the cost <code>cost</code> for objects labeled
     * with <code>label</code>.
     * @param label the object cost to set
     * @param cost to set
     */
    public void setCostFor(Object label, int cost) {
        if (costMap == null) {
            costMap = Tables.newCostMap();
        }
        costMap.put(label, cost);
    }

    /**
     * Returns the matching cost factor for the given cell.
     *
     * @param cell cell to return cost factor from
     * @return cost factor
     */
    public int costOf(Cell cell) {
        // Disabled constraints or a missing cost table give 0, which makes a cell unusable. Labels
        // without an entry cost 1. Example: with {A: 3}, an A cell costs 3, any other label costs
        // 1, and an entry of 0 blocks its label.
        if (disabled || costMap == null) {
            return 0;
        }
        Object label = planner.getLabel(cell);
        if (costMap.get(label) != null) {
             return costMap.getInt(label);
        } else {
             return 1;
        }
    }

    /**
     * Checks if the given cell is usable in this context.
     *
     * @param cell cell to check
     */
    public boolean isUsable(Cell cell) {
        // With no cost set at all, every cell is unusable, because costOf returns 0.
        return !isDisabled() && costOf(cell) > 0;
    }

    /**
     * Creates a copy of the given instance and returns it
     *
     * @param source template to provide parameters
     */
    static RouteConstraints copyConstraints(RouteConstraints source) {
        // The sets and the cost table are copied, so changes to the copy leave the source
        // untouched.
        RouteConstraints constraints = new RouteConstraints(source.planner);
        constraints.disabled = source.disabled;
        constraints.baseCost = source.baseCost;
        constraints.stepCost = source.stepCost;
        constraints.turnCost = source.turnCost;
        if (source.costMap != null) {
            constraints.costMap = Tables.newCostMap();
            constraints.costMap.putAll(source.costMap);
        }
        constraints.source = source.source;
        constraints.target = source.target;
        constraints.blockedCells = source.blockedCells != null
                                   ? new HashSet(source.blockedCells)
                                   : null;
        constraints.reservedCells = source.reservedCells != null
                                   ? new HashSet(source.reservedCells)
                                   : null;
        constraints.favored = source.favored != null
                                   ? new HashSet(source.favored)
                                   : null;
        constraints.excluded = source.excluded != null
                                   ? new HashSet(source.excluded)
                                   : null;
        return constraints;
    }
}
