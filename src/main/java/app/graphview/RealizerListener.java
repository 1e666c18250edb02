package app.graphview;

/** The listener part of a RealizerConfig: runs on a realizer each time the configuration is applied to it. */
public interface RealizerListener {
    void configure(GenericNodeRealizer realizer);
}
