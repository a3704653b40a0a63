/*
 * Root layout that holds an app status bar view and a desktop of pages, and forwards back-key and
 * activity-result events to that desktop. After inflation it finds both children and registers for
 * page-shown events. On each page-shown event it copies the app status bar's background into a
 * Statusbar built for the hosting Activity. setConnector chooses the first page from fields of the
 * hosting MainActivity. A Handler shows a toast when it receives the LOGOUT message.
 */
package com.zalvotia.kidbook.workspace;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ILogout;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.bean.KbookListBean;
import com.zalvotia.kidbook.bean.TeachingList;
import com.zalvotia.kidbook.bean3.DynamicBean;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.Statusbar;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;

import java.util.List;

public class Workspace extends RelativeLayout implements Desktop.OnBackKeyPressed, Desktop.OnPageShownListener, Desktop.OnActivityResult {

    /**
     * Null unless the view was created with an Activity context.
     */
    private final Statusbar mStatusbar;

    private AppStatusBar mAppStatusBar;

    private DesktopLayout mDesktop;

    private static final int LOGOUT = 546;
    private static final int CHECK_TOP = 547;
    private Handler handler;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mStatusbar = context != null && context instanceof Activity ? new Statusbar((Activity) context) : null;

        // The Handler uses the Looper of the thread that builds this view.
        handler = new Handler(new HCallback());
    }

    private final class HCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Only LOGOUT does any work; returning false lets the Handler's own handleMessage run
            // as well.
            switch (msg.what) {
                case LOGOUT: {
                    PostToast.show("用户在其他设备上登录");
                    break;
                }

            }
            return false;
        }
    }

    /**
     * Returns the class name of the top activity in the most recent task, or null when no task
     * list comes back.
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requests at most one task. The result is the fully qualified class name.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        if (null != runningTaskInfos) {
            ComponentName name = runningTaskInfos.get(0).topActivity;
            return name.getClassName();
        }

        return null;
    }

    private ILogout iLogout;
    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addILogout(ILogout iLogout){
        this.iLogout = iLogout;
    }

    @SuppressWarnings("unchecked")
    public void setConnector() {
        // The hosting context must be a MainActivity, or this cast throws ClassCastException.
        MainActivity context = (MainActivity) getContext();
        // When isCallBack is set, the page named by context.layout opens with a payload built from
        // the activity's fields; otherwise the home page opens with no data.
        if (context.isCallBack) {
            switch (context.layout) {
                // Each case wraps the activity's fields in the bean its page expects, e.g.
                // page_kidbook gets a Kidbook carrying context.id.
                case R.layout.page_kidbook: {
                    Kidbook kidbook = new Kidbook();
                    kidbook.setId(context.id);
                    this.getDesktop().show(context.layout, kidbook);
                    break;
                }

                case R.layout.page_bind_step: {
                    this.getDesktop().show(context.layout, context.type);
                    break;
                }

                case R.layout.page_englishbookdetails: {
                    TeachingList teachingList = new TeachingList();
                    teachingList.setTeachingId(context.teachingId);
                    this.getDesktop().show(context.layout, teachingList);
                    break;
                }

                case R.layout.page_kidbook_record_new: {
                    KbookListBean kbookListBean = new KbookListBean();
                    kbookListBean.setId(context.id);
                    // The flag carries the details activity's class name along with the book id.
                    kbookListBean.setFlag(PictureBookDetailsActivity.class.getName());
                    this.getDesktop().show(context.layout, kbookListBean);
                    break;
                }

                case R.layout.page_home: {
                    DynamicBean dynamicBean = context.dynamicBean;
                    this.getDesktop().show(context.layout, dynamicBean);
                    break;
                }

                // Layouts with no case of their own open with null data.
                default: {
                    this.getDesktop().show(context.layout, null);
                    break;
                }
            }
        } else {
            this.getDesktop().show(R.layout.page_home, null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children only exist once inflation is finished; before that, getDesktop returns
        // null.
        mAppStatusBar = (AppStatusBar) findViewById(R.id.appStatusBar);
        mDesktop = (DesktopLayout) findViewById(R.id.desktopLayout);

        // Registers this view so that onPageShown runs for each page the desktop shows.
        mDesktop.setOnPageShownListener(this);
    }

    public Desktop getDesktop() { return mDesktop != null ? mDesktop.getDesktop() : null; }

    @Override
    public boolean onPageBackKeyPressed() {
        // Gives false when there is no desktop, leaving the back key to the caller.
        return mDesktop != null && mDesktop.onPageBackKeyPressed();
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        // Dereferences mDesktop directly, so this must only be called after inflation.
        mDesktop.onPageActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    @Override
    public synchronized void onPageShown(Desktop desktop, int pageLayoutId, View view, Object data, StatusbarAttrs statusbarAttrs) {
        Drawable background = mAppStatusBar.getBackground();

        // Building a new drawable from the ConstantState gives the Statusbar its own instance
        // instead of sharing the view's; when there is no constant state, null is passed.
        Drawable.ConstantState state = background != null ? background.getConstantState() : null;
        if (state != null) {
            background = state.newDrawable();
        } else {
            background = null;
        }

        mStatusbar.setBackground(background);
    }

    public void onCreate() {}

}
