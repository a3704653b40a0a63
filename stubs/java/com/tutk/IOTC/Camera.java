/* Plain stand-in for the TUTK IOTC device SDK (not available here): only the members this app calls.
 * There is no P2P network or device here: connect() and start() fail, reported to the registered
 * listeners from a worker thread as session/channel status 8 (connect failed), and no session or
 * channel is ever connected, so commands, video, audio and snapshots do nothing. */
package com.tutk.IOTC;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Camera {
    /** Status reported when a connection cannot be made. */
    private static final int CONNECTION_STATE_CONNECT_FAILED = 8;

    private final List<IRegisterIOTCListener> listeners = new ArrayList<>();
    private CameraListener cameraListener;
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        synchronized (listeners) {
            if (listener == null || listeners.contains(listener)) {
                return false;
            }
            listeners.add(listener);
            return true;
        }
    }

    public void SetCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    public void connect(String uid, String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener listener : listeners()) {
                    listener.receiveSessionInfo(Camera.this, CONNECTION_STATE_CONNECT_FAILED);
                }
            }
        }).start();
    }

    public void start(final int channel, String account, String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener listener : listeners()) {
                    listener.receiveChannelInfo(Camera.this, channel, CONNECTION_STATE_CONNECT_FAILED);
                }
            }
        }).start();
    }

    public void disconnect() {
    }

    public boolean isSessionConnected() {
        return false;
    }

    public boolean isChannelConnected(int channel) {
        return false;
    }

    public void sendIOCtrl(int channel, int type, byte[] data) {
    }

    public void removeAllCmd(int channel) {
    }

    public void startShow(int channel, boolean receiveAudio, boolean runSoftwareDecode, boolean isDropFrame) {
    }

    public void stopShow(int channel) {
    }

    public void startListening(int channel, boolean recordAudio) {
    }

    public void stopListening(int channel) {
    }

    public void startSpeaking(int channel) {
    }

    public void stopSpeaking(int channel) {
    }

    public void setAudioInputCodecId(int channel, int codecId) {
    }

    public void setSnapshot(Context context, int channel, String fileName) {
    }

    private List<IRegisterIOTCListener> listeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
