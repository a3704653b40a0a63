package com.zalvotia.kidbook.utils;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.bean.MassBean;

/**
 * Checks of the server answers: a usable HTTP answer, and a MassBean envelope that reports success.
 */
public class ResponseUtil {

    /**
     * @return true when the answer came back with a non-empty body
     */
    public static boolean isValidResponse(Response<String> response) {
        return response != null && !TextUtils.isEmpty(response.body());
    }

    /**
     * @return true when the parsed envelope exists and its success flag is set
     */
    public static boolean isSuccessResponse(MassBean<?> bean) {
        return bean != null && bean.isSuccess();
    }
}
