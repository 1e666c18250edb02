package app.layout.edge;

import java.util.List;

/**
 * Per-edge record of the routing grid: the end labels with their slots and points, and the
 * spacing figures of the edge's label room.
 */
class RouteRecord {
    private final LabelSlot startSlot = new LabelSlot();
    private final LabelSlot endSlot = new LabelSlot();
    private final Spacing spacing;
    List startPoints;
    List endPoints;

    RouteRecord(Spacing spacing) {
        this.spacing = spacing;
    }

    Spacing getSpacing() {
        return spacing;
    }

    LabelSlot getStartSlot() {
        return startSlot;
    }

    LabelSlot getEndSlot() {
        return endSlot;
    }

    void setStartLabel(PlacedLabel label) {
    }

    void setEndLabel(PlacedLabel label) {
    }

    void setStartPoints(List points) {
        startPoints = points;
    }

    void setEndPoints(List points) {
        endPoints = points;
    }
}
