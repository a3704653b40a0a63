/*
 * Static helpers for the WeChat open SDK and its OAuth web API. getApi creates the IWXAPI object
 * that the install check, app registration, sendReq and sendResp all take as input. Each of the
 * four token and user-info methods first checks connectivity. It then posts a multipart form to a
 * WeChat endpoint with OkGo under the tag "WX" and passes the raw string response to an optional
 * WeChatCallBack. When offline, no request is sent and onError receives a local Response whose
 * body holds a message.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.pelmebex.lib.InternetMonitor;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WeChatUtil {
    public static String WX_ACCESS_TOKEN = "WX_ACCESS_TOKEN";//微信access_token
    public static String WX_RESPONSE_CODE = "WX_RESPONSE_CODE";//微信code
    public static String WX_USER_INFO = "WX_USER_INFO";//微信用户信息
    /**
     * 获取微信api
     *
     * @param context 上下文
     * @return IWXAPI
     */
    public static IWXAPI getApi(Context context) {
        // The third argument true makes the SDK check the app signature.
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    }

    /**
     * 检测是否安装微信
     */
    public static boolean isWeChatAppInstalled(IWXAPI wxapi, Context context) {
        // If the SDK reports WeChat as missing, the installed packages are scanned for the WeChat
        // package name as a second check, comparing without regard to case.
        if (wxapi.isWXAppInstalled()) {
            return true;
        } else {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            // A null package list is treated as not installed.
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * 向微信注册appid
     */
    public static void regToWx(IWXAPI api) {
        // Registration must happen before any request is sent through this api.
        api.registerApp("YOUR_WECHAT_APP_ID");//将微信应用ID注册到微信
    }

    /**
     * Shares plain text: the same text fills the text object and the description. The transaction
     * is the current time in milliseconds, which gives each request its own id so replies can be
     * matched to it.
     */
    public static void sendReq(IWXAPI api, String text) {
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = text ;
        // 初始化一个WXMediaMessage对象，填写描述
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text ;
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        api.sendReq(req);
    }
    /**
     * Answers a message request that WeChat delivered in bundle. The request is rebuilt from the
     * bundle only to copy its transaction into the response, so WeChat can pair the two.
     */
    public static void sendResp(IWXAPI api, Bundle bundle,String text) {

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.description = text;

        //构造一个Resp
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        //将req的transaction设置到resp对象中
        GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
        resp.transaction = req.transaction;
        resp.message = msg;
        api.sendResp(resp);
    }


    /**
     * 通过code获取access_token
     * @param code 授权后获得的code
     * @param weChatCallBack 回调方法
     */
    public static void getAccessToken(Context context,String code,WeChatCallBack weChatCallBack) {

        // When offline, the callback gets onError with a local Response whose only field set is
        // the body message, and no request is sent.
        if (!InternetMonitor.checkInternet(context, true)) {
            if (weChatCallBack != null) {
                Response<String> response = new Response<>();
                response.setBody("网络不给力哦");
                weChatCallBack.onError(response);
            }
            return;
        }

        // Exchanges the authorization code for a token using the app id and secret, with
        // grant_type authorization_code.
        PostRequest<String> request = OkGo.<String>post("https://api.weixin.qq.com/sns/oauth2/access_token")
                .tag("WX")
                .params("appid","YOUR_WECHAT_APP_ID")
                .params("secret","YOUR_WECHAT_APP_SECRET")
                .params("code",code)
                .params("grant_type","authorization_code")
                .isMultipart(true);//强制使用 multipart/form-data 表单
        // onSuccess passes on the raw body string; parsing it is left to the caller.
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LogManager.d(getClass().getSimpleName(),"获取access_token成功");
                if (weChatCallBack != null)
                weChatCallBack.onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                LogManager.d(getClass().getSimpleName(),"获取access_token失败:"+ response.body());
                // Failures are logged and also shown as a toast before the callback runs.
                PostToast.show("获取access_token失败:"+response.body());
                if (weChatCallBack != null)
                    weChatCallBack.onError(response);
            }
        });
    }

    /**
     * 刷新access_token，只需要refresh_token
     * @param refresh_token 填写通过access_token获取到的refresh_token参数
     * @param weChatCallBack 回调方法
     */
    public static void refreshToken(Context context,String refresh_token,WeChatCallBack weChatCallBack) {

        if (!InternetMonitor.checkInternet(context, true)) {
            if (weChatCallBack != null) {
                Response<String> response = new Response<>();
                response.setBody("网络不给力哦");
                weChatCallBack.onError(response);
            }
            return;
        }

        // Only the app id and the refresh token are sent; a refresh needs no secret.
        PostRequest<String> request = OkGo.<String>post("https://api.weixin.qq.com/sns/oauth2/refresh_token")
                .tag("WX")
                .params("appid","YOUR_WECHAT_APP_ID")
                .params("grant_type","refresh_token")
                .params("refresh_token",refresh_token)
                .isMultipart(true);//强制使用 multipart/form-data 表单
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LogManager.d(getClass().getSimpleName(),"刷新access_token成功");
                if (weChatCallBack != null)
                    weChatCallBack.onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                LogManager.d(getClass().getSimpleName(),"刷新access_token失败:"+ response.body());
                PostToast.show("刷新access_token失败:"+response.body());
                if (weChatCallBack != null)
                    weChatCallBack.onError(response);
            }
        });
    }

    /**
     * 检验授权凭证（access_token）是否有效
     * @param access_token 接口调用凭证
     * @param openId 授权用户唯一标识
     * @param weChatCallBack 回调方法
     */
    public static void authAccessToken(Context context,String access_token,String openId,WeChatCallBack weChatCallBack) {
        if (!InternetMonitor.checkInternet(context, true)) {
            if (weChatCallBack != null) {
                Response<String> response = new Response<>();
                response.setBody("网络不给力哦");
                weChatCallBack.onError(response);
            }
            return;
        }
        // Asks whether access_token is still valid for openId; the answer is in the response body.
        PostRequest<String> request = OkGo.<String>post("https://api.weixin.qq.com/sns/auth")
                .tag("WX")
                .params("openid",openId)
                .params("access_token",access_token)
                .isMultipart(true);//强制使用 multipart/form-data 表单
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LogManager.d(getClass().getSimpleName(),"检验access_token成功:"+ response.body());
                if (weChatCallBack != null)
                    weChatCallBack.onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                LogManager.d(getClass().getSimpleName(),"检验access_token失败:"+ response.body());
                PostToast.show("检验access_token失败:"+response.body());
                if (weChatCallBack != null)
                    weChatCallBack.onError(response);
            }
        });
    }

    /**
     * 获取用户信息
     * @param access_token 接口调用凭证
     * @param openId 授权用户唯一标识
     * @param weChatCallBack 回调方法
     */
    public static void getUserinfo(Context context,String access_token,String openId,WeChatCallBack weChatCallBack) {

        if (!InternetMonitor.checkInternet(context, true)) {
            if (weChatCallBack != null) {
                Response<String> response = new Response<>();
                response.setBody("网络不给力哦");
                weChatCallBack.onError(response);
            }
            return;
        }

        // Fetches the profile of the user identified by openId, using access_token.
        PostRequest<String> request = OkGo.<String>post("https://api.weixin.qq.com/sns/userinfo")
                .tag("WX")
                .params("access_token",access_token)
                .params("openid",openId)
                .isMultipart(true);//强制使用 multipart/form-data 表单
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LogManager.d(getClass().getSimpleName(),"获取用户信息成功:"+ response.body());
                if (weChatCallBack != null)
                    weChatCallBack.onSuccess(response);
            }

            // Unlike the other requests, a failure here is only logged and not shown as a toast.
            @Override
            public void onError(Response<String> response) {
                LogManager.d(getClass().getSimpleName(),"获取用户信息失败:"+ response.body());
                LogManager.d(getClass().getSimpleName(),"获取用户信息失败:"+ response.body());
                if (weChatCallBack != null)
                    weChatCallBack.onError(response);
            }
        });
    }

    /**
     * Receives the result of the token and user-info requests; onError also carries the local
     * offline response.
     */
    public interface WeChatCallBack{
        void onSuccess(Response<String> response);
        void onError(Response<String> response);
    }


}
