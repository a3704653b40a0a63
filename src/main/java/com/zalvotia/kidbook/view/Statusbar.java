/*
 * Gives an activity a status bar whose colour can be set. The constructor marks the window's
 * status bar translucent and adds a plain View, as tall as the status bar, to the top of the
 * window's decor view. setBackground paints that view, and the work is delegated to a private
 * StatusbarStub, with Statusbar5_0 the only implementation created.
 */
package com.zalvotia.kidbook.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏
 */
public class Statusbar {
    private StatusbarStub mStatusbarStub;
    private final Activity mActivity;

    public Statusbar(Activity activity) {
        mActivity = activity;
        // Created at once, so the window flag and the overlay view are added as soon as a
        // Statusbar is constructed.
        mStatusbarStub = new Statusbar5_0();
    }

    public boolean setBackground(Drawable background) {
        // Returns false when there is no stub or the stub could not apply the background.
        return ((null != mStatusbarStub) && mStatusbarStub.setBackground(background));
    }

    private interface StatusbarStub {
        boolean setBackground(Drawable background);
    }

    private final class Statusbar5_0 implements StatusbarStub {
        private View mStatusBarView;

        private Statusbar5_0() {
            Window window = (null != mActivity) ? mActivity.getWindow() : null;
            // 设置状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            ViewGroup decorView = (ViewGroup) window.getDecorView();

            // 真正用于渲染背景的状态栏子视图
            mStatusBarView = new View(window.getContext());

            // Is 0 when the framework dimension is not found, which gives an overlay with no
            // height.
            int statusBarHeight = getStatusBarHeight(window.getContext());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight);

            // Pins the overlay to the top of the decor view, under the translucent system status
            // bar.
            params.gravity = Gravity.TOP;

            mStatusBarView.setLayoutParams(params);
            // 添加 statusView 到布局中
            decorView.addView(mStatusBarView);
        }

        @Override
        public boolean setBackground(Drawable background) {
            boolean result = false;
            if (null != mStatusBarView) {
                mStatusBarView.setBackground(background);
                result = true;
            }
            return result;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");

        // getIdentifier returns 0 when the framework has no status_bar_height dimension, so the
        // result stays 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }
}
