/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** Base of the overlay class ExternalFrameStreamer, whose own methods are native. */
public class FrameStreamer {
    private final long ptr;

    protected FrameStreamer(long ptr, RefBase dummy) {
        this.ptr = ptr;
    }
}
