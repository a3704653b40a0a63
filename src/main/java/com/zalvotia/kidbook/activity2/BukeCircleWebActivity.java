/*
 * Hosts a web page and handles the JavaScript callbacks that WebBaseActivity leaves unhandled:
 * image upload, jumps to the store home or a member's page, payment, and sharing. Image upload
 * runs as a chain. executeImageUpload opens the gallery, onActivityResult turns the picked URI
 * into a file path, compressImage shrinks it, and uploadFile stores it and returns the URL to the
 * page with javaCallJS. The fields url, courseId, token and context come from the base class.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Goods;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.common.GoodsType;
import com.zalvotia.kidbook.common.MainActivity;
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

public class BukeCircleWebActivity extends WebBaseActivity {

    /**
     * Request code that links the gallery pick to its result in onActivityResult.
     */
    private final static int PHOTO_SELECT_RESULT = 2020;

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_buke_circle_web;
    }

    @Override
    protected String loadUrl() {
        return url;
    }

    @Override
    protected void handleBondle(Intent intent, Bundle savedInstanceState) {
        super.handleBondle(intent, savedInstanceState);
        // Runs only when the activity is restored. If the saved courseId is missing or empty, it
        // falls back to the current epoch milliseconds as a string.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId", "");
            if (TextUtils.isEmpty(courseId)) courseId = String.valueOf(System.currentTimeMillis());
        }
    }

    @Override
    protected boolean doWebCallback(String function, String value) {
        // The base class handles the callback first. The switch runs only when the base returns
        // false and value is non-empty, so even uploadImg needs a non-empty value although it
        // ignores it. Returning true marks the callback as handled, and unknown names fall through
        // to false.
        if (!super.doWebCallback(function, value) && !TextUtils.isEmpty(value)) {
            switch (function) {
                case "uploadImg":
                    executeImageUpload();
                    return true;
                case "toBkMall":
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and drops
                    // the activities above it instead of stacking a new one. The extras ask it for
                    // the home layout with the toStore course type.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mainIntent.putExtra("isCallBack", true);
                    mainIntent.putExtra("layout", R.layout.page_home);
                    mainIntent.putExtra("courseType", "toStore");
                    context.startActivity(mainIntent);
                    return true;
                case "toUserDynamic":
                    // value must be JSON. getIntValue yields 0 when memberId is absent, and that 0
                    // is still passed on.
                    JSONObject obj = JSONObject.parseObject(value);
                    int memberId = obj.getIntValue("memberId");
                    Intent userIntent = new Intent(context, PersonalActivity.class);
                    userIntent.putExtra("MemberId", memberId);
                    context.startActivity(userIntent);
                    return true;
                case "vipPay":// 购买会员或课程支付(JavaScript调用)
                    startGoodsPay(value);
                    return true;
                case "showShareComponent":// 显示分享组件
                    analyzeShareType(value);
                    return true;
                case "returnShareData":
                    diShareMessage(value);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    // 调起支付框架
    private void startGoodsPay(String json) {
        // A JSON body that parses to null or fails isValaid ends the method silently, with no
        // toast.
        Goods goods = JSON.parseObject(json, Goods.class);
        if (goods == null || !goods.isValaid()) return;
        try {
            goods.setJson(json);
            WeChatPayBean bean = new WeChatPayBean();
            // A non-numeric id makes parseInt throw. The catch below shows a failure toast instead
            // of the dialog.
            bean.setGoodsId(Integer.parseInt(goods.getId()));
            // Every payment started here uses pay type 2 and goods type MEMBER. The raw JSON is
            // kept on both the goods and the bean.
            bean.setPayType(2);
            bean.setType(goods.getType());
            bean.setAddressId(goods.getAddressId());
            bean.setProvince(goods.getProvince());
            bean.setGoodsType(GoodsType.MEMBER);
            bean.setJson(json);
            WXPayGuide bookPayPopup = new WXPayGuide(this, bean, token);
            bookPayPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
            PostToast.show(R.string.failed);
        }
    }

    // 图片上传
    private void executeImageUpload() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Limits the picker to images in the external media store.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // If no app can handle the pick intent, startActivityForResult throws, and the user
            // gets a failure toast instead.
            startActivityForResult(intent, PHOTO_SELECT_RESULT);
        } catch (Exception e) {
            PostToast.show(R.string.failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_SELECT_RESULT) {
            if (data == null) return;
            Uri uri = data.getData();
            if (uri == null) return;
            // Resolves the content URI to a file path by querying its DATA column.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor == null) return;
            String path = null;
            try {
                // An empty cursor or a missing column leaves path null. The finally block closes
                // the cursor in every case.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0) path = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
            // A cancelled or unresolved pick ends here without a message.
            if (path == null) return;
            compressImage(path);
        }
    }

    private void compressImage(String imgPath) {
        ImageLubanUtil.compressImage(this, imgPath, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The compressed file is uploaded, not the original pick.
                uploadFile(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                PostToast.show("图片处理失败", R.drawable.sad_image);
            }
        });
    }

    private void uploadFile(String imgPath) {
        // Without a network the progress view is dismissed and nothing is uploaded.
        if (!InternetMonitor.checkInternet(this, true)) {
            FP.dismiss(this);
            return;
        }
        FP.showWithStatus(this, "图片处理中");
        String userID = MainApp.getInfo4Account("userID");
        String userName = MainApp.getInfo4Account("USER_NAME");
        if (TextUtils.isEmpty(userID)) {
            userID = "";
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        String mRandomUUID = Util.randomUUID();
        // The extension runs from the last dot and keeps the dot, so "/x/a.jpg" gives ".jpg".
        int size = imgPath.lastIndexOf(".");
        String extension = imgPath.substring(size, imgPath.length());
        // The storage key is images/<userID>/icon/<uuid><ext>, or images/icon/<uuid><ext> when no
        // user id is stored. The random UUID keeps keys distinct between uploads.
        StringBuilder objStr = new StringBuilder();
        objStr.append("images").append(File.separator);
        if (!TextUtils.isEmpty(userID)) {
            objStr.append(userID).append(File.separator);
        }
        objStr.append("icon").append(File.separator).append(mRandomUUID + extension);
        MainApp.instances.getOssManager().uploadOSSFile(imgPath, objStr.toString(), new JD.OnFileUploadFinish() {
            @Override
            public void onFileUploadFinish(boolean success, int errCode, String key, String dataUrl) {
                // On success the page's deviceAction receives JSON with ID "imageUrl" and the
                // uploaded URL under data.
                if (success) {
                    Map<String, String> mObj = new HashMap<>();
                    mObj.put("ID", "imageUrl");
                    mObj.put("data", dataUrl);
                    String mjson = JSON.toJSONString(mObj);
                    javaCallJS("deviceAction", mjson, false, false);
                } else {
                    PostToast.show("图片处理失败", R.drawable.sad_image);
                }
                // The progress view is dismissed after either outcome.
                FP.dismiss(BukeCircleWebActivity.this);
            }
        });
    }

}
