/*
 * Abstract base for fragments that inflate a layout chosen by the subclass, bind it with
 * ButterKnife, and call init once the activity exists. Visibility changes, resume and pause feed
 * onPageStart and onPageEnd, which pair analytics page events and call lazyLoad each time a start
 * fires. isParentSelect lets an enclosing tab block both. Subclasses supply the layout, the page
 * name, init and lazyLoad.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;

public abstract  class BaseFragment extends Fragment{
    //log tag
    protected final String TAG = this.getClass().getSimpleName();
    protected abstract int setContentView();
    public Context mContext;
    private View view;
    Unbinder unbinder;
    //友盟统计的页面名字
    private String pageName="";
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * tabFragment显示
     */
    public boolean isParentSelect=true;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setContentView must return a layout id. The binder is kept so that onDestroyView can
        // release the bound views.
        view = inflater.inflate(setContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate=true;
        pageName = setPageName();
        init();
    }

    private boolean isCreate,isHasLaodOnce;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            onPageStart();
        }else {
            onPageEnd();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        onPageStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageEnd();
    }

    //初始化控件
    protected abstract void init();
    //延迟加载初始化数据方法
    protected abstract void lazyLoad();

    protected void stopLoad(){}

    //友盟统计页面
    protected abstract String setPageName();

    /**
     * While false, both page start and page end are blocked until the parent selects this tab
     * again.
     */
    public void updateSelect(boolean selected){
        isParentSelect = selected;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder!=null){
            unbinder.unbind();
        }
    }


    public void onPageStart(){
        // Fires at most once per start/end cycle, so lazyLoad runs again after every end. An empty
        // page name skips only the analytics call.
        if (isCreate && !isHasLaodOnce && getUserVisibleHint() && isParentSelect){
            lazyLoad();
            if (!TextUtils.isEmpty(pageName)){
                MobclickAgent.onPageStart(pageName);
            }
            isHasLaodOnce=true;
        }
    }

    public void onPageEnd(){
        // With no page name the subclass hook onClidePageEnd runs instead of the analytics end.
        // Clearing the flag lets the next start fire.
        if (isCreate && isHasLaodOnce && isParentSelect){
            if (!TextUtils.isEmpty(pageName)){
                MobclickAgent.onPageEnd(pageName);
            }else {
                onClidePageEnd();
            }
            isHasLaodOnce=false;
        }
    }


    public void onClidePageStart() {

    }

    public void onClidePageEnd() {

    }
}
