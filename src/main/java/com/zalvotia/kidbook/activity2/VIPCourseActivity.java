/*
 * Shows a paged list of VIP courses that can be pulled to refresh and scrolled to load more.
 * onCreate binds the views, reads the intent extras, builds the adapter and then requests page 1.
 * Each request sends mPage and mPageSize. A successful reply replaces the list on page 1 and
 * appends on later pages. mPage is the only paging state: onRefresh resets it to 1, and each reply
 * that reports a next page moves it on. Tapping an item opens VipCourseDetailsActivity with the
 * item id and the VIP flag.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.VipCourseAdapter;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.ChoiceInfo;
import com.zalvotia.kidbook.bean3.ListBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecorationL;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 描述：VIP精选课程列表
 */
public class VIPCourseActivity extends BaseActivity implements OnRefreshLoadMoreListener, VipCourseAdapter.OnRecyclerItemOnClickListener {
    /**
     * These three views are set by ButterKnife.bind through VIPCourseActivity_ViewBinding and set
     * back to null on unbind, which is why the network callbacks check mRefreshLayout for null.
     */
    RecyclerView mRecyclerview;
    SmartRefreshLayout mRefreshLayout;
    TextView mTvName;
    private VipCourseAdapter vipCourseAdapter;
    /**
     * The next page to request, starting at 1; onLoadMore sends it as it stands, because it was
     * already advanced after the previous reply.
     */
    private int mPage = 1;
    /**
     * Number of items asked for in each request.
     */
    private int mPageSize = 5;
    /**
     * Read from the "IsVip" extra; it goes to the adapter and on to the details screen.
     */
    private boolean isVip = false;//当前用户(v/not)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course);
        //设置透明状态栏,并且为亮色（即字体颜色为黑色）
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        // Must run before the listener is set on the next line, since mRefreshLayout is null until
        // binding.
        ButterKnife.bind(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Has to come before initVipCourseList, because the adapter is built with isVip and takes
        // the value it has at that moment.
        initValue();
        initVipCourseList();
        getVipCourseData();
    }

    private void initValue() {
        Intent intent = getIntent();
        // A missing extra leaves the user treated as not VIP.
        isVip = intent.getBooleanExtra("IsVip", false);
        String NikeName =  intent.getStringExtra("NikeName");
        // A null or empty name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(NikeName)) {
            mTvName.setText(NikeName);
        }
    }

    private void initVipCourseList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.addItemDecoration(new SpaceItemDecorationL(20));
        vipCourseAdapter = new VipCourseAdapter(mContext,isVip);
        mRecyclerview.setAdapter(vipCourseAdapter);
        vipCourseAdapter.setOnRecyclerItemOnClickListener(this);
    }

    private void getVipCourseData() {
        // Sends the inherited token with the current mPage and mPageSize; both callbacks run after
        // the reply arrives.
        NetUtil.getFromServer("http://203.0.113.10/cms/member/choice/plan/all", token, mPage, mPageSize, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Closed before any checks, so the spinner stops even when the body is invalid or
                // the code is not 1.
                if (mRefreshLayout != null) {
                    mRefreshLayout.closeHeaderOrFooter();
                }
                // An invalid response leaves the list and mPage unchanged.
                if (!ResponseUtil.isValidResponse(response)) {
                    return;
                }
                BaseObjectBean<ListBean<ChoiceInfo>> responseBean = new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<ListBean<ChoiceInfo>>>() {
                }.getType());
                int code = responseBean.getCode();
                // Only code 1 changes anything; other codes are ignored without feedback.
                if (code == 1) {
                    ListBean<ChoiceInfo> listBean = responseBean.getData();
                    List<ChoiceInfo> choiceInfoList = listBean.getList();
                    // A null list leaves the adapter as it is, but the paging flags below are
                    // still applied.
                    if (choiceInfoList != null) {
                        if (mPage == 1) {
                            vipCourseAdapter.setDataList(choiceInfoList);
                        }else {
                            vipCourseAdapter.addDataList(choiceInfoList);
                        }
                    }
                    //是否有下一页
                    boolean hasNextPage = listBean.isHasNextPage();
                    //是否是尾页
                    boolean isLastPage = listBean.isIsLastPage();
                    // mPage advances only when there is a next page. Otherwise the footer is
                    // marked as having no more data until the next refresh.
                    if (hasNextPage && !isLastPage){
                        mPage++;
                    } else if (mRefreshLayout != null) {
                        mRefreshLayout.setNoMoreData(true);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Failure leaves mPage and the list untouched, so a later load-more asks for the
                // same page again.
                super.onError(response);
                if (mRefreshLayout != null) {
                    mRefreshLayout.closeHeaderOrFooter();
                }
            }
        });

    }

    /**
     * Wired to the back icon by the view binding.
     */
    public void onViewClicked() {
        finish();
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getVipCourseData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        // Clears the no-more-data state set by an earlier last page, so the footer can load again
        // after refreshing.
        mRefreshLayout.setNoMoreData(false);
        getVipCourseData();
    }

    @Override
    public void onclickItem(ChoiceInfo data) {
        Intent intent = new Intent(this,VipCourseDetailsActivity.class);
        intent.putExtra("id",data.getId());
        intent.putExtra("IsVip",isVip);
        intent.putExtra("exType",2);//进入视频列表类型：vip精选课程
        startActivity(intent);
    }
}
