package app.graph;

import java.util.ArrayList;

/**
 * A list of pending work items.
 */
public class WorkList extends ArrayList<Object> {
}
