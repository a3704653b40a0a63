package com.zalvotia.kidbook.common;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.utils.LogManager;

/**
 * Callback for the log reports NetUtil.logToServer sends: it only logs the server's answer.
 */
public class LogListener extends TextListener {

    public LogListener(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(Response<String> response) {
        LogManager.d(getClass().getSimpleName(), "log report answered: " + response.body());
    }
}
