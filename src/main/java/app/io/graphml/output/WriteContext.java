package app.io.graphml.output;

/** The state of one GraphML write, handed to every serialization handler. */
public class WriteContext {
}
