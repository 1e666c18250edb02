package app.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The labels of one node; EDGE_LABELS names the label map of edge end labels.
 */
public class LabelGroup {
    public static final Object EDGE_LABELS = "edgeLabels";

    private final List<LabelItem> items = new ArrayList<>();

    public void add(LabelItem item) {
        items.add(item);
    }

    public Iterator iterator() {
        return items.iterator();
    }
}
