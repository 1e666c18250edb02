package app.graphview;

/** Receives a throwable caught while running a callback. */
interface ErrorCallback {
    void accept(Throwable throwable);
}
