/*
 * Pushes a URL list with a template name and reports one of four result codes, 17 to 20, through
 * Callback.pushResult.
 */
package com.zalvotia.kidbook.common;

import java.util.List;

public interface IUrlPush {
    int PUSH_NOURLS = 17;
    int PUSH_FAILED = 18;
    int PUSH_SUCCESS = 19;
    int PUSH_NOONLINE = 20;

    interface Callback {
        void pushResult(int what);
    }

    void pushUrls(List<String> urls, String templateName, Callback callback);
}
