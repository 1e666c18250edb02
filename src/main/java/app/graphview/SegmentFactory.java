/*
 * An abstract source of Lifecycle objects built from a node, a node pair, render settings or
 * nothing; subclasses must construct through the marker.
 */
package app.graphview;

public abstract class SegmentFactory
{
    private SegmentFactory()
    {
    }

    abstract Lifecycle fromPoint(NodeContext node);
    abstract Lifecycle fromPoints(NodeContext source, NodeContext target);
    abstract Lifecycle fromStyle(RenderSettings style);
    abstract Lifecycle create();

    SegmentFactory(FactoryAccessMarker marker)
    {
        this();
    }
}
