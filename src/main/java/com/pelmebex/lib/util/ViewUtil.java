/*
 * Static helpers for Android views. They measure a size against a MeasureSpec, convert between px
 * and dp, and find views by id through a view's root or parent, or by the id text in a view's
 * toString. They can also add or trim a ViewGroup's children to a target count, creating new ones
 * by reflection. Other helpers set selection or visibility so one child differs from its siblings.
 * Keyed tags are written through a reflected setKeyedTag call, and view screenshots are handed to
 * ScreenshotAux. No state is kept here; each method works only on the views and values passed in.
 */
package com.pelmebex.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.pelmebex.lib.view.ScreenshotAux;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ViewUtil {
    
    /**
     * Picks a size for measuring. UNSPECIFIED gives the smaller of desired and max, AT_MOST also
     * caps by the spec size, and EXACTLY returns the spec size even past maxSize. With desired 300
     * and max 250: AT_MOST 200 gives 200, UNSPECIFIED gives 250, and EXACTLY 400 gives 400. Any
     * other mode value leaves desiredSize unchanged.
     */
    public static int resolveAdjustedSize(int desiredSize, int maxSize, int measureSpec) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
           result = Math.min(desiredSize, maxSize);
            break;
        case MeasureSpec.AT_MOST:
            result = Math.min(Math.min(desiredSize, specSize), maxSize);
            break;
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        }
        return result;
    }
    
    public static int pxToDp(Context context, float pxValue) {
        // Dividing by density and adding 0.5 before the int cast rounds positive values half up:
        // 45 px at density 2.0 is 22.5, which becomes 23 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    
    public static int dpToPx(Resources r, int dp) {
        // The platform dip conversion returns a float that the cast truncates, so 10 dp at density
        // 1.5 gives 15 and 3 dp at 1.5 gives 4 from 4.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
    
    /**
     * Stores value under keyTag only when the view has no tag under that key yet, so an existing
     * tag is never replaced and false comes back instead. The store uses the setKeyedTag method
     * that ClassUtil.getMethodWithTraversal returns for the view's runtime class, made accessible
     * first. Reflection failures are not caught and reach the caller.
     */
    public static boolean putIntoViewTag(View view, int keyTag, Object value) throws Exception{
        boolean ok = false;
        if(null != view && null != value) {
            if(null == view.getTag(keyTag)) {
                Class<?> cls = view.getClass();
                Method m = ClassUtil.getMethodWithTraversal(cls, "setKeyedTag", null, int.class, Object.class);
                m.setAccessible(true);
                m.invoke(view, keyTag, value);
                ok = true;
            }
        }
        return ok;
    }
    
    /**
     * Searches the whole tree under the child's root view first, so a match anywhere in the
     * window's hierarchy wins over one inside the child.
     */
    public static View findViewByIdFromChildRoot(View child, int id) {
        View subView = null;
        if(null != child) {
            View rootView =  child.getRootView();
            if(null != rootView) {
                subView = rootView.findViewById(id);
            }
    
            // Falls back to the child's own subtree only when the root search found nothing.
            if(null == subView) {
                subView = child.findViewById(id);
            }
        }
        return subView;
    }
    
    /**
     * Searches the whole subtree of the child's direct parent, so siblings, their descendants and
     * the child itself can all match. Returns null when the parent is missing or is not a
     * ViewGroup.
     */
    public static View findViewByIdFromChildParent(View child, int id) {
        View subView = null;
        if(null != child) {
            ViewParent parent = child.getParent();
            if(null != parent && parent instanceof ViewGroup) {
                View parentGroupView = (View)parent;
                subView = parentGroupView.findViewById(id);
            }
        }
        return subView;
    }
    
    /**
     * Brings the group to exactly childCount children and returns true on success. Existing
     * children are kept whatever their class; missing ones are built from viewClassName and
     * appended. With 5 children and a target of 3, the loop runs 5 times, and at index 3 it
     * removes children 3 and 4 in one call; index 4 then finds no child. With 1 child and a target
     * of 3, indices 1 and 2 each get a new view. Null arguments or a negative count return false
     * and change nothing.
     */
    public static boolean makeSureViewGroupCount(ViewGroup viewGroup, String viewClassName, int childCount) throws Exception{
        boolean alsoSameCount = false;
        if(null == viewGroup || null == viewClassName || childCount < 0) {
            alsoSameCount = false;
        }else {
            // A target of zero just clears the group, so viewClassName is never loaded in that
            // case.
            if(childCount == 0) {
                viewGroup.removeAllViews();
                alsoSameCount = true;
            }else {
                alsoSameCount = true;
                int forCount = Math.max(viewGroup.getChildCount(), childCount);
                if(forCount > 0) {
                    Context context = viewGroup.getContext();
                    for(int index = 0 ; index < forCount ; index++) {
                        View child = viewGroup.getChildAt(index);
                        if(null != child && index >= childCount) {
                            // Removes every child from this index to the end in one call; the
                            // remaining iterations see null and skip.
                            viewGroup.removeViews(index, viewGroup.getChildCount() - index);
                        }else if(null == child && index < childCount) {
                            View newChild = createViewByClassName(context, viewClassName);
                            // Stops at the first view that could not be built, leaving the group
                            // short of the target and returning false.
                            if(null == newChild) {
                                alsoSameCount = false;
                                break;
                            }
                            viewGroup.addView(newChild);
                        }
                    }
                }
            }
        }
        return alsoSameCount;
    }
    
    /**
     * Instantiates viewClassName through its public constructor that takes a single Context, and
     * casts the result to View, so the class must be a View subtype. Null arguments throw right
     * away. An unknown class, a missing constructor or a failing constructor raise reflection
     * exceptions, which reach the caller.
     */
    public static View createViewByClassName(Context context, String viewClassName) throws Exception{
        View view = null;
        if(null == context || null == viewClassName) {
            throw new Exception("invalid context or className exception.context=" + context + " className=" + viewClassName);
        }else {
            Class<?> clazzView = Class.forName(viewClassName);
            if(null != clazzView) {
                Constructor<?> ctor = clazzView.getConstructor(Context.class);
                if(null != ctor) {
                    view = (View)ctor.newInstance(context);
                }
            }
        }
        return view;
    }
    
    /**
     * Finds targetId anywhere under parentGroup, then applies the selection rule inside the found
     * view's own direct parent, which need not be parentGroup.
     */
    public static boolean mutextSelectTargetViewInParent(ViewGroup parentGroup, int targetId, boolean selected) {
        boolean alsoOk = false;
        if(null != parentGroup) {
            View targetView = parentGroup.findViewById(targetId);
            if(null != targetView) {
                alsoOk = mutextSelectTargetViewInParent(targetView, selected);
            }
        }
        return alsoOk;
    }
    
    /**
     * Gives targetView the selected value and every other child of its parent the opposite, so
     * true selects the target and unselects all siblings. Returns false when there is no ViewGroup
     * parent or the parent does not list the view as a child.
     */
    public static boolean mutextSelectTargetViewInParent(View targetView, boolean selected) {
        boolean alsoOk = false;
        if(null != targetView) {
            ViewParent viewParent = targetView.getParent();
            if(null != viewParent && viewParent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup)viewParent;
                int index = parentGroup.indexOfChild(targetView);
                if(index >= 0) {
                    int childCount = parentGroup.getChildCount();
                    for(int iIndex = 0 ; iIndex < childCount ; iIndex++) {
                        View vChild = parentGroup.getChildAt(iIndex);
                        boolean needSelected = vChild == targetView ? selected : !selected;
                        vChild.setSelected(needSelected);
                    } 
                    alsoOk = true;
                }else {
                    alsoOk = false;
                }
            }
        }
        return alsoOk;
    }
    
    /**
     * Like the selection variant, the id is looked up anywhere under parentGroup, but visibility
     * is applied among the found view's direct siblings.
     */
    public static boolean mutextVisibleTargetViewInParent(ViewGroup parentGroup, int targetId, int visibility) {
        boolean alsoOk = false;
        if(null != parentGroup) {
            View targetView = parentGroup.findViewById(targetId);
            if(null != targetView) {
                alsoOk = mutextVisibleTargetViewInParent(targetView, visibility);
            }
        }
        return alsoOk;
    }
    
    /**
     * Makes targetView VISIBLE and sets every sibling to the given value, so GONE hides all others
     * while the target shows. Values other than VISIBLE, INVISIBLE or GONE return false and change
     * nothing. Passing VISIBLE shows every child.
     */
    public static boolean mutextVisibleTargetViewInParent(View targetView, int visibility) {
        boolean alsoOk = false;
        if(null != targetView) {
            ViewParent viewParent = targetView.getParent();
            if(null != viewParent && viewParent instanceof ViewGroup) {
                if(visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
                    ViewGroup parentGroup = (ViewGroup)viewParent;
                    int index = parentGroup.indexOfChild(targetView);
                    if(index >= 0) {
                        int childCount = parentGroup.getChildCount();
                        for(int iIndex = 0 ; iIndex < childCount ; iIndex++) {
                            View vChild = parentGroup.getChildAt(iIndex);
                            int needVisibile = vChild == targetView ? View.VISIBLE : visibility;
                            vChild.setVisibility(needVisibile);
                        }
                        alsoOk = true;
                    }
                }
            }
        }
        return alsoOk;
    }
    
    /**
     * Returns the view with this id anywhere under v's root view, or null; no visibility is
     * changed.
     */
    public static View visable(View v, int id) {
        View targt = null;
        if(null != v) {
            View rootView = v.getRootView();
            targt = null != rootView ? rootView.findViewById(id) : null;
        }
        return targt;
    }
    
    /**
     * Depth-first search that matches a view when its toString text contains "app:id/" followed by
     * idName. A view is checked before its children, and the first match in that order is
     * returned, so a matching parent stops the search before its children are visited.
     */
    public static View findViewByIdName(View parent, String idName) {
        View targetView = null;
        if(null != parent && null != idName) {
            String tag = parent.toString();
            if(null != tag && tag.contains("app:id/" + idName)) {
                targetView = parent;
            }else {
                if(parent instanceof ViewGroup) {
                    ViewGroup parentGroup = (ViewGroup)parent;
                    int childCount = parentGroup.getChildCount();
                    for(int index = 0 ; index < childCount ; index++) {
                        View vChild = parentGroup.getChildAt(index);
                        View viewByIdName = findViewByIdName(vChild, idName);
                        if(null != viewByIdName) {
                            targetView = viewByIdName;
                            break;
                        }
                    }
                }
            }
        }
        return targetView;
    }
    
    /**
     * Delegates to a new ScreenshotAux per call; a null view gives null without creating one.
     */
    public static Bitmap screenshotView(View view) {
        Bitmap bm = null;
        if(null != view) {
            ScreenshotAux screenshotAux = new ScreenshotAux();
            bm = screenshotAux.screenshotView(view);
        }
        return bm;
    }
    
    /**
     * Returns true only when the view was actually detached. The indexOfChild check skips parents
     * that do not list the view among their children.
     */
    public static boolean removeViewFromParent(View view) {
        boolean alsoOk = false;
        if(null != view) {
            ViewParent parentView = view.getParent();
            if(null != parentView && parentView instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parentView;
                if(parentGroup.indexOfChild(view) >= 0) {
                    parentGroup.removeView(view);
                    alsoOk = true;
                }
            }
        }
        return alsoOk;
    }
    
    /**
     * Maps a drawing step to a child index so the child at centerIndex is drawn last and ends up
     * on top. Steps before the centre keep their own index, and from the centre on the order is
     * reversed. For 5 children with centre 2, steps 0 to 4 map to 0, 1, 4, 3, 2.
     */
    public static int getChildCenterTopDrawingOrder(int childCount, int index, int centerIndex) {
        return index >= centerIndex ? (childCount - 1 - index + centerIndex) : index;
    }
    
    public static Bitmap screenShotWindow(Window window) {
        return null;
    }
    
}
