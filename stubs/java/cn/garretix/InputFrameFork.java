/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** Passes each input frame to every output. */
public class InputFrameFork {
    private final InputFrameSource[] outputs;

    private final InputFrameSink input = new InputFrameSink() {
        @Override
        void handle(InputFrame frame) {
            for (InputFrameSource output : outputs) {
                output.handle(frame);
            }
        }
    };

    private InputFrameFork(int outputCount) {
        outputs = new InputFrameSource[outputCount];
        for (int i = 0; i < outputCount; i++) {
            outputs[i] = new InputFrameSource();
        }
    }

    public static InputFrameFork create(int outputCount) {
        return new InputFrameFork(outputCount);
    }

    public InputFrameSink input() {
        return input;
    }

    public InputFrameSource output(int index) {
        return outputs[index];
    }

    public void dispose() {
    }
}
