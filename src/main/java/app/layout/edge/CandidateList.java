package app.layout.edge;

import java.util.ArrayList;

/**
 * The nodes of a step's route, which later members of its edge group may go on from.
 */
class CandidateList {
    private final ArrayList items = new ArrayList();

    ArrayList getItems() {
        return items;
    }
}
