/*
 * Supplies lifecycle objects for a segment: one wrapping a single node, one for a node pair, one
 * for render settings, plus a default lifecycle.
 */
package app.graphview;

class ExtendedPortCreatorFactory extends SegmentFactory {
   private final DefaultLifecycle defaultCreator;

   ExtendedPortCreatorFactory() {
      super(null);
      this.defaultCreator = new DefaultLifecycle();
   }

   Lifecycle fromPoint(NodeContext target) {
      return new NodeCreatorLifecycle(target);
   }

   Lifecycle fromPoints(NodeContext source, NodeContext target) {
      return new NodePairLifecycle(source, target);
   }

   Lifecycle fromStyle(RenderSettings vstyle) {
      return new RenderCreatorLifecycle(vstyle);
   }

   /**
    * Returns the single instance built in the constructor, so every call shares the same object.
    */
   Lifecycle create() {
      return this.defaultCreator;
   }
}
