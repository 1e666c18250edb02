package app.io.graphml.output;

/** Raised when GraphML output cannot be written. */
public class GraphMLWriteException extends Exception {
    public GraphMLWriteException(Throwable cause) {
        super(cause);
    }
}
