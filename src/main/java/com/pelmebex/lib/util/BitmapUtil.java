package com.pelmebex.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelmebex.lib.debug.Debug;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * Compresses at quality 100; null for a null bitmap.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format != null ? format : Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Creates a bitmap, or returns null for a non-positive size or when memory runs out (after
     * one retry).
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            Debug.W(BitmapUtil.class, "Out of memory creating " + width + "x" + height + ", retry once.");
            System.gc();
            try {
                return Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e2) {
                Debug.W(BitmapUtil.class, "Out of memory creating " + width + "x" + height);
                return null;
            }
        }
    }

    /**
     * Decodes data from offset, sub-sampled by powers of two so the result is not needlessly
     * larger than reqWidth x reqHeight. A non-positive requested side does not limit sampling.
     */
    public static Bitmap getBitmap(byte[] data, int offset, int reqWidth, int reqHeight) {
        if (data == null || offset < 0 || offset >= data.length) {
            return null;
        }
        final int length = data.length - offset;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);

        int sampleSize = 1;
        if (options.outWidth > 0 && options.outHeight > 0) {
            while ((reqWidth <= 0 || options.outWidth / (sampleSize * 2) >= reqWidth)
                    && (reqHeight <= 0 || options.outHeight / (sampleSize * 2) >= reqHeight)
                    && (reqWidth > 0 || reqHeight > 0)) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeByteArray(data, offset, length, options);
        } catch (OutOfMemoryError e) {
            Debug.W(BitmapUtil.class, "Out of memory decoding image of " + length + " bytes");
            return null;
        }
    }
}
