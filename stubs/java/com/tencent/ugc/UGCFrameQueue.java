/* Plain stand-in for the Tencent UGC SDK (not available here): only what the overlay class
 * com.tencent.ugc.decoder.FrameDequeuedListener needs. */
package com.tencent.ugc;

public class UGCFrameQueue {

    public interface UGCFrameQueueListener {
        void onFrameDequeued();
    }
}
