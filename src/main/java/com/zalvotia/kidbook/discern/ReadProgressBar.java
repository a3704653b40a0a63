/*
 * Shows a circular reading-progress badge for one book and opens the answer screen once progress
 * reaches a threshold. updateProgress filters and stores the value, then posts small delayed
 * messages to a Handler whose callback makes all the view changes: the text and circle percent, a
 * repeating pulse near the threshold, a swap between the two icon layouts and a change of
 * gradient. The delays of 0, 10, 20, 30 and 35 ms set the order of these steps. onFinishInflate
 * sets the default book id and a threshold of 80; clicking the badge at or above the threshold
 * starts AnswerActivity or SecondStageAnswerActivity, depending on gameType.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.AnswerActivity;
import com.zalvotia.kidbook.activity.SecondStageAnswerActivity;

public class ReadProgressBar extends RelativeLayout implements View.OnClickListener {
    private static final int START_ANIM = 0;
    private static final int STOP_ANIM = 1;
    private static final int SHOW_FIRST = 2;
    private static final int SHOW_SECOND = 3;
    private static final int CHANGE_COLOR_1 = 4;
    private static final int CHANGE_COLOR_2 = 5;
    private static final int CHANGE_VALUE = 6;

    private View root;

    private MagicProgressCircle magicProgressCircle;
    //第一个图片
    private View firstView;
    //第二个图片
    private View secondView;
    //进度文字
    private TextView progressText;
    //1.打开AnswerActivity 2.打开SecondStageAnswerActivity
    private int gameType = 2;
    //作为参数传递给答题界面
    private int egg = 1024;
    /**
     * True while the pulse animation is meant to run; it keeps START_ANIM and STOP_ANIM from being
     * posted again for each update inside or outside the window.
     */
    private boolean animIsRun = false;
    //进度接近该值时出现摇动动画
    private float threshold;
    private float progress = 0;

    /**
     * The callback runs on the Looper of the thread that builds this view, so every view change in
     * HCallback runs there even if updateProgress is called from elsewhere.
     */
    private Handler handler = new Handler(new HCallback());

    private String bookId;

    private boolean isRead;
    //达到threshold后图标切换
    private boolean is80Right = false;

    public ReadProgressBar(Context context) {
        super(context);
    }

    public ReadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        root = findViewById(R.id.view_progress_bar_read_root);
        magicProgressCircle = (MagicProgressCircle) findViewById(R.id.progress_bar_read_progress);
        firstView = findViewById(R.id.progress_layout_first);
        secondView = findViewById(R.id.progress_layout_second);
        secondView.setVisibility(GONE);

        progressText = (TextView) findViewById(R.id.img_progress_bar_text);

        root.setOnClickListener(this);
        bookId = "8953";
        this.threshold = 80.0f;
    }

    public void updateProgress(String bid, float progress) {
        // Updates for a different book are dropped only when both ids are non-null; a null bid is
        // always accepted.
        if (bookId != null && bid != null && !bookId.equals(bid)) {
            return;
        }
        // Progress never goes down except by a reset. With 50 stored, an update of 30 is ignored,
        // while 0 is accepted and stored. When 0 is stored, any value that is not negative passes.
        if (this.progress > progress) {
            if (progress == 0 || this.progress == 0) {
                this.progress = 0;
            } else {
                return;
            }
        }
        this.progress = progress;
        //更新文字并设置进度
        handler.sendEmptyMessageDelayed(CHANGE_VALUE, 0);

        // The pulse window is open at both ends: with threshold 80, 79.6 starts it and 80.5 stops
        // it.
        if (progress > threshold - 0.5 && progress < threshold + 0.5) {
            if (!animIsRun) {
                //摇动动画
                animIsRun = true;
                handler.sendEmptyMessageDelayed(START_ANIM, 10);
            }
        } else {
            if (animIsRun) {
                animIsRun = false;
                handler.sendEmptyMessageDelayed(STOP_ANIM, 20);
            }
        }
        // is80Right makes the icon and gradient switch fire once per crossing: reaching 80 shows
        // the second layout, and dropping back below 80 after a reset to 0 restores the first one.
        if (progress >= threshold && !is80Right) {
            handler.sendEmptyMessageDelayed(SHOW_SECOND, 30);
            handler.sendEmptyMessageDelayed(CHANGE_COLOR_1, 35);
            is80Right = true;
        }
        if (progress < threshold && is80Right) {
            handler.sendEmptyMessageDelayed(SHOW_FIRST, 30);
            handler.sendEmptyMessageDelayed(CHANGE_COLOR_2, 35);
            is80Right = false;
        }

    }

    @Override
    public void onClick(View v) {
        Debug.D(getClass(), "onClick........");
        //点击小图标的事件
        if (v.getId() == R.id.view_progress_bar_read_root) {
            // Below the threshold a click does nothing; a gameType other than 1 or 2 also does
            // nothing.
            if (progress >= threshold) {
                Intent intent;
                switch (gameType) {
                    case 1:
                        intent = new Intent(getContext(), AnswerActivity.class);
                        intent.putExtra("egg", egg);
                        intent.putExtra("bookID", bookId);
                        intent.putExtra("isRead", isRead);
                        getContext().startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getContext(), SecondStageAnswerActivity.class);
                        intent.putExtra("egg", egg);
                        intent.putExtra("bookID", bookId);
                        intent.putExtra("isRead", isRead);
                        getContext().startActivity(intent);
                        break;
                }
            }
        }
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getGameType() {
        return this.gameType;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }


    private final class HCallback implements Handler.Callback {

        @Override
        synchronized public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                // Scales from 98% to full size around the centre for 200 ms, repeated 1000 times,
                // which is about 200 s of pulsing unless STOP_ANIM cancels it first.
                case START_ANIM:
                    //动画摇动
                    ScaleAnimation scaleAnimation =
                            new ScaleAnimation(0.98f, 1f, 0.98f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(200);
                    scaleAnimation.setRepeatCount(1000);
                    root.startAnimation(scaleAnimation);
                    break;
                case STOP_ANIM:
                    Animation animation = root.getAnimation();
                    if (animation != null)
                        animation.cancel();
                    break;
                case SHOW_FIRST:
                    firstView.setVisibility(VISIBLE);
                    secondView.setVisibility(GONE);
                    break;
                case SHOW_SECOND:
                    firstView.setVisibility(GONE);
                    secondView.setVisibility(VISIBLE);
                    break;
                case CHANGE_COLOR_1:
                    magicProgressCircle.setStartColor(Color.parseColor("#2DEEA9"));
                    magicProgressCircle.setEndColor(Color.parseColor("#E2FF68"));
                    break;
                case CHANGE_COLOR_2:
                    magicProgressCircle.setStartColor(Color.parseColor("#2DD4FA"));
                    magicProgressCircle.setEndColor(Color.parseColor("#5AFFFF"));
                    break;
                case CHANGE_VALUE:
                    // The text is cut down, not rounded (79.9 shows "79%"), while the circle takes
                    // a fraction from 0 to 1 (79.9 becomes 0.799).
                    progressText.setText((int) progress + "%");
                    magicProgressCircle.setPercent((float) (progress / 100.0));
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; the plain Handler
            // made here does nothing in it.
            return false;
        }
    }

}
