package app.layout.edge;

import java.util.ArrayList;

/**
 * The search nodes a route search closed, which group routes may reuse.
 */
class CandidateList {
    private final ArrayList items = new ArrayList();

    ArrayList getItems() {
        return items;
    }
}
