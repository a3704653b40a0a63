/*
 * Base dialog that, in its public constructors, inflates a layout chosen by a subclass, sizes it
 * against the screen, places the window by gravity and then calls the subclass's initViews and
 * initListener. Subclasses shape the window by overriding the protected hooks, and they react to
 * taps through onViewClick, which onClick wraps. Those hooks run inside the superclass
 * constructor, so a subclass's own field initialisers have not yet run when they are called.
 */
package com.zalvotia.kidbook.discern;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseGuide extends Dialog implements View.OnClickListener {


    /**
     * Defaults to NORMAL; the constructors that take a GuideType assign it only after
     * inflateContent returns, so initViews and initListener still see NORMAL.
     */
    GuideType guideMold = GuideType.NORMAL;
    protected View view;
    protected Context context;
    /**
     * exceed is stored before inflateContent, so the hooks can already read it when a constructor
     * that takes it is used.
     */
    protected boolean execute,exceed;

    public BaseGuide(Context context, int theme) {
        super(context, theme);
        this.context = context;
        inflateContent();
    }

    public BaseGuide(Context context, int theme, boolean exceed) {
        super(context, theme);
        this.context = context;
        this.exceed = exceed;
        inflateContent();
    }
    /**
     * Unlike the other constructors, this one neither stores the context nor inflates the layout,
     * so view and context stay null.
     */
    protected BaseGuide(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseGuide(Context context, GuideType guideType){
        this(context, R.style.common_dialog);
        this.guideMold = guideType;
    }

    public BaseGuide(Context context){
        this(context, R.style.common_dialog);
    }

    public BaseGuide(Context context, GuideType guideType, boolean exceed) {
        this(context, R.style.common_dialog, exceed);
        this.guideMold = guideType;
    }

    /**
     * Posts the string event "resumeShare" on the default EventBus first, then asks onViewClick; a
     * false result keeps the dialog open, while true or a thrown exception dismisses it.
     */
    @Override
    public void onClick(View v) {
        EventBus.getDefault().post("resumeShare");
        boolean state;
        try {
            state = onViewClick(v);
        } catch (Exception e) {
            e.printStackTrace();
            state = true;
        }
        if (!state) {
            return;
        }
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Context getNewContext() {
        return this.context;
    }

    GuideType getGuideMold() {
        return guideMold;
    }

    public boolean isExecute() {
        return execute;
    }

    /**
     * Width is the screen width minus getOffset; height wraps content, or is the screen height
     * minus the dp_40 dimension when hasOffsetY is true. For example, on a 1080-pixel-wide screen
     * where getOffset returns 192, the dialog is 888 pixels wide.
     */
    private void inflateContent() {
        int layoutId = getContentLayoutID();
        view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(view);
        boolean canceledOnTouchOutside = isCancelOnTouchOutside();
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int padding = getOffset();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels - padding;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (hasOffsetY()) {
            int dp40 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_40);
            int height = getContext().getResources().getDisplayMetrics().heightPixels;
            params.height = height - dp40;
        }
        view.setLayoutParams(params);
        int gravity = getGravity();
        Window window = getWindow();
        window.setGravity(gravity);
        // Only bottom-gravity dialogs get the bottom_dialog_Animation window animation; other
        // gravities keep the theme's animation.
        if (Gravity.BOTTOM == gravity) {
            window.setWindowAnimations(R.style.bottom_dialog_Animation);
        }
        initViews();
        initListener();
    }

    /**
     * Total horizontal margin in pixels taken off the screen width; by default the value
     * UIUtils.dip2px gives for 64.
     */
    protected int getOffset() {
        return UIUtils.dip2px(getContext(),64);
    }

    protected abstract int getContentLayoutID();

    protected abstract void initViews();

    protected abstract void initListener();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean hasOffsetY(){
        return false;
    }

    /**
     * Return true to dismiss the dialog after the click, or false to keep it showing.
     */
    protected abstract boolean onViewClick(View v);

    protected boolean isCancelOnTouchOutside(){
        return false;
    }

}
