/*
 * A custom layout for a spoken-answer question. It shows the question text and image, reads the
 * question voice and then a follow-up prompt, and lets the child record an MP3 of up to one
 * minute, play it back, re-record it and submit it. One Mode value drives the audio_action button
 * through its states. ProgresRunnable reposts itself on the progress ring to count recording time
 * down or to track playback position, and recorder and player callbacks move the mode and the
 * ring. A Handler with EnableCallback turns the buttons on or off after delays. setPlayer must be
 * called before updateViews, and injectBookInfo before recording, so that a file name exists.
 */
package com.zalvotia.kidbook.discern;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.czt.mp3recorder.MP3Recorder;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.SecondStageAnswerActivity;
import com.zalvotia.kidbook.bean.PrizeBean;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickEffect;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.view.CircleProgressBar;
import com.zalvotia.kidbook.view.FP;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import sytalor.jd.lib.JD;

/**
 * Also acts as the click listener for its buttons, the Player listener and the MP3 recorder
 * callback, so every audio event comes back into this one object.
 */
public class RecordView extends LinearLayout implements View.OnClickListener, Player.IListener, MP3Recorder.MP3RecorderCallBack {

    /**
     * Handler message that disables audio_action, re-record and finish together; see
     * EnableCallback.
     */
    private static final int ON_ENABLE_LIST     = 0x31;

    /**
     * Handler message that enables those three buttons again; it is sent delayed when recording
     * starts and when a submit begins.
     */
    private static final int UN_ENABLE_LIST     = 0x41;

    /**
     * Recording limit in milliseconds, 60 000, which is also the progress ring's maximum while
     * recording.
     */
    private static final int MAX_RECORD_TIME = 60 * 1000;

    /**
     * Message whose obj is a single View; EnableCallback disables that view.
     */
    private static final int ON_ENABLE_ITEM     = 0x11;

    /**
     * Message whose obj is a single View; EnableCallback enables that view.
     */
    private static final int UN_ENABLE_ITEM     = 0x21;

    /**
     * Milliseconds between ring refreshes; the recording countdown also subtracts this each tick,
     * so 60 000 ms takes 120 ticks to reach zero.
     */
    private static final int REFRESH_DURATION   = 500;

    /**
     * 录制时间
     */
    private long bTime, eTime, duration;

    /**
     * 答题完成回调接口
     */
    private IIssueFinish iIssueFinish;

    /**
     * 题目数据实体
     */
    private Question question;

    /**
     * 控件队列，用于安全操作控件
     */
    private Handler handler;

    /**
     * 用户ID、音频名称、云端音频和本地音频
     */
    private String userID = "24", audioName, cloudAudio, localAudio;

    /**
     * Created in the constructor with the host Activity; its callbacks arrive in onStart,
     * onUpdate, onStop and onError below.
     */
    private MP3Recorder recorder;

    /**
     * Built in initViews once the progress bar exists, then posted to that bar for every refresh.
     */
    private ProgresRunnable progresRunnable;

    /**
     * Current state of audio_action; only updateDisplay assigns it, and both doAudioAction and
     * ProgresRunnable branch on it.
     */
    private Mode mode = Mode.RECORD_READY;

    /**
     * 开始提示动画
     */
    private boolean hornAnimStart = false;

    private ImageView ivAudioDisplay, ivImage;

    private TextView tvDescribe, tvContent;

    /**
     * 显示录音和播放进度
     */
    private CircleProgressBar progressBar;

    private View ivAudioRecord, ivAudioFinish, audioAction;

    /**
     * Remaining recording time in milliseconds shown on the ring; reset in onStart and recomputed
     * on each countdown tick.
     */
    private int progress;

    /**
     * Shared player for the question voice, the prompt and the child's recording; the Link value
     * tells the callbacks which of these is playing.
     */
    private Player player;

    /**
     * Returns this so calls can be chained; updateViews registers this view as the player's
     * listener and needs it set.
     */
    public RecordView setPlayer(Player player) {
        this.player = player;
        return this;
    }

    /**
     * 构造函数
     */
    public RecordView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     */
    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     */
    public RecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Enable messages run on the looper of the thread that builds this view.
        handler = new Handler(new EnableCallback());
        // The context is cast to Activity, so this view can only be inflated inside an Activity.
        recorder = new MP3Recorder((Activity) getContext());
        recorder.setCallback(this);
    }

    /**
     * 设置答题完成回调
     */
    public void setiIssueFinish(IIssueFinish iIssueFinish) {
        this.iIssueFinish = iIssueFinish;
    }

    /**
     * 完成填充文件之后对布局实例化
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up only after inflation, when findViewById can find them.
        initViews();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ivImage = (ImageView) findViewById(R.id.iv_image);
        audioAction = findViewById(R.id.audio_action);
        ivAudioRecord = findViewById(R.id.ll_record_repeat);
        ivAudioFinish = findViewById(R.id.ll_record_finish);
        progressBar = (CircleProgressBar) findViewById(R.id.custom_progress);
        ivAudioDisplay = (ImageView) findViewById(R.id.iv_audio_display);
        tvDescribe = (TextView) findViewById(R.id.tv_issue_describe);
        tvContent = (TextView) findViewById(R.id.tv_issue_content);
        // Needs progressBar, so it is created after the lookups above.
        progresRunnable = new ProgresRunnable(progressBar);
        // Lets a long question title scroll inside its TextView.
        tvDescribe.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * 初始化视图的监听器
     */
    private void initListener() {
        tvDescribe.setOnClickListener(this);
        audioAction.setOnClickListener(this);
        ivAudioRecord.setOnClickListener(this);
        ivAudioFinish.setOnClickListener(this);
    }

    /**
     * 初始化设置控件的开关状态
     */
    private void initEnable(boolean state) {
        // Unlike setListEnable, this also covers the title view; it is only called with true,
        // after question playback ends or fails.
        tvDescribe.setEnabled(state);
        audioAction.setEnabled(state);
        ivAudioFinish.setEnabled(state);
        ivAudioRecord.setEnabled(state);
    }

    /**
     * 启动录音
     */
    private void doStartRecord() {
        // Does nothing while already recording, so a repeated tap cannot restart it.
        if (recorder != null && !recorder.isRecording()) {
            // Stops any question voice so it is not heard during recording.
            stopPlayHint();
            recorder.start("audioRecord", audioName);
            updateDisplay(Mode.RECORDING);
            // Buttons lock as recording begins and UN_ENABLE_LIST unlocks them after 3 s,
            // replacing any unlock that was already pending.
            setListEnable(false);
            updateEnableList(UN_ENABLE_LIST, 3000);
        }
    }

    /**
     * 停止录音
     */
    private void doStopRecord() {
        if (recorder != null && recorder.isRecording()) {
            recorder.stop();
            // The ring loop is stopped in onStop, which also stores the new file path as
            // localAudio.
            updateDisplay(Mode.PLAY_READY);
        }
    }

    /**
     * 根据当前状态启动或停止录音、播放
     */
    private void doAudioAction() {
        // One button cycles through the states: ready starts recording, recording stops into
        // play-ready, play-ready starts playback, and playing stops back into play-ready.
        switch (mode) {
            case RECORD_READY:
                doStartRecord();
                break;
            case RECORDING:
                doStopRecord();
                break;
            case PLAY_READY:
                doStartAudio();
                break;
            case PLAYING:
                doStopAudio();
                break;
        }
    }

    /**
     * 开启音频播放
     */
    private void doStartAudio() {
        stopPlayHint();
        if (this.player != null && !this.player.isPlaying()) {
            // A new local recording takes precedence; otherwise the saved cloud audio plays.
            String audioPath = TextUtils.isEmpty(localAudio) ? cloudAudio : localAudio;
            // Link.NORMAL marks the child's own audio, the only kind whose callbacks move the mode
            // and the ring.
            this.player.startPlayer(audioPath, Link.NORMAL);
            updateDisplay(Mode.PLAYING);
        }
    }

    /**
     * 停止播放音频
     */
    private void doStopAudio() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.stopPlayer();
            updateDisplay(Mode.PLAY_READY);
        }
    }

    /**
     * Queues an enable or disable for one view after delay milliseconds, with the view as obj so
     * it can be removed view by view.
     */
    private void updateEnableItem(int what, View item, int delay) {
        if (handler != null && item != null) {
            Message msg = handler.obtainMessage(what, item);
            if (msg == null) return;
            if (delay == 0) handler.sendMessage(msg);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Clears any pending message of the same kind first, so only the latest unlock runs; for
     * example, a 3 s unlock left over from recording is replaced by the 6 s unlock on submit.
     */
    private void updateEnableList(int what, int delay) {
        removeMessage(what, null);
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            if (msg == null) return;
            if (delay == 0) handler.sendMessage(msg);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * A null item removes every message of that kind; otherwise only the ones carrying that view
     * are removed.
     */
    private void removeMessage(int what, View item) {
        if (handler != null) {
            if (item == null) handler.removeMessages(what);
            else handler.removeMessages(what, item);
        }
    }

    @Override
    public void onClick(View view) {
        // Any tap first tells the host to stop its horn animation.
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
        ClickEffect.viewClicked(view);
        switch (view.getId()) {
            case R.id.audio_action:
                doAudioAction();
                break;
            // Replays the question voice as TOPIC_APPEND, so its completion re-enables the
            // controls instead of chaining the prompt; hornAnimStart lets onPlayStart start the
            // horn animation.
            case R.id.img_second_stage_horn:
                if (player != null && question != null && !TextUtils.isEmpty(question.getQuestionVoice())) {
                    player.stopPlayer();
                    player.startPlayer(question.getQuestionVoice(), Link.TOPIC_APPEND);
                    hornAnimStart = true;
                }
                break;
            case R.id.ll_record_repeat:
                doAudioReRecord();
                break;
            case R.id.ll_record_finish:
                doAudioCompleted();
                break;
        }
    }

    /**
     * Submits the answer: refused while recording, and accepted with a local file that exists or
     * with cloud audio alone.
     */
    private void doAudioCompleted() {
        if (recorder != null && recorder.isRecording()) {
            PostToast.show("录音未完成", R.drawable.sad_image);
            return;
        }
        // && binds tighter than ||, so this reads as: local path set and file exists, or cloud
        // audio set.
        if (!TextUtils.isEmpty(localAudio) && new File(localAudio).exists() || !TextUtils.isEmpty(cloudAudio)) {
            removeMessage(UN_ENABLE_LIST, null);
            // A new local recording is uploaded; with only cloud audio the answer finishes at
            // once, without an upload.
            if (!TextUtils.isEmpty(localAudio)) {
                fileJsonUpload(localAudio, 0);
            } else if (!TextUtils.isEmpty(cloudAudio)) {
                finishRecord(false);
            }
            // Buttons stay locked for 6 s, unless the upload result reschedules the unlock.
            setListEnable(false);
            updateEnableList(UN_ENABLE_LIST, 6000);
            return;
        }
        PostToast.show("你还没有录制你想说的", R.drawable.sad_image);
    }

    /**
     * 重新录制,需要首先停止录音和播放音频
     */
    private void doAudioReRecord() {
        // Stops whichever of recording or playback is active, then returns the button to ready;
        // localAudio is kept until the next recording replaces it.
        doStopRecord();
        doStopAudio();
        updateDisplay(Mode.RECORD_READY);
    }

    /**
     * The only place mode is assigned; RECORD_READY also refills the ring to the 60 s maximum,
     * while the other states only change the icon.
     */
    private void updateDisplay(Mode mode) {
        this.mode = mode;
        switch (mode) {
            case RECORD_READY:
                progressBar.setMax(MAX_RECORD_TIME);
                progressBar.setProgress(MAX_RECORD_TIME);
                ivAudioDisplay.setImageResource(R.drawable.recorder_pause_icon);
                break;
            case RECORDING:
                ivAudioDisplay.setImageResource(R.drawable.recorder_start_icon);
                break;
            case PLAY_READY:
                ivAudioDisplay.setImageResource(R.drawable.player_pause_icon);
                break;
            case PLAYING:
                ivAudioDisplay.setImageResource(R.drawable.player_start_icon);
                break;
        }
    }

    /**
     * Null checks allow calls before inflation; the title view is not touched here.
     */
    private void setListEnable(boolean flag) {
        if (audioAction != null) audioAction.setEnabled(flag);
        if (ivAudioRecord != null) ivAudioRecord.setEnabled(flag);
        if (ivAudioFinish != null) ivAudioFinish.setEnabled(flag);
    }

    /**
     * Ignores anything that is not a View, including a null message object.
     */
    private void setItemEnable(Object object, boolean flag) {
        if (object == null || !(object instanceof View)) return;
        ((View) object).setEnabled(flag);
    }

    @Override
    public void onPlayStart(MediaPlayer mediaPlayer, Link link) {
        // The horn animation starts only for playback started by the horn tap, and only once per
        // tap.
        if (iIssueFinish != null && iIssueFinish.getHandler() != null && hornAnimStart) {
            hornAnimStart = false;
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_PLAY);
        }

        // Everything below applies only to the child's own audio.
        if (link != Link.NORMAL) return;
        if (progressBar != null) {
            // The ring's maximum becomes the track length, so player positions can be shown
            // directly.
            progressBar.setMax(this.player.getPlayerDuration());
            progressBar.setProgress(progressBar.getProgress());
            // Starts the refresh loop, which keeps reposting while mode is PLAYING.
            progressBar.postDelayed(progresRunnable, REFRESH_DURATION);
        }
    }

    @Override
    public void onPlayStop(Link link) {
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
        //题目朗读停止后恢复控件可用
        if (link == Link.TOPIC_READ || link == Link.TOPIC_APPEND) initEnable(true);

        // Only playback of the child's audio returns the button to play-ready.
        if (link != Link.NORMAL) return;
        updateDisplay(Mode.PLAY_READY);
    }

    @Override
    public void onPlayCompletion(Link link) {
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
        //完成时候，如果是读的，播放词面提示
        if (link == Link.TOPIC_READ)
            player.startPlayer(R.raw.say, Link.TOPIC_APPEND);
        else if (link == Link.TOPIC_APPEND)
            initEnable(true);

        // For the child's audio, the ring loop stops and the ring is filled to the full duration.
        if (link != Link.NORMAL) return;
        updateDisplay(Mode.PLAY_READY);
        progressBar.removeCallbacks(progresRunnable);
        progressBar.setProgress(player.getPlayerDuration());
    }

    @Override
    public void onPlayError(Link link) {
        // Controls are re-enabled after any failed playback, so a failing question voice does not
        // leave them locked.
        initEnable(true);
        if (link != Link.NORMAL) return;
        updateDisplay(Mode.PLAY_READY);

        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
    }

    /**
     * Binds a question: its saved baby voice becomes cloudAudio, the title or the content text is
     * shown, the image loads and the question voice starts.
     */
    public void updateViews(Question question) {
        if (question != null) {
            this.question = question;
            cloudAudio = question.getBabyVoice();
            if (question.getQuestionTitle() != null) {
                tvContent.setVisibility(View.GONE);
                tvDescribe.setText("" + question.getQuestionTitle());
            }
            if (question.getQuestionContent() != null) {
                // Content in the form "apple,red" is shown as "red" above "apple"; any other
                // number of parts is not shown.
                String content[] = question.getQuestionContent().split(",");
                if (content.length == 2) {
                    tvDescribe.setVisibility(View.GONE);
                    tvContent.setText(content[1] + "\n" + content[0]);
                }
            }
            // Needs setPlayer to have been called first.
            player.setiListener(this);
            GlideFactory.setImageView((Activity) getContext(), question.getQuestionImage(), ivImage);
            startPlayHint ();
            // With saved cloud audio the child can play it at once; otherwise recording is
            // offered.
            updateDisplay(!TextUtils.isEmpty(cloudAudio) ? Mode.PLAY_READY : Mode.RECORD_READY);
        }
    }

    /**
     * TOPIC_READ playback is followed by the say prompt in onPlayCompletion.
     */
    private void startPlayHint() {
        stopPlayHint();
        if (this.player != null && question != null && !TextUtils.isEmpty(question.getQuestionVoice())) {
            this.player.startPlayer(question.getQuestionVoice(), Link.TOPIC_READ);
        }
    }

    private void stopPlayHint() {
        if (this.player != null) this.player.stopPlayer();
    }

    /**
     * Builds the recording file name from the account user id and the book name; for example, user
     * 24 and book Moon give 24_Moon.mp3, and the same name is used for the upload key.
     */
    public void injectBookInfo( String bookName) {
        this.userID = MainApp.getInfo4Account("userID");
        this.audioName = userID + "_" + bookName + ".mp3";
    }

    /**
     * 录音开始
     */
    @Override
    public void onStart() {
        // bTime is the start point for the 60 s limit checked in onUpdate.
        bTime = System.currentTimeMillis();
        progress = 0;
        // The ring starts full, and ProgresRunnable counts it down by 500 ms per tick.
        progressBar.setMax(MAX_RECORD_TIME);
        progressBar.setProgress(progressBar.getMax());
        progressBar.postDelayed(progresRunnable, REFRESH_DURATION);
    }

    /**
     * 录音更新控件
     */
    @Override
    public void onUpdate(int i) {
        duration = System.currentTimeMillis();
        // More than 60 000 ms since onStart stops recording and empties the ring.
        if (duration - bTime > MAX_RECORD_TIME) {
            doStopRecord();
            progressBar.setProgress(0);
            PostToast.show("录制超过1分钟自动结束录制");
        }
    }

    /**
     * 录音结束
     */
    @Override
    public void onStop(File file) {
        eTime = System.currentTimeMillis();
        // Stored so that playback and submit use this recording ahead of cloud audio.
        localAudio = file.getAbsolutePath();
        progressBar.removeCallbacks(progresRunnable);
        LogManager.d("GarreTix", "path:" + file.getAbsolutePath());
    }

    @Override
    public void onError(String s) {
        LogManager.d("GarreTix", "onPlayError:" + s);
    }

    /**
     * This timer and isUploading form a 30 s upload timeout; whichever of the timeout and the
     * upload result runs first clears the flag, and the other then does nothing.
     */
    private Timer OSSTimeout = null;

    private boolean isUploading = false;

    private TimerTask OSSTimeoutTask = null;

    /**
     * Cancels any earlier timer before scheduling a new one.
     */
    private void startTimerOut() {
        cancleTimerOut();
        OSSTimeout = new Timer();
        OSSTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                if (isUploading) {
                    isUploading = false;
                    PostToast.show("当前网络慢，请重新上传", R.drawable.sad_image);
                    FP.dismiss(getContext());
                }
            }
        };
        OSSTimeout.schedule(OSSTimeoutTask, 30000);
    }

    private void cancleTimerOut() {
        if (OSSTimeout != null) OSSTimeout.cancel();
        if (OSSTimeoutTask != null) OSSTimeoutTask.cancel();
    }

    private void fileJsonUpload(final String localFile, int type) {
        // Without a network connection, the buttons unlock and nothing is uploaded.
        if (!InternetMonitor.checkInternet(getContext(), true)) {
            setListEnable(true);
            FP.dismiss(getContext());
            return;
        }
        FP.showWithStatus(getContext(), "录制处理中");

        final String id = MainApp.getInfo4Account("userID");
        // Object key prefix; for example, user 24 with 24_Moon.mp3 uploads to
        // ugc/24/audioShare/24_Moon.mp3 when the separator is a slash.
        final String bucketName = "ugc"+ File.separator + id + File.separator + "audioShare" + File.separator;
        final String audioName = bucketName + this.audioName;
        // Set before the upload starts, so the callback and the timeout can tell which one ran
        // first.
        isUploading = true;
        startTimerOut();

        MainApp.instances.getOssManager().uploadOSSFile(localFile, audioName,
                new JD.OnFileUploadFinish() {
                    @Override
                    public void onFileUploadFinish(boolean flag, int procesSize, String uploadPath, String ossPath) {
                        // A result that arrives after the timeout is dropped.
                        if (!isUploading) return;
                        isUploading = false;
                        cancleTimerOut();
                        if (flag) {
                            // On success, the server receives the uploaded object path along with
                            // the question's type and book id as JSON.
                            AudioBean bean = new AudioBean();
                            bean.setAudioUrl(ossPath);
                            bean.setQuestionType(question.getQuestionType());
                            bean.setBookId(question.getBookId());
                            NetUtil.postToServer("https://203.0.113.10/borrow/audio/upload",
                                    MainApp.getInfo4Account("token"), JSON.toJSONString(bean), new NewStringCallback(getContext()) {
                                        @Override
                                        public void onSuccess(Response<String> o) {
                                            super.onSuccess(o);
                                            // The local file is deleted and the question finished
                                            // only after a valid server reply.
                                            if (ResponseUtil.isValidResponse(o)) {
                                                File file = new File(localFile);
                                                if (file.exists()) file.delete();
                                                finishRecord(true);
                                            }
                                        }
                                    });
                            // Buttons unlock after 5 s even while the server call is still
                            // pending.
                            updateEnableList(UN_ENABLE_LIST, 5000);
                        } else {
                            PostToast.show("录音上传失败", R.drawable.sad_image);
                            // On failure the buttons unlock after 1 s so the child can retry.
                            updateEnableList(UN_ENABLE_LIST, 1000);
                            FP.dismiss(getContext());
                        }
                    }
                });
    }

    /**
     * Reports a full score of 100 and clears the pending unlock; without a listener, nothing
     * happens, including the toast.
     */
    private void finishRecord(boolean uploadFlag) {
        if (iIssueFinish != null) {
            PrizeBean prizeBean = new PrizeBean();
            prizeBean.setBookId(question.getBookId());
            prizeBean.setQuestionId(question.getId());
            prizeBean.setType(question.getQuestionType());
            prizeBean.setScore(100);
            iIssueFinish.onIssueFinish(prizeBean);
            removeMessage(UN_ENABLE_LIST, null);
            FP.dismiss(getContext());
            if (uploadFlag) {
                PostToast.show("录音上传完成", R.drawable.happy_image);
            } else {
                PostToast.show("处理完成", R.drawable.happy_image);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops recording when the view leaves the window.
        recorder.stop();
    }

    /**
     * 进度显示动画
     */
    private final class ProgresRunnable implements Runnable {

        private CircleProgressBar circleProgressBar;

        public ProgresRunnable(CircleProgressBar circleProgressBar) {
            this.circleProgressBar = circleProgressBar;
        }

        @Override
        public void run() {
            // Reposts itself every 500 ms only while mode is PLAYING or RECORDING; any other mode
            // ends the loop.
            switch (mode) {
                case PLAYING:
                    if(this.circleProgressBar != null) {
                        this.circleProgressBar.setProgress(player.getPlayerPosition());
                        this.circleProgressBar.postDelayed(this, REFRESH_DURATION);
                    }
                    break;
                case RECORDING:
                    if(this.circleProgressBar != null) {
                        // Counts down from the bar's current value and clamps at zero; for
                        // example, 60 000 becomes 59 500 on the first tick.
                        progress = this.circleProgressBar.getProgress();
                        progress -= REFRESH_DURATION;
                        if (progress <= 0) progress = 0;
                        this.circleProgressBar.setProgress(progress);
                        this.circleProgressBar.postDelayed(this, REFRESH_DURATION);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies queued enable and disable messages on the handler's thread.
     */
    private final class EnableCallback implements Handler.Callback {

        @Override
        public synchronized boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ON_ENABLE_ITEM:
                    setItemEnable(msg.obj, false);
                    break;
                case UN_ENABLE_ITEM:
                    setItemEnable(msg.obj, true);
                    break;
                case ON_ENABLE_LIST:
                    setListEnable(false);
                    break;
                case UN_ENABLE_LIST:
                    setListEnable(true);
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage.
            return false;
        }
    }

    /**
     * Body of the audio upload request, serialized by fastjson through its getters.
     */
    private final static class AudioBean {

        private int bookId;

        private int questionType;

        private String audioUrl;

        private String imageUrl;

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }
    }

    /**
     * States of audio_action; doAudioAction holds the transitions.
     */
    private enum Mode {
        // init ready record
        RECORD_READY,
        // recording
        RECORDING,
        // init ready play
        PLAY_READY,
        // playing
        PLAYING;

    }
}
