package app.graphview;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * An edge line shown over a view that routes itself with a profile of the shared
 * {@link RouteProfileRegistry}; it starts with the default profile.
 */
public class RouteTarget extends EdgeGraphic implements Drawable {
    private static final RouteProfileRegistry REGISTRY = new RouteProfileRegistry(null);
    private final GraphView view;
    private RouteProfile profile = REGISTRY.getDefaultProfile();

    public RouteTarget(GraphView view, NodeGraphic source, NodeGraphic target) {
        super(source, target);
        this.view = view;
        view.addDrawable(this);
    }

    /** The one profile registry all targets share. */
    public static RouteProfileRegistry getRegistry() {
        return REGISTRY;
    }

    static RouteProfile profileOf(RouteTarget target) {
        return target.profile;
    }

    static void assignProfile(RouteTarget target, RouteProfile profile) {
        target.profile = profile;
    }

    public String getProfileName() {
        return profile.name;
    }

    /**
     * Routes the edge again with the profile's route calculator, or its path calculator where none
     * is set: the inner points of the route become the bends. Then repaints the view.
     */
    public void refresh() {
        RouteCalculator calculator = profile.routeCalculator != null ? profile.routeCalculator : profile.pathCalculator;
        List<Point2D> points = calculator.calculate(this).points;
        clearBends();
        for (Point2D p : points.subList(1, points.size() - 1)) {
            addBend(p.getX(), p.getY());
        }
        view.repaint();
    }
}
