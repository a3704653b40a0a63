/*
 * Typed OkGo callback for replies wrapped in ResponseBeanYK. Before a request it checks
 * connectivity. On success it logs the body, and on code 1 converts data to T and hands it to
 * realSuccess. Any other code goes first to stateError, which can claim it by returning true.
 * Otherwise code 11010 shows an expired-login toast and any other code shows the server message.
 * Because onSuccess here never calls super, the parent's 10010 logout handling does not run.
 */
package com.zalvotia.kidbook.okgo;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class YKCallback<T> extends NewStringCallback {
    private Type clazz;
    public YKCallback(Context context ,Class<T> clazz) {
        super(context);
        this.clazz = clazz;
    }

    public YKCallback(Context context , TypeReference<ArrayList<Integer>> typeReference) {
        super(context);
        clazz = typeReference.getType();
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // When the check fails, only the base onStart is skipped; this method makes no call that
        // cancels the request.
        if (!InternetMonitor.checkInternet(MainApp.instances, true)){
            return;
        }
        super.onStart(request);
    }
    @Override
    public void onSuccess(Response<String> response) {
      /*  *
         * 对返回数据进行操作的回调， UI线程
         *
         * @param response*/
        LogManager.d(getClass().getSimpleName(), response.body());
        ResponseBeanYK<T> responseBeanYK = JSON.parseObject(response.body(), new TypeReference<ResponseBeanYK<T>>() {
        });
        if (1 == responseBeanYK.getCode()) {
            // T is only a type variable inside the anonymous TypeReference, so data is not bound
            // to T; writing it back to JSON and parsing it with the stored clazz gives the
            // concrete type.
            String json = JSON.toJSONString(responseBeanYK.getData());
            LogManager.d(getClass().getSimpleName(), json);
            T data = JSON.parseObject(json, clazz);
            realSuccess(data);
        } else {
            if (stateError(responseBeanYK)) return;
            if(responseBeanYK.getCode() == 11010){
                PostToast.show("token已经过期,请重新登录");
            }else {
                String msg = responseBeanYK.getMsg();
                LogManager.d(getClass().getSimpleName(), "code:" + responseBeanYK.getCode() + "message");
                PostToast.show(msg);
            }
        }
    }

    /**
     * 请求网络失败的回调，UI线程
     *
     * @param response
     */
    @Override
    public void onError(Response<String> response) {
        LogManager.d(getClass().getSimpleName(), "请求失败错误码:" + response.code());
        super.onError(response);
    }

    protected abstract void realSuccess(T data);

    protected boolean stateError(ResponseBeanYK<T> responseBeanYK) {
        return false;
    }
}
