/* Stand-in for the zxing Android wrapper module (not served by any registry here): only the members this app calls; decoding is done by zxing core. */
package com.google.common.zxing.android;

import android.graphics.Bitmap;

public interface AnalyzeListener {
    void onAnalyzeSuccess(Bitmap bitmap, String result);

    void onAnalyzeFailed();
}
