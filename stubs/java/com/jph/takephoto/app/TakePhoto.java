/* Stand-in for TakePhoto 4 (not served by any registry here): only the members this app calls; photos come from Android's own camera and gallery intents. */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Takes a photo with the camera app, crops it and writes it to outPutUri (a file Uri). */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Picks a photo from the gallery, crops it and writes it to outPutUri (a file Uri). */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
