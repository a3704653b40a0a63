/*
 * Runs the member web page and handles its callbacks. These open game pages, pass on share data,
 * start a WeChat pay dialog, leave for image recognition, activate membership and upload a chosen
 * photo. loadUrl strips an activation code off the URL and keeps it in activeCode for a later
 * "activationReadClockIn" callback. The photo path runs openIamgeSelecter, then onActivityResult,
 * compressImage and uploadFile, and finally javaCallJS("deviceAction") with the uploaded result.
 * The right title-bar icon asks the page to start sharing.
 */
package com.zalvotia.kidbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.common.zxing.decode.UriUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ScanbarcodeActivity;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.Goods;
import com.zalvotia.kidbook.bean.UrlMold;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.GoodsType;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.WebBaseActivity;
import com.zalvotia.kidbook.dialog.WXPayGuide;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.utils.Util;
import com.zalvotia.kidbook.view.FP;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sytalor.jd.lib.JD;

public class MemberActivity extends WebBaseActivity {
    /**
     * Filled only by loadUrl. It stays null when the URL has no "&aCode=", and then doActiveMember
     * returns early.
     */
    private String activeCode;

    @Override
    protected int bindLayout() {
        return null != bridge && bridge.isLayer ? R.layout.activity_web : R.layout.activity_linear_common_webview;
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
        // Example: "p.html?a=1&aCode=XY9". lastIndexOf finds the last '&', skipping the 7
        // characters of "&aCode=" leaves "XY9", and url becomes "p.html?a=1". This works only when
        // aCode is the final parameter. Because url is rewritten, a second call no longer matches
        // and activeCode keeps its value.
        if (url.contains("&aCode=")) {
            int index = url.lastIndexOf("&");
            activeCode = url.substring(index + 7);
            url = url.substring(0, index);
        }
        Log.d("loadUrl", "loadUrl: " + url + " CODE:" + activeCode);
        return url;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registers this activity for the right icon, whose taps arrive in onViewClicked.
        if (null != titleBar) titleBar.setRightListener(this);
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        //分享图标点击后，js回调android分享
        if (view.getId() == R.id.iv_right) {
            javaCallJS("toShare", "", false, true);
        }
    }

    @Override
    protected boolean doWebCallback(String action, String json) {
        Debug.D(getClass(), "doWebCallback : " + action + "  json:" + json);
        if (!super.doWebCallback(action, json)) {
            // Cases that return true report the action as handled. Cases that break, and actions
            // with no case, fall through to false.
            switch (action) {
                case "toGameDetail": {
                    //跳转到游戏详情页
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String value = jsonObject.getString("url");
                        if (!TextUtils.isEmpty(value)) {
                            Bridge bridge = new Bridge(false, true, true, true, false);
                            // The page sends a relative path, which is appended to the fixed host.
                            MainApp.instances.toMemberEquities(context, "http://203.0.113.10/" + value, bridge, "游戏会员");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "returnShareData":
                    diShareMessage(json);
                    return true;
                case "vipPay":
                    //解析会员支付信息并发起支付
                    parseVipPay(json);
                    return true;
                case "toBandu":
                    //前往图像识别
                    doGoToImageAI();
                    return true;
                case "uploadImg":
                    //打开图片选择器
                    openIamgeSelecter();
                    break;
                case "activationReadClockIn":
                    doActiveMember();
                    break;
                case "showShareComponent":
                    analyzeShareType(json);
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void handleBondle(Intent intent, Bundle bundle) {
        super.handleBondle(intent, bundle);
        if (null != bundle) {
            // courseId is "community_show" when the bundle lacks the key.
            courseId = bundle.getString("courseId", "community_show");
        }
    }

    private void doGoToImageAI() {
        if (null != webView) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the web view's queue: it removes this activity class through MainApp
                    // and sets Common.toImageAI.
                    MainApp.removeActivity(MemberActivity.class);
                    Common.toImageAI = true;
                }
            });
        }
    }

    private void doActiveMember() {
        if (StringUtil.empty(activeCode)) return;
        // Refreshes authorization before token is passed to the activation request.
        initAuthorization();
        NetUtil.activeMemberWithCode("http://203.0.113.10/user/member/activateMember", token, activeCode, new NewStringCallback(MemberActivity.this.mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    String result = response.body();
                    Log.d("doActiveMember", "result:" + result);
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                    if (null != baseBean) {
                        String msg = baseBean.getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            PostToast.show(msg);
                        }
                        int code = baseBean.getCode();
                        // Codes 1 and 11023 are both treated as success. They refresh membership,
                        // remove this screen and the scan screen, and set toImageAI. Any other
                        // code, or a null bean, finishes only this activity. An exception while
                        // parsing is printed and leaves the screen open.
                        if (code == 1 || code == 11023) {
                            MainApp.instances.doUpdateMember(false);
                            if (null != webView) {
                                webView.post(() -> {
                                    MainApp.removeActivity(MemberActivity.class, ScanbarcodeActivity.class);
                                    Common.toImageAI = true;
                                });
                            }
                            return;
                        }
                    }
                    MemberActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void doHandleJsShare(String json) {
        UrlMold urlMold = JSON.parseObject(json, UrlMold.class);
        loadUrlShareDataFinish(urlMold);
    }

    private void parseVipPay(String json) {
        Goods goods = JSON.parseObject(json, Goods.class);
        // Only goods that pass isValaid are paid for. The raw json is stored on the goods and
        // carried into the pay bean.
        if (null != goods && goods.isValaid()) {
            goods.setJson(json);
            startGoodsPay(goods);
        }
    }

    private void startGoodsPay(Goods goods) {
        try {
            WeChatPayBean weChatPayBean = new WeChatPayBean();
            // A non-numeric goods id makes parseInt throw, and the catch below then shows the
            // failure toast.
            weChatPayBean.setGoodsId(Integer.parseInt(goods.getId()));
            weChatPayBean.setPayType(2);
            weChatPayBean.setType(goods.getType());
            weChatPayBean.setAddressId(goods.getAddressId());
            weChatPayBean.setProvince(goods.getProvince());
            weChatPayBean.setGoodsType(GoodsType.MEMBER);
            weChatPayBean.setJson(goods.getJson());
            new WXPayGuide(this, weChatPayBean, token).show();
        } catch (Exception e) {
            e.printStackTrace();
            PostToast.show(R.string.failed);
        }
    }

    //照片的返回码
    private static final int PHOTO_RESULT_ID = 160;

    /**
     * 打开图片选择器
     */
    private void openIamgeSelecter() {
        // Asks for an image from external media. The start is wrapped in try so that a device with
        // no matching picker shows a failure toast instead of crashing.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, PHOTO_RESULT_ID);
        } catch (Exception e) {
            e.printStackTrace();
            PostToast.show(R.string.failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //给js提供图片
        if (requestCode == PHOTO_RESULT_ID) {
            // The intent is null when the picker returns nothing, and then nothing is sent to the
            // page. resultCode is not checked.
            if (data == null) {
                return;
            }
            UriUtils uriUtils = UriUtils.INSTANCE;
            // Turns the returned content Uri into a file path for compression.
            String imagePath = uriUtils.getImagePath(getBaseContext(), data.getData());
            Debug.D(getClass(), "图片地址:" + imagePath);
            //图片处理
            compressImage(imagePath);
        }
    }

    private void compressImage(final String srcPath) {
        // A successful compression uploads the compressed file, not the original. Failure only
        // toasts, and onStart does nothing.
        ImageLubanUtil.compressImage(MemberActivity.this, srcPath, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onSuccess(File file) {
                uploadFile(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                PostToast.show("图片处理失败", R.drawable.sad_image);
            }

            @Override
            public void onStart() {

            }
        });
    }

    private void uploadFile(String srcPath) {
        // Without a connection any shown progress is dismissed and nothing is uploaded.
        if (!InternetMonitor.checkInternet(this, true)) {
            FP.dismiss(this);
            return;
        }
        // This progress is dismissed in the upload callback whether or not the upload succeeded.
        FP.showWithStatus(this, "图片处理中");
        String userID = MainApp.getInfo4Account("userID");
        String userName = MainApp.getInfo4Account("USER_NAME");
        if (!TextUtils.isEmpty(userID)) {

        } else {
            // A null or empty user id becomes "", which leaves the user segment out of the key
            // below.
            userID = "";
        }
        if (!TextUtils.isEmpty(userName)) {

        }
        //上传图片
        String uuid = Util.randomUUID();
        // The suffix keeps the dot, so "/x/photo.jpg" gives ".jpg". The path is expected to
        // contain a dot.
        String suffix = srcPath.substring(srcPath.lastIndexOf("."), srcPath.length());
        //OSS
        StringBuilder bucketKey = new StringBuilder();
        // Key example: "images/<userID>/icon/<uuid>.jpg", or "images/icon/<uuid>.jpg" when userID
        // is empty. File.separator is "/" on Android.
        bucketKey.append("images");
        bucketKey.append(File.separator);
        if (!TextUtils.isEmpty(userID)) {
            bucketKey.append(userID).append(File.separator);
        }
        bucketKey.append("icon");
        bucketKey.append(File.separator);
        bucketKey.append(uuid + suffix);
        MainApp.instances.getOssManager().uploadOSSFile(srcPath, bucketKey.toString(), new JD.OnFileUploadFinish() {
            @Override
            public void onFileUploadFinish(boolean success, int code, String onLineName, String result) {
                if (success) {
                    // The page receives {"ID":"imageUrl","data":<upload result>} through its
                    // deviceAction function.
                    Map<String, String> map = new HashMap<>();
                    map.put("ID", "imageUrl");
                    map.put("data", result);
                    javaCallJS("deviceAction", JSON.toJSONString(map), false, false);
                } else {
                    PostToast.show("图片处理失败", R.drawable.sad_image);
                }
                FP.dismiss(MemberActivity.this);
            }
        });
    }
}
