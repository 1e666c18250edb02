package app.layout.edge;

/**
 * The net a step routes: what it runs from and to, its rules and its wire net.
 */
class Connection {
    private final Attachment from;
    private final Attachment to;
    private final Rules rules;
    private final WireNet wireNet;

    Connection(Attachment from, Attachment to, Rules rules, WireNet wireNet) {
        this.from = from;
        this.to = to;
        this.rules = rules;
        this.wireNet = wireNet;
    }

    Attachment getFrom() {
        return from;
    }

    Attachment getTo() {
        return to;
    }

    Rules getRules() {
        return rules;
    }

    WireNet getWireNet() {
        return wireNet;
    }

    /** A net from something to itself needs no planning. */
    boolean isTrivial() {
        return from.getPayload() == to.getPayload();
    }
}
