package app.layout.edge;

import app.graph.CellRef;
import app.graph.PortIterator;
import app.graph.PortRef;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One routing request: the edge and its port, the source and target cells, the planner's
 * constraints, the net, and what the penalties read and the search fills in.
 */
class RouteStep {
    final RoutingSession session;
    final CellRef edge;
    final PortRef ref;
    final List<Cell> sources;
    final List<Cell> targets;
    final RouteConstraints constraints;
    final EdgeSpec edgeSpec;
    Connection net;
    Junction junction;
    Vertex vertex;
    RoutingAlgorithm router;
    RouteTable results = new RouteTable();
    ResultSink sink = new ResultSink();
    StepListeners listeners = new StepListeners();
    SpacingHints spacingHints = new SpacingHints();
    StepOptions spec = new StepOptions();
    GroupState state = new GroupState(false, null, null);
    StepRegion route = new StepRegion(null, false);
    StepRegion label = new StepRegion(null, false);
    /** Cells the search may not enter: the boxes of nodes other than the edge's ends. */
    Set<Cell> closed = new HashSet<>();

    RouteStep(RoutingSession session, CellRef edge, PortRef ref, List<Cell> sources, List<Cell> targets,
            RouteConstraints constraints, EdgeSpec edgeSpec) {
        this.session = session;
        this.edge = edge;
        this.ref = ref;
        this.sources = sources;
        this.targets = targets;
        this.constraints = constraints;
        this.edgeSpec = edgeSpec;
    }

    /** A step for a part of this step's route, between other cells and ends, with this step's settings. */
    RouteStep part(List<Cell> from, List<Cell> to, EdgeSpec ends) {
        RouteStep part = new RouteStep(session, edge, ref, from, to, router.newConstraints(), ends);
        part.net = net;
        part.junction = junction;
        part.vertex = vertex;
        part.router = router;
        part.results = results;
        part.sink = sink;
        part.listeners = listeners;
        part.spacingHints = spacingHints;
        part.spec = spec;
        part.state = state;
        part.route = route;
        part.label = label;
        return part;
    }

    RoutingSession getSession() {
        return session;
    }

    CellRef getCell() {
        return edge;
    }

    CellRef getCellRef() {
        return edge;
    }

    PortRef getRef() {
        return ref;
    }

    /** The ports of the step: both ends of its edge. */
    PortIterator getEndPorts() {
        return new PortIterator(Arrays.asList(edge.getSourcePort(), edge.getTargetPort()));
    }

    RouteConstraints getConstraints() {
        return constraints;
    }

    EdgeSpec getEdgeSpec() {
        return edgeSpec;
    }

    Connection getNet() {
        return net;
    }

    Junction getJunction() {
        return junction;
    }

    Vertex getVertex() {
        return vertex;
    }

    RoutingAlgorithm getRouter() {
        return router;
    }

    RouteTable getResults() {
        return results;
    }

    RouteTable getPaths() {
        return results;
    }

    ResultSink getSink() {
        return sink;
    }

    StepListeners getListeners() {
        return listeners;
    }

    SpacingHints getSpacingHints() {
        return spacingHints;
    }

    StepOptions getSpec() {
        return spec;
    }

    StepOptions getSettings() {
        return spec;
    }

    GroupState getState() {
        return state;
    }

    StepRegion getRoute() {
        return route;
    }

    StepRegion getLabel() {
        return label;
    }

    EdgeEnd getEnd() {
        return edgeSpec.getTarget();
    }

    int getForwardCount() {
        return sources.size();
    }

    int getBackwardCount() {
        return targets.size();
    }

    Cell getSourceCell(int index) {
        return sources.get(index);
    }

    Cell getTargetCell(int index) {
        return targets.get(index);
    }

    Cell getSourceCell() {
        return getSourceCell(0);
    }

    Cell getTargetCell() {
        return getTargetCell(0);
    }

    Cell getFrom(int index) {
        return getSourceCell(index);
    }

    Cell getTo(int index) {
        return getTargetCell(index);
    }

    boolean isTargetCell(Cell cell) {
        return targets.contains(cell);
    }

    /** True for source cells. */
    boolean isSourceCell(Cell cell) {
        return sources.contains(cell);
    }

    boolean isBlocked(Cell cell) {
        return constraints.isBlocked(cell);
    }

    boolean isReserved(Cell cell) {
        return constraints.isReserved(cell);
    }

    /** A search from the source may not enter other nodes' boxes or go back into the source. */
    boolean isForwardBlocked(Cell cell) {
        return closed.contains(cell) || sources.contains(cell);
    }

    /** A search from the target may not enter other nodes' boxes or go back into the target. */
    boolean isBackwardBlocked(Cell cell) {
        return closed.contains(cell) || targets.contains(cell);
    }
}
