/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Queue of SDK callbacks; the app runs them on its own thread with runOne(). */
public class DelayedCallbackScheduler {
    private final ConcurrentLinkedQueue<Runnable> callbacks = new ConcurrentLinkedQueue<>();
    private volatile boolean disposed;

    public DelayedCallbackScheduler() {
    }

    void post(Runnable callback) {
        if (!disposed) {
            callbacks.add(callback);
        }
    }

    /** Runs one queued callback; false when none was queued. */
    public boolean runOne() {
        Runnable callback = callbacks.poll();
        if (callback == null) {
            return false;
        }
        callback.run();
        return true;
    }

    public void dispose() {
        disposed = true;
        callbacks.clear();
    }
}
