/*
 * Provides a CheckBox whose click calls a public method named in XML, wired through
 * FunctaionViewClickEventBindManager. Construction stores the function id and method name, and
 * attaching to a window has the manager choose the method's owner and set the click listener.
 */
package com.pelmebex.lib.funcationview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

/**
 * 可绑定执行方法的CheckBoxView。<br>
 * 详情可查看 <b><font color="red">{@link IFunctionView}</font></b><br>
 * 
 */
public class FuncationCheckBoxView extends CheckBox implements IFunctionView {
    private String funcationId;
    private String callMethodName;

    public FuncationCheckBoxView(Context context) {
        this(context, null);
    }

    public FuncationCheckBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuncationCheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With the one-argument constructor attrs is null, so both fields stay null and the
        // manager later falls back to its default method name.
        FunctaionViewClickEventBindManager.parseFuncationAttrs(context, attrs, defStyle, this);
    }

    /**
     * Rebinds on every attach, replacing the click listener; the null default holder arrives as a
     * one-element array, so the manager searches for the owner itself.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 绑定执行方法
        FunctaionViewClickEventBindManager.getInstance().attendToViewAttr(this, getDefaultFuncationEventHolder());
    }

    /**
     * Runs on each click before the bound method, because the manager's listener calls the view's
     * own onClick first; it does nothing here.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public String getFunctionId() {
        return funcationId;
    }

    @Override
    public String getCallMethodName() {
        return callMethodName;
    }

    @Override
    public void setFuncationId(String funcationId) {
        this.funcationId = funcationId;
    }

    @Override
    public void setCallMethodName(String callMethodName) {
        this.callMethodName = callMethodName;
    }

    @Override
    public Object getDefaultFuncationEventHolder() {
        return null;
    }

}
