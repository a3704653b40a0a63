/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** Passes each output frame to every output. */
public class OutputFrameFork {
    private final OutputFrameSource[] outputs;

    private final OutputFrameSink input = new OutputFrameSink() {
        @Override
        void handle(OutputFrame frame) {
            for (OutputFrameSource output : outputs) {
                output.handle(frame);
            }
        }
    };

    private OutputFrameFork(int outputCount) {
        outputs = new OutputFrameSource[outputCount];
        for (int i = 0; i < outputCount; i++) {
            outputs[i] = new OutputFrameSource();
        }
    }

    public static OutputFrameFork create(int outputCount) {
        return new OutputFrameFork(outputCount);
    }

    public OutputFrameSink input() {
        return input;
    }

    public OutputFrameSource output(int index) {
        return outputs[index];
    }

    public void dispose() {
    }
}
