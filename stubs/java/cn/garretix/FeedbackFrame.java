/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** A camera frame together with the joined output of the previous frame. */
public class FeedbackFrame {
    private final InputFrame inputFrame;
    private final OutputFrame previousOutputFrame;

    FeedbackFrame(InputFrame inputFrame, OutputFrame previousOutputFrame) {
        this.inputFrame = inputFrame;
        this.previousOutputFrame = previousOutputFrame;
    }

    InputFrame inputFrame() {
        return inputFrame;
    }

    OutputFrame previousOutputFrame() {
        return previousOutputFrame;
    }
}
