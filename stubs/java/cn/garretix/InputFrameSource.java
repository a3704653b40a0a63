/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** Output port of a component: passes what the component emits on to the connected sink. */
public class InputFrameSource {
    private volatile InputFrameSink sink;

    public void connect(InputFrameSink sink) {
        this.sink = sink;
    }

    void handle(InputFrame frame) {
        InputFrameSink target = sink;
        if (target != null) {
            target.handle(frame);
        }
    }
}
