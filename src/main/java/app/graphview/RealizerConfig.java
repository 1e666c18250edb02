package app.graphview;

/** The parts of one named GenericNodeRealizer configuration, one slot per part class; a missing part is null. */
final class RealizerConfig {
    final String name;
    JR jrConfig;
    iv shapeConfig;
    m4 colorConfig;
    bK fillConfig;
    AD borderConfig;
    mc fontConfig;
    dk arrowConfig;
    ViewportListener viewportListener;
    Tm sizeConfig;
    t_ layoutConfig;
    TZ imageConfig;
    g.p.g.n nConfig;
    pm selectionConfig;
    ir listener;
    Ay modelConfig;
    A5 labelModelConfig;
    ip modelParameters;

    RealizerConfig(String name) {
        this.name = name;
    }
}
