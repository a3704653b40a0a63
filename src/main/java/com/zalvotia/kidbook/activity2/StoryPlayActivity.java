/*
 * Runs a full-screen player for a list of stories. It takes the queue and index from the launching
 * Intent or from the shared AudioPlayer, starts playback through PlayerService, and mirrors the
 * player in the title, a blurred background, a spinning cover, the play button and the seek bar. A
 * PlayerReceiver, registered in onResume and unregistered in onPause, reacts to track and status
 * changes and sends a play request to one of four server endpoints chosen by the static playType.
 * Seek-bar progress is driven by mHandler and a self-reposting runnable. onStop shows a floating
 * mini-player while audio plays, and onStart hides it.
 */
package com.zalvotia.kidbook.activity2;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.BaseArrayBean;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.media.audio.BasePlayReceiver;
import com.zalvotia.kidbook.media.audio.ManagedMediaPlayer;
import com.zalvotia.kidbook.media.audio.PlayerService;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.view.widget.PlayAudioWindowUtil;
import com.zalvotia.kidbook.view.widget.PlayListWindowUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class StoryPlayActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayListWindowUtil.OnClickListener {
    private String TAG = "StoryPlayActivity";

    private ImageView mIvBg;
    private ImageView mIvBack;
    private TextView mTitle;
    private ImageView mIvCover;
    private ImageView mIvPlayList;
    private TextView mTvProgressTime;
    private TextView mTvTotalTime;
    private SeekBar mSeekBar;
    private ImageView mIvPlayLast;
    private ImageView mIvPlayStart;
    private ImageView mIvPlayNext;

    /**
     * Created once by initCoverAnim: rotates the cover from 0 to 360 degrees every 12000 ms and
     * repeats without end. It is paused rather than cancelled, so playback resumes from the paused
     * angle.
     */
    private ObjectAnimator coverAnimation = null;//动画
    private List<Story> mStoryList;
    /**
     * Index into mStoryList of the story to play. It comes from the Intent "Position" extra or the
     * player's queue index, or it is found by matching storyId.
     */
    private int mPlayPosition;
    private Boolean seekFlag = false;

    private PlayerReceiver mPlayerReceiver;

    /**
     * The message carries the formatted elapsed time in obj. playPrevious and playNext drop
     * pending ones so an old track's time is not shown after a switch.
     */
    private static final int FLAG_CURR_TIME_VALUE = 701;
    public static final int FLAG_SET_PLAY_UI = 801;
    public static final int FLAG_SET_SEEK = 802;


    public static final int PLAY_TYPE_LISTEN = 1;//普通播放
    public static final int PLAY_TYPE_VIP_LISTEN = 2;//精品听读
    public static final int PLAY_TYPE_VIP_AUDIO = 3;//精品音频
    public static final int PLAY_TYPE_VIP_COURSE = 4;//精品课程
    /**
     * Static, so it survives between launches of this screen. It is overwritten only when the
     * Intent carries a "PlayType" other than -1. PlayerReceiver.onInitSource reads it to pick the
     * server endpoint.
     */
    public static int playType;
    /**
     * Stays false until the animator is first started. After that, startCoverAnim calls resume()
     * instead of start(), because resume() does nothing on an animator that was never started.
     */
    private boolean animatorFlag = false;
    private PlayListWindowUtil playListWindowUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_play);
        StatusBarUtil.setDarkMode(this);
        mContext = this;
        // initView must run before initCoverAnim, which targets mIvCover. initCoverAnim must run
        // before initData, whose setPlayBtn may start the animation.
        initView();
        initCoverAnim();
        initData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the floating window that onStop shows, so it does not overlap this full player.
        PlayAudioWindowUtil.hideWindow();
    }


    private void initView() {
        mIvBg = findViewById(R.id.play_select_background);//背景图
        mIvBack = findViewById(R.id.story_play_iv_back);//返回按钮
        mTitle = findViewById(R.id.story_play_tv_title);//标题
        mIvCover = findViewById(R.id.story_play_civ_photo);//封面图
        mIvPlayList = findViewById(R.id.story_play_iv_list);//播放列表
        mTvProgressTime = findViewById(R.id.story_play_tv_progress_time);//进度时间
        mTvTotalTime = findViewById(R.id.story_play_tv_total_time);//总时间
        mSeekBar = findViewById(R.id.story_play_seekbar);//进度条
        mIvPlayLast = findViewById(R.id.story_play_iv_last);//上一首
        mIvPlayNext = findViewById(R.id.story_play_iv_next);//下一首
        mIvPlayStart = findViewById(R.id.story_play_iv_start);//播放暂停
        mTitle.getPaint().setFakeBoldText(true);



        mIvBack.setOnClickListener(this);
        mIvPlayList.setOnClickListener(this);
        mIvPlayLast.setOnClickListener(this);
        mIvPlayNext.setOnClickListener(this);
        mIvPlayStart.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Resolution order: the Intent list and position come first, then the AudioPlayer queue as
        // a fallback. A "Story" extra then overrides the position, or triggers a fetch of its
        // category's list.
        Story extraStory = null;
        if (getIntent() != null) {
            // -1 means the extra is absent, and the previous static playType is kept.
            int type = getIntent().getIntExtra("PlayType", -1);//播放类型
            if (-1 != type) {
                StoryPlayActivity.playType = type;
            }
            mStoryList = (List<Story>) getIntent().getSerializableExtra("Storys");//播放数组
            mPlayPosition = getIntent().getIntExtra("Position", 0);//播放位置
            extraStory = (Story) getIntent().getSerializableExtra("Story");//要播放的故事
        }
        if (null == mStoryList) {
            mStoryList = AudioPlayer.getInstance().getQueue();//播放数组
            mPlayPosition = AudioPlayer.getInstance().getQueueIndex();//播放位置
        }
        if (extraStory != null) {
            if (mStoryList != null && mStoryList.size() > 0) {
                // Only the first item's category is compared. On a match, the last story with the
                // same id sets the position; with no match, the earlier position stays.
                if (mStoryList.get(0).getCategoryId() == extraStory.getCategoryId()) {
                    for (int i = 0; i < mStoryList.size(); i++) {
                        Story story = mStoryList.get(i);
                        if (story.getStoryId() == extraStory.getStoryId()) {
                            mPlayPosition = i;
                        }
                    }
                } else {
                    mStoryList = null;
                    // The list is cleared so the startPlay call below does nothing. getStoryList
                    // starts playback when the server answers.
                    getStoryList(extraStory);
                }


            } else {
                getStoryList(extraStory);
            }

        }


        Story story = null;
        // When a "Story" extra exists, the title and images come from it, even while its list is
        // still loading.
        if (mStoryList != null && extraStory == null) {
            story = mStoryList.get(mPlayPosition);
        } else {
            story = extraStory;
        }

        if (story == null) {
            return;
        }

        String title = story.getTitle();

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        String picUrl = story.getPicUrl();
        if (!TextUtils.isEmpty(picUrl)) {

            // The same picture is loaded twice: blurred (radius 40, sampling 5) for the
            // background, and as-is for the cover.
            Glide.with(mContext).asBitmap()
                    .load(picUrl)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(40, 5)))
                    .into(mIvBg);

            Glide.with(mContext).asBitmap()
                    .load(picUrl)
                    .into(mIvCover);
        }

        startPlay();
        // Created here, before onResume registers it, because onCreate always precedes onResume.
        mPlayerReceiver = new PlayerReceiver();
        setPlayBtn();
        // The seek bar is set up one second later through FLAG_SET_SEEK, not now, so setSeek reads
        // the duration after the track has had that second to load.
        delaySetSeek();
    }

    private void getStoryList(Story story) {
        // Fetches the story list for the category. Only code 1 replaces mStoryList and starts
        // playback; any other reply leaves the list null and nothing plays. The last item whose
        // storyId matches sets mPlayPosition.
        NetUtil.getFromServer("http://203.0.113.10/device/story/list/" + story.getCategoryId(), token, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (!ResponseUtil.isValidResponse(response)) return;
                Gson gson = new Gson();
                BaseArrayBean<Story> storyBaseBean =
                        gson.fromJson(response.body(), new TypeToken<BaseArrayBean<Story>>() {
                        }.getType());
                if (storyBaseBean != null && 1 == storyBaseBean.getCode()) {
                    mStoryList = storyBaseBean.getData();
                    if (mStoryList != null) {
                        for (int i = 0; i < mStoryList.size(); i++) {
                            Story story1 = mStoryList.get(i);
                            if (story1.getStoryId() == story.getStoryId()){
                                mPlayPosition =i;
                            }
                        }
                        startPlay();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.story_play_iv_back://返回
                finish();
                break;
            case R.id.story_play_iv_list://播放列表
                if (null == playListWindowUtil) {
                    playListWindowUtil = new PlayListWindowUtil(mContext);
                }

                // The popup lists the player's own queue and index rather than mStoryList, so it
                // shows what is actually loaded.
                List<Story> queueArrayList = AudioPlayer.getInstance().getQueue();
                int queueIndex = AudioPlayer.getInstance().getQueueIndex();
                playListWindowUtil.showPopupWindow(queueArrayList, queueIndex, this);
                break;
            case R.id.story_play_iv_last://上一首
                playPrevious();
                break;
            case R.id.story_play_iv_start://播放暂停
                playOrPause();
                break;
            case R.id.story_play_iv_next://下一首
                playNext();
                break;
        }
    }


    private void startPlay() {
        if (mStoryList != null && mStoryList.size() > 0) {
            // Every start forces LOOP mode. A null or empty list is skipped.
            AudioPlayer.getInstance().setPlayMode(AudioPlayer.PlayMode.LOOP);
            PlayerService.setTrackAndPlay(mStoryList, mPlayPosition);
        }

    }

    /**
     * 设置播放暂停按钮
     */
    private void setPlayBtn() {
        // Only STARTED counts as playing. Every other status shows the start icon and pauses the
        // cover.
        if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
            mIvPlayStart.setImageResource(R.mipmap.ic_play_stop);
            startCoverAnim();
        } else {
            mIvPlayStart.setImageResource(R.mipmap.ic_play_start);
            stopConverAnim();
        }
    }


    /**
     * 1秒钟后更新进度条
     */
    private void delaySetSeek() {
        mHandler.sendEmptyMessageDelayed(FLAG_SET_SEEK, 1 * 1000);
    }


    /**
     * 初始化封面动画
     */
    private void initCoverAnim() {
        if (coverAnimation == null) {
            coverAnimation = ObjectAnimator.ofFloat(mIvCover, "rotation", 0f, 360.0f);
            coverAnimation.setDuration(12000);//设置动画时间
            coverAnimation.setInterpolator(new LinearInterpolator());//动画时间线性渐变
            coverAnimation.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        }
    }


    /**
     * 播放 暂停
     */
    private void playOrPause() {
        // PAUSED resumes, and STARTED pauses. Any other status starts the service afresh. The icon
        // and cover change at once instead of waiting for the receiver.
        if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.PAUSED) {
            PlayerService.resumePlayerService();
            mIvPlayStart.setImageResource(R.mipmap.ic_play_stop);
            startCoverAnim();
        } else if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
            PlayerService.pausePlayerService();
            mIvPlayStart.setImageResource(R.mipmap.ic_play_start);
            stopConverAnim();
        } else {
            PlayerService.startPlayerService();
            mIvPlayStart.setImageResource(R.mipmap.ic_play_stop);
            startCoverAnim();
        }
    }

    /**
     * 开始图片旋转
     */
    private void startCoverAnim() {
        if (coverAnimation != null) {
            if (!animatorFlag) {
                animatorFlag = true;
                coverAnimation.start();
            } else {
                coverAnimation.resume();
            }
        }
    }

    /**
     * 停止封面旋转
     */
    private void stopConverAnim() {
        if (coverAnimation != null) {
            //pause，继续的话，是在pause也就是停止的位置继续旋转
            coverAnimation.pause();
        }
    }


    /**
     * 播放上一首
     */
    private void playPrevious() {
        // Drops a pending elapsed-time message from the track being left.
        mHandler.removeMessages(FLAG_CURR_TIME_VALUE);
        PlayerService.playerPreviousService();
    }

    /**
     * 播放下一首
     */
    private void playNext() {
        mHandler.removeMessages(FLAG_CURR_TIME_VALUE);
        PlayerService.playerNextService();
    }

    /**
     * 设置时间进度
     */
    private void setSeek() {
        try {
            seekFlag = true;
            // The maximum is the duration, in the same units that getCurrentPosition feeds to
            // setProgress and that seekTo receives.
            mSeekBar.setMax(AudioPlayer.getInstance().getDuration());
            mTvTotalTime.setText(TimeUtilHJ.parseTime(AudioPlayer.getInstance().getDuration()));//获取音乐总时间
            // setSeek runs from the delayed message and from every onPlayStatus. Removing the
            // runnable first keeps only one progress loop running.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 0);
            // The listener is attached only after the maximum is set. Any exception here is
            // printed and ignored.
            mSeekBar.setOnSeekBarChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The runnable's setProgress also triggers this callback with fromUser false; the check
        // keeps the player from seeking to its own position.
        if (fromUser) {//判断是否是用户改变了进度
            AudioPlayer.getInstance().seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClickItem(Story story, int position) {

        // Tapping the current item does nothing. Any other item restarts the same queue at that
        // index.
        if (position != AudioPlayer.getInstance().getQueueIndex()) {
            List<Story> queue = AudioPlayer.getInstance().getQueue();
            PlayerService.setTrackAndPlay(queue, position);
        }

    }

    /**
     * Built with the no-argument constructor during field initialization, so it handles messages
     * on the looper of the thread that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_CURR_TIME_VALUE:
                    mTvProgressTime.setText(msg.obj.toString());
                    break;
                case FLAG_SET_SEEK:
                    setSeek();
                    break;
                default:
                    break;
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The runnable reposts itself every 1000 ms while the position is below the
                // maximum. For example, with a maximum of 300, position 299 updates the bar and
                // reposts, and position 300 ends the loop. The next setSeek restarts it.
                if (AudioPlayer.getInstance().getCurrentPosition() < mSeekBar.getMax()) {
                    mSeekBar.setProgress(AudioPlayer.getInstance().getCurrentPosition());
                    Message message = mHandler.obtainMessage(FLAG_CURR_TIME_VALUE, TimeUtilHJ.parseTime(AudioPlayer.getInstance().getCurrentPosition()));
                    mHandler.sendMessage(message);
                    mHandler.postDelayed(this, 1000);
                } else {
                    seekFlag = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void putPlayTimes(Story story) {
        // PUT with the storyId in the path. The reply is left to the base callback.
        String s = "story/playTimes/" + story.getStoryId();
        NetUtil.putFromServer("http://203.0.113.10/device/" + s, token, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
            }
        });
    }

    private void postVipPlayTimes(Story story) {

        Map<String, String> paramMap = new HashMap<>();
        // The storyId is sent as a string form field named "id".
        paramMap.put("id", story.getStoryId() + "");
        NetUtil.postToServer("http://203.0.113.10/cms/member/choice/play/audio", token, paramMap, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
            }
        });
    }

    private void playAudioVip(int audioId) {
        Map<String, String> paramMap = new ArrayMap<>();
        // The storyId, passed in as audioId, is sent as a string. The reply is only validated.
        String audioIdStr = audioId + "";
        paramMap.put("audioId", audioIdStr);
        NetUtil.postToServer("http://203.0.113.10/cms/member/choice/audio/banner/play", token, paramMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!ResponseUtil.isValidResponse(response)) return;
            }
        });
    }

    private void playCourseVip(int id) {
        Map<String, String> paramMap = new ArrayMap<>();
        // Same pattern as playAudioVip, with the storyId sent as "id".
        String idStr = id + "";
        paramMap.put("id", idStr);
        NetUtil.postToServer("http://203.0.113.10/cms/member/choice/plan/content/play", token, paramMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!ResponseUtil.isValidResponse(response)) return;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause, so player events update this screen only
        // while it is in the foreground.
        BasePlayReceiver.registerReceiver(this, mPlayerReceiver);
    }

    /**
     * An inner class, so its callbacks reach the activity's views, handler and request methods
     * directly.
     */
    class PlayerReceiver extends BasePlayReceiver {

        @Override
        protected void onInitSource(Story story) {

            // Dispatches on the static playType. Any other value, such as 0 when the extra was
            // never given, sends no request.
            if (PLAY_TYPE_LISTEN == playType) {
                putPlayTimes(story);//普通播放
            } else if (PLAY_TYPE_VIP_LISTEN == playType) {
                postVipPlayTimes(story);//精品听读
            } else if (PLAY_TYPE_VIP_AUDIO == playType) {
                playAudioVip(story.getStoryId());//精品音频
            } else if (PLAY_TYPE_VIP_COURSE == playType) {
                playCourseVip(story.getStoryId());//精品课程
            }

            String title = story.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }
            if (playListWindowUtil != null) {
                // Refreshes the playlist popup, if one was ever created, 200 ms after the track
                // change, via mHandler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playListWindowUtil.notifyAdapter();
                    }
                }, 200);
            }
        }

        @Override
        protected void onPrepared() {
        }

        @Override
        protected void onPlayStatus() {
            setPlayBtn();
            // The seek bar is reset only for STARTED or PAUSED, which also restarts the progress
            // loop.
            if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED || AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.PAUSED) {
                setSeek();

            }

        }

        @Override
        protected void onBufferingUpdate(int percent) {

        }

        @Override
        protected void onCompletion() {
        }

        @Override
        protected void onError(int what, int extra) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From Android M on, the floating window needs overlay permission, checked by
        // canDrawOverlays. Without it no window is shown. Before M, it is shown whenever playback
        // is STARTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mContext)) {
                if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
                    PlayAudioWindowUtil.getInstance(getApplicationContext()).showPopupWindow();
                }
            }
        } else {
            if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
                PlayAudioWindowUtil.getInstance(getApplicationContext()).showPopupWindow();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops player events, ends the progress loop and closes the popup while the screen is
        // hidden. onResume re-registers the receiver.
        BasePlayReceiver.unregisterReceiver(this, mPlayerReceiver);
        seekFlag = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        if (playListWindowUtil != null) {
            playListWindowUtil.hidePopupWindow();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the custom exit animation on every path that calls finish, including the back
        // button.
        overridePendingTransition(R.anim.no_anim, R.anim.activity_top_to_bottom_exit);
    }
}
