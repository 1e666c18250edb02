package app.graphview;

import java.util.Map;

/**
 * A node box shown over a view that takes its parts from a named configuration of the shared
 * {@link RealizerConfigs}; it starts with the default configuration.
 */
public class GenericNodeRealizer extends NodeContext implements Drawable {
    private static final RealizerConfigs CONFIGS = new RealizerConfigs(null);
    private final GraphView view;
    RealizerConfig config = CONFIGS.getDefaultConfig();

    public GenericNodeRealizer(GraphView view) {
        this.view = view;
        view.addDrawable(this);
    }

    /** The one configuration manager all realizers share. */
    public static RealizerConfigs getConfigs() {
        return CONFIGS;
    }

    /** Gives this realizer a configuration of its own, made from the parts and never registered. */
    public void applyNewConfig(String configName, Map parts) {
        RealizerConfigs.applyNewConfig(this, configName, parts);
    }

    public String getConfigName() {
        return config.name;
    }

    /** Moves and sizes the box; the viewport listener of the configuration is told. */
    public void setBounds(double x, double y, double width, double height) {
        frame.setRect(x, y, width, height);
        updateFromConfig();
        refreshDisplay();
    }

    /** Hands the current bounds to the configuration's viewport listener, if it has one. */
    void updateFromConfig() {
        if (config.viewportListener != null) {
            config.viewportListener.viewportChanged(this, frame.getBounds2D());
        }
    }

    /** Repaints the view that shows this realizer. */
    void refreshDisplay() {
        view.repaint();
    }
}
