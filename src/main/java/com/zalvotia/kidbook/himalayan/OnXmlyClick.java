/*
 * Row tap callbacks from NormalAdapter; each view's tag holds the data index.
 */
package com.zalvotia.kidbook.himalayan;

import android.view.View;

public interface OnXmlyClick {
    void onCollectClick(View view);
    void onPushClick(View view);
    void onItemClick(View view);
}
