/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/**
 * Keeps the latest output frame for peek(). When a frame is peeked for the first time, a signal is
 * sent on signalOutput (the app connects it to the throttler, so the next camera frame goes on).
 */
public class OutputFrameBuffer {
    private final SignalSource signalOutput = new SignalSource();
    private OutputFrame latest;
    private boolean fresh;

    private final OutputFrameSink input = new OutputFrameSink() {
        @Override
        void handle(OutputFrame frame) {
            synchronized (OutputFrameBuffer.this) {
                latest = frame;
                fresh = true;
            }
        }
    };

    private OutputFrameBuffer() {
    }

    public static OutputFrameBuffer create() {
        return new OutputFrameBuffer();
    }

    public OutputFrameSink input() {
        return input;
    }

    public SignalSource signalOutput() {
        return signalOutput;
    }

    public int bufferRequirement() {
        return 1;
    }

    public OutputFrame peek() {
        OutputFrame frame;
        boolean signal;
        synchronized (this) {
            frame = latest;
            signal = fresh;
            fresh = false;
        }
        if (signal) {
            signalOutput.handle();
        }
        return frame;
    }

    public void dispose() {
    }
}
