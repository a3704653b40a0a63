/*
 * A frame container that hosts the status bar view for the page currently shown on the desktop.
 * applay rebuilds its content from a page's StatusbarAttrs, choosing either a custom view carried
 * in the attributes or a shared default bar, and hides itself unless the added bar has children.
 * Click-hold events are passed on to the desktop's showing page, and static helpers find, fill and
 * create the text and back views placed in a bar.
 */
package com.zalvotia.kidbook.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.util.ViewUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.statusbar.NormalStatusbar;
import com.zalvotia.kidbook.view.statusbar.Statusbar;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;

/**
 * <p>description: 状态bar</p>
 */
public class AppStatusBar extends FrameLayout implements Statusbar, ClickHoldAttacher.OnClickHoldedListener {

    /**
     * Reused for every page that brings no custom bar view; applay removes it from this container
     * before adding it back.
     */
    private final NormalStatusbar mDefaultStatusbar;

    public AppStatusBar(Context context) {
        this(context, null);
    }

    public AppStatusBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultStatusbar = new NormalStatusbar(context);
    }

    @Override
    public boolean onClickHolded(View v, String url) {
        // Forwards the event only when the desktop's showing page implements the listener; the
        // result is always false whatever the page returns.
        Desktop desktop = DesktopLayout.findDesktop(this);
        View showing = desktop != null ? desktop.getShowing() : null;
        if (showing != null && showing instanceof ClickHoldAttacher.OnClickHoldedListener) {
            ((ClickHoldAttacher.OnClickHoldedListener) showing).onClickHolded(v, url);
        }
        return false;
    }

    /**
     * 设置statusbar的文本.
     *
     * @param statusBar 顶级状态bar
     * @param stateTxtId 文本控件id
     * @param content 文本内容,为null时显示空文本
     * @return true|成功, false|失败.
     */
    public static boolean setStatusText(View statusBar, int stateTxtId, String content) {
        // A null bar, a missing id or a view that is not a TextView all return false without
        // changing anything.
        if (statusBar != null) {
            View v = ViewUtil.findViewByIdFromChildRoot(statusBar, stateTxtId);
            if (v != null && v instanceof TextView) {
                ((TextView) v).setText(content != null ? content : "");
                return true;
            }
        }
        return false;
    }

    public static View findStatebarChild(View statusBar, int childId) {
        return ViewUtil.findViewByIdFromChildRoot(statusBar, childId);
    }

    @SuppressWarnings({ "deprecation" })
    @Override
    public void applay(StatusbarAttrs attrs) {
        boolean hasChild = false;
        // 移除背景
        setBackgroundDrawable(null);
        // Clearing the children detaches the shared default bar, which would otherwise throw when
        // added a second time, and starts every call from an empty container.
        removeAllViews();
        if (attrs != null) {
            // Null attrs, or an mStatusBar equal to the string "gone" in any letter case, skip
            // everything below, so hasChild stays false and the bar is hidden.
            if (attrs.mStatusBar == null || !(attrs.mStatusBar instanceof String) || !((String) attrs.mStatusBar)
                    .equalsIgnoreCase("gone")) {
                // 设置背景
                setBackground(attrs.mBackground);
                // 优选创建自定义的statusbar
                Object statusBar;
                // A View in mStatusBar is used as the bar itself; any other value, including a
                // string other than "gone", falls back to the default bar.
                if (attrs.mStatusBar != null && attrs.mStatusBar instanceof View) {
                    statusBar = attrs.mStatusBar;
                } else {
                    // 使用默认status
                    statusBar = mDefaultStatusbar;
                }
                // 应用状态
                if (statusBar != null) {
                    if (statusBar instanceof Statusbar) {
                        ((Statusbar) statusBar).applay(attrs);
                    }
                    if (statusBar instanceof View) {
                        View _view = (View) statusBar;
                        // Top and bottom padding are 5 raw pixels, while the right padding is 5 dp
                        // converted to pixels.
                        _view.setPadding(0, 5, UIUtils.dip2px(MainApp.instances, 5), 5);

                        addView(_view);
                        // Only a ViewGroup bar with at least one child makes the container
                        // visible; a plain View bar is added but the container is still set to
                        // GONE.
                        if (statusBar instanceof ViewGroup) {
                            ViewGroup _vgview = (ViewGroup) statusBar;
                            int count = _vgview.getChildCount();
                            if (count > 0) {
                                hasChild = true;
                            }
                        }
                    }
                }
            }
        }
        setVisibility(hasChild ? VISIBLE : GONE);
    }

    /**
     * 创建默认的back按钮
     */
    public static View createDefaultBackView(Context context) {
        if (context != null) {
            return View.inflate(context, R.layout.statusbar_back, null);
        } else {
            return null;
        }
    }

    /**
     * 设置状态为文本框
     */
    public static TextView createStatusbarTextView(Context context) {
        TextView textView = null;
        // With a null context nothing is inflated, fillLayoutParms then returns false and the
        // method returns null.
        if (context != null) {
            textView = (TextView) View.inflate(context, R.layout.statusbar_textview, null);
        }
        fillLayoutParms(textView);
        return textView;
    }

    /**
     * 填充版式属性: 宽高自适应并在RelativeLayout中垂直居中
     *
     * @return true|已设置, false|view为空.
     */
    public static boolean fillLayoutParms(View view) {
        if (view != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            view.setLayoutParams(params);
            return true;
        }
        return false;
    }

}
