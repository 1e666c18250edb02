package app.layout.edge;

import app.geom.Point;

/**
 * What a junction handle stands for: a point of the junction.
 */
class Payload {
    final Point point;
    final Junction junction;

    Payload(Point point, Junction junction) {
        this.point = point;
        this.junction = junction;
    }
}
