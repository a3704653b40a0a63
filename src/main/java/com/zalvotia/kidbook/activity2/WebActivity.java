/*
 * Hosts a web page and carries out actions the page requests through `doWebCallback`: membership
 * payment, phone calls, sharing and image upload. For an upload, `executeImageUpload` opens the
 * image picker, and `onActivityResult` reads the chosen file path from MediaStore. `compressImage`
 * shrinks the file, and `uploadFile` sends it to OSS storage, then reports the object key back to
 * the page through `javaCallJS`. `url`, `token` and `courseId` are inherited from
 * `WebBaseActivity` and filled from the launching intent.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.util.RegexUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Goods;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.common.GoodsType;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.WebBaseActivity;
import com.zalvotia.kidbook.dialog.WXPayGuide;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.Util;
import com.zalvotia.kidbook.view.FP;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import sytalor.jd.lib.JD;

import pub.devrel.easypermissions.EasyPermissions;

public class WebActivity extends WebBaseActivity {

    /**
     * Links the picker request to its branch in `onActivityResult`.
     */
    private static final int PHOTO_SELECT_RESULT = 2020;

    @Override
    protected int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected String loadUrl() {
        return url;
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
    }

    @Override
    protected boolean doWebCallback(String action, String data) {
        // Actions already handled by the base class are reported as handled here
        if (super.doWebCallback(action, data)) {
            return true;
        }

        // Every action below needs a non-empty payload, including `uploadImg`, which never reads
        // it; an empty payload is reported as not handled.
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        // Returning true marks the action as consumed, and unknown actions fall through to false.
        switch (action) {
            case "vipPay":
                startGoodsPay(data);
                return true;

            case "callPhone":
                doCallPhone(data);
                return true;

            case "showShareComponent":
                analyzeShareType(data);
                return true;

            case "returnShareData":
                diShareMessage(data);
                return true;

            case "uploadImg":
                executeImageUpload();
                return true;

            default:

                break;
        }
        return false;
    }

    @Override
    protected void handleBondle(Intent intent, Bundle bundle) {
        super.handleBondle(intent, bundle);
        if (bundle != null) {
            // Falls back to an empty string when the key is missing, so `courseId` is never null
            // after a non-null bundle.
            courseId = bundle.getString("courseId", "");
        }
    }


    private void doCallPhone(String data) {
        if (TextUtils.isEmpty(data)) return;

        // The payload must be JSON with a `storePhone` entry, and the number is accepted if it
        // matches any of the three patterns.
        JSONObject input = JSON.parseObject(data);
        String phone = input.getString("storePhone");
        if (!RegexUtil.isMobileExact(phone) &&
                !RegexUtil.isMobileSimple(phone) && !RegexUtil.isTel(phone))
            return;

        // Without the permission, the request is shown and the call is not placed on this attempt.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            EasyPermissions.requestPermissions(this, "\u5b9d\u5b9d\u8bfb\u4e66 \u9700\u8981\u83b7\u53d6\u60a8\u7684\u7535\u8bdd\u6743\u9650\u624d\u80fd\u4f7f\u7528\u6b64\u529f\u80fd",
                    38, Manifest.permission.CALL_PHONE);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // `ACTION_CALL` dials directly rather than opening the dialer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }


    private void executeImageUpload() {
        // Picks one image from external media. The catch turns a missing picker app or a failed
        // launch into a failure toast.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, PHOTO_SELECT_RESULT);
        } catch (Exception e) {
            PostToast.show(R.string.failed);
        }
    }


    private void startGoodsPay(String data) {
        // A payload that is not a valid `Goods` is dropped silently.
        Goods goods = JSON.parseObject(data, Goods.class);
        if (goods == null || !goods.isValaid()) return;
        try {
            goods.setJson(data);

            WeChatPayBean payBean = new WeChatPayBean();
            // A non-numeric id throws `NumberFormatException` here, which is caught below and
            // shown as a failure toast.
            payBean.setGoodsId(Integer.parseInt(goods.getId()));
            // Pay type 2 and the member goods type are fixed for this action; the raw payload is
            // passed through as JSON.
            payBean.setPayType(2);
            payBean.setType(goods.getType());
            payBean.setAddressId(goods.getAddressId());
            payBean.setProvince(goods.getProvince());
            payBean.setGoodsType(GoodsType.MEMBER);
            payBean.setJson(data);
            // `token` comes from the base class and is handed to the payment guide dialog.
            new WXPayGuide(this, payBean, token).show();
        } catch (Exception e) {
            e.printStackTrace();
            PostToast.show(R.string.failed);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request is handled; `resultCode` is not checked, and a cancelled pick
        // usually arrives with null data.
        switch (requestCode) {
            case PHOTO_SELECT_RESULT:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                // The DATA column holds the file path of the image on disk.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                // An empty result is closed and abandoned before any column is read.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return;
                }
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String path = cursor.getString(columnIndex);
                cursor.close();
                // The path is compressed first, and only the compressed copy is uploaded.
                compressImage(path);
                break;
        }
    }


    private void compressImage(String file) {
        ImageLubanUtil.compressImage(WebActivity.this, file, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Uploads the compressed file's path, not the originally picked one.
                uploadFile(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                PostToast.show("图片处理失败", R.drawable.sad_image);
            }
        });
    }

    private void uploadFile(String filePath) {
        // With no network, the progress dialog is dismissed and nothing is uploaded.
        if (!InternetMonitor.checkInternet(this, true)) {
            FP.dismiss(this);
            return;
        }

        FP.showWithStatus(this, "\u56fe\u7247\u5904\u7406\u4e2d");
        String userId = MainApp.getInfo4Account("userID");
        String userName = MainApp.getInfo4Account("USER_NAME");
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }

        String fileName = Util.randomUUID();
        // Keeps the original extension on a random name; for example, `/sdcard/a.jpg` becomes
        // `<uuid>.jpg`.
        fileName = fileName + filePath.substring(filePath.lastIndexOf("."), filePath.length());

        StringBuilder path = new StringBuilder();
        path.append("images");
        path.append(File.separator);
        // The key is `images/<userId>/icon/<name>`, or `images/icon/<name>` when there is no user
        // id; for example, user `42` gives `images/42/icon/<uuid>.jpg`.
        if (!TextUtils.isEmpty(userId)) {
            path.append(userId);
            path.append(File.separator);
        }
        path.append("icon");
        path.append(File.separator);
        path.append(fileName);
        String oss_path = path.toString();
        // On success the page receives `{"ID":"imageUrl","data":<objectKey>}` as a `deviceAction`
        // call, and on failure a toast is shown. The progress dialog is dismissed in both cases.
        MainApp.instances.getOssManager().uploadOSSFile(filePath, oss_path, new JD.OnFileUploadFinish() {
            @Override
            public void onFileUploadFinish(boolean isSucc, int errCode, String errTag, String objectKey) {
                if (isSucc) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ID", "imageUrl");
                    map.put("data", objectKey);
                    javaCallJS("deviceAction", JSON.toJSONString(map), false, false);
                } else {
                    PostToast.show("\u56fe\u7247\u5904\u7406\u5931\u8d25", R.drawable.sad_image);
                }
                FP.dismiss(WebActivity.this);
            }
        });
    }
}
