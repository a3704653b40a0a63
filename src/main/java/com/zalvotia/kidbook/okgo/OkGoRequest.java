/*
 * Static helpers that each fill a request bean, serialize it to JSON with fastjson and post it
 * through OkGo, leaving all result handling to the caller's callback. LoginByTel sends a user name
 * and verification code to LOGINBYTEL on the shared host. getUserToken sends a login bean built
 * from fixed values to a separate account host, marked multipart. test shows how the token reply
 * is parsed into a typed ResponseBeanYK.
 */
package com.zalvotia.kidbook.okgo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.bean.WxGetUserTokenRequestBean;
import com.zalvotia.kidbook.bean.WxGetUserTokenResponseBean;
import com.zalvotia.kidbook.bean2.UserLogBean;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;

public class OkGoRequest {

    public static void LoginByTel(String userName, String code, Callback stringCallback) {
        UserLogBean data = new UserLogBean();
        data.setUserName(userName);
        data.setVerificationCode(code);

        // Nothing here checks the reply; the passed callback, such as a YKCallback, decides what a
        // result code means.
        OkGo.<String>post(Urls.LOGINBYTEL).upJson(JSON.toJSONString(data)).isMultipart(false).execute(stringCallback);
    }
    public static void getUserToken( Callback stringCallback) {
        WxGetUserTokenRequestBean data = new WxGetUserTokenRequestBean();
        data.setUserName("admin");
        data.setPassword("YOUR_PASSWORD");

        OkGo.<String>post("http://account.example/api/user/login").upJson(JSON.toJSONString(data)).isMultipart(true).execute(stringCallback);
    }

    private static  void  test(){
        getUserToken(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The anonymous TypeReference names a concrete type, so fastjson builds
                // WxGetUserTokenResponseBean for data directly, without the re-serialize step
                // YKCallback needs.
                ResponseBeanYK<WxGetUserTokenResponseBean> responseBeanYK = JSON.parseObject(response.body(), new TypeReference<ResponseBeanYK<WxGetUserTokenResponseBean>>() {
                });
                // A code of 1 counts as success here, the same rule YKCallback applies.
                if (1 == responseBeanYK.getCode()) {
                    LogManager.d(getClass().getSimpleName(),responseBeanYK.getMsg()+JSON.toJSONString(responseBeanYK));
                    WxGetUserTokenResponseBean data = responseBeanYK.getData();
                } else {
                    String msg = responseBeanYK.getMsg();
                    // A null message becomes an empty toast rather than being passed on as null.
                    PostToast.show(msg == null ? "" : msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                LogManager.d(getClass().getSimpleName(),"order订单请求失败:"+response.body());
            }
        });
    }
}
