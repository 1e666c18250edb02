package app.layout.edge;

import app.layout.BendTarget;

/**
 * A bend of a routed edge; its value is the target the bend belongs to, or null.
 */
class Bend {
    private final BendTarget value;

    Bend(BendTarget value) {
        this.value = value;
    }

    BendTarget getValue() {
        return value;
    }
}
