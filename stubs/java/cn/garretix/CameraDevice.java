/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

/**
 * Stand-in camera: no camera is used. Once started it emits blank (black) NV21 frames of the set
 * size about 30 times a second, from its own thread, to the connected input frame sink. Each frame
 * carries the name of what the camera is turned to ({@link #point}), which the stand-in recogniser
 * and tracker read.
 */
public class CameraDevice {
    private static final int FORMAT_NV21 = 2;
    private static final long FRAME_INTERVAL_MS = 33;

    private final InputFrameSource inputFrameSource = new InputFrameSource();
    private boolean opened;
    private int width = 1280;
    private int height = 720;
    private int focusMode;
    private int bufferCapacity;
    private volatile Thread thread;
    private int nextIndex;
    private static volatile String scene;

    CameraDevice() {
    }

    /** Turns the camera to a book cover or page (its name), or away (null): what a person would do. */
    public static void point(String name) {
        scene = name;
    }

    public boolean openWithPreferredType(int type) {
        opened = true;
        return true;
    }

    public synchronized void setSize(Vec2I size) {
        width = size.data[0];
        height = size.data[1];
    }

    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }

    public void setBufferCapacity(int capacity) {
        this.bufferCapacity = capacity;
    }

    public InputFrameSource inputFrameSource() {
        return inputFrameSource;
    }

    public synchronized boolean start() {
        if (!opened) {
            return false;
        }
        if (thread != null) {
            return true;
        }
        final int frameWidth = width;
        final int frameHeight = height;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] blank = blankNv21(frameWidth, frameHeight);
                CameraParameters parameters = new CameraParameters(frameWidth, frameHeight);
                while (thread == Thread.currentThread()) {
                    InputFrame frame = new InputFrame(nextIndex++, new Image(FORMAT_NV21, frameWidth, frameHeight, blank, scene), parameters);
                    inputFrameSource.handle(frame);
                    try {
                        Thread.sleep(FRAME_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "CameraDevice");
        worker.setDaemon(true);
        thread = worker;
        worker.start();
        return true;
    }

    public synchronized void stop() {
        Thread worker = thread;
        thread = null;
        if (worker != null) {
            worker.interrupt();
        }
    }

    public void dispose() {
        stop();
        opened = false;
    }

    private static byte[] blankNv21(int width, int height) {
        int lumaSize = width * height;
        byte[] bytes = new byte[lumaSize + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        // Luma 0 and neutral chroma 128: black.
        java.util.Arrays.fill(bytes, lumaSize, bytes.length, (byte) 128);
        return bytes;
    }
}
