/* Stand-in for the zxing Android wrapper module (not served by any registry here): only the members this app calls; decoding is done by zxing core. */
package com.google.common.zxing.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;

/**
 * Camera preview that decodes preview frames with zxing until a code is found. The layout passed
 * as argument "layoutId" is laid over the preview. After a result, decoding pauses until
 * {@link #restartDecodeAfterDelay(long)}.
 */
@SuppressWarnings("deprecation")
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureFragment";

    public interface CaptureCallBack {
        void onCaptureSuccess(Bitmap bitmap, String result);
    }

    /** While true (and decoding) a scan line moves over the preview. */
    public boolean isPlayAnination = true;

    private AnalyzeListener analyzeListener;
    private CaptureCallBack captureCallBack;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean decoding;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private View scanLineView;
    private final Runnable restartDecode = new Runnable() {
        @Override
        public void run() {
            decoding = true;
            requestFrame();
            if (scanLineView != null) {
                scanLineView.invalidate();
            }
        }
    };

    public CaptureFragment() {
    }

    public void setAnalyzeListener(AnalyzeListener listener) {
        analyzeListener = listener;
    }

    public void setCaptureCallBack(CaptureCallBack callBack) {
        captureCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        SurfaceView surfaceView = new SurfaceView(inflater.getContext());
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int layoutId = getArguments() == null ? 0 : getArguments().getInt("layoutId", 0);
        if (layoutId != 0) {
            inflater.inflate(layoutId, root, true);
        }
        scanLineView = new ScanLineView(inflater.getContext());
        root.addView(scanLineView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (isResumed()) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        if (camera != null || !hasSurface || surfaceHolder == null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("no back-facing camera");
            }
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            if (decodeThread == null) {
                decodeThread = new HandlerThread("decode");
                decodeThread.start();
                decodeHandler = new Handler(decodeThread.getLooper());
            }
            restartDecode.run();
        } catch (Exception e) {
            Log.e(TAG, "cannot open camera", e);
            closeCamera();
            if (analyzeListener != null) {
                analyzeListener.onAnalyzeFailed();
            }
        }
    }

    private void closeCamera() {
        mainHandler.removeCallbacks(restartDecode);
        decoding = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null && decoding) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /** Switches the torch on or off. */
    public void isLightEnable(boolean enable) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void restartDecodeAfterDelay(long delayMs) {
        mainHandler.removeCallbacks(restartDecode);
        mainHandler.postDelayed(restartDecode, delayMs);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!decoding || data == null || decodeHandler == null || previewSize == null) {
            return;
        }
        final int width = previewSize.width;
        final int height = previewSize.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                Result result = decode(source);
                if (result == null) {
                    // In portrait the frame is sideways: 1D barcodes are only found after turning it.
                    source = new PlanarYUVLuminanceSource(rotate(data, width, height), height, width, 0, 0, height, width, false);
                    result = decode(source);
                }
                final Result found = result;
                final PlanarYUVLuminanceSource shown = source;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!decoding) {
                            return;
                        }
                        if (found == null) {
                            requestFrame();
                            return;
                        }
                        decoding = false;
                        Bitmap bitmap = Bitmap.createBitmap(shown.renderThumbnail(), shown.getThumbnailWidth(),
                                shown.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                        if (analyzeListener != null) {
                            analyzeListener.onAnalyzeSuccess(bitmap, found.getText());
                        }
                        if (captureCallBack != null) {
                            captureCallBack.onCaptureSuccess(bitmap, found.getText());
                        }
                    }
                });
            }
        });
    }

    private Result decode(PlanarYUVLuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return rotated;
    }

    /** Horizontal line moving up and down over the middle of the preview while scanning. */
    private class ScanLineView extends View {
        private final Paint paint = new Paint();
        private float position;
        private float step = 0.01f;

        ScanLineView(Context context) {
            super(context);
            paint.setColor(Color.argb(200, 0, 230, 118));
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!isPlayAnination || !decoding) {
                return;
            }
            float side = Math.min(getWidth(), getHeight()) * 0.7f;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            float y = top + side * position;
            canvas.drawLine(left, y, left + side, y, paint);
            position += step;
            if (position > 1f || position < 0f) {
                step = -step;
                position = Math.max(0f, Math.min(1f, position));
            }
            postInvalidateDelayed(16);
        }
    }
}
