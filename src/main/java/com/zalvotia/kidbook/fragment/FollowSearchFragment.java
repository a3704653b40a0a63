/*
 * Lists users matching a search keyword, page by page, in a vertical list with dividers. initview
 * reads the token, keyword and mode from the arguments, hides the title bar in "search" mode and
 * requests the first page. stringCallback builds the adapter on the first response and then
 * replaces the list for page 1 or appends later pages. Load-more advances mPage only while the
 * last response reports more pages, and showing the fragment again after hiding reloads from page
 * 1. onPaeStartOrEnd pairs MobclickAgent page start and end events across visibility and lifecycle
 * changes.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.FollowAdapter;
import com.zalvotia.kidbook.adapter.SearchUserAdapter;
import com.zalvotia.kidbook.bean.SearchUserBean;
import com.zalvotia.kidbook.bean3.AttentionBean;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局搜索用户更多列表
 */
public class FollowSearchFragment extends Fragment implements OnRefreshLoadMoreListener, FollowAdapter.OnRecyclerItemUpdateNumberListener {
    private View follow_view;
    private ImageView follow_iv_back;
    private TextView follow_tv_title;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private String token;
    private String search;
    private String from;
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Last parsed response; onLoadMore reads its paging flags to decide whether another page
     * exists.
     */
    private SearchUserBean searchUserBean;
    private SearchUserAdapter mFollowAdapter;
    private ImageView follow_iv_null_hint;
    private TextView follow_tv_null_hint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context used for the layout manager, adapter and divider.
        mContext = getContext();
        isCreate = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onPaeStartOrEnd();
    }

    /**
     * True between a reported page start and its matching page end.
     */
    private boolean isHasLaodOnce;
    /**
     * Set in onCreate; until then onPaeStartOrEnd reports nothing, even when setUserVisibleHint is
     * called first.
     */
    private boolean isCreate;

    /**
     * Alternates between start and end: with no start open and the fragment visible, it reports a
     * start; otherwise, if a start is open, it reports the end. Example: after creation,
     * setUserVisibleHint(true) starts the page and the next call, such as onPause, ends it.
     */
    public void onPaeStartOrEnd() {
        if (isCreate) {
            if (!isHasLaodOnce && getUserVisibleHint()) {
                MobclickAgent.onPageStart("FollowSearchPage");
                isHasLaodOnce = true;
            } else if (isHasLaodOnce) {
                MobclickAgent.onPageEnd("FollowSearchPage");
                isHasLaodOnce = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onPaeStartOrEnd();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPaeStartOrEnd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_follw, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        mRecyclerView = view.findViewById(R.id.follow_activity_recyclerview);
        mRefreshLayout = view.findViewById(R.id.follow_activity_refreshLayout);

        follow_iv_null_hint = view.findViewById(R.id.follow_iv_null_hint);
        follow_tv_null_hint = view.findViewById(R.id.follow_tv_null_hint);

        follow_iv_back = view.findViewById(R.id.follow_iv_back);
        follow_tv_title = view.findViewById(R.id.follow_tv_title);
        follow_view = view.findViewById(R.id.follow_view);
        // Only load-more is registered here; stringCallback closes the footer after each response.
        mRefreshLayout.setOnLoadMoreListener(this);

        // The arguments Bundle must be present, since token, search and from are all read from it.
        Bundle bundle = getArguments();
        token = bundle.getString("token");
        search = bundle.getString("search");
        from = bundle.getString("from");
        if ("search".equals(from)) {
            follow_tv_title.setVisibility(View.GONE);
            follow_iv_back.setVisibility(View.GONE);
            follow_view.setVisibility(View.GONE);
        } else {
            follow_tv_title.setVisibility(View.VISIBLE);
            follow_iv_back.setVisibility(View.VISIBLE);
            follow_view.setVisibility(View.VISIBLE);
        }
        // The first request is sent with mPage at 1.
        getFollwList(token, search);
    }

    /**
     * Sends page and pageSize as strings; searchWords is added only when non-empty, so an empty
     * keyword requests the list without a filter.
     */
    private void getFollwList(String token, String searchWords) {

        Map<String, String> map = new HashMap<>();
        map.put("page", mPage + "");
        map.put("pageSize", mPageSize + "");
        if (!TextUtils.isEmpty(searchWords)) {
            map.put("searchWords", searchWords);
        }
        NetUtil.getFromServer("http://203.0.113.1/cms/forum/user/list",
                token, map, stringCallback);
    }

    StringCallback stringCallback = new NewStringCallback(mContext) {
        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            // Closed before validation, so an invalid response still stops the load-more
            // animation.
            mRefreshLayout.closeHeaderOrFooter();

            if (!ResponseUtil.isValidResponse(response))
                return;

            Gson gson = new Gson();
            // Stored even when the code is not 1, so onLoadMore's checks use the latest reply.
            searchUserBean = gson.fromJson(response.body(), SearchUserBean.class);
            // Only code 1 with non-null data changes the list or the empty hint.
            if (searchUserBean != null && searchUserBean.getCode() == 1 &&
                    searchUserBean.getData() != null) {

                // The first response creates the linear layout, adapter and divider; adding the
                // divider only here keeps it from stacking on later pages.
                if (mFollowAdapter == null) {
                    LinearLayoutManager ms = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    mRecyclerView.setLayoutManager(ms);

                    mFollowAdapter = new SearchUserAdapter(mContext, searchUserBean.getData().getList());
                    //将适配器设置给RecyclerView
                    mRecyclerView.setAdapter(mFollowAdapter);

                    DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext,
                            DividerItemDecoration.VERTICAL);
                    mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
                    mRecyclerView.addItemDecoration(mDividerItemDecoration);
                } else {
                    if (mPage == 1) {
                        mFollowAdapter.setDataList(searchUserBean.getData().getList());
                    } else {
                        mFollowAdapter.addDateList(searchUserBean.getData().getList());
                    }
                }

                // A non-empty page hides the hint and shows the list; an empty first page hides
                // the list and shows the no-results text; an empty later page changes nothing.
                if (searchUserBean.getData().getList() != null && searchUserBean.getData().getList().size() != 0) {
                    follow_iv_null_hint.setVisibility(View.GONE);
                    follow_tv_null_hint.setVisibility(View.GONE);
                    if (mRefreshLayout != null)
                        mRefreshLayout.setVisibility(View.VISIBLE);
                } else if (mPage == 1) {
                    follow_iv_null_hint.setVisibility(View.VISIBLE);
                    follow_tv_null_hint.setVisibility(View.VISIBLE);
                    follow_tv_null_hint.setText("没有搜索到相关内容哦～");
                    if (mRefreshLayout != null)
                        mRefreshLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Sends nothing when there is no last response, no data, no next page, or the last page
        // was reached, and closes the footer that began loading. Example: on page 2 with
        // hasNextPage true and isLastPage false, mPage becomes 3 and page 3 is requested.
        if (searchUserBean == null || searchUserBean.getData() == null
                || !searchUserBean.getData().isHasNextPage() || searchUserBean.getData().isIsLastPage()) {
            mRefreshLayout.closeHeaderOrFooter();
            return;
        }
        mPage++;
        getFollwList(token, search);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Page 1 makes stringCallback replace the list.
        mPage = 1;
        getFollwList(token, search);
    }

    @Override
    public void onClickItemAttention(AttentionBean attention, int i) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads with the current mPage, which hiding has reset to 1,
        // so the list is replaced.
        if (!hidden) {
            getFollwList(token, search);
        } else {
            mPage = 1;
        }
    }
}
