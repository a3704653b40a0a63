/*
 * Runs the shared AudioPlayer inside a foreground service and offers static helpers that send it
 * action intents. Each helper builds an intent with one action string and starts the service, as a
 * foreground start on Android 8 and later, and onStartCommand maps that action onto the matching
 * AudioPlayer call. setTrackAndPlay chooses between resuming the current story and loading a new
 * queue. The class also keeps static sleep-timer state: startTimingClose sets either a play-count
 * limit, which AudioPlayer.play counts and resets, or a CountDownTimer whose finish sends the stop
 * action. Destroying the service releases the player.
 */
package com.zalvotia.kidbook.media.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.common.MainApp;

import java.util.List;

public class PlayerService extends Service {

    public static final String TAG = "PlayerService";
    /**
     * These strings only need to match the checks in onStartCommand; any other action is ignored
     * there.
     */
    private static String ACTION_START = "ACTION_START";
    private static String ACTION_PREVIOUS = "ACTION_PREVIOUS";
    private static String ACTION_PAUSE = "ACTION_PAUSE";
    private static String ACTION_NEXT = "ACTION_NEXT";
    private static String ACTION_STOP = "ACTION_STOP";
    private static String ACTION_SEEKTO = "ACTION_SEEKTO";
    private static String ACTION_RESUME = "ACTION_RESUME";
    private static String ACTION_GONE = "ACTION_GONE";

    /**
     * True from onCreate until onDestroy or stopService.
     */
    public static boolean isShowAudioView = false;
    /**
     * playCount is raised by AudioPlayer.play and compared against closeCount, whose default of
     * 9999 means no practical limit.
     */
    public static int playCount = 0;
    /**
     * The chosen sleep option from 0 to 8 that startTimingClose reads; it goes back to 0 when a
     * limit fires.
     */
    public static int timingCloseIndex = 0;
    public static int closeCount = 9999;

    public static boolean isPlayListOrder = true;

    /**
     * Kept static so a later startTimingClose can cancel the running timer.
     */
    private static TimeCount timer;

    /**
     * 设置播放列表
     */
    public static void setTrackAndPlay(List<Story> sources, int index) {
        // A null or empty list does nothing.
        if (sources != null && sources.size() > 0) {
            if (AudioPlayer.getInstance().getNowPlaying() != null) {//判断是否为当前播放的同一首，是就继续播放，不是就开始播放选中的一首
                // index must lie inside sources or get throws. When the chosen story has the same
                // URL as the current one the queue is left as it is and only resume is sent, which
                // acts only from PAUSED.
                Story nowPlaying = sources.get(index);
                if (nowPlaying.getAudioUrl().equals(AudioPlayer.getInstance().getNowPlaying().getAudioUrl())) {
                    PlayerService.resumePlayerService();
                } else {
                    AudioPlayer.getInstance().setQueueAndIndex(sources, index);
                    PlayerService.startPlayerService();
                }
            } else {
                AudioPlayer.getInstance().setQueueAndIndex(sources, index);
                PlayerService.startPlayerService();
            }
        }
    }

    public static void startPlayerService() {
        Intent intent = new Intent(MainApp.instances, PlayerService.class);
        intent.setAction(ACTION_START);
        // From Android 8 on, the service is started as a foreground service, which obliges it to
        // call startForeground; onCreate does that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MainApp.instances.startForegroundService(intent);
        } else {
            MainApp.instances.startService(intent);
        }
    }

    public static void resumePlayerService() {
        Intent intent = new Intent(MainApp.instances, PlayerService.class);
        intent.setAction(ACTION_RESUME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MainApp.instances.startForegroundService(intent);
        } else {
            MainApp.instances.startService(intent);
        }
    }

    public static void pausePlayerService() {
        Intent intent = new Intent(MainApp.instances, PlayerService.class);
        intent.setAction(ACTION_PAUSE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MainApp.instances.startForegroundService(intent);
        } else {
            MainApp.instances.startService(intent);
        }
    }

    public static void playerPreviousService() {
        Intent intent = new Intent(MainApp.instances, PlayerService.class);
        intent.setAction(ACTION_PREVIOUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MainApp.instances.startForegroundService(intent);
        } else {
            MainApp.instances.startService(intent);
        }
    }

    public static void playerNextService() {
        Intent intent = new Intent(MainApp.instances, PlayerService.class);
        intent.setAction(ACTION_NEXT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MainApp.instances.startForegroundService(intent);
        } else {
            MainApp.instances.startService(intent);
        }
    }

    public static void stopPlayService() {
        Intent intent = new Intent(MainApp.instances, PlayerService.class);
        intent.setAction(ACTION_STOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MainApp.instances.startForegroundService(intent);
        } else {
            MainApp.instances.startService(intent);
        }
    }

    /**
     * Stops the service directly without going through AudioPlayer.stop; onDestroy then releases
     * the player.
     */
    public static void stopService() {

        Intent intent = new Intent(MainApp.instances, PlayerService.class);
        MainApp.instances.stopService(intent);
        isShowAudioView = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; every command arrives as a start intent.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isShowAudioView = true;
        // Calling startForeground here meets the startForegroundService contract on first
        // creation; the id must be non-zero, and from Android 8 on the notification needs a channel
        // the app made and an icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW));
            startForeground(3, new Notification.Builder(this, TAG).setSmallIcon(R.mipmap.ic_launcher).build());
        } else {
            startForeground(3, new Notification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            Log.e(TAG, "Action: " + intent.getAction());

            // Each recognised action maps to exactly one AudioPlayer call; a null intent or action
            // does nothing.
            if (ACTION_START.equals(intent.getAction())) {
                AudioPlayer.getInstance().play();
            } else if (ACTION_PREVIOUS.equals(intent.getAction())) {
                AudioPlayer.getInstance().previous();
            } else if (ACTION_NEXT.equals(intent.getAction())) {
                AudioPlayer.getInstance().next();
            } else if (ACTION_PAUSE.equals(intent.getAction())) {
                AudioPlayer.getInstance().pause();
            } else if (ACTION_STOP.equals(intent.getAction())) {
                AudioPlayer.getInstance().stop();
            } else if (ACTION_SEEKTO.equals(intent.getAction())) {
                // seeking is not handled by the service
            } else if (ACTION_RESUME.equals(intent.getAction())) {
                AudioPlayer.getInstance().resume();
            }

        }

        // If the process is killed, the system does not recreate the service until another start
        // intent arrives.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release frees the player, focus and Wi-Fi lock and hides the window, so a later start
        // intent rebuilds everything through init.
        AudioPlayer.getInstance().release();
        isShowAudioView = false;
    }

    /**
     * Options 1–3 stop after that many further plays; options 4–8 stop after 10, 20, 30, 60 or 90
     * minutes. Any other value, including 0, sets nothing new. Every call first cancels a running
     * duration timer and play count.
     */
    public static void startTimingClose() {
        // Every call clears the old limits first: the duration timer is cancelled and closeCount
        // goes back to 9999, so choosing 0 turns the sleep timer off.
        if (timer != null) timer.cancel();
        closeCount = 9999;

        switch (timingCloseIndex) {
            case 1:
                closeByPlayCount(1);
                break;
            case 2:
                closeByPlayCount(2);
                break;
            case 3:
                closeByPlayCount(3);
                break;
            case 4:
                closeByPlayDuration(10);
                break;
            case 5:
                closeByPlayDuration(20);
                break;
            case 6:
                closeByPlayDuration(30);
                break;
            case 7:
                closeByPlayDuration(60);
                break;
            case 8:
                closeByPlayDuration(90);
                break;
        }
    }

    private static void closeByPlayCount(int count) {
        playCount = 0;
        closeCount = count;
    }

    private static void closeByPlayDuration(int duration) {
        // Minutes become milliseconds: option 5 gives 20 × 60 × 1000 = 1,200,000; even 90 minutes
        // gives 5,400,000, well within int.
        timer = new TimeCount(duration * 60 * 1000, 1000);
        timer.start();
    }


    /**
     * Only onFinish does any work; the one-second ticks are empty.
     */
    private static class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            try {
                // Sends the stop action, which stops playback while the service keeps running,
                // then clears the chosen option.
                PlayerService.stopPlayService();
                timingCloseIndex = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
