/* Plain stand-in for the TUTK IOTC device SDK (not available here): only the members this app calls. */
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {

    void receiveFrameData(Camera camera, int channel, Bitmap bitmap, boolean isIFrame);

    void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] data, int width, int height, byte[] info, boolean isIFrame, int codecId);

    void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineNumber, int frameCount, int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int status);

    void receiveChannelInfo(Camera camera, int channel, int status);

    void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data);

    void debugSessionInfo(Camera camera, int status);

    void debugChannelInfo(Camera camera, int channel, int status);

    void debugIOCtrlData(Camera camera, int channel, int type, int result, byte[] data);

    void retStartChannel(Camera camera, int channel, int result);

    void retStartListen(Camera camera, int channel, Boolean result);
}
