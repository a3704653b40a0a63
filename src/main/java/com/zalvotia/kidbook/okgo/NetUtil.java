/*
 * Wraps the app's HTTP calls to its backend on top of OkGo. Each method builds a GET, POST or PUT
 * request, may add an Authorization header and a JSON body or query parameters, and hands it to a
 * caller-supplied callback, so results arrive asynchronously and never as return values. Most
 * methods first ask InternetMonitor.checkInternet about connectivity and skip the request when it
 * fails; the boolean ones report that by returning false. Password fields pass through the
 * instance's TuringAES before serialization, so those methods are instance methods reached through
 * getInstance, while the rest are static.
 */
package com.zalvotia.kidbook.okgo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.bean.LogBean;
import com.zalvotia.kidbook.bean.ReadDTO;
import com.zalvotia.kidbook.bean2.EditorAddressBean;
import com.zalvotia.kidbook.bean2.RefreshTokenBean;
import com.zalvotia.kidbook.bean2.UserLogBean;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.bean2.WechatPayBeanGoodsId;
import com.zalvotia.kidbook.common.LogListener;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.himalayan.XmlyTrackBean;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.TuringAES;
import com.zalvotia.kidbook.utils.UIUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NetUtil {
    public static final String TAG = "NetUtil";
    /**
     * Used only by the instance methods that send passwords; static methods have no access to it.
     */
    private TuringAES turingAES = new TuringAES();

    /**
     * Holds the shared instance once getInstance has created it.
     */
    private static NetUtil netUtil;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NetUtil getInstance() {
        if (netUtil == null) {
            netUtil = new NetUtil();
        }
        return netUtil;
    }

    /**
     * 按给定宽高（dp）生成 OSS 图片缩放参数
     */
    public static String geturl(Context context, int width, int height) {
        // Builds an OSS image-processing query that uses the m_fill resize mode, with height
        // before width. If dip2px gives 300 for the height and 600 for the width, the result is
        // ?x-oss-process=image/resize,m_fill,h_300,w_600. The leading ? means it must be appended
        // to an image URL that has no query string yet.
        return "?x-oss-process=image/resize,m_fill,h_" + UIUtils.dip2px(context, height) + ",w_" + UIUtils.dip2px(context, width);
    }

    public static String getZoomUrl(Context context, int width, int height) {
        // Same shape as geturl but uses the m_lfit resize mode instead of m_fill.
        return "?x-oss-process=image/resize,m_lfit,h_" + UIUtils.dip2px(context, height) + ",w_" + UIUtils.dip2px(context, width);
    }

    public static String getAdapterUrl(Context context, int width) {
        // Gives only a width and leaves the height out of the resize query.
        return "?x-oss-process=image/resize,w_" + UIUtils.dip2px(context, width);
    }

    public void getCodeSign(String phone, String appKey, String random, String timestamp, String sign, StringCallback callback) {
        LogUtils.d(TAG, "url:" + "http://203.0.113.10:8080/user/v2/getVerificationCode"
                + "params:{" + "phone:" + phone + " appKey:" + appKey + " random:" + random + " timestamp:" + timestamp + " sign:" + sign);
        // The caller computes random, timestamp and sign; this method only forwards them as query
        // parameters, and runs no connectivity check first.
        GetRequest request = OkGo.get("http://203.0.113.10:8080/user/v2/getVerificationCode")
                .params("phone", phone)
                .params("appKey", appKey)
                .params("random", random)
                .params("timestamp", timestamp)
                .params("sign", sign);
        request.execute(callback);
    }

    public boolean toLoginByPhone(String userName, String verificationCode, String mac, StringCallback callback) {
        // When the check fails, nothing is sent, the callback never runs, and false is returned.
        // True only means the request was queued, not that login succeeded.
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        LogUtils.d(TAG, "toLoginByPhone##" + "{userName:" + userName + " mac:" + mac + "}");
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("verificationCode", verificationCode);
        map.put("mac", mac);

        // The body is the Gson form of a HashMap, so key order in the JSON is unspecified. The
        // verification code goes into the body even though the log line above leaves it out.
        String json = new Gson().toJson(map);
        PostRequest request = OkGo.post("http://203.0.113.10/user/login");
        request.upJson(json);
        request.isMultipart(false);
        request.execute(callback);
        return true;
    }

    public boolean toLoginByPassword(String userName, String password, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        // The password is encrypted before it enters the map, so this request body does not carry
        // it as typed.
        map.put("password", turingAES.encrypt(password));

        String json = JSON.toJSONString(map);
        PostRequest request = OkGo.post("http://203.0.113.10/user/login/password");
        request.upJson(json);
        request.isMultipart(false);
        request.execute(callback);
        return true;
    }

    public boolean toLoginByWechatBind(String userName, String verificationCode, String unionId, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        // Posts to the same login path as toLoginByPhone, but sends a unionId instead of a mac,
        // and builds the body from a UserLogBean rather than a map.
        UserLogBean bean = new UserLogBean();
        bean.setUserName(userName);
        bean.setVerificationCode(verificationCode);
        bean.setUnionId(unionId);
        String json = JSON.toJSONString(bean);
        PostRequest request = OkGo.post("http://203.0.113.10/user/login");
        request.upJson(json);
        request.isMultipart(false);
        request.execute(callback);
        return true;
    }

    public void toLoginByRefreshToken(String refreshToken, StringCallback callback) {
        // Runs no connectivity check and sends no Authorization header; the refresh token travels
        // only in the Gson-serialized body.
        RefreshTokenBean bean = new RefreshTokenBean();
        bean.setRefreshToken(refreshToken);
        String json = new Gson().toJson(bean);
        PostRequest request = OkGo.post("http://203.0.113.10/user/login/token");
        request.upJson(json);
        request.execute(callback);
    }

    public void toLoginByWechat(String code, String mac, StringCallback callback) {
        // Returns void, so when the check fails the request is skipped without any signal and the
        // callback never runs.
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("mac", mac);

        String json = JSON.toJSONString(map);
        PostRequest request = OkGo.post("http://203.0.113.10/user/login/wxApp");
        request.upJson(json);
        request.execute(callback);
    }

    /**
     * 获取邀请分享内容
     */
    public static void invitationShare(String token, StringCallback callback) {
        GetRequest request = OkGo.get("http://203.0.113.10/user/invitation/share_dark");
        // The token is set as the Authorization header exactly as passed; no scheme prefix is
        // added, so callers supply the full header value. The other token-taking methods do the
        // same.
        request.headers("Authorization", token);
        request.execute(callback);
    }

    public boolean setPassword(String token, String password, String confirmPassword, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        Map<String, String> map = new HashMap<>();
        // Each field is encrypted separately. Nothing here checks that password and
        // confirmPassword match.
        map.put("password", turingAES.encrypt(password));
        map.put("confirmPassword", turingAES.encrypt(confirmPassword));

        String json = JSON.toJSONString(map);
        PostRequest request = OkGo.post("http://203.0.113.10/user/set/password");
        request.headers("Authorization", token);
        request.upJson(json);
        request.isMultipart(false);
        request.execute(callback);
        return true;
    }

    /**
     * 忘记密码，手机登录重置密码
     */
    public boolean resetPassword(String phone, String code, String password, String confirmPassword, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        // Sent without an Authorization header; phone and code travel in the body next to the two
        // encrypted passwords.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", turingAES.encrypt(password));
        map.put("confirmPassword", turingAES.encrypt(confirmPassword));

        String json = JSON.toJSONString(map);
        PostRequest request = OkGo.post("http://203.0.113.10/user/notLogin/reset/password");
        request.upJson(json);
        request.isMultipart(false);
        request.execute(callback);
        return true;
    }

    public void getGoodsDetail(String token, int goodsId, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return;
        }
        // goodsId becomes the last path segment, so goodsId 15 gives a path ending in
        // /pay/goods/15.
        GetRequest request = OkGo.get("http://203.0.113.10/pay/goods/" + goodsId);
        request.headers("Authorization", token);
        request.execute(callback);
    }

    public void getAddress(String token, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return;
        }
        GetRequest request = OkGo.get("http://203.0.113.10/pay/address/");
        request.headers("Authorization", token);
        request.execute(callback);
    }

    public void toEditorAddress(String token, EditorAddressBean bean, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return;
        }
        // Serializes the bean with fastjson; the overload below takes JSON the caller has already
        // built and posts it to the same path unchanged.
        String json = JSON.toJSONString(bean);
        PostRequest request = OkGo.post("http://203.0.113.10/pay/address/");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    public void toEditorAddress(String token, String json, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return;
        }
        PostRequest request = OkGo.post("http://203.0.113.10/pay/address/");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    public void toWechatPay(String token, int goodsId, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return;
        }
        // Sends only goodsId. The overload below also carries a coupon id and posts to the same
        // order path.
        WechatPayBeanGoodsId bean = new WechatPayBeanGoodsId();
        bean.setGoodsId(goodsId);
        String json = JSON.toJSONString(bean);
        PostRequest request = OkGo.post("http://203.0.113.10/pay/wx/order");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    /**
     * 微信支付，传递商品ID
     *
     * @param goodsId  商品ID
     * @param userDisId 用户下单优惠卷ID
     */
    public void toWechatPay(String token, int goodsId, int userDisId, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return;
        }
        WeChatPayBean bean = new WeChatPayBean();
        bean.setGoodsId(goodsId);
        bean.setUserDisId(userDisId);
        String json = JSON.toJSONString(bean);
        PostRequest request = OkGo.post("http://203.0.113.10/pay/wx/order");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    /**
     * 用户绑定微信
     */
    public void toBindWechat(String token, String code, StringCallback callback) {
        // Runs no connectivity check, unlike most methods in this class.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);

        String json = JSON.toJSONString(map);
        PostRequest request = OkGo.post("http://203.0.113.10/user/bind/appWx");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    public void unBindWechat(String token, StringCallback callback) {
        PostRequest request = OkGo.post("http://203.0.113.10/user/unbind/wx");
        request.headers("Authorization", token);
        request.execute(callback);
    }

    public static void payWallet(String token, StringCallback callback) {
        GetRequest request = OkGo.get("http://203.0.113.10/pay/wallet");
        request.headers("Authorization", token);
        request.execute(callback);
    }

    /**
     * OkGo places page and size in the query string of this GET.
     */
    public static void payWalletDetails(String token, int page, int size, StringCallback callback) {
        GetRequest request = OkGo.get("http://203.0.113.10/pay/wallet/details");
        request.headers("Authorization", token);
        request.params("page", page);
        request.params("size", size);
        request.execute(callback);
    }

    /**
     * 提现申请
     *
     * @param moneyType 提现金额类型
     */
    public static void payTransactionApply(String token, int moneyType, StringCallback callback) {
        // A Map of Integer makes moneyType a JSON number, so moneyType 2 is sent as
        // {"moneyType":2} rather than as a string.
        Map<String, Integer> map = new HashMap<>();
        map.put("moneyType", moneyType);

        String json = JSON.toJSONString(map);
        PostRequest request = OkGo.post("http://203.0.113.10/pay/transaction/apply");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    /**
     * 进度查询
     *
     * @param transactionId 流水id
     */
    public static void payTransactionApplyProgress(String token, int transactionId, StringCallback callback) {
        // Builds the same kind of single-key numeric body as payTransactionApply, keyed by
        // transactionId.
        Map<String, Integer> map = new HashMap<>();
        map.put("transactionId", transactionId);

        String json = JSON.toJSONString(map);
        PostRequest request = OkGo.post("http://203.0.113.10/pay/transaction/apply/progress");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    public void getBindingDeviceInfo(String token, StringCallback callback) {
        Log.d("BASE_HOST_ALI", "BASE_HOST_ALI=http://203.0.113.10/");
        GetRequest request = OkGo.get("http://203.0.113.10/device/sn/getBindingDeviceInfo");
        request.headers("Authorization", token).execute(callback);
    }

    public static void getBookAudio(String url, String token, StringCallback callback, String logFile) {
        // Fetches whatever URL the caller passes, with the token as the header.
        GetRequest request = OkGo.get(url);
        request.headers("Authorization", token).execute(callback);
    }

    public static boolean doGet(String url, TextListener listener) {
        // Sends no Authorization header; the listener receives the response.
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        GetRequest request = OkGo.get(url);
        request.execute(listener);
        return true;
    }

    /**
     * 根据不同membership查找会员详细信息
     */
    public static void getMamterWithToken(String url, String token, StringCallback callback) {
        GetRequest request = OkGo.get(url);
        request.headers("Authorization", token);
        request.execute(callback);
    }

    /**
     * 激活会员：提交激活码
     */
    public static void activeMemberWithCode(String url, String token, String activationCode, StringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("activationCode", activationCode);
        String json = JSON.toJSONString(map);
        // The URL comes from the caller and the body is {"activationCode":...} built from a
        // one-entry map.
        PostRequest request = OkGo.post(url);
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    /**
     * 上传通话记录
     */
    public static void uploadCallDict(String token, String json, StringCallback callback) {
        // The JSON is posted unchanged; its shape is decided by the caller.
        PostRequest request = OkGo.post("http://203.0.113.10/device/app/addCallRecords");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    public static void updateCallDict(String token, String json, StringCallback callback) {
        PostRequest request = OkGo.post("http://203.0.113.10/device/app/updateCallRecords");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    public static void getCallDicts(String token, String sn, int page, int pageSize, StringCallback callback) {
        // sn, page and pageSize become path segments in that order. For example, sn A1, page 1 and
        // pageSize 20 give a path ending in /fetchCallRecords/A1/1/20.
        GetRequest request = OkGo.get("http://203.0.113.10/device/app/fetchCallRecords/" + sn + "/" + page + "/" + pageSize);
        request.headers("Authorization", token);
        request.execute(callback);
    }

    public static void pullContactsBySN(String token, String sn, StringCallback callback) {
        // sn is appended raw as a path segment, so it must already be safe to use in a URL.
        String url = "http://203.0.113.10/device/app/fetchContactsList/" + sn;
        LogManager.d("Skyeye", url + ", sn:" + sn);
        GetRequest request = OkGo.get(url);
        request.headers("Authorization", token);
        request.execute(callback);
    }

    /**
     * 解除绑定
     */
    public static void unbindDevice(String token, StringCallback callback) {
        // A body-less POST; only the token identifies what to unbind.
        PostRequest request = OkGo.post("http://203.0.113.10/device/app/unlashRobot");
        request.headers("Authorization", token);
        request.execute(callback);
    }

    /**
     * 设置喜马拉雅收藏
     *
     * @param bean    收藏的内容
     */
    public static void setXmlyCollect(String url, String token, XmlyTrackBean bean, StringCallback callback) {
        PostRequest request = OkGo.post(url);
        request.headers("Authorization", token);
        // Serializes the whole track bean with fastjson and posts it to the caller's URL.
        String content = JSON.toJSONString(bean);
        request.upJson(content).execute(callback);
    }

    public static void sendJsonWithPost(String url, String token, String json, StringCallback callback) {
        PostRequest request = OkGo.post(url);
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    /**
     * 会员微信支付，优先使用 bean 中已有的 json
     */
    public static void toWechatPayMember(String token, WeChatPayBean bean, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return;
        }
        // A non-empty json already held by the bean is sent verbatim and the bean's other fields
        // are not serialized. Null and empty string both take the serialize branch, because
        // TextUtils.isEmpty treats them the same way.
        String json = "";
        if (!TextUtils.isEmpty(bean.getJson())) {
            json = bean.getJson();
        } else {
            json = JSON.toJSONString(bean);
        }
        PostRequest request = OkGo.post("http://203.0.113.10/pay/wx/order");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
    }

    /**
     * 数据埋点上报
     */
    public boolean uploadStatistics(String token, String json, StringCallback callback) {
        // Returns false when offline; otherwise the caller's JSON is posted unchanged and true is
        // returned.
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        PostRequest request = OkGo.post("http://203.0.113.10/tj/event/report/book");
        request.headers("Authorization", token);
        request.upJson(json);
        request.execute(callback);
        return true;
    }

    public static boolean doPost(String url, String json, TextListener listener) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        PostRequest request = OkGo.post(url);
        // A null or empty json produces a POST with no body rather than an empty JSON body.
        if (!TextUtils.isEmpty(json)) {
            request.upJson(json);
        }
        request.execute(listener);
        return true;
    }

    /**
     * 获取课程列表
     */
    public static boolean uploadCourseList(String token, int page, int pageSize, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }

        // Page and size become path segments after the page name. For example, page 1 and pageSize
        // 10 give a path ending in courseListPage.html/1/10.
        GetRequest request = OkGo.get("http://203.0.113.10/template/html/courseListPage/courseListPage.html/" + page + "/" + pageSize);
        request.headers("Authorization", token);
        request.execute(callback);
        return true;
    }

    public static boolean getFromServer(String url, String token, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        GetRequest request = OkGo.get(url);
        request.headers("Authorization", token);
        request.execute(callback);
        return true;
    }

    public static boolean putFromServer(String url, String token, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        // A PUT with no body; only the URL and the header are sent.
        PutRequest request = OkGo.put(url);
        request.headers("Authorization", token);
        request.execute(callback);
        return true;
    }

    public static boolean getFromServer(String url, String token, int forumId, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        // Appends ?forumId= directly, so url must not already contain a query string. forumId 7
        // turns X into X?forumId=7.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?forumId=");
        builder.append(forumId);
        GetRequest request = OkGo.get(builder.toString());
        request.headers("Authorization", token);
        request.execute(callback);
        return true;
    }

    public static boolean getFromServer(String url, String token, int page, int pageSize, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        // The query is built by hand. Page 2 and pageSize 20 turn X into X?page=2&pageSize=20, and
        // X must have no query of its own.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        builder.append("page=");
        builder.append(page);
        builder.append("&pageSize=");
        builder.append(pageSize);
        GetRequest request = OkGo.get(builder.toString());
        request.headers("Authorization", token);
        request.execute(callback);
        return true;
    }

    public static boolean getFromServer(String url, String token, Map<String, String> params, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        GetRequest request = OkGo.get(url);
        // Unlike the hand-built overloads, this one lets OkGo add each map entry as a query
        // parameter.
        request.params(params);
        request.headers("Authorization", token);
        request.execute(callback);
        return true;
    }

    public static boolean getFromServer(String url, String token, int page, int pageSize, int msgType, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        // Extends the page form with a third key. Page 1, pageSize 10 and msgType 3 give
        // X?page=1&pageSize=10&msgType=3.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        builder.append("page=");
        builder.append(page);
        builder.append("&pageSize=");
        builder.append(pageSize);
        builder.append("&msgType=");
        builder.append(msgType);
        GetRequest request = OkGo.get(builder.toString());
        request.headers("Authorization", token);
        request.execute(callback);
        return true;
    }

    public static boolean postToServer(String url, String token, String json, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        PostRequest request = OkGo.post(url);
        request.headers("Authorization", token);
        // An empty json leaves the POST without a body, the same as in doPost.
        if (!TextUtils.isEmpty(json)) {
            request.upJson(json);
        }
        request.execute(callback);
        return true;
    }

    public static boolean postToServer(String url, String token, String key, int value, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        PostRequest request = OkGo.post(url);
        request.headers("Authorization", token);
        // The int is sent as a request parameter, not inside a JSON body.
        request.params(key, value);
        request.execute(callback);
        return true;
    }

    public static boolean postToServer(String url, String token, Map<String, String> map, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        PostRequest request = OkGo.post(url);
        request.headers("Authorization", token);
        // A null map yields a POST that carries only the header.
        if (map != null) {
            request.params(map);
        }
        request.execute(callback);
        return true;
    }

    /**
     * Posts an error report built from a LogBean. Returns false and sends nothing when
     * checkInternet fails or the bean is null, and returns true once the request is queued.
     */
    public static boolean logToServer(LogBean bean) {
        // Passes false as the second argument here, where the other methods pass true.
        if (InternetMonitor.checkInternet(MainApp.instances, false)) {
            if (bean != null) {
                String json = JSON.toJSONString(bean);
                PostRequest request = OkGo.post("http://203.0.113.10/tj/event/report/err/logs");
                if (!TextUtils.isEmpty(json)) {
                    // The bean's JSON becomes a string value inside an outer object, so a bean
                    // serialized as {"a":1} is sent as
                    // {"ua":"android","ver":<device>,"errJson":"{\"a\":1}"}. If the serialized
                    // JSON is empty, the POST goes out with no body.
                    Map<String, String> map = new HashMap<>();
                    map.put("ua", "android");
                    map.put("ver", bean.getDevice());
                    map.put("errJson", json);
                    request.upJson(JSON.toJSONString(map));
                }
                // The response goes to a LogListener built on MainApp.instances, so the caller
                // never sees it.
                request.execute(new LogListener(MainApp.instances));
                return true;
            }
        }
        return false;
    }

    /**
     * Same as the single-argument overload, but the caller's listener receives the response.
     */
    public static boolean logToServer(LogBean bean, TextListener listener) {
        if (InternetMonitor.checkInternet(MainApp.instances, false)) {
            if (bean != null) {
                String json = JSON.toJSONString(bean);
                PostRequest request = OkGo.post("http://203.0.113.10/tj/event/report/err/logs");
                if (!TextUtils.isEmpty(json)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ua", "android");
                    map.put("ver", bean.getDevice());
                    map.put("errJson", json);
                    request.upJson(JSON.toJSONString(map));
                }
                request.execute(listener);
                return true;
            }
        }
        return false;
    }

    /**
     * Same wrapping as the LogBean overload, except that ver comes from the DTO's getVersion.
     */
    public static boolean logToServer(ReadDTO dto) {
        if (InternetMonitor.checkInternet(MainApp.instances, false)) {
            if (dto != null) {
                String json = JSON.toJSONString(dto);
                PostRequest request = OkGo.post("http://203.0.113.10/tj/event/report/err/logs");
                if (!TextUtils.isEmpty(json)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ua", "android");
                    map.put("ver", dto.getVersion());
                    map.put("errJson", json);
                    request.upJson(JSON.toJSONString(map));
                }
                request.execute(new LogListener(MainApp.instances));
                return true;
            }
        }
        return false;
    }

    /**
     * 获取作品列表，空的可选参数不拼接
     */
    public static boolean getWorksList(String url, String token, int page, int pageSize, String plate, String searchWords,
                                       String sortType, String forumType, String activityId, String contentType,
                                       StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        // page, pageSize and plate are always appended; plate is added even when empty, and a null
        // plate is written as the text null by StringBuilder. The other four keys are added only
        // when non-empty.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        builder.append("page=");
        builder.append(page);
        builder.append("&pageSize=");
        builder.append(pageSize);
        builder.append("&plate=");
        builder.append(plate);
        if (!TextUtils.isEmpty(searchWords)) {
            builder.append("&searchWords=");
            // Only searchWords goes through Uri.encode, so spaces or & in a search cannot break
            // the query; the other values must already be safe to use in a URL. For example, page
            // 1, pageSize 20, plate a, searchWords red fox and everything else empty give
            // X?page=1&pageSize=20&plate=a&searchWords=red%20fox.
            builder.append(Uri.encode(searchWords));
        }
        if (!TextUtils.isEmpty(sortType)) {
            builder.append("&sortType=");
            builder.append(sortType);
        }
        if (!TextUtils.isEmpty(forumType)) {
            builder.append("&forumType=");
            builder.append(forumType);
        }
        if (!TextUtils.isEmpty(activityId)) {
            builder.append("&activityId=");
            builder.append(activityId);
        }
        if (!TextUtils.isEmpty(contentType)) {
            builder.append("&contentType=");
            builder.append(contentType);
        }

        GetRequest request = OkGo.get(builder.toString());
        request.headers("Authorization", token);
        request.execute(callback);
        return true;
    }

    /**
     * 获取视频列表，空的可选参数不拼接
     */
    public static boolean getVoideoList(String url, String token, int page, int pageSize, String plate, String searchWords, String forumId,
                                        String forumType, String activityId, String memberId, StringCallback callback) {
        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return false;
        }
        // Builds the query the same way as getWorksList, except that plate is optional here and
        // forumId and memberId replace sortType and contentType.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        builder.append("page=");
        builder.append(page);
        builder.append("&pageSize=");
        builder.append(pageSize);
        if (!TextUtils.isEmpty(plate)) {
            builder.append("&plate=");
            builder.append(plate);
        }
        if (!TextUtils.isEmpty(searchWords)) {
            builder.append("&searchWords=");
            builder.append(Uri.encode(searchWords));
        }
        if (!TextUtils.isEmpty(forumId)) {
            builder.append("&forumId=");
            builder.append(forumId);
        }
        if (!TextUtils.isEmpty(forumType)) {
            builder.append("&forumType=");
            builder.append(forumType);
        }
        if (!TextUtils.isEmpty(activityId)) {
            builder.append("&activityId=");
            builder.append(activityId);
        }
        if (!TextUtils.isEmpty(memberId)) {
            builder.append("&memberId=");
            builder.append(memberId);
        }
        GetRequest request = OkGo.get(builder.toString());
        request.headers("Authorization", token);
        request.execute(callback);
        return true;
    }

    public static void downloadFile(Context context, String url, BitmapCallback callback) {
        GetRequest request = OkGo.get(url);
        // Tagging the request with the context lets OkGo cancel it later by that tag. There is no
        // connectivity check, and the BitmapCallback receives the response as a bitmap.
        request.tag(context).execute(callback);
    }
}
