/*
 * Implements a camera screen for photographing a book with the legacy Camera API: it shows a
 * portrait preview on a SurfaceView, captures a JPEG, saves it rotated to portrait, then
 * compresses it, uploads it as multipart and registers the returned URLs with the user's token.
 * Lifecycle callbacks and the surface callback share the single mCamera field. onResume opens and
 * configures the camera, surface creation starts the preview, onPause stops the preview, and
 * surface destruction or onDestroy releases the camera. Buttons switch between a shooting layout
 * (title and shutter) and a review layout (retake and confirm), and a reusable dialog reports the
 * upload result.
 */
package com.zalvotia.kidbook.bookneeded;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ScanbarcodeActivity;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean2.UrlListDataBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.FileUtilsHJ;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 缺书:拍照页面
 */

public class TakePhotoFragment extends Fragment implements View.OnClickListener {
    /**
     * Optional host listener set through setCallBack; every call site checks it for null, so
     * leaving it unset is allowed.
     */
    public TakePhotoCallBack mCallBack;
    private FrameLayout fl_title;
    private SurfaceView mSurfaceView;
    /**
     * The one open camera; null before onResume, after clearCamera, or when Camera.open failed,
     * which is why most camera actions return early on null.
     */
    private Camera mCamera;
    /**
     * Holder of the preview surface, captured in initView; startPreview does nothing while it is
     * null.
     */
    private SurfaceHolder sh;
    private ImageView iv_back;
    private ImageView iv_flash;
    private ImageView iv_picture;
    private ImageView iv_camera;
    private ImageView iv_return;
    private ImageView iv_confirm;
    /**
     * The photo on disk: set by the picture callback, replaced by the compressed copy after
     * compression, and read by the upload. It is null until the first capture.
     */
    private File file;
    private View view;
    private Dialog dialog;
    private ImageView dialog_iv_icon;
    private TextView dialog_tv_title;
    private TextView dialog_tv_content;
    private Button dialog_btn_gohome;
    private Button dialog_btn_continue;
    /**
     * Folder on external storage that getPath returns when the SD card is available.
     */
    private static String DOWNLOADPATH = Environment.getExternalStorageDirectory() + "/xiaobuke/";
    /**
     * getPath reassigns this from the context's files directory before every use, so the static
     * initial value is never returned.
     */
    private static String INTERNAL_DOWNLOADPATH = Environment.getDataDirectory() + "/xiaobuke/";
    private String userToken;

    /**
     * Hides the shutter button only once the view exists; before onCreateView it does nothing.
     */
    public void hint() {
        if (view != null) {
            iv_camera = (ImageView) view.findViewById(R.id.iv_camera);
            iv_camera.setVisibility(View.GONE);
        }

    }

    public void setCallBack(TakePhotoCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_book_needed, container, false);
        // The token is read once here and cached for registerPicture.
        userToken = MainApp.getInfo4Account(getContext(), "token");
        initView(view);
        initDialog();
        return view;
    }

    private void initView(View view) {
        fl_title = (FrameLayout) view.findViewById(R.id.fl_title);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.sv);
        sh = mSurfaceView.getHolder();
        // Ties preview start and camera release to the surface's lifetime, separately from
        // onResume and onPause.
        sh.addCallback(new SurfaceCallBack());
        iv_flash = (ImageView) view.findViewById(R.id.iv_flash);
        iv_flash.setOnClickListener(this);
        iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
        iv_picture.setOnClickListener(this);
        iv_camera = (ImageView) view.findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);
        iv_return = (ImageView) view.findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        iv_confirm = (ImageView) view.findViewById(R.id.iv_confirm);
        iv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the screen buttons and the dialog buttons, because initDialog
        // registers this fragment on its buttons too.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_flash:
                iv_flashClick();
                break;
            case R.id.iv_picture:
                // The gallery route only resets the flash icon; the camera's flash mode is not
                // changed here.
                iv_flash.setSelected(false);
                iv_pictureClick();
                break;
            case R.id.iv_camera:
                iv_cameraClick();
                break;
            case R.id.iv_return:
                iv_returnClick();
                break;
            case R.id.iv_confirm:
                iv_confirmClick();
                break;
            //Dialog点击事件
            case R.id.dialog_btn_continue:
                dialog_btn_continueClick();
                break;
            case R.id.dialog_btn_gohome:
                dialog_btn_gohomeClick();
                break;
        }
    }

    private void dialog_btn_continueClick() {
        // The label set by showDialog shows which outcome is on screen. After a success ("继续拍照")
        // the camera is reset to shooting mode. After a failure ("重新上传") the dialog only closes,
        // leaving the review layout and the current file in place so confirm can be pressed again.
        if ("继续拍照".equals(dialog_btn_continue.getText().toString())) {
            if (mCallBack != null) {
                mCallBack.goBackCallBack();
            }
            iv_returnClick();
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }

    private void dialog_btn_gohomeClick() {
        // Only asks MainApp to remove the scan activity; the dialog is not dismissed here.
        MainApp.removeActivity(ScanbarcodeActivity.class);
    }

    /**
     * 闪光点击
     */
    private void iv_flashClick() {
        if (mCamera == null) {
            return;
        }
        // The icon flips first, but whether the torch goes on or off depends on the camera's
        // current flash mode, not on the icon. On a device without torch support the icon toggles
        // while the light stays as it was.
        iv_flash.setSelected(!iv_flash.isSelected());
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        // Any mode other than torch (off, auto and so on) counts as off, so the first tap asks for
        // torch.
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            // Turn on the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            }
        } else {
            // Turn off the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }
        }
        mCamera.setParameters(parameters);
    }

    /**
     * 图库点击
     */
    private void iv_pictureClick() {
        // Starts the gallery activity; no result is awaited here.
        startActivity(new Intent(getContext(), PictureActivity.class));
    }

    /**
     * 拍照
     */
    private void iv_cameraClick() {
        if (mCamera == null) {
            return;
        }
        // The loading dialog is dismissed by the picture callback once the JPEG arrives.
        LoadingUtil.showLoadingDialog(getContext());
        Camera.Parameters size = mCamera.getParameters();
        size.setPictureFormat(ImageFormat.JPEG);
        Camera.Size previewSize = size.getPreferredPreviewSizeForVideo();
        int previewWidth = previewSize.height;
        int previewheight = previewSize.width;
        size.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        // takePicture runs from the autofocus callback whether or not focus succeeded, so capture
        // waits for the focus attempt to finish.
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                mCamera.takePicture(null, null, new BookNeededPictureCallback());
            }
        });
        // The host callback and the layout swap run at once, before the picture arrives, because
        // autoFocus returns immediately.
        if (mCallBack != null) {
            mCallBack.takePhotoCallBack();
        }
        fl_title.setVisibility(View.GONE);
        iv_return.setVisibility(View.VISIBLE);
        iv_camera.setVisibility(View.GONE);
        iv_confirm.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // Both buttons slide 88 dp into their resting place over 500 ms. Retake starts offset to
        // the right (positive translationX) and upload starts offset to the left.
        ObjectAnimator retake = ObjectAnimator.ofFloat(iv_return, "translationX", UIUtils.dip2px(getContext(), 88), 0f);
        ObjectAnimator upload = ObjectAnimator.ofFloat(iv_confirm, "translationX", -UIUtils.dip2px(getContext(), 88), 0f);
        animatorSet.setDuration(500);
        animatorSet.play(retake).with(upload);
        animatorSet.start();
    }

    /**
     * 重新拍照
     */
    private void iv_returnClick() {
        if (mCallBack != null) {
            mCallBack.goBackCallBack();
        }
        // The release forces a fresh open, because initCamera opens only when mCamera is null.
        // initCamera also restarts the preview that onPictureTaken stopped.
        clearCamera();
        initCamera();
        Camera.Parameters myParam = mCamera.getParameters();
        // Same settings as onResume: continuous-picture focus and JPEG at quality 100.
        myParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        myParam.setPictureFormat(ImageFormat.JPEG);
        myParam.setJpegQuality(100);
        Camera.Size previewSize = myParam.getPreferredPreviewSizeForVideo();
        int previewWidth = previewSize.height;
        int previewheight = previewSize.width;
        mCamera.setParameters(myParam);
        if (mCamera != null) {
            mCamera.startPreview();
        }
        // Restores the shooting layout, reversing the swap made in iv_cameraClick.
        fl_title.setVisibility(View.VISIBLE);
        iv_camera.setVisibility(View.VISIBLE);
        iv_return.setVisibility(View.GONE);
        iv_confirm.setVisibility(View.GONE);
    }

    private void clearCamera() {
        // Stops the preview, detaches the preview callback and releases the camera. Setting the
        // field to null matters: it makes repeat calls do nothing and tells initCamera to reopen.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 上传
     */
    private void iv_confirmClick() {
        // The loading dialog stays up through compression, upload and registration, and each of
        // their ending paths dismisses it.
        LoadingUtil.showLoadingDialog(getContext());
        compressImage();
    }

    /**
     * Receives the captured JPEG bytes and stores a portrait copy at getPath() plus "photo.jpg".
     */
    class BookNeededPictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            //1.关闭闪光灯
            closeflash();
            //2.停止预览
            mCamera.stopPreview();
            LoadingUtil.dismissLoadingDialog();
            //3.保存图像
            file = new File(getPath() + "photo.jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                try {
                    // The raw bytes are written first, then decoded and re-encoded at quality 100
                    // into the same file, rotated 90 degrees to match setDisplayOrientation(90).
                    // For example, a 4000x3000 capture is saved as 3000x4000.
                    fos.write(data);
                    fos.close();
                    try {
                        FileInputStream fis = new FileInputStream(file.getAbsoluteFile());
                        Bitmap b = BitmapFactory.decodeStream(fis);
                        fis.close();
                        Matrix m = new Matrix();
                        m.setRotate(90);
                        Bitmap bm = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                        FileOutputStream out = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        LoadingUtil.dismissLoadingDialog();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        LoadingUtil.dismissLoadingDialog();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LoadingUtil.dismissLoadingDialog();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LoadingUtil.dismissLoadingDialog();
                PostToast.show("照片保存失败");
                iv_returnClick();
            }
        }
    }

    /**
     * 预览
     */
    @Override
    public void onResume() {
        super.onResume();
        // Opens the camera and starts the preview if the holder exists, then applies
        // continuous-picture focus and quality-100 JPEG. If Camera.open failed, it stops here.
        initCamera();
        if (mCamera == null) {
            return;
        }
        Camera.Parameters myParam = mCamera.getParameters();
        myParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        myParam.setPictureFormat(ImageFormat.JPEG);
        myParam.setJpegQuality(100);
        Camera.Size previewSize = myParam.getPreferredPreviewSizeForVideo();
        int previewWidth = previewSize.height;
        int previewheight = previewSize.width;
        mCamera.setParameters(myParam);
    }

    private void initCamera() {
        // Opens only when no camera is held, so repeated resumes reuse the open one. The preview
        // start here may fail quietly if the surface is not ready yet, and SurfaceCallBack starts
        // it again once the surface exists.
        if (mCamera == null) {
            mCamera = getCamera();
            if (sh != null) {
                startPreview(mCamera, sh);
            }
        }
    }

    /**
     * Screen size in pixels, read from the default display on each call; setPreviewSize compares
     * supported sizes against it.
     */
    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public int getScreenHeight() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * startPreview runs on every create and change, so the preview is rebound whenever the surface
     * changes. Destroying the surface releases the camera, and onResume or retake opens it again.
     */
    class SurfaceCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // 开始预览
            startPreview(mCamera, sh);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // 重新设置 当前预览方向
            startPreview(mCamera, sh);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            clearCamera();
        }

    }

    public void setPreviewSize(Camera.Parameters parameters) {
        // Priority: the last supported size that equals the screen exactly, then the first size
        // matching the screen in width or height only, then the "largest" size. A size counts as
        // largest when it is at least as big in both dimensions, with ties going to the later one.
        // Example: with a 1080x1920 screen and the list [1920x1080, 1080x1440, 1080x1920], the
        // result is 1080x1920. If no size matches in either dimension, the result is 1920x1080.
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        if (supportedPreviewSizes != null) {
            // Prefer a size matching the screen, otherwise fall back to the largest one
            Camera.Size selectedSize = null,
                    backupLargeSize = null,
                    backupSmallSize = null,
                    backupScreenSize = null;

            for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                Camera.Size size = supportedPreviewSizes.get(i);

                if (selectedSize == null
                        || (size.width >= selectedSize.width && size.height >= selectedSize.height)) {
                    selectedSize = size;
                }

                if (size.width == getScreenWidth() && size.height == getScreenHeight()) {
                    backupLargeSize = size;
                } else if (size.width == getScreenWidth()
                        || size.height == getScreenHeight()) {
                    if (backupSmallSize == null) {
                        backupSmallSize = size;
                    } else if (size.width < getScreenWidth()
                            || size.height < getScreenHeight()) {
                        backupScreenSize = size;
                    }
                }
            }

            // backupScreenSize can only be set after backupSmallSize, so whenever it is non-null
            // these lines replace it. In effect the choice is an exact match, else the first
            // partial match, else the largest size.
            if (backupLargeSize == null)
                backupLargeSize = backupSmallSize;
            if (backupLargeSize != null)
                backupScreenSize = backupLargeSize;
            if (backupScreenSize != null)
                selectedSize = backupScreenSize;

            // set preview size
            parameters.setPreviewSize(selectedSize.width, selectedSize.height);
        }
    }

    public void setPictureSize(Camera.Parameters parameters) {
        Camera.Size selectedSize = null;
        Camera.Size largestSize = null;
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        Camera.Size prevSize = parameters.getPreviewSize();
        // A ratio of 0 means no preview size, so only the largest-size fallback applies.
        float prevRatio = 0;
        if (prevSize != null)
            prevRatio = (float) prevSize.width / prevSize.height;
        if (supportedPictureSizes != null) {
            for (int i = 0; i < supportedPictureSizes.size(); i++) {
                Camera.Size size = supportedPictureSizes.get(i);
                // The largest size, kept as a fallback for when nothing matches the preview's
                // aspect ratio.
                if (largestSize == null
                        || (size.width >= largestSize.width && size.height >= largestSize.height)) {
                    largestSize = size;
                }
                if (prevRatio > 0) {
                    // A candidate must be at least as large as the preview in both dimensions and
                    // have exactly the same float ratio. Example: with a 1280x720 preview,
                    // 3840x2160 (both ratios 1.7777778f) is chosen over 4000x3000.
                    if (size.width >= prevSize.width
                            && size.height >= prevSize.height
                            && (float) size.width / size.height == prevRatio) {
                        // && binds tighter than ||, so this reads as "none yet, or at least as
                        // large in both dimensions".
                        if ((selectedSize == null)
                                || (size.width >= selectedSize.width)
                                && (size.height >= selectedSize.height)) {
                            selectedSize = size;
                        }
                    }
                }
            }

            if (selectedSize == null)
                selectedSize = largestSize;

            parameters.setPictureSize(selectedSize.width, selectedSize.height);
        }

    }

    /**
     * 获取保存路径
     */
    private String getPath() {
        // The returned path ends with a slash, so callers append a bare file name. The directory
        // is created on every call.
        if (FileUtilsHJ.isSdCardAvailable()) {
            FileUtilsHJ.createDir(DOWNLOADPATH);
            return DOWNLOADPATH;
        } else {
            INTERNAL_DOWNLOADPATH = getContext().getFilesDir() + "/xiaobuke/";
            FileUtilsHJ.createDir(INTERNAL_DOWNLOADPATH);
            return INTERNAL_DOWNLOADPATH;
        }
    }

    /**
     * 关闭闪光灯
     */
    private void closeflash() {
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        // Turns the torch off only when it is currently on and the device supports the off mode.
        // The icon is reset either way, so it reads off after a capture.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            // Turn off the flash
            if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }
        }
        iv_flash.setSelected(false);
    }

    /**
     * 停止
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only stops the preview; the camera stays open until surfaceDestroyed or onDestroy
        // releases it.
        stopPreview(mCamera);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearCamera();
    }

    /**
     * 打开相机
     */
    private Camera getCamera() {
        Camera mycamera = null;
        try {
            // Camera.open() without an id opens the first back-facing camera and returns null if
            // there is none. Exceptions, such as the camera being in use, are logged and also give
            // null.
            mycamera = Camera.open();
        } catch (Exception e) {
            LogManager.d("camera", "open camera exception !");
        }

        return mycamera;
    }

    /**
     * 停止预览
     *
     * @param mycamera
     */
    private void stopPreview(Camera mycamera) {

        if (mycamera == null) {
            return;
        }
        try {
            // Exceptions from stopping the preview are printed and swallowed, so this never
            // throws.
            mycamera.setPreviewCallback(null);
            mycamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始预览
     *
     * @param mycamera
     * @param surfaceHolder
     */
    private void startPreview(Camera mycamera, SurfaceHolder surfaceHolder) {
        // Returns quietly without a camera or holder. The preview is rotated 90 degrees for
        // portrait, and failures such as an unready surface are printed so a later surface
        // callback can retry.
        if ((mycamera == null) || (surfaceHolder == null)) {
            return;
        }
        try {
            mycamera.setPreviewDisplay(surfaceHolder);
            mycamera.setDisplayOrientation(90);
            mycamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void compressImage() {
        // Needs file to be set, that is, a picture must have been taken. Compression runs through
        // ImageLubanUtil. On success the compressed file replaces file and the upload starts; on
        // error a toast appears and the loading dialog closes.
        ImageLubanUtil.compressImage(getContext(), file.getPath(), new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {
                LogManager.d(getClass().getSimpleName(), "开始压缩:" + file.getPath());
            }

            @Override
            public void onSuccess(File compressFile) {
                file = compressFile;
                btn_uploadClick();
            }

            @Override
            public void onError(Throwable e) {
                PostToast.show("图片压缩出问题了:" + e.getMessage());
                LoadingUtil.dismissLoadingDialog();
            }
        });
    }

    //上传照片
    private void btn_uploadClick() {
        // With no connectivity it stops and drops the loading dialog; no result dialog is shown.
        if (!InternetMonitor.checkInternet(getContext(), true)) {
            LoadingUtil.dismissLoadingDialog();
            return;
        }
        final List<File> fileList = new ArrayList<>();
        fileList.add(file);
        // Sends the single file as the multipart field "fileList". tag(this) labels the request
        // with this fragment.
        OkGo.<String>post("http://203.0.113.1:8080/file/batch/upload")
                .tag(this)
                .addFileParams("fileList", fileList)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogManager.d(getClass().getSimpleName(), "照片上传返回结果:" + response.body());
                        // The body is parsed as a ResponseBean holding a URL list. On success the
                        // URLs go to registerPicture, which keeps the loading dialog up until it
                        // answers.
                        ResponseBean<UrlListDataBean> responseBean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlListDataBean>>() {});
                        if (responseBean.isSuccess()) {
                            List<String> urlList = responseBean.getData().getUrlList();
                            registerPicture(urlList);
                        } else {
                            responseBean.getMessage();
                            LoadingUtil.dismissLoadingDialog();
                            showDialog(false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
                        LoadingUtil.dismissLoadingDialog();
                        showDialog(false);
                    }
                });
    }

    private void registerPicture(List<String> list) {
        // Second step: registers the uploaded URLs under the cached token. Only on success is the
        // local file deleted and the success dialog shown. A null or failed response shows the
        // failure dialog, and the file is kept for another try.
        new KidbookHttpRequestor().bookRegisterPicture(userToken, list, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int status, BaseHttpRequestor.Response response) {
                if (response != null && response.isSuccess()) {
                    LogManager.d(getClass().getSimpleName(), "照片上传成功:" + response.getMessage());
                    if (file.exists()) {
                        file.delete();
                    }
                    LoadingUtil.dismissLoadingDialog();
                    showDialog(true);
                } else {
                    LoadingUtil.dismissLoadingDialog();
                    showDialog(false);
                }
            }
        });
    }

    private void initDialog() {
        // Built once per view creation and reused for every result. Touches outside do not cancel
        // it, so the user must press a button. The transparent window background lets the layout's
        // own shape show.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload_result, null);
        dialog_iv_icon = (ImageView) view.findViewById(R.id.dialog_iv_icon);
        dialog_tv_title = (TextView) view.findViewById(R.id.dialog_tv_title);
        dialog_tv_content = (TextView) view.findViewById(R.id.dialog_tv_content);
        dialog_btn_gohome = (Button) view.findViewById(R.id.dialog_btn_gohome);
        dialog_btn_continue = (Button) view.findViewById(R.id.dialog_btn_continue);
        dialog_btn_gohome.setOnClickListener(this);
        dialog_btn_continue.setOnClickListener(this);
        dialog = new Dialog(getContext());
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // 设置dialog背景透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Fills the shared dialog for success or failure. The continue-button text is read back by
     * dialog_btn_continueClick, so changing these labels means changing that comparison too. It
     * calls show only if the dialog is not already showing, so repeat calls just update the
     * contents.
     */
    private void showDialog(boolean isSuccess) {
        if (isSuccess) {
            dialog_iv_icon.setImageResource(R.drawable.success_image);
            dialog_tv_title.setText("上传成功");
            dialog_tv_content.setText("小布会尽快上架");
            dialog_btn_continue.setText("继续拍照");
        } else {
            dialog_iv_icon.setImageResource(R.drawable.fail_image);
            dialog_tv_title.setText("上传失败");
            dialog_tv_content.setText("建议检查您的网络是否通畅");
            dialog_btn_continue.setText("重新上传");
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * takePhotoCallBack fires when the shutter is pressed, before the picture arrives.
     * goBackCallBack fires on retake and when continuing after a successful upload.
     */
    public interface TakePhotoCallBack {
        void takePhotoCallBack();

        void goBackCallBack();
    }
}
