/*
 * Abstract OkGo callback that only stores a target Class or Type from its constructor; nothing in
 * this class reads either field.
 */
package com.zalvotia.kidbook.okgo;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

/**
 * 自定义 okgo Callback
 */

public abstract class OnNetCallBack<T> extends AbsCallback<T> {
    private Class<T> clazz;
    private Type type;


    public OnNetCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    public OnNetCallBack(Type type) {
        this.type = type;
    }

    public OnNetCallBack() {
    }
}
