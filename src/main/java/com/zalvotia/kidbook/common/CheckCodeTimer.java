/*
 * Drives a verification-code button's countdown on a TextView. A TimeCounter reports state changes
 * to mTimerRefreshListener. While counting, the listener disables the view and shows the remaining
 * seconds; when stopped, it re-enables the view and shows the normal text. Attaching and detaching
 * the view is separate from start and stop, and updates that arrive with no view attached are
 * dropped.
 */
package com.zalvotia.kidbook.common;

import android.widget.TextView;

import com.pelmebex.lib.timer.TimeCounter;
import com.pelmebex.lib.timer.TimeTrigger;
import com.pelmebex.lib.timer.ViewGenerator;
import com.zalvotia.kidbook.R;

/**
 * 说明：验证码倒计时控制器
 */
public class CheckCodeTimer {
    // 倒计时器
    private final TimeCounter mTimeCounter;

    // 视图组件
    private TextView mView;

    // 当秒数为0时的文字显示
    private String mNormalText;

    // 计时器的刷新监听器
    private final TimeTrigger.OnTimeTriggerRefreshListener mTimerRefreshListener = new TimeTrigger.OnTimeTriggerRefreshListener() {
        @Override
        public void onTimerRefresh(TimeTrigger timeTrigger, int state,
                                   int seconds, int extra) {
            switch (state) {
                // 计时结束：恢复可点击并显示正常文字
                case TimeTrigger.STOP_TIMERSTATE: {
                    // On stop the view is re-enabled and shows mNormalText, falling back to the
                    // R.string.requestCheckCode text when mNormalText is null or empty.
                    if (null != mView) {
                        mView.setEnabled(true);

                        String actionStr = (null == mNormalText || mNormalText.isEmpty())
                                ? mView.getResources().getString(R.string.requestCheckCode)
                                : mNormalText;

                        mView.setText(null == actionStr ? "" : actionStr);
                    }

                    break;
                }

                // 计时中：禁用并显示剩余秒数
                case TimeTrigger.START_TIMERSTATE:
                case TimeTrigger.REFRESH_TIMERSTATE: {
                    if (null != mView) {
                        mView.setEnabled(false);
                        // For example, with 60 seconds left the view shows 60 followed by the
                        // secondsLaterResend string.
                        mView.setText(seconds + mView.getResources().getString(R.string.secondsLaterResend));
                    }
                    break;
                }
            }
        }
    };

    /**
     * @param maxSeconds 最大秒数
     * @param normalText    说明：正常文字
     */
    public CheckCodeTimer(int maxSeconds, String normalText) {
        mNormalText = normalText;
        // Negative limits are clamped, so -5 becomes 0.
        mTimeCounter = new TimeCounter(maxSeconds <= 0 ? 0 : maxSeconds, 0,
                null, mTimerRefreshListener);
    }

    /**
     * 说明：为CheckCodeTimer的提供的TextView
     *
     * @param view
     * @return true表示附着成功
     */
    public boolean attatchTextView(TextView view) {
        if (null != view) {
            mView = view;
            // The counter also gets a ViewGenerator for the same view; attaching another view
            // replaces the previous one.
            mTimeCounter.setGenerator(new ViewGenerator(view));

            return true;
        }

        return false;
    }

    /**
     * 说明：将指定的view设置分离
     *
     * @param view 为null时表示任何view将被分离
     * @return true表示分离的视图存在
     */
    public boolean detatchTextView(TextView view) {
        if (null != mView) {
            // A null argument detaches whichever view is attached; a different view leaves the
            // current one attached and returns false.
            if (null == view || view == mView) {
                mView = null;

                mTimeCounter.setGenerator(null);

                return true;
            }
        }

        return false;
    }

    /**
     * 说明：停止计时
     *
     * @return
     */
    public boolean stop() {
        // True only when the counter was running and its stop() succeeded; stopping an idle timer
        // returns false.
        return !(null == mTimeCounter || !mTimeCounter.isRunning() || !mTimeCounter
                .stop());
    }

    /**
     * 说明：开始计时
     *
     * @return
     */
    public boolean start() {
        // True only when the counter was idle and start() succeeded, so a second start while
        // counting returns false and does not restart.
        return !(null == mTimeCounter || mTimeCounter.isRunning() || !mTimeCounter
                .start());
    }
}
