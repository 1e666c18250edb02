package app.io.graphml.input;

/** The state of one GraphML read, handed to every deserialization handler. */
public class ReadContext {
}
