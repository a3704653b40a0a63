/* Plain stand-in for the mp3recorder library (not available here): only the members this app calls.
 * It records the microphone with android.media.MediaRecorder (AAC in an MPEG-4 container, as MP3
 * would need the native LAME encoder) to <app external files dir, else files dir>/<subDir>/<fileName>,
 * and reports to the callback on the main thread: onStart, onUpdate(amplitude) every 100 ms while
 * recording, onStop(file) or onError(message). */
package com.czt.mp3recorder;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class MP3Recorder {

    public interface MP3RecorderCallBack {
        void onStart();

        void onUpdate(int volume);

        void onStop(File recorded);

        void onError(String error);
    }

    private static final int UPDATE_INTERVAL = 100;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MP3RecorderCallBack callback;
    private MediaRecorder mediaRecorder;
    private File file;
    private boolean recording;

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            int volume = 0;
            try {
                volume = mediaRecorder.getMaxAmplitude();
            } catch (RuntimeException e) {
                // keep 0
            }
            if (callback != null) {
                callback.onUpdate(volume);
            }
            if (recording) {
                handler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    public MP3Recorder(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(MP3RecorderCallBack callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    public void start(String subDir, String fileName) {
        if (recording) {
            return;
        }
        File base = activity.getExternalFilesDir(null);
        if (base == null) {
            base = activity.getFilesDir();
        }
        File dir = new File(base, subDir);
        if (!dir.exists() && !dir.mkdirs()) {
            reportError("cannot create " + dir.getAbsolutePath());
            return;
        }
        file = new File(dir, fileName);
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            reportError(String.valueOf(e.getMessage()));
            return;
        }
        mediaRecorder = recorder;
        recording = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        handler.postDelayed(updateTask, UPDATE_INTERVAL);
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(updateTask);
        MediaRecorder recorder = mediaRecorder;
        mediaRecorder = null;
        boolean stopped;
        String error = null;
        try {
            recorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            // Stopping right after start leaves no valid recording.
            stopped = false;
            error = String.valueOf(e.getMessage());
        }
        recorder.release();
        final File recorded = file;
        if (!stopped) {
            recorded.delete();
            reportError(error);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStop(recorded);
                }
            }
        });
    }

    private void reportError(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
