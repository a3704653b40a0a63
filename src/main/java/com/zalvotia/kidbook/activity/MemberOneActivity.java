/*
 * Hosts a web page and carries out the commands the page sends back through doWebCallback.
 * Commands the base class does not consume are handled here: sharing, opening the community page,
 * going back for image AI, starting a VIP payment dialog, copying text and uploading an image. An
 * image upload runs as a chain: a permission check, then a gallery pick, then onActivityResult,
 * then compression, then an upload to object storage. The uploaded file's remote path is finally
 * returned to the page through javaCallJS with the deviceAction function.
 */
package com.zalvotia.kidbook.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.zxing.decode.UriUtils;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.Goods;
import com.zalvotia.kidbook.bean.UrlMold;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.common.Common;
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

public class MemberOneActivity extends WebBaseActivity {
    @Override
    protected int bindLayout() {
        // The layer layout is used only when a bridge is present and has isLayer set; a null
        // bridge falls back to the linear layout.
        if (bridge != null && bridge.isLayer) return R.layout.activity_layer_common_webview;
        return R.layout.activity_linear_common_webview;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected String loadUrl() {
        // Returns the inherited url field unchanged, so the page loaded is whatever
        // WebBaseActivity stored there.
        return url;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Routes right-button clicks into onViewClicked; the null check skips layouts without a
        // title bar.
        if (titleBar != null) titleBar.setRightListener(this);
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.iv_right:
                // Asks the page to run its toShare function with an empty argument; the page
                // answers later through doWebCallback.
                javaCallJS("toShare", "", false, true);
                break;
        }
    }

    @Override
    protected boolean doWebCallback(String command, String json) {
        Debug.D(getClass(), "doWebCallback : " + command + "  json:" + json);
        // The base class gets the first chance; only commands it leaves unhandled (returns false)
        // reach this switch.
        if (!super.doWebCallback(command, json))
            switch (command) {
                case "showShareComponent":
                    analyzeShareType(json);
                    return true;
                case "toXbkCommunity": {
                    Bridge bridge = new Bridge(false, true, false, true, false);
                    Intent intent = new Intent(context, MemberActivity.class);
                    Bundle bundle = new Bundle();
                    // The community page receives the current token as a query parameter; finish()
                    // then closes this page, so going back from the community does not return
                    // here.
                    bundle.putString("url", "http://203.0.113.10/template/html/community/index.html#/clockCommunity?token=" + token);
                    bundle.putString("title", "熊熊社区");
                    bundle.putSerializable("BRIDGE", bridge);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    finish();
                }
                return true;
                case "toBandu": {
                    doGoToImageAI();
                    return true;
                }
                case "vipPay": {
                    parseVipPay(json);
                    return true;
                }
                case "copyText":{
                    // The payload must be a JSON object whose content field holds the text to
                    // copy.
                    JSONObject jsonInfo =  JSONObject.parseObject(json);
                    String content =  jsonInfo.getString("content");
                    ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    systemService.setPrimaryClip(ClipData.newPlainText(null, content));
                    PostToast.show("文本已复制到剪贴板",R.drawable.yes_icon);
                    return true;
                }
                case "returnShareData":
                    diShareMessage(json);
                    return true;
                case "uploadImg": {
                    // Without the file permission, the request uses code 125 and the picker is not
                    // opened now; with it, the gallery opens at once.
                    if (!EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
                        EasyPermissions.requestPermissions(this,
                                "需要开启读取文件权限才能选择图片",
                                125,
                                PERMISSIONS);
                    } else {
                        openIamgeSelecter();
                    }
                    // Break rather than return true, so this command falls to the final return
                    // false even though it was acted on.
                    break;
                }
            }
        return false;
    }

    @Override
    protected void handleBondle(Intent intent, Bundle bundle) {
        super.handleBondle(intent, bundle);
        if (bundle != null) {
            // A bundle without courseId gets the default community_show; a null bundle leaves
            // courseId untouched.
            courseId = bundle.getString("courseId", "community_show");
        }
    }

    private void doGoToImageAI() {
        if (webView != null) {
            // Posted to the web view's queue so the back navigation runs on the UI thread;
            // Common.toImageAI is set only after onBackPressed has run.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                    Common.toImageAI = true;
                }
            });
        }
    }

    private void doHandleJsShare(String json) {
        UrlMold mold = JSON.parseObject(json, UrlMold.class);
        loadUrlShareDataFinish(mold);
    }


    private void parseVipPay(String json) {
        Goods good = JSON.parseObject(json, Goods.class);
        // Null or invalid goods are ignored silently; a valid one keeps the raw JSON so it can
        // travel on to the pay bean.
        if (good != null && good.isValaid()) {
            good.setJson(json);
            startGoodsPay(good);
        }
    }

    private void startGoodsPay(Goods good) {
        try {
            WeChatPayBean payBean = new WeChatPayBean();
            // A non-numeric goods id makes parseInt throw; the catch below then shows the failure
            // toast instead of the dialog, e.g. "12" becomes 12 but "a1" fails.
            payBean.setGoodsId(Integer.parseInt(good.getId()));
            payBean.setPayType(2);
            payBean.setType(good.getType());
            payBean.setAddressId(good.getAddressId());
            payBean.setProvince(good.getProvince());
            payBean.setGoodsType(GoodsType.MEMBER);
            payBean.setJson(good.getJson());
            new WXPayGuide(this, payBean, token).show();
        } catch (Exception e) {
            e.printStackTrace();
            PostToast.show(R.string.failed);
        }

    }

    private void openIamgeSelecter() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Gallery pick restricted to images; if no app can handle it, the catch shows a failure
        // toast.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, PHOTO_RESULT_ID);
        } catch (Exception e) {
            e.printStackTrace();
            PostToast.show(R.string.failed);
        }
    }

    /**
     * Request code that ties the gallery result back to this activity in onActivityResult.
     */
    private final static int PHOTO_RESULT_ID = 160;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a pick that returns no intent simply ends here.
        if (requestCode == PHOTO_RESULT_ID) {

            if (data == null) {
                return;
            }
            // Turns the returned content URI into a file path for the compressor.
            String path = UriUtils.INSTANCE.getImagePath(this.getBaseContext(), data.getData());
            Debug.D(getClass(), "图片地址:" + path);
            compressImage(path);


        }
    }

    private void compressImage(String path) {
        // Only a successful compression leads to an upload, and it uploads the compressed file,
        // not the original.
        ImageLubanUtil.compressImage(MemberOneActivity.this, path, new ImageLubanUtil.ImageLubanCallBack() {

            @Override
            public void onSuccess(File file) {
                uploadFile(file.getPath());
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                PostToast.show("图片处理失败",R.drawable.sad_image);
            }
        });
    }

    private void uploadFile(String path) {
        // When offline, the progress indicator is dismissed and nothing is uploaded.
        if (!InternetMonitor.checkInternet(this, true)) {
            FP.dismiss(MemberOneActivity.this);
            return;
        } else {
            FP.showWithStatus(MemberOneActivity.this, "图片处理中");
        }

        String userId = MainApp.getInfo4Account("userID");
        String userName = MainApp.getInfo4Account("USER_NAME");

        // A missing user id becomes "" so the folder step below is skipped.
        if (TextUtils.isEmpty(userId)) userId = "";

        String uuid = Util.randomUUID();
        // Extension includes the dot, e.g. "/sdcard/a.jpg" gives ".jpg".
        String tmp = path.substring(path.lastIndexOf("."), path.length());//文件扩展名
        StringBuilder stringBuffer = new StringBuilder();

        String targetPath = "images" + File.separator;

        stringBuffer.append(targetPath);


        if (!TextUtils.isEmpty(userId)) {
            stringBuffer.append(userId).append(File.separator);
        }

        // Remote key example: user "42", uuid "u1", ".jpg" gives images/42/icon/u1.jpg; with no
        // user it is images/icon/u1.jpg.
        targetPath = stringBuffer.append("icon").append(File.separator).toString();
        targetPath += uuid + tmp;


        // The callback's path parameter is the uploaded result and shadows the local path; the
        // progress indicator is dismissed on success and failure alike.
        MainApp.instances.getOssManager().uploadOSSFile(path, targetPath, new JD.OnFileUploadFinish() {
            @Override
            public void onFileUploadFinish(boolean isSuccess, int errCode, String errMessage, String path) {
                if (isSuccess) {
                    Map<String,String> map = new HashMap<>();
                    map.put("ID","imageUrl");
                    map.put("data",path);
                    // Sends {"ID":"imageUrl","data":path} to the page's deviceAction function.
                    javaCallJS("deviceAction",JSON.toJSONString(map),false,false);
                } else {
                    PostToast.show("图片处理失败",R.drawable.sad_image);
                }
                FP.dismiss(MemberOneActivity.this);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
