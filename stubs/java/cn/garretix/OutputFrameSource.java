/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** Output port of a component: passes what the component emits on to the connected sink. */
public class OutputFrameSource {
    private volatile OutputFrameSink sink;

    public void connect(OutputFrameSink sink) {
        this.sink = sink;
    }

    void handle(OutputFrame frame) {
        OutputFrameSink target = sink;
        if (target != null) {
            target.handle(frame);
        }
    }
}
