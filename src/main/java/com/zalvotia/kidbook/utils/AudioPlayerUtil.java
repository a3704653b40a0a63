/*
 * Plays voice audio through one shared MediaPlayer held by a process-wide singleton. playList
 * plays a list of sources one after another, playVoice plays a local file, and playVoiceUrl plays
 * a URL. The playmessgeUrl and playViocePause variants use mTag to decide whether a repeat request
 * pauses, stops or restarts playback. Each call replaces the single OnPlayListener, so only the
 * latest caller receives callbacks. While ticks are scheduled, MyHandler reports progress once per
 * second through onStart and onTotalTime. stopPlay releases the player and clears the tag and the
 * list, so the next play call builds a fresh MediaPlayer.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.category.Section;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.greendao.SectionDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayerUtil implements AudioManager.OnAudioFocusChangeListener {
    private MediaPlayer mediaPlayer;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile AudioPlayerUtil audioPlayerUtil;
    private OnPlayListener onPlayListener;
    private String path = "";
    /**
     * Holds the caller's list itself, not a copy. Removing played items in playList therefore
     * shortens the caller's list too.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Identifies what is currently loaded. Incoming tags are compared against it to choose between
     * toggling and starting over. It is empty after stopPlay.
     */
    private String mTag = "";
    /**
     * Created with the looper of the thread that first calls getInstance, so progress callbacks
     * run on that thread.
     */
    private Handler mHandler = new MyHandler();
    private AudioManager audioManager;
    private static final int TIME_PROGRESS_WHAT = 2;
    private static final int SPACE = 1000; // 更新进度的频率
    /**
     * Total number of items in the list being played. It is kept while items are removed so that
     * positions can be computed. It is -1 before any list has played, and 0 after a list ends or
     * fails.
     */
    private int size = -1;

    private AudioPlayerUtil() {
        // Uses MainApp's instance as the context, so the singleton holds no Activity.
        audioManager = (AudioManager) MainApp.instances.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioPlayerUtil getInstance() {
        if (audioPlayerUtil == null) {
            synchronized (AudioPlayerUtil.class) {
                if (audioPlayerUtil == null) {
                    audioPlayerUtil = new AudioPlayerUtil();
                }
            }
        }
        return audioPlayerUtil;
    }

    public interface OnPlayListener {
        void onStart(long duration);

        void onCompleted();

        void onError(String cause);

        void onTotalTime(long current, long total);
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick reschedules itself SPACE ms later, giving a once-per-second loop that ends
            // only when removeMessages is called. The stop, pause, completion and error paths
            // remove it. onStart is repeated on every tick along with onTotalTime.
            if (msg.what == TIME_PROGRESS_WHAT) {
                if (null != onPlayListener) {
                    LogManager.d(getClass().getSimpleName(), "播放进度:" + mediaPlayer.getCurrentPosition() + "/" + mediaPlayer.getDuration());
                    onPlayListener.onStart(mediaPlayer.getDuration());
                    onPlayListener.onTotalTime(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                mHandler.sendEmptyMessageDelayed(TIME_PROGRESS_WHAT, SPACE);
            }

        }
    }

    public void playList(final List<String> urlList, final String tag, OnPlayListener onPlayListener, final OnPlayNextListener onPlayNextListener) {
        this.onPlayListener = onPlayListener;

        // An empty list reports an error and leaves the current playback untouched.
        if (urlList.size() == 0) {
            if (this.onPlayListener != null) {
                this.onPlayListener.onError("语音列表为空");
            }
            return;
        }
        // size takes the new list's length when the tag changes. The recursive call made after
        // each finished item passes the same tag, so size keeps the original total while the list
        // shrinks.
        if (mTag != tag) {
            size = urlList.size();
        }
        //相同列表，点击播放暂停
        if (list.size() != 0 && mTag.equals(tag) && urlList.get(urlList.size() - 1).equals(list.get(list.size() - 1)) && urlList.size() == size) {
            playPause();
            return;
        }
        // Any other request restarts: stopPlay releases the old player and resets mTag and list,
        // and both are then set from the new request.
        stopPlay();
        mTag = tag;
        list = urlList;
        LogManager.d(getClass().getSimpleName(), "播放列表:" + JSON.toJSONString(list));
        final String path = list.get(0);
        LogManager.d(getClass().getSimpleName(), "path:" + path);
        this.onPlayListener = this.onPlayListener;
        if (TextUtils.isEmpty(path)) {
            if (this.onPlayListener != null) {
                this.onPlayListener.onError("语音文件不存在");
            }
            return;
        }
        // stopPlay has just nulled the player, so on this path a new one is always built.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mHandler.removeMessages(TIME_PROGRESS_WHAT);
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            final MediaPlayer player = mediaPlayer;
            //准备开始
            ThreadUtil.getsExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        player.setDataSource(path);
                        player.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (final IOException e) {
                        if (null != AudioPlayerUtil.this.onPlayListener) {
                            MainApp.post(new Runnable() {
                                @Override
                                public void run() {
                                    AudioPlayerUtil.this.onPlayListener.onError("语音播放出错:" + e.getMessage());
                                }
                            });
                        }
                        mHandler.removeMessages(TIME_PROGRESS_WHAT);
                        e.printStackTrace();
                    }
                }
            });

            // When the player is ready, this reports duration and position once, plus the
            // zero-based item index. For example, size 3 with 2 entries left gives index 1. No
            // progress ticks are scheduled here; they start only if playPause later resumes
            // playback.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (null != AudioPlayerUtil.this.onPlayListener) {
                        AudioPlayerUtil.this.onPlayListener.onStart(mp.getDuration());
                        AudioPlayerUtil.this.onPlayListener.onTotalTime(mp.getCurrentPosition(), mp.getDuration());
                    }
                    if (onPlayNextListener != null) {
                        onPlayNextListener.onPlayStart(size - list.size());
                    }
                    mp.start();
                }
            });

            // 播放完成后执行的动作
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // onPlayEnd gets the index before removal: with size 3 and all 3 entries left
                    // it reports 0. If more entries remain, the head is removed and playList
                    // recurses on the same list. On the last entry it stops, sets size to 0 and
                    // reports onCompleted.
                    mHandler.removeMessages(TIME_PROGRESS_WHAT);
                    if (onPlayNextListener != null) {
                        onPlayNextListener.onPlayEnd(size - urlList.size());
                    }
                    if (urlList.size() > 1) {
                        urlList.remove(0);
                        playList(urlList, tag, AudioPlayerUtil.this.onPlayListener, onPlayNextListener);
                    } else {
                        stopPlay();
                        size = 0;
                        if (null != AudioPlayerUtil.this.onPlayListener) {
                            AudioPlayerUtil.this.onPlayListener.onCompleted();
                        }
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mHandler.removeMessages(TIME_PROGRESS_WHAT);
                    mp.reset();
                    if (null != AudioPlayerUtil.this.onPlayListener) {
                        AudioPlayerUtil.this.onPlayListener.onError("语音播放出错what:" + what + " extra" + extra);
                    }
                    size = 0;
                    // Returning false lets MediaPlayer also call the completion listener after
                    // this error.
                    return false;
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
        } catch (Exception e) {
            mHandler.removeMessages(TIME_PROGRESS_WHAT);
            e.printStackTrace();
        }
    }

    // 本地音频播放接口，
    public void playVoice(String path, OnPlayListener onPlayListener) {
        // Follows the same flow as playList for a single local file. An empty path or a missing
        // file reports an error before the player is touched.
        this.onPlayListener = onPlayListener;

        if (TextUtils.isEmpty(path)) {
            if (null != this.onPlayListener) {
                this.onPlayListener.onError("语音文件不存在");
            }
            return;
        }
        File file = new File(path);

        if (!file.exists()) {
            LogManager.d(getClass().getSimpleName(), "音频文件不存在");
            if (null != this.onPlayListener) {
                this.onPlayListener.onError("语音文件不存在");
            }
            return;
        }
        // Unlike playList, this does not call stopPlay. An existing player is reused and reset
        // every time, and mTag, list and audio focus are left as they were.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mHandler.removeMessages(TIME_PROGRESS_WHAT);
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            final MediaPlayer player = mediaPlayer;
            //准备开始
            ThreadUtil.getsExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        player.setDataSource(path);
                        player.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (final IOException e) {
                        if (null != AudioPlayerUtil.this.onPlayListener) {
                            MainApp.post(new Runnable() {
                                @Override
                                public void run() {
                                    AudioPlayerUtil.this.onPlayListener.onError("语音播放出错:" + e.getMessage());
                                }
                            });
                        }
                        mHandler.removeMessages(TIME_PROGRESS_WHAT);
                        e.printStackTrace();
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once prepared, playback starts together with the once-per-second progress
                    // ticks.
                    mHandler.sendEmptyMessageDelayed(TIME_PROGRESS_WHAT, SPACE);
                    mp.start();
                }
            });

            // 播放完成后执行的动作
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mHandler.removeMessages(TIME_PROGRESS_WHAT);
                    // stopPlay releases the player on completion, so the next call creates a new
                    // one.
                    stopPlay();
                    if (null != AudioPlayerUtil.this.onPlayListener) {
                        AudioPlayerUtil.this.onPlayListener.onCompleted();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mHandler.removeMessages(TIME_PROGRESS_WHAT);
                    mp.reset();
                    if (null != AudioPlayerUtil.this.onPlayListener) {
                        AudioPlayerUtil.this.onPlayListener.onError("语音播放出错:what" + what + "extra:" + extra);
                    }
                    return false;
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
        } catch (Exception e) {
            mHandler.removeMessages(TIME_PROGRESS_WHAT);
            e.printStackTrace();
        }
    }


    /**
     * 音频焦点变化
     *
     * @param focusChange 焦点变化类型
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        LogManager.d("", "====================focusChange:" + focusChange);
        // Only a permanent loss of focus pauses playback. Gains and transient losses are ignored,
        // so playback is never resumed from here.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (this.getIsPlaying()) this.playPause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                break;
        }
    }

    public void playmessgeUrl(String audioUrl, String tag, OnPlayListener onPlayListener) {
        // Pressing the same tag while it is playing stops and releases the player rather than
        // pausing it. Otherwise the tag is stored and playVoiceUrl starts the URL.
        if (mTag.equals(tag) && mediaPlayer!=null && mediaPlayer.isPlaying()) {
            stopPlay();
            return;
        }
        mTag = tag;
        playVoiceUrl(audioUrl, onPlayListener);
    }

    /**
     * 保存播放记录后根据网址播放,第一次重新播放，第二次暂停
     *
     * @param audioId         音频id
     * @param onPlayListener 语音回调
     */
    public void playViocePauseAddListUrl(Section section, String audioId, OnPlayListener onPlayListener) {
        // Stamps the section with the current time and stores it with insertOrReplace before
        // playing. The ordered query of all sections only feeds the log line.
        SectionDao sectionDao = MainApp.instances.getDaoSession().getSectionDao();
        section.setCurrentTime(System.currentTimeMillis());
        sectionDao.insertOrReplace(section);

        List<Section> list = sectionDao.queryBuilder().orderDesc(SectionDao.Properties.Id).list();


        LogManager.d(getClass().getSimpleName(), "读取播放记录:" + JSON.toJSONString(list));
        playViocePauseUrl(section.getAudioUrl(), audioId, onPlayListener);
    }

    /**
     * 根据网址播放,第一次重新播放，第二次暂停
     *
     * @param audioId         音频id
     * @param onPlayListener 语音回调
     */
    public void playViocePauseUrl(String audioUrl, String audioId, OnPlayListener onPlayListener) {

        // The same id with a live player toggles pause. The same id after stopPlay has released
        // the player falls through and starts again. A different id stops the current audio first.
        if (mTag.equals(audioId)) {
            if (mediaPlayer != null) {
                playPause();
                return;
            }
        } else {
            stopPlay();
        }
        mTag = audioId;
        playVoiceUrl(audioUrl, onPlayListener);
    }

    /**
     * 根据网址播放音频
     *
     * @param url             网址
     * @param onPlayListener 语音回调
     */
    public void playVoiceUrl(final String url, OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
        // Focus is requested before the URL is checked, so it is held even when the call ends with
        // an error. stopPlay is where it is abandoned.
        audioManager.requestAudioFocus(AudioPlayerUtil.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (TextUtils.isEmpty(url)) {
            if (null != this.onPlayListener) {
                this.onPlayListener.onError("语音文件不存在");
            }
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            mHandler.removeMessages(TIME_PROGRESS_WHAT);
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            // prepareAsync returns at once, and playback begins in onPrepared below. Only
            // IOException is caught here; an IllegalArgumentException or IllegalStateException
            // from setDataSource reaches the caller.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (final IOException e) {
            if (null != AudioPlayerUtil.this.onPlayListener) {
                MainApp.post(new Runnable() {
                    @Override
                    public void run() {
                        AudioPlayerUtil.this.onPlayListener.onError("语音播放出错:" + e.getMessage());
                    }
                });
            }
            mHandler.removeMessages(TIME_PROGRESS_WHAT);
            e.printStackTrace();
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts the progress ticks just before playback, as playVoice does.
                mHandler.sendEmptyMessageDelayed(TIME_PROGRESS_WHAT, SPACE);
                mp.start();
            }
        });

        // 播放完成后执行的动作
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeMessages(TIME_PROGRESS_WHAT);
                stopPlay();

                if (null != AudioPlayerUtil.this.onPlayListener) {
                    AudioPlayerUtil.this.onPlayListener.onCompleted();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.removeMessages(TIME_PROGRESS_WHAT);
                mp.reset();
                if (null != AudioPlayerUtil.this.onPlayListener) {
                    AudioPlayerUtil.this.onPlayListener.onError("语音播放出错:what" + what + "extra:" + extra);
                }
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

    }

    /**
     * 播放中则暂停,暂停中则继续播放
     */
    public void playPause() {
        // Does nothing when there is no player. Resuming also restarts the progress ticks that
        // pausing removed.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mHandler.removeMessages(TIME_PROGRESS_WHAT);
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
                mHandler.sendEmptyMessageDelayed(TIME_PROGRESS_WHAT, SPACE);
            }
        }
    }

    /**
     * Returns false when no player exists.
     */
    public boolean getIsPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 结束播放,释放资源.
     */
    public void stopPlay() {
        // Clears the tag as well, so a later toggle request with the old tag starts playback over
        // instead of resuming.
        list = new ArrayList<>();
        mTag = "";
        path = "";
        mHandler.removeMessages(TIME_PROGRESS_WHAT);
        // Focus is abandoned on every stop, including the stops between list items.
        audioManager.abandonAudioFocus(this);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // The player is released and dropped. Each play method creates a new MediaPlayer when
            // it finds null.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Indexes are zero-based positions in the original list, computed as size minus the entries
     * remaining.
     */
    public interface OnPlayNextListener {
        void onPlayStart(int index);

        void onPlayEnd(int index);
    }
}
