/* Plain stand-in for the Tencent UGC SDK (not available here): only what the overlay class
 * FrameDequeuedListener needs (a work thread and the decode listener field). */
package com.tencent.ugc.decoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UGCVideoDecodeController {

    interface Listener {
        void onFrameEnqueuedToDecoder();
    }

    volatile Listener mListener;

    private final ExecutorService workThread = Executors.newSingleThreadExecutor();

    void runOnWorkThread(Runnable runnable) {
        workThread.execute(runnable);
    }
}
