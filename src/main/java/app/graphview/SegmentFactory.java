package app.graphview;

/**
 * Only classes in this package can subclass it, through the marker constructor.
 */
public abstract class SegmentFactory
{
    private SegmentFactory()
    {
    }

    abstract Lifecycle fromPoint(EdgeGraphic edge);
    abstract Lifecycle fromPoints(EdgeGraphic edge, EdgeGraphic other);
    abstract Lifecycle fromStyle(NodeGraphic style);
    abstract Lifecycle create();

    SegmentFactory(FactoryAccessMarker marker)
    {
        this();
    }
}
