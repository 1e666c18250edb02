package g.p.g;

/** A part of a node-realizer configuration (app.graphview.RealizerConfigs), registered under its own class. */
public interface n {
}
