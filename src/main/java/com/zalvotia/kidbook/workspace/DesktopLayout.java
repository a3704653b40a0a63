/*
 * A frame container that shows one page at a time and keeps earlier pages in a PageQuener keyed by
 * layout id, together with each page's last parameter and its status bar attributes. Pages reach
 * it through the inner DesktopImpl, whose show either inflates the layout or reuses the queued
 * page, records it in the queue again, swaps it in as the only child, applies its status bar and
 * then posts dismiss and shown notifications. The back key and activity results go first to the
 * showing page; an unhandled back key moves to the previous page through pre.
 */
package com.zalvotia.kidbook.workspace;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.pelmebex.lib.AttributeSetReader;
import com.pelmebex.lib.util.ViewUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.DynamicBean;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;

/**
 * <p>description: 桌面容器类,桌面可以有多个页面，但是显示一个</p>
 */
public class DesktopLayout extends FrameLayout implements Desktop.OnBackKeyPressed, Desktop.OnActivityResult {
    /**
     * 页面追踪，用于维护页面调用顺序
     */
    private final PageQuener mQuener = new PageQuener();
    /**
     * 当前对应的Desktop
     */
    private final Desktop mDesktop = new DesktopImpl();
    /**
     * 页面显示监听器
     */
    private Desktop.OnPageShownListener mShownListener;
    /**
     * 页面移除监听器
     */
    private Desktop.OnPageDismissListener mDismissListener;
    private AttributeSetReader mAttributeSetReader = new AttributeSetReader();

    public DesktopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DesktopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesktopLayout(Context context) {
        this(context, null);
    }

    public void onCreate() {
    }

    /**
     * 设置页面移除监听器
     *
     * @param dismissListener
     */
    public void setOnPageDismissListener(Desktop.OnPageDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    /**
     * 设置页面显示监听器
     *
     * @param shownListener
     */
    public void setOnPageShownListener(Desktop.OnPageShownListener shownListener) {
        mShownListener = shownListener;
    }

    /**
     * 页面移除之后，触发此事件
     *
     * @param page 当前移除的页面
     * @param callbacks 当前的回调.
     */
    private void notifyPageDismiss(final View page, final int layoutId, final Desktop.DesktopCallback[] callbacks) {
        // Posting makes notices run after the current show or dismiss has finished changing the
        // children; posted runnables run in order, so a show's dismiss notices reach listeners
        // before its shown notice. Each target is called only if it implements
        // OnPageDismissListener: first the page, then the layout-wide listener, then each matching
        // callback in array order.
        post(new Runnable() {

            @Override
            public void run() {
                // 触发页面移除事件
                if (page != null && page instanceof Desktop.OnPageDismissListener) {
                    ((Desktop.OnPageDismissListener) page).onPageDismiss(mDesktop, layoutId, page);
                }
                // 触发回调事件
                if (mDismissListener != null) {
                    mDismissListener.onPageDismiss(mDesktop, layoutId, page);
                }
                // 触发回调
                int length = callbacks != null ? callbacks.length : 0;
                for (int i = 0; i < length; i++) {
                    Desktop.DesktopCallback c = callbacks[i];
                    if (c != null && c instanceof Desktop.OnPageDismissListener) {
                        ((Desktop.OnPageDismissListener) c).onPageDismiss(mDesktop, layoutId, page);
                    }
                }
            }
        });
    }

    /**
     * 寻找桌面对象
     *
     * @param obj
     * @return
     */
    public static Desktop findDesktop(View obj) {
        // Returns null for a null view or when the view found for R.id.desktopLayout is not a
        // DesktopLayout.
        View desktopLayoutView = obj != null ? ViewUtil.findViewByIdFromChildRoot(obj, R.id.desktopLayout) : null;
        if (desktopLayoutView != null && desktopLayoutView instanceof DesktopLayout) {
            return ((DesktopLayout) desktopLayoutView).getDesktop();
        } else {
            return null;
        }
    }

    /**
     * 页面显示出来，发送事件
     *
     * @param page 当前显示的页面
     * @param layoutId 页面编号
     * @param parm 参数
     * @param isNewPage 是否是新增的页面
     * @param callbacks 回调.
     */
    private void notifyPageShown(final View page, final int layoutId, final Object parm, final boolean isNewPage,
            final Desktop.DesktopCallback[] callbacks) {
        post(new Runnable() {

            @Override
            public void run() {
                if (page != null) {

                    // Status bar attributes are read from the queue when the runnable runs, not
                    // when it is posted.
                    StatusbarAttrs statusbarAttrs = mQuener.getStatusbarAttrs(page);
                    // 触发页面显示事件
                    if (page instanceof Desktop.OnPageShownListener) {
                        ((Desktop.OnPageShownListener) page).onPageShown(mDesktop, layoutId, page, parm, statusbarAttrs);
                    }
                    // 触发回调事件
                    if (mShownListener != null) {
                        mShownListener.onPageShown(mDesktop, layoutId, page, parm, statusbarAttrs);
                    }
                    // 触发回调
                    int length = callbacks != null ? callbacks.length : 0;
                    for (int i = 0; i < length; i++) {
                        Desktop.DesktopCallback c = callbacks[i];
                        if (c != null && c instanceof Desktop.OnPageShownListener) {
                            ((Desktop.OnPageShownListener) c).onPageShown(mDesktop, layoutId, page, parm, statusbarAttrs);
                        }
                    }
                }
            }
        });
    }

    /**
     * 移除所有的桌面
     *
     * @return 移除数量
     */
    private int dismissAll(Desktop.DesktopCallback... callbacks) {
        // The returned count is the number of children present before removal, each removed child
        // getting its own dismiss notice.
        int count = getChildCount();
        // 从后往前移除，避免移除后下标偏移而漏掉页面
        for (int i = count - 1; i >= 0; i--) {
            View page = getChildAt(i);
            if (page != null) {
                dismiss(page, callbacks);
            }
        }
        return count;
    }

    /**
     * 移除一个桌面，注意此方法移除后桌面将消失不可重用
     *
     * @param page
     * @param callbacks
     * @return true|成功移除,false|失败移除
     */
    private boolean dismiss(View page, Desktop.DesktopCallback... callbacks) {
        // Only a page that is currently a child is removed, so a page already taken off returns
        // false and is not notified twice. The view is only detached here; its queue entry stays,
        // and its layout id is looked up for the notice before posting.
        if (page != null && indexOfChild(page) >= 0) {
            removeView(page);
            notifyPageDismiss(page, mQuener.getPageLayoutId(page), callbacks);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前显示的页面
     *
     * @return 当前显示的页面
     */
    public View getShowing() {
        // The showing page is the queue's top entry, not one of the children read directly.
        return mQuener != null ? mQuener.getTop() : null;
    }

    public Desktop getDesktop() {
        return mDesktop;
    }

    @Override
    public boolean onPageBackKeyPressed() {
        // The showing page may consume the back key first; otherwise the result is true only when
        // a previous page existed and pre switched to it, passing a null parameter so show falls
        // back to that page's saved one.
        boolean result = false;
        if (mDesktop != null) {
            View showing = mDesktop.getShowing();
            if (showing != null && showing instanceof Desktop.OnBackKeyPressed) {
                if (((Desktop.OnBackKeyPressed) showing).onPageBackKeyPressed()) {
                    return true;
                }
            }
            result = mDesktop.pre(null) != null;
        }
        return result;
    }

    /**
     * 页面存储前依次由desktop、page、page的context及回调决定是否允许存储，
     * 并提供为当前View解决清除或者其它善后事件 <br/>
     *
     * @param layoutId 布局文件
     * @param page 页面
     * @param parm 参数
     * @param callbacks 回调
     * @return true|通过，false|不通过
     */
    protected boolean resolvePageSave(int layoutId, View page, Object parm, Desktop.DesktopCallback[] callbacks) {
        // 先由desktop解决
        if (this instanceof Desktop.OnPageSavableResolve && !((Desktop.OnPageSavableResolve) this).onResolvePageSave(layoutId, page, parm)) {
            return false;
        }
        if (page != null) {
            // 其次由page解决
            if (page instanceof Desktop.OnPageSavableResolve && !((Desktop.OnPageSavableResolve) page).onResolvePageSave(layoutId, page, parm)) {
                return false;
            }
            // 再由page的context解决
            Context context = page.getContext();
            if (context != null && context instanceof Desktop.OnPageSavableResolve && !((Desktop.OnPageSavableResolve) context).onResolvePageSave(
                    layoutId, page, parm)) {
                return false;
            }
        }
        // Callbacks are asked last, in array order; a null or empty array adds no checks, and the
        // page is saved only if every resolver that was asked returned true.
        int length = callbacks != null ? callbacks.length : 0;
        for (int i = 0; i < length; i++) {
            Desktop.DesktopCallback c = callbacks[i];
            if (c != null && c instanceof Desktop.OnPageSavableResolve && !((Desktop.OnPageSavableResolve) c).onResolvePageSave(layoutId, page,
                    parm)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        if (mDesktop != null) {
            View showing = mDesktop.getShowing();
            if (showing != null && showing instanceof Desktop.OnActivityResult) {
                ((Desktop.OnActivityResult) showing).onPageActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * <p>description: 桌面实现类</p>
     */
    private final class DesktopImpl implements Desktop {

        public DesktopImpl() {
        }

        /**
         * Moves back one page: when the queue yields a previous page, the current page is detached
         * and the previous one is shown by its layout id, so with a null parm its saved parameter
         * and status bar are reused. Returns that previous page, or null with nothing changed.
         */
        @Override
        public View pre(Object parm, DesktopCallback... redirectCallback) {
            // 获取前一个页面
            View page = mQuener != null ? mQuener.pre() : null;
            // 如果前一个页面存在的话，显示
            if (page != null) {
                // 移除当前
                DesktopLayout.this.dismiss(getShowing(), redirectCallback);
                int layoutId = mQuener.getPageLayoutId(page);
                // 显示下一页
                show(layoutId, parm, redirectCallback);
            }
            return page;
        }

        @Override
        public View getShowing() {
            return DesktopLayout.this.getShowing();
        }

        @Override
        public PageQuener getmQuener() {
            return DesktopLayout.this.mQuener;
        }

        @Override
        public int getShowingLayoutId() {
            return mQuener.getPageLayoutId(getShowing());
        }

        @Override
        public View removeSave(int layoutId) {
            return mQuener.remove(layoutId);
        }

        @Override
        public int cleanSave() {
            return mQuener.clean();
        }

        @Override
        public boolean dismiss(int layoutId) {
            // Detaches the queued page for this layout without callbacks; false when the id is not
            // queued or its page is not currently a child.
            View page = mQuener.findPage(layoutId);
            return page != null && DesktopLayout.this.dismiss(page);
        }

        /**
         * 从父布局中查找状态bar,找不到时返回null
         */
        @Override
        public AppStatusBar getAppStatusBar() {
            ViewParent parent = DesktopLayout.this.getParent();
            // findViewById searches the parent's whole subtree, so the bar can sit beside this
            // layout; a view with that id that is not an AppStatusBar makes the cast throw.
            View statusbar = parent != null && parent instanceof ViewGroup ? ((ViewGroup) parent).findViewById(R.id.appStatusBar)
                    : null;
            return (AppStatusBar) statusbar;
        }

        @Override
        public boolean show(int layoutId, Object parm, Desktop.DesktopCallback... callbacks) {
            // 获取页面，如果页面存在
            View page = mQuener.findPage(layoutId);
            // 是否是新页面？
            final boolean isNewPage = page == null;
            final Context context = DesktopLayout.this.getContext();
            StatusbarAttrs statusbarAttrs = null;
            // 如果页面不存在，则创建页面
            if (page == null) {
                page = View.inflate(context, layoutId, null);
            } else if (parm == null) {// 尝试获取上一次的参数
                // A reused page shown with a null parm gets the parameter saved on its last show,
                // except that a saved DynamicBean is dropped and the page then receives null.
                parm = mQuener.getParm(page);
                // DynamicBean类型的参数不复用
                if (parm != null && parm instanceof DynamicBean) {
                    parm = null;
                }
            }
            if (page != null) {
                // Any existing entry for this layout id is removed before the page is put back,
                // and it is put back only if resolvePageSave allows; a refused page is still shown
                // but not kept in the queue.
                mQuener.remove(layoutId);// 从顺序管理中先移除
                // A failure while saving the parameter or reading the layout's top-level
                // attributes is printed and ignored; statusbarAttrs may then stay null, which
                // makes the status bar hide itself in applay.
                try {
                    mQuener.saveParm(page, parm);
                    AttributeSet attrSet = mAttributeSetReader.readTopLayer(context, layoutId);
                    statusbarAttrs = attrSet != null ? new StatusbarAttrs(context, attrSet) : null;
                    mQuener.saveStatusbarAttrs(page, statusbarAttrs);// 保存状态bar对象
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean needPut = resolvePageSave(layoutId, page, parm, callbacks);// 解决页面存储问题

                if (needPut) // 顺序管理
                {
                    mQuener.put(layoutId, page);
                }
                // After the current page is detached and the status bar updated, dismissAll
                // removes any child still attached, so the new page ends up as the only child.
                DesktopLayout.this.dismiss(getShowing(), callbacks);// 移除当前桌面
                // 找到状态条并应用当前页面的状态
                AppStatusBar statusbar = getAppStatusBar();
                if (statusbar != null) {
                    statusbar.applay(statusbarAttrs);
                }
                dismissAll(callbacks);// 清除所有页面
                addView(page);
                // 通知页面激活事件
                notifyPageShown(page, layoutId, parm, isNewPage, callbacks);
            } else {
                LogManager.e("DesktopLayout", "Can't show page.layoutId=" + layoutId + " page=" + page);
                return false;
            }
            return true;
        }

    }
}
