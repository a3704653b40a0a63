/*
 * Hosts a general-purpose web page and carries out actions the page requests through
 * `doWebCallback`. These are payment, phone calls, sharing, city selection, title-bar visibility,
 * opening further web pages and image upload. The `bridge` flags inherited from `WebBaseActivity`
 * pick the layout and the title bar's display mode. Image upload runs in stages:
 * `executeImageUpload` opens the picker, and `onActivityResult` resolves the file path.
 * `compressImage` shrinks the file, and `uploadFile` stores it in OSS and returns the object key
 * to the page through `javaCallJS`. The right title-bar icon asks the page to start sharing.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.util.RegexUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.bean.Goods;
import com.zalvotia.kidbook.bean.ShareBean;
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

import org.greenrobot.eventbus.EventBus;

import sytalor.jd.lib.JD;

import pub.devrel.easypermissions.EasyPermissions;

public class WebViewActivity extends WebBaseActivity {

    /**
     * Links the picker request to its branch in `onActivityResult`.
     */
    private static final int PHOTO_SELECT_RESULT = 2020;


    @Override
    protected int bindLayout() {
        // A layer bridge gets the overlay layout; a null or non-layer bridge gets the linear one.
        if (bridge != null && bridge.isLayer) {
            return R.layout.activity_layer_common_webview;
        }
        return R.layout.activity_linear_common_webview;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (titleBar != null) {
            // Dark mode is used only when a bridge exists and sets `isDark`.
            titleBar.setDisplayMode(bridge != null && bridge.isDark);
        }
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
        switch (view.getId()) {
            case R.id.iv_right:
                // The page decides what sharing means; it is sent an empty payload.
                javaCallJS("clickShareBtn", "", false, false);
                break;

            default:
                break;
        }
    }


    @Override
    protected boolean doWebCallback(String action, String data) {
        // Actions already handled by the base class are reported as handled here
        if (super.doWebCallback(action, data)) {
            return true;
        }

        // Every action below needs a non-empty payload, including `uploadImg`, which never reads
        // it.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        switch (action) {
            case "toExpression":
                // The payload is appended to a fixed base URL as its path and opened in a new
                // common web screen with this flag set.
                Bridge bridge = new Bridge(false, true, false, true, false);
                String url = "http://203.0.113.10/" + data;
                MainApp.instances.toCommonWeb(mContext, url, bridge, "");
                return true;

            case "share":
                go2Shared(data);
                return true;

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

            case "userCityName":
                doCityPicker(data);
                return true;

            case "uploadImg":
                executeImageUpload();
                return true;

            case "update_title_bar_visible":
                doUpdateTitleBarVisible(data);
                return true;

            case "tobkCircleInner":
                // Same as `toExpression` but with a different flag set for the new screen.
                Bridge circleInnerBridge = new Bridge(true, false, false, false, true);
                String circleInnerUrl = "http://203.0.113.10/" + data;
                MainApp.instances.toCommonWeb(mContext, circleInnerUrl, circleInnerBridge, "");
                return true;

            default:

                break;
        }
        return false;
    }


    private void doUpdateTitleBarVisible(String data) {
        if (TextUtils.isEmpty(data)) return;

        try {
            JSONObject param = JSON.parseObject(data);
            // `getBoolean` returns a boxed value, so a missing `visible` key throws during
            // unboxing and ends up only printed by the catch.
            final boolean visible = param.getBoolean("visible");
            if (titleBar != null) {
                // Posting queues the change on the view's UI thread, so it applies even when the
                // callback arrives on another thread.
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // GONE also frees the bar's space in the layout.
                        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doCallPhone(String data) {
        if (TextUtils.isEmpty(data)) return;

        JSONObject input = JSON.parseObject(data);
        // The payload must be JSON with a `storePhone` entry, and the number is accepted if it
        // matches any of the three patterns.
        String phone = input.getString("storePhone");
        if (!RegexUtil.isMobileExact(phone) &&
                !RegexUtil.isMobileSimple(phone) && !RegexUtil.isTel(phone))
            return;

        // Without the permission, the request is shown and the call is not placed on this attempt;
        // 38 is the permission request code.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            EasyPermissions.requestPermissions(this, "\u5b9d\u5b9d\u8bfb\u4e66 \u9700\u8981\u83b7\u53d6\u60a8\u7684\u7535\u8bdd\u6743\u9650\u624d\u80fd\u4f7f\u7528\u6b64\u529f\u80fd",
                    38, Manifest.permission.CALL_PHONE);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void doCityPicker(String data) {
        if (!TextUtils.isEmpty(data)) {
            // The city name is broadcast as a `City` event on the default EventBus for any
            // subscriber.
            City city = new City();
            city.setName(data);
            EventBus.getDefault().post(city);
        }
    }


    private void executeImageUpload() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, PHOTO_SELECT_RESULT);
        } catch (Exception e) {
            PostToast.show(R.string.failed);
        }
    }

    private void go2Shared(String json) {
        // The share payload is parsed into a `ShareBean` and handed to the base class's
        // `startImgMold`.
        ShareBean shareBean = JSON.parseObject(json, ShareBean.class);
        startImgMold(shareBean);
    }

    private void startGoodsPay(String data) {
        Goods goods = JSON.parseObject(data, Goods.class);
        // An invalid payload is dropped silently, and a non-numeric id is caught below and shown
        // as a failure toast.
        if (goods == null || !goods.isValaid()) return;
        try {
            goods.setJson(data);

            WeChatPayBean payBean = new WeChatPayBean();
            payBean.setGoodsId(Integer.parseInt(goods.getId()));
            // Pay type 2 and the member goods type are fixed, and `token` comes from the base
            // class.
            payBean.setPayType(2);
            payBean.setType(goods.getType());
            payBean.setAddressId(goods.getAddressId());
            payBean.setProvince(goods.getProvince());
            payBean.setGoodsType(GoodsType.MEMBER);
            payBean.setJson(data);
            new WXPayGuide(this, payBean, token).show();
        } catch (Exception e) {
            e.printStackTrace();
            PostToast.show(R.string.failed);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request is handled; `resultCode` is not checked, so the null checks
        // below stop a cancelled pick.
        switch (requestCode) {
            case PHOTO_SELECT_RESULT:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                // A null cursor, a missing DATA column or an empty result all leave `path` null
                // and end the flow. The `finally` closes the cursor on every path.
                if (cursor == null) {
                    return;
                }
                String path = null;
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
                if (path == null) {
                    return;
                }
                // The path is compressed first, and only the compressed copy is uploaded.
                compressImage(path);
                break;
        }
    }


    private void compressImage(String file) {
        ImageLubanUtil.compressImage(WebViewActivity.this, file, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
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
        // Keeps the original extension on a random name; for example, `/sdcard/a.png` becomes
        // `<uuid>.png`.
        fileName = fileName + filePath.substring(filePath.lastIndexOf("."), filePath.length());

        StringBuilder path = new StringBuilder();
        path.append("images");
        path.append(File.separator);
        // The key is `images/<userId>/icon/<name>`, or `images/icon/<name>` without a user id; for
        // example, user `7` gives `images/7/icon/<uuid>.png`.
        if (!TextUtils.isEmpty(userId)) {
            path.append(userId);
            path.append(File.separator);
        }
        path.append("icon");
        path.append(File.separator);
        path.append(fileName);
        String oss_path = path.toString();
        // On success the page receives `{"ID":"imageUrl","data":<objectKey>}` through
        // `deviceAction`, and on failure a toast is shown. The progress dialog is dismissed either
        // way.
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
                FP.dismiss(WebViewActivity.this);
            }
        });
    }
}
