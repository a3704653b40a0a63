package com.zalvotia.kidbook.workspace;

import android.content.Intent;
import android.view.View;

import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;

import java.io.Serializable;

/**
 * <p>description: 组件</p>
 */
public interface Desktop extends Serializable {

    /**
     * Marker type. DesktopLayout checks each callback for the shown, dismiss and save-resolve
     * listeners and calls only those it implements.
     */
    public interface DesktopCallback {
    }

    /**
     * Return true to consume the key; on false the desktop moves back to the previous page.
     */
    public interface OnBackKeyPressed {
        /**
         * 用户返回按键事件
         */
        boolean onPageBackKeyPressed();

    }

    /**
     * 页面存储前的处理，允许为当前View进行清除或者其它善后
     */
    public interface OnPageSavableResolve {

        /**
         * 解决Page存储关系
         *
         * @param layoutId 布局文件id
         * @param page 将要存储的页面
         * @param parm 参数
         * @return true|允许存储，false|不允许存储
         */
        boolean onResolvePageSave(int layoutId, View page, Object parm);
    }

    /**
     * Fired on a later UI loop, after the page is attached. The page itself runs first, then the
     * desktop listener, then the callbacks.
     */
    public interface OnPageShownListener {
        /**
         * 当页面显示时，触发此事件
         *
         * @param desktop 桌面
         * @param layoutId 当前View的布局文件
         * @param page 当前页面
         * @param parm 参数
         * @param statusbarAttrs 当前页面邦定的statusbar
         */
        void onPageShown(Desktop desktop, int layoutId, View page, Object parm, StatusbarAttrs statusbarAttrs);
    }

    /**
     * Fired on a later UI loop, after the page has been detached.
     */
    public interface OnPageDismissListener {
        /**
         * 当页面移除时,触发此事件
         *
         * @param desktop 桌面
         * @param layoutId 当前View的布局文件
         * @param page 当前页面
         */
        void onPageDismiss(Desktop desktop, int layoutId, View page);
    }

    /**
     * Only the page showing at that moment receives the result.
     */
    public interface OnActivityResult {
        /**
         * 页面跳转结果回调
         */
        void onPageActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * 获取页面存储管理
     */
    abstract PageQuener getmQuener();

    /**
     * 获取当前显示对象
     */
    abstract View getShowing();

    /**
     * 获取当前显示的layoutId
     */
    abstract int getShowingLayoutId();

    /**
     * 前页
     *
     * @param parm
     * @return 前页的视图
     */
    abstract View pre(Object parm, DesktopCallback... redirectCallback);

    /**
     * 移除存储页中指定的页面
     */
    abstract View removeSave(int layoutId);

    /**
     * 清除所有存储页
     *
     * @return 页面数
     */
    abstract int cleanSave();

    /**
     * 移除指定页面
     *
     * @param layoutId
     * @return true|成功, false|失败.
     */
    abstract boolean dismiss(int layoutId);

    /**
     * 获取当前页面绑定的状态
     */
    abstract AppStatusBar getAppStatusBar();

    /**
     * 显示指定页面<br/>
     * {@linkplain OnPageShownListener#onPageShown(Desktop, int, View, Object, StatusbarAttrs)}<br/>
     *
     * @param layoutId 布局文件id
     * @param parm 参数; 为空且页面已存在时，尝试使用上一次保存的参数
     * @param callbacks OnPageShowListener及其它.
     * @return true|显示成功，false|显示失败.;<br/>
     */
    abstract boolean show(int layoutId, Object parm, DesktopCallback... callbacks);
}
