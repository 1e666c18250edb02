package app.layout.edge;

import app.graph.PortRef;

/**
 * The cost slot of a member port of an edge group; it wraps the port's own slot (a port
 * without a slot of its own costs 0).
 */
class GroupCostSlot extends CostSlot {
    private final CostSlot slot;

    GroupCostSlot(GroupEdgeRouter owner, CostSlot slot, PortRef member) {
        super(slot == null ? 0 : slot.getCost());
        this.slot = slot == null ? new CostSlot(0) : slot;
    }

    static CostSlot unwrap(GroupCostSlot slot) {
        return slot.slot;
    }
}
