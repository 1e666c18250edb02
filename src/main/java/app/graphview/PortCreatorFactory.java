/*
 * Lifecycle factory that records current visibility for single nodes and render settings; node
 * pairs and the default case yield null.
 */
package app.graphview;

class PortCreatorFactory extends SegmentFactory {
   PortCreatorFactory() {
      super(null);
   }

   Lifecycle fromPoint(NodeContext target) {
      return new NodeLifecycle(target, target.isVisible());
   }

   Lifecycle fromPoints(NodeContext source, NodeContext target) {
      return null;
   }

   Lifecycle fromStyle(RenderSettings vstyle) {
      return new RenderLifecycle(vstyle, vstyle.isVisible());
   }

   Lifecycle create() {
      return null;
   }
}
