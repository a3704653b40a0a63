package com.pelmebex.lib.funcationview;

import android.view.View;

/**
 * 功能函数绑定接口。
 * <p>
 * 将函数绑定到 view 的 onclick 事件上。使用 attendToViewAttr() 方法对实现了该接口的 view 对象进行方法绑定。
 * 
 * @see FunctaionViewClickEventBindManager#attendToViewAttr(View)
 * 
 */
public interface IFunctionView extends View.OnClickListener {

    String getFunctionId();

    String getCallMethodName();

    void setFuncationId(String funcationId);

    void setCallMethodName(String callMethodName);

    /**
     * 获取一个默认的被绑定的方法类，如果该方法返回非null，则 callMethodName 将指向该类中的方法。
     */
    Object getDefaultFuncationEventHolder();

}
