/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** Passes each feedback frame to every output. */
public class FeedbackFrameFork {
    private final FeedbackFrameSource[] outputs;

    private final FeedbackFrameSink input = new FeedbackFrameSink() {
        @Override
        void handle(FeedbackFrame frame) {
            for (FeedbackFrameSource output : outputs) {
                output.handle(frame);
            }
        }
    };

    private FeedbackFrameFork(int outputCount) {
        outputs = new FeedbackFrameSource[outputCount];
        for (int i = 0; i < outputCount; i++) {
            outputs[i] = new FeedbackFrameSource();
        }
    }

    public static FeedbackFrameFork create(int outputCount) {
        return new FeedbackFrameFork(outputCount);
    }

    public FeedbackFrameSink input() {
        return input;
    }

    public FeedbackFrameSource output(int index) {
        return outputs[index];
    }

    public void dispose() {
    }
}
