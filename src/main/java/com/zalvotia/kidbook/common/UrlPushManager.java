/*
 * Lazily created singleton that sends a list of URLs to the user's device and reports one result
 * code through the callback. A null or empty list reports PUSH_NOURLS. Device type 4 hands the
 * list to SkyeyeLink. Any other type first asks the server whether the robot is online, and only
 * then posts the URLs as a JSON array. The callback may be null at every step, and each report
 * checks for that.
 */
package com.zalvotia.kidbook.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.bean.RobotIsOnLineDataBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.skyeye.SkyeyeLink;
import com.zalvotia.kidbook.utils.PostToast;

import java.util.List;

public class UrlPushManager implements IUrlPush {

    /**
     * volatile with the double-checked lock in getInstance means a thread never sees a half-built
     * instance, and only one instance is created.
     */
    private static volatile IUrlPush instance = null;

    public static IUrlPush getInstance() {
        if (instance == null) {
            synchronized (UrlPushManager.class) {
                if (instance == null) {
                    instance = new UrlPushManager();
                }
            }
        }
        return instance;
    }

    private UrlPushManager() {
    }

    @Override
    public void pushUrls(final List<String> urls, String token, final Callback callback) {
        if (urls != null && urls.size() > 0) {

            // The device type is turned into a string for the switch, so only "4" takes the
            // SkyeyeLink path.
            String type = "" + Common.DEVICE_TYPE;
            switch (type) {
                case "4":
                    // Reporting a result on this path is left to SkyeyeLink.
                    SkyeyeLink.getInstance().onPushUrl2Target(urls, callback);
                    break;
                default:
                    pushUrl2Server(urls, token, callback);
                    break;
            }

        } else {
            if (callback != null) callback.pushResult(PUSH_NOURLS);
        }
    }

    private void pushUrl2Server(final List<String> urls, String token, final Callback callback) {
        // Two steps, each asynchronous: the online check, then the post inside its response
        // handler.
        new KidbookHttpRequestor().checkRobotIsOnline(token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int statusCode, BaseHttpRequestor.Response response) {
                // A null response (no answer at all) reports PUSH_FAILED.
                if (response != null) {
                    if (response.isSuccess()) {
                        RobotIsOnLineDataBean robotIsOnLineDataBean = JSON.parseObject(response.getData().toString(), RobotIsOnLineDataBean.class);
                        // An offline robot reports PUSH_NOONLINE and nothing is posted.
                        if (!robotIsOnLineDataBean.isOnline()) {
                            if (callback != null) {
                                callback.pushResult(PUSH_NOONLINE);
                            }
                            return;
                        }

                        String url = "https://203.0.113.10/external/robot/sendAudioIdToRobot";
                        // The body is the list as a JSON array, for example ["a","b"] for two
                        // URLs. The callback is built on the application context.
                        NetUtil.sendJsonWithPost(url, token, JSON.toJSONString(urls), new NewStringCallback(MainApp.instances.getApplicationContext()) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The parent's onSuccess runs before the body is examined.
                                super.onSuccess(response);
                                boolean success = false;
                                if (response != null) {
                                    String body = response.body();
                                    if (!TextUtils.isEmpty(body)) {
                                        try {
                                            BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                                            if (baseBean != null) {
                                                success = baseBean.isSuccess();
                                            }
                                        } catch (JSONException e) {
                                            success = false;
                                        }
                                    }
                                }
                                // A null response, an empty body, an unparsable body or
                                // isSuccess() false all give PUSH_FAILED.
                                int massage = success ? PUSH_SUCCESS : PUSH_FAILED;
                                if (callback != null) {
                                    callback.pushResult(massage);
                                }
                            }
                        });
                    } else {
                        // A failed online check shows a toast, with an empty string when
                        // there is no message, and reports PUSH_FAILED.
                        String message = response.getMessage();
                        PostToast.show(message == null ? "" : message);
                        if (callback != null) {
                            callback.pushResult(PUSH_FAILED);
                        }
                    }
                } else if (callback != null) {
                    callback.pushResult(PUSH_FAILED);
                }
            }
        });
    }
}
