package app.layout.edge;

/**
 * Something attached to a cell: its payload (a PortRef, Bend, Junction or NodeLeaf) and the value
 * the net rules test.
 */
class Attachment {
    private final Object payload;
    private final Object value;

    Attachment(Object payload, Object value) {
        this.payload = payload;
        this.value = value;
    }

    Object getPayload() {
        return payload;
    }

    Object getValue() {
        return value;
    }
}
