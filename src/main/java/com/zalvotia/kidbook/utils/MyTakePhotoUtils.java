/*
 * Builds the TakePhoto settings the app reuses: a 1:1 crop, compression of the result, and
 * orientation correction. The two config methods change the given instance and return it, so calls
 * can be chained.
 */
package com.zalvotia.kidbook.utils;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

/**
 * The app's TakePhoto settings: square crop, compressed result, corrected orientation.
 */
public class MyTakePhotoUtils {

    /**
     * 200 * 1024 bytes, the size limit handed to the compressor.
     */
    private static final int MAX_SIZE = 200 * 1024;
    /**
     * Pixel limit handed to the compressor together with MAX_SIZE.
     */
    private static final int MAX_PIXEL = 800;

    public static CropOptions getCropOptions() {
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).create();
    }

    public static TakePhoto configCompress(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder().setMaxSize(MAX_SIZE).setMaxPixel(MAX_PIXEL).create();
        takePhoto.onEnableCompress(config, true);
        return takePhoto;
    }

    public static TakePhoto configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
        return takePhoto;
    }
}
