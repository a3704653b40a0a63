/*
 * Relays each frame-dequeued event from a UGCFrameQueue to the decode controller's listener as
 * onFrameEnqueuedToDecoder, running the call on the controller's work thread.
 */
package com.tencent.ugc.decoder;

import com.tencent.ugc.UGCFrameQueue;

final class FrameDequeuedListener implements UGCFrameQueue.UGCFrameQueueListener {
    private final UGCVideoDecodeController controller;

    FrameDequeuedListener(UGCVideoDecodeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFrameDequeued() {
        // Notify the decode listener on the controller's work thread
        controller.runOnWorkThread(() -> {
            // mListener is checked when the task runs, not when it is posted, so a listener
            // cleared in between is skipped.
            if (controller.mListener != null) {
                controller.mListener.onFrameEnqueuedToDecoder();
            }
        });
    }
}
