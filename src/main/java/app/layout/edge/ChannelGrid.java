package app.layout.edge;

/**
 * The channels shared routes are spread over: the distance between two channels.
 */
class ChannelGrid {
    ChannelGrid(double spacing) {
    }
}
