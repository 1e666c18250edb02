/*
 * Stores edge costs as ints or doubles in one shared map; getDouble reads either kind back, giving
 * 0 for an edge without a cost.
 */
package app.graph;

/**
 * Edge costs; edges without one cost 0.
 */
public class CostMap extends app.base.CostMap implements CostProvider {

    public void setInt(CellRef edge, int cost) {
        put(edge, cost);
    }

    public double getDouble(CellRef edge) {
        Number cost = (Number) get(edge);
        return cost == null ? 0 : cost.doubleValue();
    }

    public void setDouble(CellRef edge, double cost) {
        values.put(edge, cost);
    }
}
