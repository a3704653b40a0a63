/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** Pairs each input frame with the last output frame received on the side input. */
public class InputFrameToFeedbackFrameAdapter {
    private final FeedbackFrameSource output = new FeedbackFrameSource();
    private volatile OutputFrame previous;

    private final InputFrameSink input = new InputFrameSink() {
        @Override
        void handle(InputFrame frame) {
            output.handle(new FeedbackFrame(frame, previous));
        }
    };

    private final OutputFrameSink sideInput = new OutputFrameSink() {
        @Override
        void handle(OutputFrame frame) {
            previous = frame;
        }
    };

    private InputFrameToFeedbackFrameAdapter() {
    }

    public static InputFrameToFeedbackFrameAdapter create() {
        return new InputFrameToFeedbackFrameAdapter();
    }

    public InputFrameSink input() {
        return input;
    }

    public OutputFrameSink sideInput() {
        return sideInput;
    }

    public FeedbackFrameSource output() {
        return output;
    }

    public int bufferRequirement() {
        return 1;
    }

    public void dispose() {
    }
}
