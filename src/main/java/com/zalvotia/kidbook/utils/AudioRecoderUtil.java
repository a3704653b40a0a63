/*
 * Records microphone audio as AAC in an MPEG-4 .m4a file, in a folder chosen at construction,
 * capped at five minutes. Progress and results go to an OnAudioStatusUpdateListener. startRecord
 * configures a new or reused MediaRecorder and starts it. It then begins a Handler loop that reads
 * the peak amplitude every 200 ms, converts it to decibels and reports error -1 when the readings
 * stay at zero. stopRecord finishes the file and reports its duration and path. cancelRecord stops
 * the recorder and deletes the file. The polling loop runs only while the recorder field is
 * non-null, so every stop, cancel and failure path sets it to null.
 */
package com.zalvotia.kidbook.utils;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.czt.mp3recorder.util.JudgeFileUtils;

import java.io.File;
import java.io.IOException;

public class AudioRecoderUtil {

    //音频输入-麦克风
    private final static int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;

    /**
     * Sampling rate in Hz given to setAudioSamplingRate.
     */
    private static int sampleRateInHz = 8000;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//缺省
    /**
     * 最大录制长度
     */
    public final static int MAX_LENGTH = 1000 * 60 * 5;//最大五分钟


    private MediaRecorder mMediaRecorder;
    private String filePath = "";
    private String FolderPath = "";
    private static String AUDIOPATH = Environment.getExternalStorageDirectory() + "/xiaobuke/audio/";

    /**
     * Sum of the amplitude readings since startRecord. Together with recordCount it detects a
     * microphone that never delivers sound.
     */
    private int recordSize = 0;
    private int recordCount = 0;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the class must be
     * created on a thread that has one, such as the main thread.
     */
    private final Handler mHandler = new Handler();
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * Divisor for the amplitude. With 1, the ratio equals the raw amplitude.
     */
    private int BASE = 1;
    /**
     * Delay in milliseconds between amplitude samples.
     */
    private int SPACE = 200;// 间隔取样时间
    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    private long startTime;
    private long endTime;

    public AudioRecoderUtil() {
        this(AUDIOPATH);
    }

    /**
     * File names are appended to this path directly, so it must end with a separator, as the
     * default path does.
     */
    public AudioRecoderUtil(String filePath) {
        /*创建存放音频文件的文件夹*/
        JudgeFileUtils.judgeFilePath(filePath);
        File path = new File(filePath);
        if (!path.exists()) {
            path.mkdirs();
        }
        FolderPath = filePath;
    }

    /**
     * Returns true only for the MEDIA_MOUNTED state. A read-only mount returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        // An empty name makes startRecord name the file after the current time in milliseconds.
        startRecord("");
    }

    /**
     * 开始录音 使用m4a格式
     * 录音文件
     */
    public void startRecord(String fileName) {

        recordCount = 0;
        recordSize = 0;

        // An existing recorder is reused. The stop, cancel and failure paths null it, so a new one
        // is normally built.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            // 设置音频录入源
            mMediaRecorder.setAudioSource(AUDIO_INPUT);
            // 设置输出文件的格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // 设置音频的录制的采样率
            mMediaRecorder.setAudioSamplingRate(sampleRateInHz);
            // 设置录制的视频编码比特率
            mMediaRecorder.setVideoEncodingBitRate(audioFormat);
            // 设置音频的编码格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //创建录制文件
            if(TextUtils.isEmpty(fileName)) {
                // For example, the default folder plus the millisecond timestamp gives
                // ".../xiaobuke/audio/<millis>.m4a".
                filePath = FolderPath + System.currentTimeMillis() + ".m4a";
            }else{
                filePath=FolderPath+fileName+".m4a";
            }
            // The path is kept in filePath so stopRecord can report it and cancelRecord can delete
            // it.
            mMediaRecorder.setOutputFile(filePath);
            //设置最大录制时间
            mMediaRecorder.setMaxDuration(MAX_LENGTH);
            //准备录音
            mMediaRecorder.prepare();
            //开始录音
            mMediaRecorder.start();

            // The error listener is attached after start(), so failures in prepare() or start()
            // arrive as the exceptions caught below.
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    if (audioStatusUpdateListener != null) {
                        audioStatusUpdateListener.onError(what, extra + "");
                    }
                }
            });
            startTime = System.currentTimeMillis();
            // Removing pending ticks first keeps a repeated startRecord from running two polling
            // loops at once.
            mHandler.removeCallbacks(mUpdateMicStatusTimer);
            updateMicStatus();
            LogManager.d(getClass().getSimpleName(), "startTime" + startTime);
        } catch (IllegalStateException e) {
            // IllegalStateException and other exceptions release the recorder and are logged, and
            // the listener is not told. Only IOException is reported, as error -1.
            LogManager.d(getClass().getSimpleName(), "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            releaseRecorder();
        } catch (IOException e) {
            LogManager.d(getClass().getSimpleName(), "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            releaseRecorder();
            if (audioStatusUpdateListener != null) audioStatusUpdateListener.onError(-1, "录音权限被禁用");
        } catch (Exception e) {
            LogManager.d(getClass().getSimpleName(), "record exception");
            releaseRecorder();
        }
    }

    /**
     * 停止录音
     */
    public long stopRecord() {
        try {
            // With no active recorder it returns 0 and never calls the listener.
            if (mMediaRecorder == null)
                return 0L;
            // endTime is taken before stop(), so the reported length does not include the time
            // stop() takes.
            endTime = System.currentTimeMillis();
            //停止录音
            mMediaRecorder.stop();
            //重置 可以重新录制
            mMediaRecorder.reset();
            //释放
            mMediaRecorder.release();
            mMediaRecorder = null;
            LogManager.d(getClass().getSimpleName(), endTime + "-" + startTime);
            audioStatusUpdateListener.onStop(endTime - startTime, filePath);
            // The path is cleared only after onStop has received it.
            filePath = "";
        } catch (RuntimeException e) {
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onError(0, e.getMessage());
            }
            releaseRecorder();
            mMediaRecorder = null;
        }
        // The return value is in milliseconds, the same value passed to onStop on success.
        return endTime - startTime;
    }

    /**
     * 取消 录音资源的释放 不保存录音
     */
    public void cancelRecord() {
        try {
            if (mMediaRecorder != null) {
                // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured,
                // which the catch below handles.
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            // The file is deleted even when no recorder was active, using the last recorded path.
            File file = new File(filePath);
            if (file.exists())
                file.delete();
            filePath = "";
        } catch (RuntimeException e) {
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onError(0, e.getMessage());
            }
            releaseRecorder();
            mMediaRecorder = null;
            // The catch path repeats the deletion, so a cancel discards the file whether or not
            // stop() succeeded.
            File file = new File(filePath);
            if (file.exists())
                file.delete();
            filePath = "";
        }
    }

    /**
     * Releases without calling stop(), for the failure paths where stop() might itself throw.
     * Nulling the field also ends the polling loop.
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 录制回调接口
     */
    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中..
         *
         * @param db         当前声音分贝
         * @param updateTime 更新时间
         */
        void onUpdate(double db, long updateTime);

        /**
         * 停止录音
         *
         * @param time     录音时长
         * @param filePath 文件保存路径
         */
        void onStop(long time, String filePath);

        /**
         * 错误
         */
        void onError(int errorCode, String errorMsg);
    }

    /**
     * 设置回调函数
     */
    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 更新麦克状态
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            recordCount++;
            // getMaxAmplitude returns the peak since the previous call. For example, a peak of
            // 1000 gives a ratio of 1000, and the listener gets 20 * log10(1000) = 60 dB.
            double ratio = (double) this.mMediaRecorder.getMaxAmplitude() / BASE;
            recordSize += ratio;
            // Ratios of 1 or less are not reported, which keeps log10 away from zero and negative
            // results.
            if (ratio > 1) {
                double db = 20 * Math.log10(ratio);// 分贝
                if ((null != audioStatusUpdateListener)) {
                    audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
                }
            }
            // The first sample runs at once and then one every 200 ms, so seven silent samples
            // take about 1.2 s. After that, error -1 is sent on every tick while the sum stays 0.
            if (recordCount > 6 && recordSize == 0) {
                if (audioStatusUpdateListener != null) audioStatusUpdateListener.onError(-1, "录音权限被禁用");
            }
            System.out.println("bibo,bibo");
            // The runnable reschedules itself. The chain stops only when mMediaRecorder is null on
            // the next tick.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }
}
