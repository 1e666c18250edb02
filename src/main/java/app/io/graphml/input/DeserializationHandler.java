package app.io.graphml.input;

/** Reads the DOM nodes it knows and sets the event's result; leaves all others. */
public interface DeserializationHandler {
    void deserialize(DeserializationEvent event) throws GraphMLParseException;
}
