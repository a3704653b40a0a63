/*
 * Shows an egg counter that animates increases. When updateBadgeNumber gets a larger number, it
 * queues a sound message and an animation message on its Handler. The icon then pulses once per
 * added egg, and each pulse start raises the displayed count by one until it reaches the target.
 * When the animation ends, the listener stored by the latest update is told. An equal or smaller
 * number changes nothing on screen, though the listener is still replaced.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

public final class PrizeViewForSecond extends ConstraintLayout {

    private int badgeNumber;
    /**
     * Target count for the running animation. badgeNumber climbs toward it one step per
     * MSG_ADD_EGG.
     */
    private int newBadgeNumber;

    private ImageView ivPrizeIcon;
    private TextView tvPrizeCount;

    private final int MSG_PALY_MUSIC = 1;
    private final int MSG_PLAY_ANIM = 2;
    private final int MSG_ADD_EGG = 3;

    private Player player = null;

    /**
     * Handler(Callback) uses the looper of the thread that constructs the view, so the count text
     * is updated on that thread.
     */
    private Handler handler = new Handler(new AddEggHandler());

    private updateEggListener updateEggListener = null;

    public PrizeViewForSecond(Context context) {
        super(context);
    }

    public PrizeViewForSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrizeViewForSecond(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivPrizeIcon = (ImageView) findViewById(R.id.iv_prize_icon_second);
        tvPrizeCount = (TextView) findViewById(R.id.tv_prize_count_second);
    }

    /**
     * Sets the count directly, with no animation. tvPrizeCount must already have been found by
     * onFinishInflate.
     */
    public void setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        tvPrizeCount.setText(this.badgeNumber + "");
    }

    public void updateBadgeNumber(int badgeNumber, updateEggListener listener) {
        // Only an increase animates. badgeNumber keeps the old value here and is raised step by
        // step afterwards.
        if (badgeNumber > this.badgeNumber) {
            this.newBadgeNumber = badgeNumber;
            handler.sendEmptyMessage(MSG_PALY_MUSIC);
            handler.sendEmptyMessage(MSG_PLAY_ANIM);
        }
        // Stored even when no animation starts; in that case updateSuccess is not called for this
        // update.
        updateEggListener = listener;
    }

    private void startAnim() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // The repeat count is one less than the increase, so the number of runs equals the
        // increase. Going from 2 to 5 gives repeat 2, three 200 ms pulses and three MSG_ADD_EGG
        // steps (start plus two repeats), showing 3, 4, 5.
        scaleAnimation.setRepeatCount(newBadgeNumber - badgeNumber - 1);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.sendEmptyMessageDelayed(MSG_ADD_EGG, 10);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (updateEggListener != null){
                    updateEggListener.updateSuccess();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                handler.sendEmptyMessageDelayed(MSG_ADD_EGG, 10);
            }
        });
        ivPrizeIcon.startAnimation(scaleAnimation);
    }

    private final class AddEggHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_EGG:
                    // This bound keeps the displayed count from passing the target.
                    if (badgeNumber < newBadgeNumber) {
                        badgeNumber++;
                        tvPrizeCount.setText(badgeNumber + "");
                    }
                    break;
                case MSG_PALY_MUSIC:
                    // The sound plays only when a Player was set through setPlayer.
                    if (player != null) {
                        player.startPlayer(R.raw.add_egg, Link.TOPIC_APPEND);
                    }
                    break;
                case MSG_PLAY_ANIM:
                    startAnim();
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    }

    public interface updateEggListener {
        void updateSuccess();
    }

    public void setPlayer(Player player) {
        this.player = player;
    }
}
