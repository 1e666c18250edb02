package app.graphview;

/** The handlers of one named route profile, one slot per handler class; a missing handler is null. */
final class RouteProfile {
    final String name;
    tp tpHandler;
    iH iHHandler;
    bx bxHandler;
    mS mSHandler;
    J_ jHandler;
    iq pathCalculator;
    md mdHandler;
    p8 p8Handler;
    im imHandler;
    dc dcHandler;
    m3 bendHandler;
    pa paHandler;
    g7 g7Handler;
    lX configurator;
    tm tmHandler;
    pu puHandler;

    RouteProfile(String name) {
        this.name = name;
    }
}
