package app.io.graphml.input;

/** Raised when GraphML input does not hold what a reader expects. */
public class GraphMLParseException extends Exception {
    public GraphMLParseException(String message) {
        super(message);
    }
}
