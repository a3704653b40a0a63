/*
 * Reads a view's function id and method name from XML attributes and wires its click, by
 * reflection, to a public method that takes one View. parseFuncationAttrs fills the IFunctionView
 * fields at construction; attendToViewAttr later picks the object that owns the method and
 * installs a FunctionVieClickEventCaller as the click listener. That caller looks the Method up
 * once and, on each click, runs the view's own onClick and then the method. One lazily created
 * shared instance serves all views.
 */
package com.pelmebex.lib.funcationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.pelmebex.lib.R;
import com.pelmebex.lib.debug.Debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * FuncationView 系列控件的事件绑定管理类。 可自动绑定函数执行方法
 * 
 */
public class FunctaionViewClickEventBindManager {

    private static final String DEFAULT_CLICKEVENT_HANDLE_METHODNAME = "onFunctionViewClick";
    /**
     * Used whenever the view has no callMethodName, so a view without that attribute calls
     * onFunctionViewClick(View).
     */
    private String defaultMethodName = DEFAULT_CLICKEVENT_HANDLE_METHODNAME;

    private static FunctaionViewClickEventBindManager instance;

    private FunctaionViewClickEventBindManager() {

    }

    /**
     * Returns false and leaves the view untouched when context or attrs is null; an attribute
     * absent from the XML comes back from getString as null.
     */
    public static boolean parseFuncationAttrs(Context context, AttributeSet attrs, int defStyle, IFunctionView functionView) {
        if (context != null && attrs != null) {
            TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.FunctionView, defStyle, 0);

            String funcationIdStr = mTypeArray.getString(R.styleable.FunctionView_funcationId);
            String methodNameStr = mTypeArray.getString(R.styleable.FunctionView_callMethodName);

            functionView.setFuncationId(funcationIdStr);
            functionView.setCallMethodName(methodNameStr);

            mTypeArray.recycle();

            return true;
        }
        return false;
    }

    /**
     * 
     * 分析并绑定关联一个可响应绑定执行的方法句柄
     * 
     * @param functionView
     * @return Boolean
     */
    public boolean attendToViewAttr(View functionView) {
        // An empty array makes the overload below search for the method's owner on its own.
        return attendToViewAttr(functionView, new Object[0]);
    }

    /**
     * 
     * 分析并绑定关联一个可响应绑定执行的方法句柄
     * 
     * @param functionView
     *            必须继承自<b>View</b>类且实现了 <b>{@link IFunctionView}</b>接口的view对象
     * @param functionHandlerParent
     *            方法的拥有者所在的类对象实例对象,<font color="red">
     *            点击事件的方法must是该类的public方法,且参数为一个view对象</font>
     * @return Boolean
     */
    public boolean attendToViewAttr(View functionView, Object... functionHandlerParent) {
        // Returns true for any IFunctionView even when no matching method is found; null and other
        // views return false unchanged.
        if (functionView != null && functionView instanceof IFunctionView) {
            if (functionView instanceof View) {// 保证点击事件能捕捉到
                functionView.setClickable(true);
            }
            String methodName2Run = ((IFunctionView) functionView).getCallMethodName();
            if (methodName2Run == null) {
                methodName2Run = defaultMethodName;
            }
            Object eventHoldInstance = null;
            // An explicit owner is taken only if the first extra argument is non-null and not a
            // View; a View or null there falls through to the search.
            if (functionHandlerParent != null && functionHandlerParent.length > 0 && functionHandlerParent[0] != null
                    && !(functionHandlerParent[0] instanceof View)) {
                eventHoldInstance = functionHandlerParent[0];// 外部指定
            } else {// 自动抓取
                // Search order: the view's Context, then the view and its ancestors through
                // getEventHolderView, then the view itself, each needing a public
                // methodName(View).
                if (isExistMethodInObjectInstance(functionView.getContext(), methodName2Run))// 如果有从上下文中取
                {
                    eventHoldInstance = functionView.getContext();
                } else {
                    eventHoldInstance = getEventHolderView(functionView, methodName2Run);
                    if (eventHoldInstance == null) {// 如果没有获取到匹配的类，就直接使用自己
                        eventHoldInstance = functionView;
                    }
                }
            }

            if (methodName2Run != null && eventHoldInstance != null) {
                // getMethod finds only public methods, inherited ones included, so a private or
                // protected handler also ends up logged here.
                try {
                    // 检验 该methodName 的public 和公布方法是否存在
                    eventHoldInstance.getClass().getMethod(methodName2Run, View.class);
                } catch (NoSuchMethodException e) {// 不存在，或者并不是public 的类型的
                    Debug.E(getClass(), "No Method named " + methodName2Run + "(View ) exist in  eventHoldInstance "
                            + eventHoldInstance);
                    e.printStackTrace();
                } finally {
                    // Being in finally, the listener is set whether or not the method exists; a
                    // missing method then shows up as an error log on each click.
                    functionView.setOnClickListener(new FunctionVieClickEventCaller(eventHoldInstance, methodName2Run));
                }

            } else {
                Debug.E(getClass(), "funcationView clickEvent will hold failed!" + "for methodName=" + methodName2Run
                        + " eventHoldInstance=" + eventHoldInstance);
            }
            return true;
        }
        return false;
    }

    /**
     * Walks from the view itself up through parents that are Views and returns the first with a
     * public methodName(View), or null when the chain ends; for example, a button inside a layout
     * class declaring onFunctionViewClick(View) resolves to that layout.
     */
    private View getEventHolderView(View functionView, String methodName) {
        View ret = null;
        do {
            if (functionView == null) {
                break;
            } else if (isExistMethodInObjectInstance(functionView, methodName)) {
                ret = functionView;
                break;
            }
            functionView = getViewParent(functionView);
        } while (functionView != null);
        return ret;
    }

    /**
     * True only when both arguments are non-null and the object's class exposes a public method of
     * that name taking exactly one View.
     */
    private boolean isExistMethodInObjectInstance(Object object, String methodName) {
        if (object != null && methodName != null) {
            try {
                object.getClass().getMethod(methodName, View.class);
            } catch (NoSuchMethodException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    private View getViewParent(View view) {
        View ret = null;
        if (view != null) {
            ViewParent parent = view.getParent();
            // A parent that is not a View, as at the top of the hierarchy, ends the upward walk
            // with null.
            if (parent != null && parent instanceof View) {
                ret = (View) parent;
            }
        }
        return ret;
    }

    private class FunctionVieClickEventCaller implements View.OnClickListener {
        private Method methodHandler;
        private Object eventHoldInstance;
        private String methodName;

        public FunctionVieClickEventCaller(Object methodOwner, String methodName) {
            // A null owner or method name fails at once with IllegalStateException instead of at
            // click time.
            if (methodOwner == null || methodName == null) {
                throw new IllegalStateException("FunctionEvent holder instance or methodName is NULL."
                        + "eventHoldInstance=" + methodOwner + " methodName=" + methodName);
            }
            this.eventHoldInstance = methodOwner;
            this.methodName = methodName;
            attendCallMethod();
        }

        private void attendCallMethod() {
            try {
                // Looked up once here; if absent, methodHandler stays null and every click logs an
                // error instead of invoking anything.
                methodHandler = eventHoldInstance.getClass().getMethod(methodName, View.class);
            } catch (NoSuchMethodException e) {
                Debug.D(FunctaionViewClickEventBindManager.class, "Could not find a method " + methodName
                        + " for onClick handler in functionView e=" + e);
            }
        }

        @Override
        public void onClick(View v) {
            // IFunctionView extends OnClickListener, so each function view has its own onClick run
            // before the bound method.
            if (v instanceof View.OnClickListener) {
                ((View.OnClickListener) v).onClick(v);
            }

            if (methodHandler != null && eventHoldInstance != null) {
                try {
                    Debug.D(getClass(), "click event handled by " + eventHoldInstance.getClass().getName());
                    methodHandler.invoke(eventHoldInstance, v);
                } catch (IllegalAccessException e) {
                    printException(e);
                } catch (InvocationTargetException e) {
                    printException(e);
                }
            } else {
                Debug.E(getClass(), "make sure one method named  public void " + methodName
                        + "(View ) exist in  eventHoldInstance " + eventHoldInstance + " methodHandler=" + methodHandler
                        + " eventHoldInstance=" + eventHoldInstance + " v=" + v);
            }
        }

        /**
         * Throws rather than prints: an access failure or an exception raised inside the handler
         * becomes an IllegalStateException that propagates out of onClick.
         */
        private void printException(Exception e) {
            if (e != null) {
                throw new IllegalStateException("Could not execute functionView click method," + "for non public method named '"
                        + methodName + " '", e);
            }
        }
    }

    public static FunctaionViewClickEventBindManager getInstance() {
        // Creates the shared instance on the first call; later calls return that same object.
        if (instance == null) {
            instance = new FunctaionViewClickEventBindManager();
        }
        return instance;
    }
}
