package app.layout.edge;

/**
 * Something that happened during a run, about an edge.
 */
class RoutingEvent {
}
