/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** Output port of a component: passes what the component emits on to the connected sink. */
public class FeedbackFrameSource {
    private volatile FeedbackFrameSink sink;

    public void connect(FeedbackFrameSink sink) {
        this.sink = sink;
    }

    void handle(FeedbackFrame frame) {
        FeedbackFrameSink target = sink;
        if (target != null) {
            target.handle(frame);
        }
    }
}
