/*
 * Extends the ShareGuide share sheet with a poster preview that can be sent to Wechat or
 * WechatMoments or saved to the gallery. show() either loads the poster from imgMold's URL or,
 * when there is no URL, waits until the preview is measured and then decodes imgMold's bytes into
 * the scaled bitmap field. A URL poster is shared directly through OnekeyShare. A byte poster is
 * first written to a JPEG by SaveTask, and then that file path is shared. Saving and byte sharing
 * need WRITE_EXTERNAL_STORAGE; when it is missing, the pending action is stored in mPlatform and
 * replayed from onPageViewPermissionsGranted, which the host ShareBaseActivity calls.
 */
package com.zalvotia.kidbook.dialog;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelmebex.lib.util.BitmapUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.ShareBaseActivity;
import com.zalvotia.kidbook.common.ShareTemplate;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.PermissionsHintUtil;
import com.zalvotia.kidbook.utils.PostToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PlacardShare extends ShareGuide implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, PagePermissionCallbacks {
    private static final int REQUEST_PERMISSION = 0x7e;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    private ImageView iv_placard;
    /**
     * Holds "SaveBitmap", a platform NAME, or "" once an action has run without asking for
     * permission.
     */
    private String mPlatform;//用于权限请求成功之后的调用显示分享列表
    private Context context;
    private Bitmap bitmap;

    public PlacardShare(Context context, ShareTemplate shareTemplate) {
        super(context, shareTemplate);
        this.context = context;
        // Permission results reach this dialog only through this callback registration on the
        // hosting activity.
        if (context instanceof ShareBaseActivity) {
            ((ShareBaseActivity) context).setPagePermissionCallbacks(this);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_placard = view.findViewById(R.id.iv_placard);
        // The third share slot is relabelled as "save image" with a download icon; onViewClick
        // treats its id as the save action.
        if (llShare3 != null) {
            TextView textView = llShare3.findViewById(R.id.tv_share_3);
            ImageView imageView = llShare3.findViewById(R.id.iv_share_3);
            if (textView != null) {
                textView.setText("保存图片");
            }
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.placard_download_icon);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        if (iv_placard != null) {
            iv_placard.setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        super.show();
        if (imgMold == null) {
            return;
        }
        String referenceUrl = imgMold.getImageUrl();
        if (!TextUtils.isEmpty(referenceUrl)) {
            if (!referenceUrl.startsWith("http://") && !referenceUrl.startsWith("https://")) {
                imgMold.setImageUrl("http://" + referenceUrl);
            }
            LogManager.d("TAG_SHARE", "img share_dark url:" + imgMold.getImageUrl());
            GlideFactory.setImageView(getContext(), imgMold.getImageUrl(), iv_placard);
        } else {
            // 等待控件测量完成后再预览图片
            iv_placard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (iv_placard.getMeasuredWidth() == 0) {
                        iv_placard.postDelayed(this, 100);
                    } else {
                        previewImage();
                    }

                }
            }, 200L);
        }

    }

    private void previewImage() {
        byte[] imgData = imgMold.getArray();
        if (imgData != null && imgData.length >= 0) {
            int width = iv_placard.getMeasuredWidth();
            // The target height is the view's maximum height, so the decoded poster is bounded by
            // that cap and not by the current layout height.
            int height = iv_placard.getMaxHeight();
            LogManager.d("TAG_SHARE", "width:" + width + ", height:" + height);
            Bitmap bitmap_temp = BitmapUtil.getBitmap(imgData, 0, width, height);
            Bitmap bitmap = PlacardShare.getBitmap(bitmap_temp, width, height);
            if (bitmap != null) {
                this.bitmap = bitmap;
                iv_placard.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Scales by the smaller of the two ratios so the whole image fits the box and keeps its aspect
     * ratio. For example, 1000x2000 into 500x800 gives 0.5 and 0.4, so 0.4 is used and the result
     * is 400x800. The source is recycled only when createBitmap returned a different object.
     */
    private static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int widthTemp = bitmap.getWidth();
        int heightTemp = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleW = (float) width / (float) widthTemp;
        float scaleH = (float) height / (float) heightTemp;
        float scale = scaleW < scaleH ? scaleW : scaleH;
        matrix.postScale(scale, scale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthTemp, heightTemp, matrix, true);
        if (!bitmap.equals(newBitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    @Override
    protected boolean onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_1:
                showShareImg(Wechat.NAME);
                break;
            case R.id.ll_share_2:
                showShareImg(WechatMoments.NAME);
                break;
            case R.id.ll_share_3:
                if (!EasyPermissions.hasPermissions(context, PERMISSIONS)) {
                    mPlatform = "SaveBitmap";
                    EasyPermissions.requestPermissions((ShareBaseActivity) context, "需要开启读写文件权限才能保存图片", REQUEST_PERMISSION, PERMISSIONS);
                } else {
                    mPlatform = "";
                    saveBitmapFromView(iv_placard);
                }
                break;
        }
        return true;
    }

    @Override
    protected void showShareImg(String platform) {
        if (imgMold == null) {
            return;
        }
        // A URL is shared as is. Byte posters need a decoded bitmap and a course id, and the
        // course id is used as the file name, so sharing the same course again overwrites its
        // earlier file.
        if (!TextUtils.isEmpty(imgMold.getImageUrl())) {
            showShareImg(platform, imgMold.getTitle(), imgMold.getImageUrl(), false);
        } else if (bitmap != null && !TextUtils.isEmpty(imgMold.getCourseId())) {
            if (!EasyPermissions.hasPermissions(context, PERMISSIONS)) {
                mPlatform = platform;
                EasyPermissions.requestPermissions((ShareBaseActivity) context, "需要开启读写文件权限才能分享", REQUEST_PERMISSION, PERMISSIONS);
            } else {
                mPlatform = "";
                new SaveTask(imgMold.getTitle(), platform, imgMold.getCourseId()).execute();
            }
        }
    }

    /**
     * Writes the poster to storage off the main thread and then opens the share UI on the main
     * thread. A null path means the write failed; in that case nothing is shown and no toast is
     * raised, because showToast is false.
     */
    private final class SaveTask extends AsyncTask<String, String, String> {

        private String title;

        private String platform;

        private String courseID;

        public SaveTask(String title, String platform, String courseID) {
            this.title = title;
            this.platform = platform;
            this.courseID = courseID;
        }

        @Override
        protected String doInBackground(String... params) {
            return saveBitmap(bitmap, courseID, false, true);
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            if (filePath == null) {
                return;
            }
            showShareImg(platform, title, filePath, true);
        }

    }

    /**
     * isLocalPath chooses between a file path and an image URL. An empty platform leaves
     * OnekeyShare to offer its own platform list.
     */
    protected void showShareImg(String platform, String title, String urlOrPath, boolean isLocalPath) {
        LogManager.d("TAG_SHARE", "platform:" + platform + ", title:" + title + ", urlPath:" + urlOrPath);
        final OnekeyShare oks = new OnekeyShare();
        if (!TextUtils.isEmpty(platform)) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        if (isLocalPath) {
            oks.setImagePath(urlOrPath);//确保SDcard下面存在此张图片
        } else {
            oks.setImageUrl(urlOrPath);
        }


        // 启动分享GUI
        oks.show(getContext());
    }

    /**
     * Renders the view as it is currently drawn into an ARGB_8888 bitmap of the same size. A view
     * that has not been laid out has zero size and only gets the failure toast.
     */
    public void saveBitmapFromView(View v) {
        //获取View的宽高
        int w = v.getWidth();
        int h = v.getHeight();
        if (w <= 0 || h <= 0) {
            PostToast.show("保存失败", R.drawable.sad_image);
            return;
        }

        //创建一个bitmap
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        //将View绘制到画布上
        v.layout(0, 0, w, h);
        v.draw(c);

        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        //保存图片到本地相册中
        String filename = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        saveBitmap(bmp, filename, true, true);
        // The rendered copy is local to this method and is only read by saveBitmap, so it is
        // recycled once the save returns.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    protected String formatFileName(String filename) {
        // A single device brand stores files under DCIM/Camera; all other brands use the DCIM
        // root. Example: "c1" becomes <external>/DCIM/c1.JPEG.
        if (android.os.Build.BRAND.equals("Xiaomi")) { // 小米手机
            filename = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filename + ".JPEG";
        } else {
            filename = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + filename + ".JPEG";
        }
        return filename;
    }

    /**
     * Returns the full path on success or null on failure. When overwr is false, an existing
     * file's path is returned without writing. It is synchronized because SaveTask calls it from a
     * background thread while the save button calls it on the UI thread.
     */
    public synchronized String saveBitmap(Bitmap bitmap, String fileName, boolean showToast, boolean overwr) {
        String filename = formatFileName(fileName);
        File file = new File(filename);
        if (file.exists()) {
            if (overwr) {
                file.delete();
            } else {
                return filename;
            }
        }
        boolean saved = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // saved becomes true only when compress reports success at JPEG quality 90, so any
            // earlier exception leads to the null return.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
                saved = true;
                // Also inserts a copy into MediaStore, using the bare file name as its title.
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                        file.getAbsolutePath(), fileName, null);

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!saved) {
            if (showToast) {
                PostToast.show("保存失败", R.drawable.sad_image);
            }
            return null;
        }
        // Asks the media scanner to index the written file so it appears in the gallery.
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + filename)));

        if (showToast) {
            PostToast.show("保存成功", R.drawable.yes_icon);
        }
        return filename;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LogManager.d("TAG_SHARE", "=========width:" + iv_placard.getMeasuredWidth() + ", height:" + iv_placard.getMeasuredHeight());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releases the preview bitmap when the dialog closes and clears the field, so showShareImg
        // then skips the byte path until show() decodes it again.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    @Override
    public void onPageViewPermissionsGranted(int requestCode, List<String> perms) {
        // Acts only when every requested permission was granted, and replays the action stored in
        // mPlatform: saving the view or running SaveTask for either platform.
        if (perms.size() == PERMISSIONS.length) {
            if (mPlatform.equals("SaveBitmap")) {
                saveBitmapFromView(iv_placard);
            } else if (mPlatform.equals(Wechat.NAME)) {
                new SaveTask(imgMold.getTitle(), mPlatform, imgMold.getCourseId()).execute();
            } else if (mPlatform.equals(WechatMoments.NAME)) {
                new SaveTask(imgMold.getTitle(), mPlatform, imgMold.getCourseId()).execute();
            }
        }
    }

    @Override
    public void onPageViewPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial shows a hint that offers to open the app's permission settings.
        PermissionsHintUtil.showPermissionsHint(context, "您没有开启应用权限无法使用该功能，是否去开启应用权限?");
    }

    @Override
    protected int getContentLayoutID() {
        // Supplies the poster layout, whose iv_placard and share slots are looked up in initViews.
        return R.layout.placard_share_layout;
    }

}
