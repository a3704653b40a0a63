/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/** Passes one input frame on, then drops frames until a signal arrives. */
public class InputFrameThrottler {
    private final InputFrameSource output = new InputFrameSource();
    private boolean ready = true;

    private final InputFrameSink input = new InputFrameSink() {
        @Override
        void handle(InputFrame frame) {
            boolean pass;
            synchronized (InputFrameThrottler.this) {
                pass = ready;
                ready = false;
            }
            if (pass) {
                output.handle(frame);
            }
        }
    };

    private final SignalSink signalInput = new SignalSink() {
        @Override
        void handle() {
            synchronized (InputFrameThrottler.this) {
                ready = true;
            }
        }
    };

    private InputFrameThrottler() {
    }

    public static InputFrameThrottler create() {
        return new InputFrameThrottler();
    }

    public InputFrameSink input() {
        return input;
    }

    public InputFrameSource output() {
        return output;
    }

    public SignalSink signalInput() {
        return signalInput;
    }

    public int bufferRequirement() {
        return 1;
    }

    public void dispose() {
    }
}
