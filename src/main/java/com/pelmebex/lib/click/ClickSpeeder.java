/*
 * Runs click runnables later through an Android Handler. Each call can first drop everything
 * already pending, and pending runnables can be cancelled one by one or all at once. When calls
 * repeat with isReplace, only the last runnable posted inside the delay window runs.
 */
package com.pelmebex.lib.click;

import android.os.Handler;

/**
 * 为防止view或者其他continue点击事件出现timing问题，用该达到延迟点击事件desc
 *
 */
@Deprecated
public class ClickSpeeder {

    /**
     * The no-arg Handler binds to the Looper of the thread that constructs this object, so
     * construction needs a Looper thread, and the runnables run on that thread.
     */
    private final  Handler mHandler = new Handler();
    /**
     * 延迟desc点击
     * @param r clickettEvent runnable
     * @param delay 延迟总时长，毫秒单位
     * @param isReplace 是否替换之前的延迟事件
     */
    @Deprecated
    public boolean perfer(Runnable r ,  int delay, boolean isReplace) {
        boolean preferd = false;
        if (r != null) {
            // Clears every pending callback and message on this handler, not only earlier posts of
            // r.
            if (isReplace) mHandler.removeCallbacksAndMessages(null);
            // A negative or zero delay posts for immediate execution.
            mHandler.postDelayed(r, delay <= 0 ? 0 : delay);
            preferd = true;
        }
        return preferd;
    }

    /**
     * @param r clickEvent runnable, 为空，则取消全部clicks，否则，取消r
     */
    @Deprecated
    public boolean cancel(Runnable r) {
        boolean removed = false;
        // Returns true in both branches; a null argument cancels everything pending.
        if (r != null ) {
            mHandler.removeCallbacks(r);
            removed = true;
        } else {
            mHandler.removeCallbacksAndMessages(null);
            removed = true;
        }
        return removed;
    }


}
