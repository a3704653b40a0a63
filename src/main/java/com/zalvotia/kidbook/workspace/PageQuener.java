/*
 * Keeps a stack of opened page views and uses view tags to attach a layout id, an inter-page
 * parameter and status bar attributes to each view. put pushes a view and tags it with its layout
 * id. findPage and getPageLayoutId read that tag back, so remove(int) can find a page by id before
 * removing it. pre drops the top page and returns the one below it, but only when more than one
 * page is open. The tag methods work on any view, whether or not it is in the stack.
 */
package com.zalvotia.kidbook.workspace;

import android.view.View;

import com.pelmebex.lib.view.ViewTagSetter;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;

import java.util.Stack;

public class PageQuener
{
    /** 视图队列(已打开的页面) */
    private Stack<View> mViews;
    /**
     * Shared by put, saveParm, getParm and saveStatusbarAttrs, while getStatusbarAttrs and
     * getPageLayoutId each create their own instance.
     */
    private ViewTagSetter setter;
    /** 视图队列存放标识的key */
    private final static int TAG_LAYOUTID_KEY = 2018;
    /** 存放页面间需要传递的参数，例如 页面1--跳转--到页面2，参数一般也保存在View中，因此可以放到2 */
    private final static int TAG_PARM_KEY = 2020;
    /** 每个页面有自己的属性 */
    private final static int TAG_STATUSBARATTRS_KEY = 2019;

    public PageQuener()
    {
        mViews =  new Stack<View>();
        setter = new ViewTagSetter();
    }

    /** 存储一个视图  */
    public boolean put(int layoutID, View v)
    {
        // Returns false so the caller knows nothing was stored.
        if(mViews == null || v == null)
        {
            return false;
        }

        // Each view is kept at most once, and putting a view again does not change its stored
        // layout id.
        if(mViews.contains(v))
        {
            return false;
        }

        mViews.push(v);
        setter.setTag(v, TAG_LAYOUTID_KEY, layoutID);
        return true;
    }

    /**
     * Returns the live stack, so any change a caller makes alters the queue itself.
     */
    public Stack<View> getmViews() {
        return mViews;
    }

    /** 保存页面间参数 */
    public void saveParm(View v, Object parm)
    {
        if(v == null)
            return;

        try
        {
            // Any exception from setTag is swallowed, so the view silently keeps no parameter.
            setter.setTag(v, TAG_PARM_KEY, parm);
        }
        catch (Exception e)
        {

        }
    }

    /** ！非安全的方法 */
    public Object getParm(View v)
    {
        if(v == null)
            return null;
        try
        {
            // The value comes back untyped, so a cast by the caller can throw ClassCastException.
            return setter.getTag(v, TAG_PARM_KEY);
        }
        catch (Exception e)
        {

        }
        return null;
    }

    /** 保存当前页面状态栏属性 */
    public void saveStatusbarAttrs(View v, StatusbarAttrs attrs)
    {
        if(v == null)
            return;

        try
        {
            setter.setTag(v, TAG_STATUSBARATTRS_KEY, attrs);
        }
        catch (Exception e)
        {

        }
    }

    /** 获取状态栏属性 */
    public StatusbarAttrs getStatusbarAttrs(View v)
    {
        if(v == null)
            return null;
        Object ret = new ViewTagSetter().getTag(v, TAG_STATUSBARATTRS_KEY);
        // A tag of any other type gives null rather than a failed cast.
        if(ret == null || !(ret instanceof StatusbarAttrs))
            return null;

        return (StatusbarAttrs)ret;
    }
    /**
     * 清除所有的存储的历史页面
     */
    public int clean()
    {

        // The size is read before clear so the count of discarded pages is returned, e.g. three
        // open pages give 3 and an empty stack.
        int size = mViews != null ? mViews.size() : 0;
        if(mViews != null)
            mViews.clear();
        return size;
    }

    public View remove(int layoutID)
    {
        View item = findPage(layoutID);
        if(item == null)
            return null;

        if(remove(item))
        {
            return item;
        }

        return null;
    }

    /** 移除一个页面 */
    public boolean remove(View v)
    {
        if(mViews != null && v != null && !mViews.isEmpty())
        {
            // Stack.remove(Object) removes the first equal element wherever it sits, not just the
            // top.
            return mViews.remove(v);
        }
        return false;
    }

    public View pre()
    {
        int size = mViews != null ? mViews.size() : 0;
        // With pages [A, B, C] this pops C and returns B; with only [A] it returns null and A
        // stays open.
        if(size > 1)
        {
            mViews.pop();
            return mViews.isEmpty() ? null : mViews.peek();
        }
        return null;
    }

    public View findPage(int layoutID)
    {
        int size = mViews != null ? mViews.size() : 0;
        // Scans from index 0 (bottom), so with duplicate ids the oldest page wins.
        for(int index = 0; index < size; index++)
        {
            View item = mViews.get(index);
            if(item != null)
            {
                int id = getPageLayoutId(item);
                if(id == layoutID)
                    return item;
            }
        }

        return null;
    }

    public int getPageLayoutId(View v)
    {
        Object getValue = null;
        if(v != null)
        {
            ViewTagSetter setter = new ViewTagSetter();
            getValue = setter.getTag(v, TAG_LAYOUTID_KEY);
        }

        // A missing or non-Integer tag gives -1, which findPage then treats as a real id.
        if(getValue != null && getValue instanceof Integer)
            return (int)getValue;
        else
            return -1;
    }

    public View getTop()
    {
        // Reads the top page without removing it.
        return mViews != null && !mViews.empty() ? mViews.peek() : null;
    }
}
