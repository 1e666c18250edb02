package app.layout.edge;

import app.geom.Rectangle;

/**
 * A small box routes are drawn to, with what it stands for.
 */
class Handle {
    final Rectangle box;
    private final Object payload;

    Handle(Rectangle box, Object payload) {
        this.box = box;
        this.payload = payload;
    }

    Object getPayload() {
        return payload;
    }
}
