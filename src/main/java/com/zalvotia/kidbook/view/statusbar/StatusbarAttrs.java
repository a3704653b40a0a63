/*
 * Reads the KidStatusBar styled attributes into immutable slot values for a status bar. These are
 * a left, center and right slot, each with its text color, plus a background and an extra status
 * bar slot. read turns each slot attribute into a View, Drawable or String, trying a layout
 * resource first, then a drawable, then a string. A string that names a View class is then
 * replaced by an instance of that class. Every failed attempt is swallowed and the next kind is
 * tried.
 */
package com.zalvotia.kidbook.view.statusbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zalvotia.kidbook.R;

import java.lang.reflect.Constructor;

public class StatusbarAttrs {
    public final Object mLeft;
    public final int mLeftColor;
    public final Object mCenter;
    public final int mCenterColor;
    public final Object mRight;
    public final int mRightColor;
    public final Drawable mBackground;
    public final Object mStatusBar;

    /**
     * The default text color is resolved before the null check, so it is the color used for any
     * color attribute that is missing.
     */
    public StatusbarAttrs(Context context, AttributeSet attrs) {
        int defaultColor = context.getResources().getColor(R.color.statusbarText);
        // Without attributes every slot is null except mRight, which is Boolean.TRUE.
        // NormalStatusbar's createView turns a Boolean into no view.
        if(context != null && attrs != null) {
            // Styleable indices 0, 2, 4 and 6 hold the status bar, center, left and right content.
            // Index 1 holds the background, and 3, 5 and 7 hold the center, left and right colors.
            TypedArray kidStatusBar = context.obtainStyledAttributes(attrs, R.styleable.KidStatusBar, 0, 0);
            mCenter = read(context, kidStatusBar, 2);
            mLeft = read(context, kidStatusBar, 4);
            mBackground = kidStatusBar.getDrawable(1);
            mRight = read(context, kidStatusBar, 6);
            mStatusBar = read(context, kidStatusBar, 0);

            mCenterColor = kidStatusBar.getColor(3, defaultColor);
            mLeftColor = kidStatusBar.getColor(5, defaultColor);
            mRightColor = kidStatusBar.getColor(7, defaultColor);
            kidStatusBar.recycle();
        } else {
            mCenterColor = defaultColor;
            mLeftColor = defaultColor;
            mRightColor = defaultColor;

            mCenter = null;
            mLeft = null;
            mBackground = null;
            mStatusBar = null;
            mRight = Boolean.TRUE;
        }
    }

    /**
     * Returns null when nothing in the chain succeeds. A literal such as "gone" stays a String,
     * because Class.forName fails for it, so NormalStatusbar can still act on it.
     */
    private Object read(Context context, TypedArray kidStatusBar, int index) {
        Object obj = null;
        if(kidStatusBar != null && context != null) {

            int layoutId = kidStatusBar.getResourceId(index, 0);
            // When the attribute points at a drawable resource, getResourceId is non-zero but
            // inflating it as a layout fails. The exception is swallowed, obj stays null and
            // getDrawable picks it up next.
            if (layoutId != 0) {
                try {
                    obj = createViewByLayoutId(context, layoutId);
                } catch (Exception e) {

                }
            }

            if (obj == null) {
                try {
                    obj = kidStatusBar.getDrawable(index);
                } catch (Exception e) {

                }
            }

            if (obj == null) {
                try {
                    obj = kidStatusBar.getString(index);
                } catch (Exception e) {

                }
            }

            if (null != obj && obj instanceof String) {
                View view = createViewByClassName(context, (String) obj);
                if (null != view) {
                    obj = view;
                }
            }
        }

        return obj;
    }

    private View createViewByLayoutId(Context context, int anInt) {
        View view = null;
        if(context != null && anInt != 0) {
            try {
                view = View.inflate(context, anInt, null);
            } catch (Exception e) {
            }
        }

        return view;
    }

    /**
     * Looks up only a constructor whose sole parameter is a Context. Any lookup, access or
     * construction failure, or an instance that is not a View, yields null.
     */
    private View createViewByClassName(Context context, String className) {
        View view = null;

        try {
            Class clazz = null;
            Constructor constructor = null;
            if(null != className) {
                clazz = Class.forName(className);
            }

            if(null != clazz) {
                constructor = clazz.getDeclaredConstructor(new Class[]{Context.class});
            }

            Object instance = null;
            if(null != constructor) {
                instance = constructor.newInstance(new Object[]{context});
            }

            if(null != instance && instance instanceof View) {
                view = (View)instance;
            }
        } catch (Exception e) {

        }

        return view;
    }
}
