/*
 * Shows a small draggable overlay window for the story now playing, with its cover, its title, a
 * progress control and a close button. A single shared instance holds the window, its layout
 * parameters, a handler and a cover rotation animator. showPopupWindow adds the view to the window
 * manager and then wires the views, the animator, the click listeners and the initial values, in
 * that order. The progress control toggles playback through PlayerService, a tap on the body opens
 * StoryPlayActivity, and the close button releases the player. A runnable posted on the handler
 * refreshes the progress once a second until playback reaches its duration, and hidePopupWindow
 * removes the view and resets the animation state.
 */
package com.zalvotia.kidbook.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.StoryPlayActivity;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.media.audio.ManagedMediaPlayer;
import com.zalvotia.kidbook.media.audio.PlayerService;
import com.zalvotia.kidbook.view.CircleImageView;

import org.apache.http.util.TextUtils;

public class PlayAudioWindowUtil implements View.OnTouchListener {

    private String TAG = "PlayAudioWindowUtil";
    private Context mContext = null;
    private WindowManager wm;
    private View mView;
    /**
     * Shared instance; the context passed on the first getInstance call is the one it keeps, and
     * later contexts are ignored.
     */
    private static PlayAudioWindowUtil instance;
    /**
     * True only between a successful addView and the next hidePopupWindow.
     */
    private boolean isShowWindow = false;
    private View mIvClose;
    private CircleImageView mIvCover;
    private TextView mTvName;
    private MusicProgress musicProgress;
    private ObjectAnimator coverAnimation = null;
    private boolean animatorFlag = false;
    private Story story;
    private WindowManager.LayoutParams params;
    private Handler handler;
    /**
     * Static flag set from outside; while it is true showPopupWindow does nothing.
     */
    private static boolean isAppBackground = false;
    public static String PLAY_AUDIO_STATUS_UPDATE = "UPDATE";

    public PlayAudioWindowUtil(Context mContext) {
        this.mContext = mContext;
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler();
    }

    /**
     * Checks for null twice so that the lock is taken only while the instance has not been created
     * yet.
     */
    public static PlayAudioWindowUtil getInstance(Context mContext) {
        if (instance == null) {
            synchronized (PlayAudioWindowUtil.class) {
                if (instance == null) {
                    instance = new PlayAudioWindowUtil(mContext);
                }
            }
        }
        return instance;
    }

    public void showPopupWindow() {
        // Nothing is inflated or added while the app is marked as being in the background.
        if (isAppBackground) {
            return;
        }

        try {
            mView = LayoutInflater.from(mContext).inflate(R.layout.window_play_audio_layout, null);
            mView.setFocusable(true);
            mView.setOnTouchListener(this);
            params = new WindowManager.LayoutParams();
            // From Android O onward the application overlay type is the one allowed for windows
            // over other apps, and older versions use the system alert type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // Not focusable and not touch modal, so key input and touches outside the small window
            // go to whatever lies beneath it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSLUCENT;
            Resources resources = mContext.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            params.width = (int) mContext.getResources().getDimension(R.dimen.dp_336);
            params.height = (int) mContext.getResources().getDimension(R.dimen.dp_63);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Integer half of the screen height minus the dp_100 dimension, for example 1920 px
            // with dp_100 at 300 px gives 960 - 300 = 660.
            params.y = (int) (dm.heightPixels / 2 - resources.getDimension(R.dimen.dp_100));
            // If addView throws, the catch below only prints the error and isShowWindow stays
            // false.
            wm.addView(mView, params);
            isShowWindow = true;
            // Views must be looked up first because the animator, the listeners and initValue all
            // use the fields set here.
            initview();
            initCoverAnim();
            addListener();
            initValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initview() {
        mIvClose = mView.findViewById(R.id.window_play_audio_view_close);
        mIvCover = (CircleImageView) mView.findViewById(R.id.window_play_audio_iv_cover);
        mTvName = (TextView) mView.findViewById(R.id.window_play_audio_tv_audio_name);
        musicProgress = (MusicProgress) mView.findViewById(R.id.window_play_audio_music_progress);
    }

    private void addListener() {
        // Acts on the player's current status: PAUSED resumes, STARTED pauses, and any other
        // status starts the service.
        musicProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理播放或者暂停
                if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.PAUSED) {
                    PlayerService.resumePlayerService();
                    updatePlayUi(true);
                } else if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
                    PlayerService.pausePlayerService();
                    updatePlayUi(false);
                } else {
                    PlayerService.startPlayerService();
                    updatePlayUi(true);
                }
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入播放界面
                Intent intent = new Intent(mContext, StoryPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                hidePopupWindow();

            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭播放器
                AudioPlayer.getInstance().release();
                hidePopupWindow();
            }
        });
    }


    /**
     * Only STARTED shows the playing state; PAUSED and every other status show the paused state.
     */
    public void updatePlayStatus() {
        if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.PAUSED) {
            updatePlayUi(false);
        } else if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
            updatePlayUi(true);
        } else {
            updatePlayUi(false);
        }
    }

    /**
     * Sets the controls from the argument, but initValue then sets them again from the player's
     * actual status, so the player's status decides the final look.
     */
    public void updatePlayUi(boolean isStartPlay) {
        if (isStartPlay) {
            musicProgress.play();
            startCoverAnim();
        } else {
            musicProgress.pause();
            stopConverAnim();
        }
        initValue();
    }

    private void initValue() {
        // Reloads the story whenever the player reports a different object, so a track change
        // updates the cover and title.
        if (story == null || story != AudioPlayer.getInstance().getNowPlaying()) {
            story = AudioPlayer.getInstance().getNowPlaying();
        }
        if (story != null) {
            String picUrl = story.getPicUrl();
            // An empty picture URL or title leaves the previous cover or text in place.
            if (!TextUtils.isEmpty(picUrl)) {
                Glide.with(mContext).load(picUrl).into(mIvCover);
            }
            String title = story.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mTvName.setText(title);
            }
        }
        if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
            musicProgress.play();
            startCoverAnim();
        } else {
            musicProgress.pause();
            stopConverAnim();
        }
        // The maximum is set before the position, so the progress is measured against the current
        // track's duration.
        musicProgress.setMaxProgress(AudioPlayer.getInstance().getDuration());
        musicProgress.updateProgress(AudioPlayer.getInstance().getCurrentPosition());
        // Starts the once-a-second progress refresh on the handler.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * One full turn every 12 seconds, repeated forever; it is only built while coverAnimation is
     * null.
     */
    private void initCoverAnim() {
        if (coverAnimation == null) {
            coverAnimation = ObjectAnimator.ofFloat(mIvCover, "rotation", 0f, 360f);
            coverAnimation.setDuration(12000);              // 动画持续时间
            coverAnimation.setInterpolator(new LinearInterpolator());   // 匀速旋转
            coverAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        }
    }

    /**
     * The first call starts the animator and later calls resume it, because stopConverAnim only
     * pauses it.
     */
    private void startCoverAnim() {
        if (coverAnimation != null) {
            if (!animatorFlag) {
                animatorFlag = true;
                coverAnimation.start();                         // 启动动画
            } else {
                coverAnimation.resume();
            }
        }
    }

    private void stopConverAnim() {
        if (coverAnimation != null) {
            coverAnimation.pause();  // 暂停动画
        }
    }

    /**
     * Stops posting itself once the position reaches the duration, so the refresh ends when a
     * track finishes.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (AudioPlayer.getInstance().getCurrentPosition() < AudioPlayer.getInstance().getDuration()) {
                musicProgress.updateProgress(AudioPlayer.getInstance().getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Returns false both when no instance exists and when the window is not showing.
     */
    public static boolean isShowWindow() {
        if (instance == null) {
            return false;
        }
        if (instance.isShowWindow) {
            return true;
        }
        return false;
    }


    /**
     * Does nothing unless the window is showing, so calling it twice is harmless.
     */
    public void hidePopupWindow() {
        if (wm != null) {
            if (isShowWindow) {
                isShowWindow = false;
                wm.removeView(mView);
                handler.removeCallbacks(runnable);
                stopConverAnim();
                animatorFlag = false;
                // Clearing the animator and its flag makes the next show build a new animator for
                // the new cover view and call start instead of resume.
                coverAnimation = null;
            }
        }
    }

    public static void hideWindow() {
        if (instance != null) {
            instance.hidePopupWindow();
        }
    }

    /**
     * Only the next showPopupWindow call reads this flag; a window that is already showing is not
     * hidden by it.
     */
    public static void setIsAppBackground(boolean isbackground) {
        isAppBackground = isbackground;
    }

    private float mTouchStartY;//按下时在悬浮窗内的纵坐标
    private float lastY;
    private float startPositionY = 0;
    private boolean isDragging = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartY = event.getY();//获取相当于当前view两边的距离,不是手机屏幕的距离
                startPositionY = params.y; //开始时悬浮窗口的位置
                isDragging = false;
                // The same offset and constant are taken away again on each move, so moveY2 comes
                // out as the finger's vertical travel since the press.
                lastY = (int) (event.getRawY() - mTouchStartY - 960.0F);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY1 = event.getRawY() - mTouchStartY - 960.0F;
                float moveY2 = moveY1 - lastY;
                // The move only counts as a drag once it exceeds the system touch slop, so small
                // jitters during a tap still end as a click.
                if (Math.abs(moveY2) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                    isDragging = true;
                }
                // The window follows the finger from where it was at the press, for example a
                // press at raw Y 500 moved to 560 adds 60 to the starting y.
                params.y = (int) (startPositionY + moveY2);
                wm.updateViewLayout(mView, params);
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // A drag ends as a cancel so the view clears its pressed state without a click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // Returning false lets the click listeners still fire after a tap.
        return false;
    }

    /**
     * Looks up the platform's status bar height dimension and returns 0 when that resource is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
