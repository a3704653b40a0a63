/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

import java.util.ArrayList;
import java.util.List;

/**
 * Waits until every input has delivered an output frame for the same camera frame, then emits one
 * output frame with all their results (in input order). Older unmatched frames are dropped.
 */
public class OutputFrameJoin {
    private final OutputFrameSink[] inputs;
    private final OutputFrame[] pending;
    private final OutputFrameSource output = new OutputFrameSource();

    private OutputFrameJoin(int inputCount) {
        inputs = new OutputFrameSink[inputCount];
        pending = new OutputFrame[inputCount];
        for (int i = 0; i < inputCount; i++) {
            final int slot = i;
            inputs[i] = new OutputFrameSink() {
                @Override
                void handle(OutputFrame frame) {
                    receive(slot, frame);
                }
            };
        }
    }

    public static OutputFrameJoin create(int inputCount) {
        return new OutputFrameJoin(inputCount);
    }

    public OutputFrameSink input(int index) {
        return inputs[index];
    }

    public OutputFrameSource output() {
        return output;
    }

    private void receive(int slot, OutputFrame frame) {
        OutputFrame joined;
        synchronized (pending) {
            int index = frame.inputFrame().index();
            for (int i = 0; i < pending.length; i++) {
                if (pending[i] != null && pending[i].inputFrame().index() != index) {
                    pending[i] = null;
                }
            }
            pending[slot] = frame;
            List<FrameFilterResult> results = new ArrayList<>();
            for (OutputFrame part : pending) {
                if (part == null) {
                    return;
                }
                results.addAll(part.results());
            }
            joined = new OutputFrame(frame.inputFrame(), results);
            for (int i = 0; i < pending.length; i++) {
                pending[i] = null;
            }
        }
        output.handle(joined);
    }

    public void dispose() {
    }
}
