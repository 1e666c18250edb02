package app.layout;

/**
 * A user label of a node, placed at its anchor.
 */
public class LabelItem {
    private final PortAnchor anchor;

    public LabelItem(PortAnchor anchor) {
        this.anchor = anchor;
    }

    public PortAnchor getAnchor() {
        return anchor;
    }
}
