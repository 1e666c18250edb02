/*
 * Runs a callback on the Swing event thread and blocks until it ends, running it directly when
 * already on that thread. The error handler is given the caught array, and whatever it holds
 * afterwards is rethrown. Runtime exceptions and errors are rethrown as they are; other throwables
 * are wrapped in IllegalStateException.
 */
package app.graphview;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Runs a callback on the Swing thread and waits for it; what the callback throws is caught
 * there and rethrown to the caller.
 */
public final class SafeInvoker {

    private SafeInvoker() {
    }

    public static void invokeAndWait(Runnable callback) {
        new SafeInvoker().run(callback);
    }

    private void run(Runnable callback) {
        Throwable[] caught = new Throwable[1];
        ErrorCallback onError = new ThrowableCatcher(this, caught);
        Runnable guarded = () -> {
            try {
                callback.run();
            } catch (Throwable t) {
                onError.accept(t);
            }
        };
        // SwingUtilities.invokeAndWait throws when called from the event thread, so the callback
        // runs inline there.
        if (SwingUtilities.isEventDispatchThread()) {
            guarded.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(guarded);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers can still see it; the interruption is
                // then reported as wrapped.
                Thread.currentThread().interrupt();
                onError.accept(e);
            } catch (InvocationTargetException e) {
                onError.accept(e.getCause());
            }
        }
        Throwable t = caught[0];
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        if (t != null) {
            throw new IllegalStateException(t);
        }
    }
}
