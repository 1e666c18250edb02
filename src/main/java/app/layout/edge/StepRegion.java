package app.layout.edge;

import app.geom.Box;

/**
 * A box a step routes around (its group or its end node) and whether the step's target is known
 * to be unreachable.
 */
class StepRegion {
    private final Box box;
    private final boolean unreachable;

    StepRegion(Box box, boolean unreachable) {
        this.box = box;
        this.unreachable = unreachable;
    }

    Box getBox() {
        return box;
    }

    boolean isUnreachable() {
        return unreachable;
    }
}
