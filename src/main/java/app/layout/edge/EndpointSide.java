package app.layout.edge;

import app.layout.Direction;

/**
 * The side of a cell a fixed run touches: the direction and the point as a zero-length span.
 */
class EndpointSide {
    final Direction direction;
    final Span span;

    EndpointSide(Direction direction, Span span) {
        this.direction = direction;
        this.span = span;
    }
}
