/*
 * Builds a status bar row from a StatusbarAttrs set by turning each of the left, center and right
 * slot values into a child view. The slot values are anchored to the parent's left edge,
 * horizontal center and right edge. applay clears the row and runs position once per slot;
 * position filters through visible, converts with createView and falls back to a default view. A
 * back view inflated at construction is the left slot's fallback and is reused on every applay
 * call.
 */
package com.zalvotia.kidbook.view.statusbar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.workspace.AppStatusBar;

public class NormalStatusbar extends RelativeLayout implements Statusbar {

    private final View mDefaultBackV;

    public NormalStatusbar(Context context) {
        this(context, null);
    }

    public NormalStatusbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalStatusbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated once and kept so that every later applay can reuse the same instance as the
        // left-slot fallback.
        mDefaultBackV = View.inflate(context, R.layout.statusbar_back,null);
    }

    /**
     * Rebuilds the row from scratch, so calling it again replaces all earlier children rather than
     * adding to them. A null attrs leaves the current children untouched.
     */
    @Override
    public void applay(StatusbarAttrs attrs) {
        if(attrs == null) {
            return;
        }

        //移除所有子控件
        removeAllViews();

        position(attrs.mLeft, RelativeLayout.ALIGN_PARENT_LEFT, R.id.statusLeft, attrs.mLeftColor, mDefaultBackV);
        position(attrs.mCenter, RelativeLayout.CENTER_HORIZONTAL, R.id.statusCenter, attrs.mCenterColor, null);
        position(attrs.mRight, RelativeLayout.ALIGN_PARENT_RIGHT, R.id.statusRight, attrs.mRightColor, null);
    }

    /**
     * Places one slot. A null slot value still counts as visible, but createView returns null for
     * it, so only the left slot gets a view, the default back view. The center and right slots
     * stay empty when their value is null.
     */
    private void position(Object obj, int location, int id, int textColor, View defaultView) {
        if(visible(obj)) {
            View view = createView(obj);
            if(view == null) {
                view = defaultView;
            }

            if(view != null) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(location, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                // Pads every side by 10 dip converted through UIUtils.dip2px, so any view passed
                // in through the attrs loses its own padding.
                view.setPadding(UIUtils.dip2px(MainApp.instances, 10), UIUtils.dip2px(MainApp.instances, 10), UIUtils.dip2px(MainApp.instances, 10), UIUtils.dip2px(MainApp.instances, 10));
                view.setLayoutParams(params);
                view.setId(id);

                //从父控件当中移除
                ViewParent viewParent = view.getParent();
                if (viewParent != null && viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(view);
                }

                if(view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(textColor);

                    // The right slot always loses bold styling. From API 23 its text color comes
                    // from a color state list instead of mRightColor, so the attribute color only
                    // takes effect on older devices.
                    if(id == R.id.statusRight) {
                        textView.setTypeface(null, Typeface.NORMAL);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            textView.setTextColor(getResources().getColorStateList(R.color.selecter_guanl, null));
                        }
                    }
                }

                addView(view);
            }
        }
    }

    /**
     * Only the string "gone", in any letter case, hides a slot. The check has to run before
     * createView, because as a CharSequence that string would otherwise become a text label.
     */
    private boolean visible(Object obj) {
        if(obj == null) {
            return true;
        }

        if(obj instanceof String) {
            String str =(String) obj;
            return !str.equalsIgnoreCase("gone");
        }

        return true;
    }


    /**
     * Accepts an existing View as is, wraps text in the app's status bar TextView and a Drawable
     * in an ImageView. Null or any other type gives null, so the caller falls back to its default
     * view.
     */
    private View createView(Object obj) {
        if(obj != null) {
            Context context = getContext();
            if (obj instanceof View) {
                return (View) obj;
            } else if (obj instanceof CharSequence) {
                TextView tv = AppStatusBar.createStatusbarTextView(context);
                if(tv != null) {
                    tv.setText((CharSequence) obj);
                }
                return tv;
            } else if (obj instanceof Drawable) {
                ImageView imageView = new ImageView(context);
                imageView.setImageDrawable((Drawable) obj);
                return imageView;
            }
        }

        return null;
    }

}
