package app.graphview;

/** The parts of one named GenericNodeRealizer configuration, one slot per part class; a missing part is null. */
final class RealizerConfig {
    final String name;
    JR jrConfig;
    ShapeConfig shapeConfig;
    ColorConfig colorConfig;
    FillConfig fillConfig;
    BorderConfig borderConfig;
    FontConfig fontConfig;
    ArrowConfig arrowConfig;
    ViewportListener viewportListener;
    SizeConfig sizeConfig;
    LayoutConfig layoutConfig;
    ImageConfig imageConfig;
    g.p.g.n nConfig;
    SelectionConfig selectionConfig;
    RealizerListener listener;
    ModelConfig modelConfig;
    LabelModelConfig labelModelConfig;
    ModelParameters modelParameters;

    RealizerConfig(String name) {
        this.name = name;
    }
}
