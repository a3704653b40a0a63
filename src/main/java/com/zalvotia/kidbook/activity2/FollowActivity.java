/*
 * Shows a paged, pull-to-refresh list of the members that a given member follows, and lets the
 * user follow or unfollow each entry. onCreate reads the member id, adjusts the title, and
 * requests the first page. Every list response goes through the shared stringCallback, which
 * builds the adapter on first data and then replaces or appends rows based on mPage. mPage is
 * shared state: refresh resets it to 1, and it advances only when the server reports a further
 * page. Row taps post a follow or unfollow request and update that row in place.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.FollowAdapter;
import com.zalvotia.kidbook.bean3.AttentionBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.ListBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我关注的
 **/
public class FollowActivity extends BaseActivity implements OnRefreshLoadMoreListener, FollowAdapter.OnRecyclerItemUpdateNumberListener {


    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private FollowAdapter mFollowAdapter;
    /**
     * Next page to request, starting at 1; reset by onRefresh and incremented only after a page
     * arrives whose data says another page exists.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private ImageView mIvBack, mIvNullHint;
    private TextView mTvTitle, mTvNullHint;
    private Context mContext;
    /**
     * Member whose follow list is shown, taken from the "MemberId" extra; it is sent as a filter
     * only when non-empty.
     */
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_follw);
        initview();
        memberId = getIntent().getStringExtra("MemberId");
        Account account = MainApp.getAccount(mContext);
        if (account != null) {
            // The title changes only when the viewed member is the signed-in account; a missing
            // extra makes equals false, so the layout's title stays.
            if (account.getmUserId().equals(memberId)) {
                mTvTitle.setText("我的关注");
            }
        }
        getFollwList();
    }

    private void initview() {
        mIvBack = findViewById(R.id.follow_iv_back);
        mRecyclerView = findViewById(R.id.follow_activity_recyclerview);
        mRefreshLayout = findViewById(R.id.follow_activity_refreshLayout);
        mTvTitle = findViewById(R.id.follow_tv_title);
        mIvNullHint = findViewById(R.id.follow_iv_null_hint);
        mTvNullHint = findViewById(R.id.follow_tv_null_hint);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the query with page and pageSize as strings, for example page "2" and pageSize "10",
     * sends it with the token field, and leaves all handling to stringCallback.
     */
    private void getFollwList() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + mPage);
        map.put("pageSize", "" + mPageSize);
        if (!TextUtils.isEmpty(memberId)) {
            map.put("memberId", memberId);
        }
        NetUtil.getFromServer("http://203.0.113.1/cms/forum/attention/list",
                token, map, stringCallback);
    }

    /**
     * One callback serves the first load, refresh and load-more, so the same mPage check decides
     * whether rows are replaced or appended.
     */
    StringCallback stringCallback = new NewStringCallback(this) {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Stops whichever refresh header or load footer is running, so the spinner does not
            // hang after a failed request.
            mRefreshLayout.closeHeaderOrFooter();
        }

        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            // Closed before validation so an invalid or non-success response still ends the
            // spinner.
            mRefreshLayout.closeHeaderOrFooter();
            if (!ResponseUtil.isValidResponse(response)) return;
            BaseObjectBean<ListBean<AttentionBean>> bean = new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<ListBean<AttentionBean>>>() {
            }.getType());
            if (bean != null) {
                // Only code 1 counts as success; any other code leaves the list and hints
                // untouched.
                if (bean.getCode() == 1) {
                    ListBean<AttentionBean> data = bean.getData();
                    if (data == null)
                        return;
                    List<AttentionBean> list = data.getList();
                    if (list != null && list.size() != 0) {
                        mIvNullHint.setVisibility(View.GONE);
                        mTvNullHint.setVisibility(View.GONE);
                        // The layout manager, adapter and divider are set up on the first
                        // non-empty page only, so the decoration is added once; that first list is
                        // used as is.
                        if (mFollowAdapter == null) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                            mRecyclerView.setLayoutManager(layoutManager);
                            mFollowAdapter = new FollowAdapter(mContext, list);
                            mRecyclerView.setAdapter(mFollowAdapter);
                            DividerItemDecoration dividerItemDecoration =
                                    new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
                            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
                            mRecyclerView.addItemDecoration(dividerItemDecoration);
                            mFollowAdapter.set0nItemClickListener(FollowActivity.this);
                        } else {
                            // Page 1 means a refresh, so rows are replaced; any later page is
                            // appended.
                            if (mPage == 1) {
                                mFollowAdapter.setDataList(list);
                            } else {
                                mFollowAdapter.addDateList(list);
                            }
                        }
                        // Example: page 1 reports a next page, so mPage becomes 2 and the next
                        // load-more asks for page 2. On the last page mPage stays, and
                        // setNoMoreData(true) stops further load-more.
                        if (data.isHasNextPage()) {
                            mPage++;
                        }
                        mRefreshLayout.setNoMoreData(!data.isHasNextPage());
                    } else {
                        // An empty first page shows the empty hint and clears old rows; an empty
                        // later page keeps the existing rows.
                        if (mPage == 1) {
                            mIvNullHint.setVisibility(View.VISIBLE);
                            mTvNullHint.setVisibility(View.VISIBLE);
                            if (mFollowAdapter != null) {
                                mFollowAdapter.removeAllDataList();
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getFollwList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the response replace the current rows instead of appending.
        mPage = 1;
        getFollwList();
    }

    @Override
    public void onClickItemAttention(final AttentionBean attention, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", "" + attention.getMemberId());
        if (attention.getIsAttention().equals("1")) {
            NetUtil.postToServer("http://203.0.113.1/cms/forum/cancel/attention", token, map, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    attention.setIsAttention("0");
                    mFollowAdapter.notifyItemChanged(position, attention);
                }
            });
        } else {
            NetUtil.postToServer("http://203.0.113.1/cms/forum/attention", token, map, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    attention.setIsAttention("1");
                    mFollowAdapter.notifyItemChanged(position, attention);
                }
            });
        }
    }
}
