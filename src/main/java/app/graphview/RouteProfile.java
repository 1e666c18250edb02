package app.graphview;

/** The handlers of one named route profile, one slot per handler class; a missing handler is null. */
final class RouteProfile {
    final String name;
    tp tpHandler;
    iH iHHandler;
    bx bxHandler;
    mS mSHandler;
    J_ jHandler;
    PathCalculator pathCalculator;
    md mdHandler;
    p8 p8Handler;
    im imHandler;
    dc dcHandler;
    BendHandler bendHandler;
    pa paHandler;
    g7 g7Handler;
    ProfileConfigurator configurator;
    tm tmHandler;
    RouteCalculator routeCalculator;

    RouteProfile(String name) {
        this.name = name;
    }
}
