package app.graphview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
* Manages named configurations for {@link GenericNodeRealizer} instances.
*/
public final class RealizerConfigs {
	
    /**
     * The default configuration is kept outside configs, so getConfigNames never lists it and
     * removeConfig cannot remove it.
     */
    private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");
	
    Map configs = new HashMap();
    /**
     * This is a live, read-only view of the keys of configs. Registrations and removals show up at
     * once, and callers cannot change the map through it.
     */
    Set configNames = Collections.unmodifiableSet(configs.keySet());

    private RealizerConfigs() {
    }

    /**
     * The marker is not read; GenericNodeRealizer creates the one shared instance through it.
     */
    RealizerConfigs(RegistryAccessMarker marker) {
        this();
    }
	
    /**
    * Creates a new empty map for collecting the parts of a configuration.
    */
    public Map createMap() {
        return new HashMap();
    }
	
    /**
    * Registers the given configuration under the given name. The given
    * Map must contain the classes of the configuration parts as keys and
    * the matching instances as values.
    */
    public void registerConfig(String configName, Map configClasses) {
        final RealizerConfig config = createConfig(configName, configClasses);
        // Registering under a name that is already used replaces the old entry. Realizers that
        // still hold the old instance keep it until applyConfig is called again.
        configs.put(configName, config);
    }

    /**
    * Retrieves the part of the named configuration that is registered for the given Class.
    * @param configName a String that identifies the configuration
    * @param configClass the <code>Class</code> that identifies the specific
    * configuration part, for example <code>ShapeConfig.class</code>.
    * @return the specific configuration instance that is registered under the
    * given configurationClass, or <code>null</code> if no such configuration exists.
    */
    public Object lookupByType(final String configName, final Class configClass) {
        // Null is returned both for an unknown name and for a part that was not in the map, so
        // callers cannot tell these cases apart.
        final RealizerConfig cc = (RealizerConfig) configs.get(configName);
        if (cc == null) {
            return null;
        }
        // Classes are compared by identity, so passing a subclass or any other class returns null.
        if (configClass == JR.class) {
            return cc.jrConfig;
        }
        if (configClass == ShapeConfig.class) {
            return cc.shapeConfig;
        }
        if (configClass == ColorConfig.class) {
            return cc.colorConfig;
        }
        if (configClass == FillConfig.class) {
            return cc.fillConfig;
        }
        if (configClass == BorderConfig.class) {
            return cc.borderConfig;
        }
        if (configClass == FontConfig.class) {
            return cc.fontConfig;
        }
        if (configClass == ArrowConfig.class) {
            return cc.arrowConfig;
        }
        if (configClass == ViewportListener.class) {
            return cc.viewportListener;
        }
        if (configClass == SizeConfig.class) {
            return cc.sizeConfig;
        }
        if (configClass == LayoutConfig.class) {
            return cc.layoutConfig;
        }
        if (configClass == ImageConfig.class) {
            return cc.imageConfig;
        }
        if (configClass == g.p.g.n.class) {
            return cc.nConfig;
        }
        if (configClass == SelectionConfig.class) {
            return cc.selectionConfig;
        }
        if (configClass == RealizerListener.class) {
            return cc.listener;
        }
        if (configClass == ModelConfig.class) {
            return cc.modelConfig;
        }
        if (configClass == LabelModelConfig.class) {
            return cc.labelModelConfig;
        }
        if (configClass == ModelParameters.class) {
            return cc.modelParameters;
        }
        return null;
    }
	
    RealizerConfig getDefaultConfig() {
        return defaultConfig;
    }

    RealizerConfig getConfig(final String configName) {
        RealizerConfig config = (RealizerConfig) configs.get(configName);
        if (config == null) {
            // An unknown name fails here, so a realizer is never given a null configuration.
            throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + configName + "\"");
        }
        return config;
    }
	
    /**
    * Associate the given realizer with the given configuration.
    */
    public void applyConfig(GenericNodeRealizer realizer, final String configName) {
        final RealizerConfig config = getConfig(configName);
        // Applying the instance the realizer already holds does nothing, and the listener and
        // display refresh are skipped.
        if (realizer.config != config) {            
            realizer.config = config;
            refreshRealizer(realizer);
        }
    }
	
    /**
    * Returns an unmodifiable Set containing all configuration names known to this manager.
    */
    public Set getConfigNames() {
        return configNames;
    }
	
    /**
    * Removes the configuration with the given name from this manager
    */
    public void removeConfig(final String configName) {
        configs.remove(configName);
    }

    static void refreshRealizer(final GenericNodeRealizer realizer) {
        // The listener, if there is one, runs before updateFromConfig and refreshDisplay, so
        // anything it sets is picked up by both.
        final RealizerListener rl = realizer.config.listener;
        if (rl != null) {
            rl.configure(realizer);
        }
        realizer.updateFromConfig();
        realizer.refreshDisplay();
    }
	
    static void applyNewConfig(final GenericNodeRealizer realizer, final String configName, final Map configObj) {
        // This configuration is never registered. It belongs to this realizer alone and does not
        // appear in getConfigNames.
        realizer.config = createConfig(configName, configObj);
        refreshRealizer(realizer);
    }

    private static RealizerConfig createConfig(final String name, final Map configClasses) {
        final RealizerConfig config = new RealizerConfig(name);
        // A part missing from the map stays null. A value of the wrong type for its key throws
        // ClassCastException here.
        config.jrConfig = (JR)configClasses.get(JR.class);
        config.shapeConfig = (ShapeConfig)configClasses.get(ShapeConfig.class);
        config.colorConfig = (ColorConfig)configClasses.get(ColorConfig.class);
        config.fillConfig = (FillConfig)configClasses.get(FillConfig.class);
        config.borderConfig = (BorderConfig)configClasses.get(BorderConfig.class);
        config.fontConfig = (FontConfig)configClasses.get(FontConfig.class);
        config.arrowConfig = (ArrowConfig)configClasses.get(ArrowConfig.class);
        config.viewportListener = (ViewportListener)configClasses.get(ViewportListener.class);
        config.sizeConfig = (SizeConfig)configClasses.get(SizeConfig.class);
        config.layoutConfig = (LayoutConfig)configClasses.get(LayoutConfig.class);
        config.imageConfig = (ImageConfig)configClasses.get(ImageConfig.class);
        config.nConfig = (g.p.g.n)configClasses.get(g.p.g.n.class);
        config.selectionConfig = (SelectionConfig)configClasses.get(SelectionConfig.class);
        config.listener = (RealizerListener)configClasses.get(RealizerListener.class);
        config.modelConfig = (ModelConfig)configClasses.get(ModelConfig.class);
        config.labelModelConfig = (LabelModelConfig)configClasses.get(LabelModelConfig.class);
        config.modelParameters = (ModelParameters)configClasses.get(ModelParameters.class);
        return config;
    }
}
