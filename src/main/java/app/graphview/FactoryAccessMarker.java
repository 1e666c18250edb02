package app.graphview;

/**
 * Marks the constructor through which this package subclasses SegmentFactory.
 */
final class FactoryAccessMarker {
    private FactoryAccessMarker() {
    }
}
