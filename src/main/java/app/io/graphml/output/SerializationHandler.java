package app.io.graphml.output;

/** Writes the items it knows and marks the event handled; leaves all others. */
public interface SerializationHandler {
    void serialize(SerializationEvent event) throws GraphMLWriteException;
}
