package app.layout.edge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules of a net: the forward rule entries of its from side and its to side, and the cell
 * moves it forbids in each direction.
 */
class Rules {
    final List fromForward = new ArrayList();
    final List toForward = new ArrayList();
    final Set forbiddenForward = new HashSet();
    final Set forbiddenBackward = new HashSet();

    /** The forward entries of the from side (true) or the to side (false). */
    List getForward(boolean from) {
        return from ? fromForward : toForward;
    }

    /** True unless the move (a Links value) is forbidden in that direction. */
    boolean isAllowed(Object link, boolean forward) {
        return !(forward ? forbiddenForward : forbiddenBackward).contains(link);
    }
}
