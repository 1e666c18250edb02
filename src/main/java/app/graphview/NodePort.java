package app.graphview;

import app.model.CellRef;
import app.model.Flags;
import app.graph.PortRef;

class NodePort extends CellRef {
   NodeContext listener;

   /**
    * The listener is attached only when non-null; otherwise the field stays null.
    */
   protected NodePort(GraphModel graph, PortRef port, CellRef root, PortRef rport, CellRef other, int depth, int dist, NodeContext listener) {
      super(graph, port, root, rport, other, depth, dist);
      if (listener != null) {
         this.listener = listener;
         listener.attach(this);
      }
   }

   public GraphModel getGraph() {
      return (GraphModel)this.getOwner();
   }

   /**
    * Inside a GraphModel parent, the copy gets its own listener copy (none if this port has none),
    * no root or other cell, and zero depth and distance. Other parents go to the superclass.
    */
   public CellRef createFor(Flags parent, PortRef rport, PortRef clip) {
      return parent instanceof GraphModel ? new NodePort((GraphModel)parent, rport, null, clip, null, 0, 0, this.listener == null ? null : this.listener.createCopy()) : super.createFor(parent, rport, clip);
   }

   protected void dispose() {
      super.dispose();
      // The listener is detached only after the superclass disposal.
      if (this.listener != null) {
         this.listener.detach();
      }

   }
}
