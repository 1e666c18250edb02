package app.layout.edge;

/**
 * Holds the label at one end of a route.
 */
class LabelSlot {
    private PlacedLabel label;

    boolean isFree() {
        return label == null;
    }

    boolean hasNoLabel() {
        return isFree();
    }

    void setLabel(PlacedLabel label) {
        this.label = label;
    }

    /** Sets the label unless one is set already. */
    void setLabelOnce(PlacedLabel label) {
        if (this.label == null) {
            this.label = label;
        }
    }
}
