/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

import java.util.ArrayList;

/** Wraps each input frame in an output frame without results. */
public class InputFrameToOutputFrameAdapter {
    private final OutputFrameSource output = new OutputFrameSource();

    private final InputFrameSink input = new InputFrameSink() {
        @Override
        void handle(InputFrame frame) {
            output.handle(new OutputFrame(frame, new ArrayList<FrameFilterResult>()));
        }
    };

    private InputFrameToOutputFrameAdapter() {
    }

    public static InputFrameToOutputFrameAdapter create() {
        return new InputFrameToOutputFrameAdapter();
    }

    public InputFrameSink input() {
        return input;
    }

    public OutputFrameSource output() {
        return output;
    }

    public void dispose() {
    }
}
