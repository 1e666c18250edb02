package app.graphview;

/** The configurator of a RouteProfile: runs on a target each time the profile is applied to it. */
public interface ProfileConfigurator {
    void configure(RouteTarget target);
}
