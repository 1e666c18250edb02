package app.layout.group;

import app.graph.Node;

/**
 * Which nodes are shown: nothing hides a node in a run, so all are visible.
 */
public class VisibilityMap {

    public boolean isVisible(Node node) {
        return true;
    }
}
