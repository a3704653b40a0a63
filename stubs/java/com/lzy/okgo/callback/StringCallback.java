/* Stand-in for OkGo 3.x (not served by any registry here): only the members this app calls. */
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/** Delivers the body as a String (charset from Content-Type, UTF-8 otherwise). */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
