/*
 * Plays read-along book audio and built-in hint prompts on one MediaPlayer, routing play, stop and
 * hint requests through a Handler on its own background thread. doPlay posts a request;
 * handleMessage checks it against the status and the pending and playing entries, then resets the
 * player and prepares it asynchronously. onPrepared starts playback, notifies the listener and
 * opens statistics for book audio. After each completion, unless the last type was
 * HINT_DOWNLOADING, a check runs ten seconds later and plays a hint chosen from the last audio
 * type. Requests are dropped until onViewShow is called, and release ends both the thread and the
 * player.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.statistics.CollectManager;
import com.zalvotia.kidbook.statistics.IRead;
import com.zalvotia.kidbook.statistics.IStat;
import com.zalvotia.kidbook.utils.LogManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class BookPlayer implements PlayerListener, IDisplay
        , IPlay.IControl, Handler.Callback, IStat, IRead {
    private static final String TAG = "BookPlayer";
    /**
     * Message codes handled on the player thread: prepare a queued audio, stop playback, and run
     * hint4NoDiscern.
     */
    private static final int ASYNC_PLAY_AUDIO  = 0X11;
    private static final int ASYNC_STOP_AUDIO  = 0X12;
    private static final int ASYNC_PLAY_CHECK  = 0X13;
    /**
     * Delay in milliseconds (10 000) between a completed audio and the hint check it schedules.
     */
    private static final int PLAYER_TIMEOUT  = (int)TimeUnit.SECONDS.toMillis(10);//播放超时
    /**
     * Error code passed to onPlayError when setting the data source or starting preparation
     * throws.
     */
    private static final int PREPARE_FAILED = 0X1002;//Prepare异常

    /**
     * PREPARED means prepareAsync was requested, not that it finished. onPrepared moves to
     * STARTED, or to CANCELED when no view is shown; onCompletion moves to COMPLETED, onError to
     * ERROR, stopPlayer to STOPED and resetMediaPlay back to INITED.
     */
    enum Status{
        ERROR,
        INITED,
        STOPED,
        STARTED,
        CANCELED,
        PREPARED,
        COMPLETED,
    }

    private Context context;
    private Handler handler;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;

    private ICache.IArCache iArCache;
    private IPlay.IPlayListener iPlayListener;
    /**
     * Counter used by hint4NoDiscern, cycling 0, 1, 2; reset to 0 after book audio, a turn-page
     * hint or a scan-cover hint.
     */
    private int distinctCont;
    private boolean isDisplay;
    private IStat iStat;

    private String packageName;
    private AudioType audioType = AudioType.UNKNOWN;
    /**
     * preBean is the last audio handed to prepareAsync, plyBean the last one started or stopped,
     * and holdBean the last one posted by doPlay, kept so its still-queued message can be removed.
     */
    private BaseAudio preBean, plyBean, holdBean;

    /**
     * Guards isDisplay, iArCache and iPlayListener, which the player thread reads while the view
     * side sets and clears them.
     */
    private final Object lock = new Object();
    private Status status = Status.CANCELED;

    /**
     * The Handler uses the new thread's looper with this object as callback, so queued prepares,
     * stops and hint checks run off the caller's thread.
     */
    public BookPlayer(Context ctx) {
        this.context = ctx;
        initMediaPlayer();
        HandlerThread thread = new HandlerThread("ARPlayer");
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
        audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        iStat = new CollectManager(ctx, this);
    }

    /**
     * After this the handler is null, so doPlay, doStop, doCleanPlayer and doRetestPlay do
     * nothing.
     */
    public void release() {
        if (mediaPlayer != null) {
            stopPlayer();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.getLooper().quit();
            handler = null;
        }
    }

    private void initMediaPlayer(){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(BookPlayer.this);
        mediaPlayer.setOnPreparedListener(BookPlayer.this);
        mediaPlayer.setOnCompletionListener(BookPlayer.this);
        status = Status.INITED;
    }

    private void cleanMessage(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * A delay of zero or less sends the message at once.
     */
    private void sendMessage(int what, int delayed) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            if (delayed>0) {
                handler.sendMessageDelayed(msg, delayed);
            }else {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Picks a hint from the type of the last prepared audio unless something is playing. Trace
     * after a page was read, with a capture target and Common.status false: the counter goes to 1
     * and the no-distinct hint plays, then 2 and it plays again, then 0 and the scan-cover hint
     * plays. From then on, each check repeats the scan-cover hint.
     */
    private void hint4NoDiscern() {
        if (isPlaying()) {
            return;
        }
        HintAudio audio = null;
        switch (audioType) {
            // Listed first but still only used for types without their own case, such as the
            // initial UNKNOWN.
            default:
                distinctCont = 0;
                audio = new HintAudio(R.raw.hint_scan_cover, AudioType.HINT_SCAN_COVER);
                break;
            case HINT_SCAN_COVER:
                distinctCont = 0;
                audio = new HintAudio(R.raw.hint_scan_cover, AudioType.HINT_SCAN_COVER);
                break;
            case HINT_TURN_PAGE:
            case READING_COVER:
            case READING_INSIDE:
                // No break: these cases reset the counter and fall through into the
                // HINT_NO_DISTINCT logic.
                distinctCont = 0;
            case HINT_NO_DISTINCT:
                if (Common.status) {
                    audio = new HintAudio(R.raw.hint_turn_page, AudioType.HINT_TURN_PAGE);
                } else {
                    // Pre-increment, then modulo 3: 0 becomes 1, 1 becomes 2, 2 becomes 0. At 0
                    // the scan-cover hint is chosen even when a capture target exists.
                    distinctCont = ++distinctCont % 3;
                    if (isCaptureTarget() && distinctCont != 0) {
                        audio = new HintAudio(R.raw.hint_no_distinct, AudioType.HINT_NO_DISTINCT);
                    } else {
                        audio = new HintAudio(R.raw.hint_scan_cover, AudioType.HINT_SCAN_COVER);
                    }
                }
                break;
            case HINT_NEED_STUDY:
                audio = new HintAudio(R.raw.hint_need_study, AudioType.HINT_NEED_STUDY);
            break;
        }
        doPlay(audio);
    }

    /**
     * An exception from the cache is logged and treated as no capture target.
     */
    private boolean isCaptureTarget(){
        boolean isCapture = false;
        try {
            isCapture = iArCache != null && iArCache.isCaptureTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCapture;
    }

    /**
     * Requests refused by isCanPlay are only logged, and beans that are neither HintAudio nor
     * BookAudio are ignored.
     */
    private void preparePlayer(Object object) {
        if (object == null) return;
        BaseAudio bean = (BaseAudio)object;
        boolean canPlay = isCanPlay(bean);
        if (!canPlay) {
            LogManager.d(TAG, "audioUrl: "+bean.getAudioUrl()+" is prepare or playing!");
            return;
        }
        if (bean instanceof HintAudio) {
            prepareAudio((HintAudio)bean);
        }else if(bean instanceof BookAudio) {
            prepareAudio((BookAudio)bean);
        }
    }


    /**
     * While a prepare is pending, only a request equal to preBean is refused, and while playing
     * only one equal to plyBean; in other states plyBean.canPlay decides. A null preBean lets any
     * request through, and outside PREPARED so does a null plyBean. For example, while book audio
     * at URL X plays, another BookAudio with URL X is refused even if its page differs.
     */
    private boolean isCanPlay(BaseAudio bean) {//能否进入播放准备状态
        boolean readyState;
        switch (status) {
            case PREPARED:
                readyState = preBean == null || !preBean.equals(bean);
                break;
            case STARTED:
                readyState = preBean == null || plyBean == null || !plyBean.equals(bean);
                break;
            default:
                readyState = preBean == null || plyBean == null || plyBean.canPlay(bean, isPlaying());
                break;
        }
        return readyState;
    }

    /**
     * Runs on the ARPlayer thread. Returning false lets the Handler's own handleMessage run after
     * this callback.
     */
    @Override
    public synchronized boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ASYNC_PLAY_AUDIO:
                preparePlayer(msg.obj);
            break;
            case ASYNC_STOP_AUDIO:
                stopPlayer();
            break;
            case ASYNC_PLAY_CHECK:
                hint4NoDiscern();
            break;
        }
        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Stops playback and clears queued work first. Then, only if a view was shown, it drops the
     * listener and cache and abandons audio focus; a repeated call only repeats the cleanup.
     */
    @Override
    public void onViewQuit() {
        doCleanPlayer();
        synchronized (lock) {
            if (!isDisplay) return;
            if (iArCache != null) {
                iArCache = null;
            }
            if (iPlayListener != null) {
                iPlayListener = null;
            }
            isDisplay = false;
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * The listener and cache are taken only when no view is shown yet. Repeated calls keep the
     * first ones but still request focus and queue the scan-cover hint.
     */
    @Override
    public void onViewShow(IPlay.IPlayListener iPlayListener, ICache.IArCache iArCache) {
        synchronized (lock) {
            if (!isDisplay) {
                this.iArCache = iArCache;
                this.iPlayListener = iPlayListener;
                isDisplay = true;
            }
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            BaseAudio hint = new HintAudio(R.raw.hint_scan_cover, AudioType.HINT_SCAN_COVER);
            doPlay(hint);
        }
    }

    /**
     * Requests that fail hasBasics are dropped. Removing the queued message whose object is
     * holdBean leaves only the newest unprocessed request; a request already being handled is
     * unaffected.
     */
    @Override
    public void doPlay(BaseAudio audioBean) {
        boolean hasBasic = hasBasics(audioBean);
        if (hasBasic){
            handler.removeMessages(ASYNC_PLAY_AUDIO, holdBean);
            Message msg = handler.obtainMessage(ASYNC_PLAY_AUDIO);
            msg.obj = audioBean;
            handler.sendMessage(msg);
            this.holdBean = audioBean;
        }
    }

    /**
     * Always cancels a pending hint check; with retest true it schedules a new one PLAYER_TIMEOUT
     * later, so each completion restarts the ten-second wait.
     */
    @Override
    public void doRetestPlay(boolean retest) {
        cleanMessage(ASYNC_PLAY_CHECK);
        if (retest) {
            sendMessage(ASYNC_PLAY_CHECK, PLAYER_TIMEOUT);
        }
    }

    @Override
    public void doStop() {
        if (handler != null) {
            Message msg = handler.obtainMessage(ASYNC_STOP_AUDIO);
            handler.sendMessage(msg);
        }
    }

    /**
     * preBean is cleared so isCanPlay accepts the next request even if it matches the last one.
     * The stop is only queued, so when stopPlayer runs, preBean is null unless another audio was
     * prepared in between, and no onPlayStoped is sent.
     */
    @Override
    public void doCleanPlayer() {
        synchronized (lock) {
            if (handler == null) return;
            doStop();
            handler.removeMessages(ASYNC_PLAY_CHECK);
            handler.removeMessages(ASYNC_PLAY_AUDIO, holdBean);
            preBean = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * If the view closed while preparing, playback is not started. Otherwise the prepared entry
     * becomes plyBean, statistics open for book audio, and any pending hint check is cancelled so
     * no hint follows during this audio.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        boolean display = isDisplay;
        if (display) {
            mp.start();
            status = Status.STARTED;
            this.plyBean = preBean;
            if (this.plyBean != null && this.plyBean instanceof BookAudio)
                LogManager.d(TAG, "onPrepared: "+this.plyBean.toString());
            launchStat(false, null);
            synchronized(lock) {
                if(iPlayListener!=null && plyBean != null) {
                    iPlayListener.onPlayStarted(plyBean);
                }
            }
            int msgType = ASYNC_PLAY_CHECK;
            cleanMessage(msgType);
        } else {
            status = Status.CANCELED;
            String audioUrl = "null";
            if (preBean != null) audioUrl = preBean.getAudioUrl();
            LogManager.d(TAG, "display is false audioUrl:"+audioUrl);
        }
    }

    /**
     * Stamps the end time, closes statistics and notifies the listener. It then schedules the hint
     * check, unless the last prepared type was HINT_DOWNLOADING, in which case any pending check
     * is only cancelled.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        status = Status.COMPLETED;
        if (plyBean != null) {
            plyBean.eTime = System.currentTimeMillis();
            if (plyBean instanceof BookAudio)
                LogManager.d(TAG, "onCompletion: "+this.plyBean.toString());
        }
        finishStat();
        synchronized (lock) {
            if (iPlayListener != null && plyBean != null){
                iPlayListener.onPlayComplete(plyBean);
            }
        }
        boolean checked = (audioType!=AudioType.HINT_DOWNLOADING);
        doRetestPlay(checked);
    }

    @Override
    public void finishStat() {
        if (isBookAudio(plyBean) && iStat != null) {
            iStat.finishStat();
        }
    }

    /**
     * Only acts for book audio. Duration comes from the player in milliseconds, or 10 000 if
     * getDuration throws, and is written to the cache and the audio's MataTo before statistics
     * start.
     */
    @Override
    public void launchStat(boolean recordByGap, MataTo mataTo) {
        if (isBookAudio(plyBean) && iStat != null) {
            BookAudio bce = (BookAudio)plyBean;
            int duration = 10000;
            try {
                duration = mediaPlayer.getDuration();//毫秒
            } catch (Exception e) {
                e.printStackTrace();
                LogManager.e(TAG, "MediaPlayer getDuration throw exception!!!!!");
            }
            if (iArCache != null) {
                iArCache.resetDuration(duration);
            }
            mataTo = bce.getMataTo();
            if (mataTo != null) {
                mataTo.duration = duration;
            }
            iStat.launchStat(bce.isCover(),mataTo);
        }
    }

    /**
     * Forwards to the CollectManager created in the constructor.
     */
    @Override
    public void handleHistory(boolean uploadNow) {
        if (iStat != null) {
            iStat.handleHistory(uploadNow);
        }
    }

    /**
     * Statistics callbacks are passed to the view listener under the lock, so they are skipped
     * once onViewQuit has cleared it.
     */
    @Override
    public void readRadioFinish(String bookId, boolean isComplete) {
        synchronized (lock) {
            if (iPlayListener != null) {
                iPlayListener.onReadFinish(bookId, isComplete);
            }
        }
    }

    @Override
    public void readProgress(String bookId, float progress) {
        synchronized (lock) {
            if (iPlayListener != null) {
                iPlayListener.onReadProgress(bookId, progress);
            }
        }
    }

    /**
     * Cancels the pending hint check and reports the error code to the listener. Returning false
     * makes MediaPlayer call onCompletion next, which schedules the check again.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        StringBuilder errBuilder = new StringBuilder().append("onError what:").append(what)
        .append(", extra:").append(extra);
        if (preBean != null && preBean instanceof BookAudio) {
            errBuilder.append(", preAudioUrl:").append(preBean.getAudioUrl());
        }
        if (plyBean != null && plyBean instanceof BookAudio) {
            errBuilder.append(", plyAudioUrl:").append(plyBean.getAudioUrl());
        }
        LogManager.d(TAG, errBuilder.toString());
        cleanMessage(ASYNC_PLAY_CHECK);
        status = Status.ERROR;
        synchronized (lock) {
            if (iPlayListener != null) {
                callError(what);
            }
        }
        return false;
    }

    /**
     * Does nothing unless audio is actually playing, so a player that is still preparing is not
     * stopped here. After a stop, preBean becomes plyBean and is reported as stopped.
     */
    private void stopPlayer() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.stop();
        status = Status.STOPED;
        synchronized(lock) {
            if(iPlayListener!=null && preBean != null) {
                this.plyBean = preBean;
                iPlayListener.onPlayStoped(preBean);
            }
        }
    }

    private void callError(int errorCode) {
        synchronized (lock) {
            if(iPlayListener!=null) {
                iPlayListener.onPlayError(errorCode);
            }
        }
    }

    /**
     * Rebuilds the player if release cleared it, otherwise stops any playback. reset then returns
     * it to the idle state that setDataSource requires.
     */
    private void resetMediaPlay(){
        if (mediaPlayer != null) {
            stopPlayer();
        }else {
            initMediaPlayer();
        }
        mediaPlayer.reset();
        status = Status.INITED;
    }

    private void prepareAudio(HintAudio audio) {
        try {
            resetMediaPlay();
            String URI_RAW = "android.resource://";
            if (packageName == null) {
                packageName = context.getPackageName();
            }
            Uri uri = Uri.parse(URI_RAW + packageName + File.separator + audio.srcID);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
            audioType = audio.audioType;
            this.preBean = audio;
            status = Status.PREPARED;
        } catch (IOException e) {
            e.printStackTrace();
            callError(PREPARE_FAILED);
        }
    }

    /**
     * A null or empty URL returns without any error callback. Any exception while setting the
     * source or starting preparation reports PREPARE_FAILED.
     */
    private void prepareAudio(BookAudio audio) {
        String aPath = audio.getAudioUrl();
        if (TextUtils.isEmpty(aPath)) return;
        try {
            resetMediaPlay();
            mediaPlayer.setDataSource(aPath);
            mediaPlayer.prepareAsync();
            this.preBean = audio;
            audioType = preBean.audioType;
            status = Status.PREPARED;
            LogManager.d(TAG, "prepareAudio:"+audio.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.d(TAG, "prepareAudio throws exception:"+e.getMessage());
            callError(PREPARE_FAILED);
        }

    }

    /**
     * A request is accepted only while a view is shown, the handler exists, the bean is non-null
     * and playback is not intercepted.
     */
    private boolean hasBasics(BaseAudio bean) {
        if (!isDisplay || handler==null || bean == null) {
            return false;
        }

        if (isIntercept(bean)){//拦截播放
            return false;
        }
        return true;
    }

    /**
     * Playback is allowed only when Common.ismember is true and Common.intercept is false. In
     * every other case the listener gets onPlayStarted without any audio being prepared, and the
     * request is dropped.
     */
    private boolean isIntercept(BaseAudio bean) {
        boolean intercept = !(Common.ismember && !Common.intercept);
        if (intercept) {//拦截播放
            if (iPlayListener != null && bean != null) {
                try {
                    iPlayListener.onPlayStarted(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    private boolean isBookAudio(BaseAudio audio) {
        return audio instanceof BookAudio;
    }

}
