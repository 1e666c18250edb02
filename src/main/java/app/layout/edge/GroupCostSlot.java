package app.layout.edge;

import app.graph.PortRef;

/**
 * The cost slot of a member port of an edge group; it wraps the port's own slot.
 */
class GroupCostSlot extends CostSlot {
  private final CostSlot slot;

  GroupCostSlot(GroupEdgeRouter owner, CostSlot slot, PortRef member) {
    super(slot.getCost());
    this.slot = slot;
  }

  static CostSlot unwrap(GroupCostSlot slot) {
    return slot.slot;
  }
}
