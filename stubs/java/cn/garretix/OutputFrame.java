/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

import java.util.Collections;
import java.util.List;

public class OutputFrame {
    private final InputFrame inputFrame;
    private final List<FrameFilterResult> results;

    OutputFrame(InputFrame inputFrame, List<FrameFilterResult> results) {
        this.inputFrame = inputFrame;
        this.results = Collections.unmodifiableList(results);
    }

    public InputFrame inputFrame() {
        return inputFrame;
    }

    public List<FrameFilterResult> results() {
        return results;
    }

    public void dispose() {
    }
}
