package app.graphview;

/** A part of a RealizerConfig, registered under its own class (see RealizerConfigs.lookupByType). */
public interface SelectionConfig {
}
