package app.graph;

import app.layout.Direction;

/**
 * A directed edge of a Flags graph. Its port is the head, the target.
 */
public class CellRef {
    private final PortRef source;
    private final PortRef target;
    private Direction direction;

    public CellRef(PortRef source, PortRef target) {
        this.source = source;
        this.target = target;
    }

    public PortRef getSourcePort() {
        return source;
    }

    public PortRef getTargetPort() {
        return target;
    }

    /** True while the edge is in its graph (not hidden). */
    public boolean isReady() {
        return source.out.contains(this);
    }

    public PortRef getFirst() {
        return source;
    }

    public PortRef getSecond() {
        return target;
    }

    /** The head of the edge. */
    public PortRef getPort() {
        return target;
    }

    /** The end that is not node (the source when node is the target). */
    public PortRef opposite(PortRef node) {
        return node == target ? source : target;
    }

    /** The edge this handle stands for: the handle itself. */
    public Object getEdge() {
        return this;
    }

    /** The direction the edge runs in, compared with its bendable net's; null unless set. */
    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }
}
