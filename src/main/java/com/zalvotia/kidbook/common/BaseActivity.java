/*
 * Base activity that ties each screen into app-wide services. onCreate registers the activity with
 * MainApp, loads the saved token, and caches the context and status bar height; onDestroy
 * unregisters it. onResume and onPause send page and session events to the analytics agent, and
 * onStart tells PlayAudioWindowUtil the app is not in the background. Subclasses also get helpers
 * for toasts, a full-screen status bar layout and a blocking loading dialog.
 */
package com.zalvotia.kidbook.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.Statusbar;
import com.zalvotia.kidbook.view.widget.PlayAudioWindowUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    /**
     * Filled in onCreate from MainApp; initAuthorization leaves a value that is already non-empty
     * alone.
     */
    protected String token;
    private String TAG = "BaseActivity";

    public Context mContext;
    private AlertDialog alertDialog;

    protected int statusBarHeight;
    /**
     * When false, the per-screen page start and end events are skipped, but the session onResume
     * and onPause calls still run; the page name is the runtime subclass's simple name.
     */
    public boolean isUMPageSwitch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the rest of setup and removed in onDestroy, so MainApp holds the
        // activity from creation to destruction.
        MainApp.addActivity(this);
        initAuthorization();
        mContext = this;
        statusBarHeight = getStatusBarHeight(this);
    }

    //统计用数据采集
    @Override
    protected void onResume() {
        super.onResume();

        if (isUMPageSwitch) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start of any subclass, so the app counts as foreground as soon as one of
        // these activities becomes visible.
        PlayAudioWindowUtil.setIsAppBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isUMPageSwitch) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApp.removeActivity(this);
    }

    public void initAuthorization() {
        // Only reads from MainApp when token is null or empty, so a token assigned earlier is
        // kept.
        if (!TextUtils.isEmpty(token)) {
            return;
        }
        token = MainApp.getInfo4Account("token");
    }

    protected void showToast(String msg) {
        // Skips the toast when there is no application context.
        if (getApplicationContext() == null) {
            return;
        }
        PostToast.show(msg);
    }

    public String getToken() {
        return token;
    }

    //获取状态栏的高度
    private int getStatusBarHeight(Context context) {
        return Statusbar.getStatusBarHeight(context);
    }

    //设置状态栏颜色
    public void fullScreen(Activity activity) {
        // On API 21 and above, content is laid out under the status bar and the bar is painted
        // black; on API 19 and 20 the translucent status flag is set instead; below API 19 nothing
        // changes. It acts on the window of the activity passed in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);//显示内容（包括布局）全屏，并且将状态栏修改为透明色。

                Window window = activity.getWindow();//修改状态栏颜色
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * loading
     */
    public void showLoadingDialog() {
        // Each call creates a new dialog and keeps only the latest one in alertDialog, which is
        // the one dismissLoadingDialog closes.
        alertDialog = new AlertDialog.Builder(this).create();
        // A ColorDrawable with no color is transparent, so only the loading layout is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        // Back and search keys are consumed; together with setCancelable(false) and no
        // outside-touch cancel, the dialog closes only through dismissLoadingDialog.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();
        // Set after show(), because AlertDialog installs its own content when first shown and
        // would replace a view set earlier.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created or it is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public boolean isDestroy(Activity activity) {
        // The argument is checked, not this activity.
        // A null argument counts as destroyed. isDestroyed exists only from API 17.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed())) {
            return true;
        } else
            return false;
    }
}
