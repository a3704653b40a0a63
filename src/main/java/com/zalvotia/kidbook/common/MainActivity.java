/*
 * Hosts the app's Workspace view and routes intents to pages shown on its Desktop. onCreate copies
 * intent extras into public fields (isCallBack, layout, id, teachingId, mInt, type, dynamicBean)
 * before inflating the layout, while onNewIntent shows the requested page directly or logs out.
 * Lifecycle, back-key, activity-result and permission events go first to the Workspace or to a
 * registered IActivite or PagePermissionCallbacks, then to the activity's own handling. A static
 * receiver for the close-system-dialogs broadcast is registered in onCreate and unregistered in
 * onDestroy. Common.jumpType set to "1" opens the member centre web page once and is then cleared.
 */
package com.zalvotia.kidbook.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ILogout;
import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.LoginActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.bean.KbookListBean;
import com.zalvotia.kidbook.bean3.DynamicBean;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.receiver.HomeWatcherReceiver;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ScreenBrightnessUtils;
import com.zalvotia.kidbook.view.BackImageView;
import com.zalvotia.kidbook.workspace.Desktop;
import com.zalvotia.kidbook.workspace.Workspace;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends BaseActivity implements ClickHoldAttacher.OnClickHoldedListener, EasyPermissions.PermissionCallbacks {

    /**
     * Root view looked up after setContentView, so it is null before then; every use except
     * setConnector in onCreate checks for null first.
     */
    private Workspace mWorkspace;
    /**
     * Time of the previous back press that reached the exit check, in ms; it starts at 0, so the
     * first press always gives a huge interval and only shows the toast.
     */
    private long mLastPressTime;
    /**
     * Holds one lifecycle listener; addIActivite replaces any earlier one rather than adding to
     * it.
     */
    private IActivite iActivite;
    public boolean isCallBack;  //是不是需要回调
    public int layout;  //回调页面的布局
    public int id;  //回调页面的id
    private PagePermissionCallbacks pagePermissionCallbacks;

    /**
     * Static, so one receiver reference is shared by every MainActivity instance, and each
     * onCreate replaces it.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver = null;  //Home键的广播

    /**
     * Both extras are checked independently, so an intent carrying isLogout and isCallBack
     * triggers both the logout and the page switch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean isLogout = intent.getBooleanExtra("isLogout", false);
            if (isLogout)  //登出
                onLogout();
            boolean isCallBack = intent.getBooleanExtra("isCallBack", false);
            if (isCallBack)
                goHomePage(intent);
        }
        // Unlike onCreate, the member centre opens here at once; jumpType is cleared first so a
        // later intent does not open it again.
        if (!TextUtils.isEmpty(Common.jumpType) && Common.jumpType.equals("1")) {
            Common.jumpType = null;
            MainApp.instances.toMemberEquities(mContext, "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage?libId=" + Common.libId, "会员中心");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this);
        isUMPageSwitch = false;
        // Runs before setContentView, so the public fields are already set when the layout is
        // inflated and the Workspace connected.
        handlerLayout(getIntent());
        setContentView(R.layout.workspace);
        mWorkspace = (Workspace) findViewById(R.id.workspaceRoot);
        mWorkspace.setConnector();
        registerHomeKeyReceiver(this);
        // The one-second delayed runnable re-checks jumpType because onNewIntent may clear it in
        // the meantime, and it acts only on "1".
        if (!TextUtils.isEmpty(Common.jumpType)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("1".equals(Common.jumpType)) {
                        Common.jumpType = null;
                        MainApp.instances.toMemberEquities(mContext, "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage?libId=" + Common.libId, "会员中心");
                    }
                }
            }, 1000);
        }
    }

    /**
     * Silently drops the listener if the workspace does not exist yet.
     */
    public void addILogout(ILogout iLogout) {
        if (mWorkspace != null)
            mWorkspace.addILogout(iLogout);
    }

    /**
     * Marks the user as logged out in shared preferences and resets refreshToken to "-1", then
     * replaces this activity with the login screen.
     */
    public void onLogout() {
        SH sh = new SH(mContext);
        sh.put("ISLOGIN", false);
        sh.put("refreshToken", "-1");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Picks the page from the layout extra; a missing extra (-1) or any other layout shows
     * nothing.
     */
    private void goHomePage(Intent data) {
        switch (data.getIntExtra("layout", -1)) {
            case R.layout.page_home:
                String tabType = data.getStringExtra("tabType");
                String courseType = data.getStringExtra("courseType");  //课程
                // The home page is shown only when courseType is non-empty; tabType alone is
                // ignored.
                if (!TextUtils.isEmpty(courseType)) {
                    DynamicBean db = new DynamicBean();
                    db.setCourseType(courseType);
                    db.setTabType(tabType);
                    getDesktop().show(R.layout.page_home, db);
                }
                break;
            case R.layout.page_kidbook_record_new:
                //跳转到绘本详情页面
                KbookListBean kbookListBean = (KbookListBean) data.getSerializableExtra("KbookListBean");
                int id = data.getIntExtra("id", -1);
                // Without a serialized bean, one is built from the id extra and flagged with the
                // details activity's class name, e.g. id 42 gives a bean with id 42; with neither,
                // nothing is shown.
                if (kbookListBean == null) {
                    if (id > -1) {
                        kbookListBean = new KbookListBean();
                        kbookListBean.setId(id);
                        kbookListBean.setFlag(PictureBookDetailsActivity.class.getName());
                    } else
                        return;
                }
                getDesktop().show(R.layout.page_kidbook_record_new, kbookListBean);
                break;
            case R.layout.page_kidbook:
                // Reuses the local id declared in the case above; -1 is passed on unchanged if the
                // extra is absent.
                id = data.getIntExtra("id", -1);
                Kidbook kidbook = new Kidbook();
                kidbook.setId(id);
                getDesktop().show(R.layout.page_kidbook, kidbook);
                break;
        }
    }


    /**
     * Copies each supported extra into a public field, defaulting to -1 or null. The switch only
     * re-reads values already copied, except for page_home.
     */
    private void handlerLayout(Intent data) {
        isCallBack = data.getBooleanExtra("isCallBack", false);
        layout = data.getIntExtra("layout", -1);
        id = data.getIntExtra("id", -1);
        teachingId = data.getIntExtra("teachingId", -1);
        mInt = data.getIntExtra("mInt", -1);
        type = data.getStringExtra("type");
        dynamicBean = (DynamicBean) data.getSerializableExtra("dynamicBean");
        switch (layout) {
            case R.layout.page_kidbook_record_new:
                id = data.getIntExtra("id", -1);
                break;
            case R.layout.page_kidbook:
                id = data.getIntExtra("id", -1);
                break;
            case R.layout.page_home:
                // For the home page any serialized dynamicBean extra is discarded, and only
                // non-empty courseType and tabType are copied into a fresh bean.
                dynamicBean = new DynamicBean();
                String courseType = getIntent().getStringExtra("courseType");
                String tabType = getIntent().getStringExtra("tabType");
                if (!TextUtils.isEmpty(courseType))
                    dynamicBean.setCourseType(courseType);
                if (!TextUtils.isEmpty(tabType))
                    dynamicBean.setTabType(tabType);
                break;
            case R.layout.page_englishbookdetails:
                teachingId = data.getIntExtra("teachingId", -1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (iActivite != null)
            iActivite.onHostResume();
    }

    public void addIActivite(IActivite iActivite) {
        this.iActivite = iActivite;
    }

    @Override
    protected void onPause() {
        // The listener is told before super.onPause, the reverse of onResume's order.
        if (iActivite != null)
            iActivite.onHostPause();
        super.onPause();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so inflated views get the library's custom font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The workspace gets the back key first, and the activity considers leaving only if the
        // workspace does not consume it.
        if (mWorkspace == null || !mWorkspace.onPageBackKeyPressed()) {
            // When opened as a callback, one press leaves at once without the double-press check.
            if (isCallBack) {
                super.onBackPressed();
                return;
            }
            long now = System.currentTimeMillis();
            long interval = now - mLastPressTime;
            // A second press must come 500 to 1500 ms after the previous one: presses at t=0 and
            // t=800 exit, while t=0 and t=300 only toast again.
            if (interval > 500 && interval < 1500) {
                super.onBackPressed();
            } else {
                PostToast.show(R.string.pressAgainToExit);
            }
            // Updated on every press that reaches the check, so a press that comes too soon
            // restarts the window.
            mLastPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The workspace always sees the result first, whatever the request code.
        if (mWorkspace != null) {
            mWorkspace.onPageActivityResult(requestCode, resultCode, data);
        }
        // Request code 16061 starts the login screen without finishing this activity.
        if (requestCode == 16061) {
            this.startActivity(new Intent(this, LoginActivity.class));  //跳转到登录界面
        } else if (ScreenBrightnessUtils.REQUEST_WRITE_SETTINGS == requestCode) { //return from system setting backlight
            ScreenBrightnessUtils.getInstance().onActivityResult(requestCode, resultCode, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iActivite != null)
            iActivite.onHostDestroy();
        unregisterHomeKeyReceiver(this);
    }

    @Override
    public boolean onClickHolded(View holdedView, String tag) {
        // A hold on a BackImageView acts like a back press; the method always returns false.
        if (holdedView instanceof BackImageView) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }

    public Desktop getDesktop() {
        // Returns null if called before setContentView has run.
        if (mWorkspace == null)
            return null;
        return mWorkspace.getDesktop();
    }


    public static final int REQUEST_PERMISSION = 123;

    /**
     * These fields are filled from intent extras by handlerLayout.
     */
    public DynamicBean dynamicBean;
    public String type;
    public int teachingId;
    public int mInt;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity
        // and runs annotated methods for granted codes.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(REQUEST_PERMISSION)
    public void PermissionsTask() {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (pagePermissionCallbacks != null)
            pagePermissionCallbacks.onPageViewPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // For any code other than REQUEST_PERMISSION a dialog offers the app's settings page; the
        // page callback is told in every case.
        if (requestCode != REQUEST_PERMISSION) {
            showPermissionsHint("您没有开启应用权限无法使用该功能，是否去开启应用权限?");
        }
        if (pagePermissionCallbacks != null)
            pagePermissionCallbacks.onPageViewPermissionsDenied(requestCode, perms);
    }


    private static void registerHomeKeyReceiver(Context context) {
        Log.i("MainActivity", "registerHomeKeyReceiver");
        mHomeKeyReceiver = new HomeWatcherReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system when, for example, the Home key
        // is pressed.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private static void unregisterHomeKeyReceiver(Context context) {
        Log.i("MainActivity", "unregisterHomeKeyReceiver");
        if (null != mHomeKeyReceiver) {
            // Exceptions such as unregistering a receiver this context never registered are
            // printed and swallowed, so onDestroy does not fail here.
            try {
                context.unregisterReceiver(mHomeKeyReceiver);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void showPermissionsHint(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(message);
        builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // NEW_TASK starts the settings screen as its own task; the package URI makes it
                // open this app's details page.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Holds one page-level permission listener; a later call replaces the earlier one, and null
     * stops the forwarding.
     */
    public void setPagePermissionCallbacks(PagePermissionCallbacks pagePermissionCallbacks) {
        this.pagePermissionCallbacks = pagePermissionCallbacks;
    }

}
