package com.zalvotia.kidbook.common;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvotia.kidbook.utils.LogManager;

/**
 * String callback for NetUtil.doGet/doPost. With a context, the signed-in user's token goes out as
 * the Authorization header; with null (calls that need no login) no header is added.
 */
public abstract class TextListener extends StringCallback {

    protected final Context context;

    public TextListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        if (context != null) {
            String token = MainApp.getInfo4Account(context, "token");
            if (!TextUtils.isEmpty(token)) {
                request.headers("Authorization", token);
            }
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        LogManager.e(getClass().getSimpleName(), "request failed, code:" + response.code() + ", " + response.message());
    }
}
