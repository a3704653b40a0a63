/* Stand-in for TakePhoto 4 (not served by any registry here): only the members this app calls; photos come from Android's own camera and gallery intents. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the camera (MediaStore.ACTION_IMAGE_CAPTURE into a MediaStore entry) or the gallery
 * (ACTION_PICK, else ACTION_GET_CONTENT); on the result the image is copied, turned upright if
 * asked, centre-cropped / scaled per {@link CropOptions}, written to the output Uri and, when
 * compression is on, also saved as a smaller JPEG. Decoding runs off the main thread.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 0x3A01;
    private static final int REQUEST_GALLERY = 0x3A02;
    private static final int MAX_DECODE_SIDE = 2048;

    private final Activity activity;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri outPutUri;
    private Uri captureUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private TakePhotoOptions takePhotoOptions = new TakePhotoOptions.Builder().create();

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outPutUri = savedInstanceState.getParcelable("takephoto.outPutUri");
        captureUri = savedInstanceState.getParcelable("takephoto.captureUri");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto.cropOptions");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("takephoto.compressConfig");
        showCompressDialog = savedInstanceState.getBoolean("takephoto.showCompressDialog");
        TakePhotoOptions options = (TakePhotoOptions) savedInstanceState.getSerializable("takephoto.options");
        if (options != null) {
            takePhotoOptions = options;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.outPutUri", outPutUri);
        outState.putParcelable("takephoto.captureUri", captureUri);
        outState.putSerializable("takephoto.cropOptions", cropOptions);
        outState.putSerializable("takephoto.compressConfig", compressConfig);
        outState.putBoolean("takephoto.showCompressDialog", showCompressDialog);
        outState.putSerializable("takephoto.options", takePhotoOptions);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options == null ? new TakePhotoOptions.Builder().create() : options;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "takephoto_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            captureUri = null;
        }
        if (captureUri == null) {
            listener.takeFail(null, "无法创建照片文件");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            deleteCaptureEntry();
            listener.takeFail(null, "没有可用的相机");
        }
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(null, "没有可用的相册");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        final boolean fromCamera = requestCode == REQUEST_CAPTURE;
        if (resultCode != Activity.RESULT_OK) {
            if (fromCamera) {
                deleteCaptureEntry();
            }
            listener.takeCancel();
            return;
        }
        final Uri source = fromCamera ? captureUri : (data == null ? null : data.getData());
        if (source == null || outPutUri == null) {
            listener.takeFail(null, "没有获取到图片");
            return;
        }
        final ProgressDialog dialog;
        if (compressConfig != null && showCompressDialog) {
            dialog = ProgressDialog.show(activity, null, "正在压缩照片...", true, false);
        } else {
            dialog = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                TImage image = null;
                String error = null;
                try {
                    image = process(source);
                } catch (Exception | OutOfMemoryError e) {
                    error = "图片处理失败: " + e.getMessage();
                }
                if (fromCamera) {
                    deleteCaptureEntry();
                }
                final TImage result = image;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (result != null) {
                            listener.takeSuccess(new TResult(result));
                        } else {
                            listener.takeFail(null, message);
                        }
                    }
                });
            }
        }).start();
    }

    private void deleteCaptureEntry() {
        if (captureUri != null) {
            try {
                activity.getContentResolver().delete(captureUri, null, null);
            } catch (Exception ignored) {
                // The entry may already be gone.
            }
            captureUri = null;
        }
    }

    private TImage process(Uri source) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        File copy = new File(activity.getCacheDir(), "takephoto_source.jpg");
        try (InputStream in = resolver.openInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("cannot read " + source);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        try {
            Bitmap bitmap = decodeSampled(copy.getPath(), MAX_DECODE_SIDE);
            if (takePhotoOptions.isCorrectImage()) {
                bitmap = rotate(bitmap, exifDegrees(copy.getPath()));
            }
            bitmap = crop(bitmap);
            try (OutputStream out = resolver.openOutputStream(outPutUri)) {
                if (out == null) {
                    throw new IOException("cannot write " + outPutUri);
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            String path = ContentResolver.SCHEME_FILE.equals(outPutUri.getScheme()) ? outPutUri.getPath() : outPutUri.toString();
            TImage image = new TImage(path);
            if (compressConfig != null) {
                image.setCompressPath(compress(bitmap));
            }
            bitmap.recycle();
            return image;
        } finally {
            copy.delete();
        }
    }

    private static Bitmap decodeSampled(String path, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return bitmap;
    }

    private static int exifDegrees(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The crop region is picked here with no screen shown: the largest centred region with the
     * requested aspect ratio. The TakePhoto library instead opens a crop screen where the user
     * frames the picture.
     */
    private Bitmap crop(Bitmap bitmap) {
        if (cropOptions == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            float ratio = cropOptions.getAspectX() / (float) cropOptions.getAspectY();
            if (width / (float) height > ratio) {
                cropWidth = Math.round(height * ratio);
            } else {
                cropHeight = Math.round(width / ratio);
            }
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            result = Bitmap.createScaledBitmap(result, cropOptions.getOutputX(), cropOptions.getOutputY(), true);
        }
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private String compress(Bitmap bitmap) throws IOException {
        Bitmap scaled = bitmap;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (compressConfig.getMaxPixel() > 0 && longest > compressConfig.getMaxPixel()) {
            float scale = compressConfig.getMaxPixel() / (float) longest;
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig.getMaxSize() > 0 && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        if (scaled != bitmap) {
            scaled.recycle();
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "takephoto_compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file.getPath();
    }
}
