/*
 * Shows one member's published works as a two-column staggered grid, with pull-to-refresh and
 * load-more paging, using the token and member id passed in the fragment arguments. init reads
 * those arguments and the logged-in user id. lazyLoad, onRefresh and onLoadMore all go through
 * getWorksList, and its shared stringCallback builds the adapter on the first non-empty page, then
 * replaces or appends rows on later responses. mPage is the state these paths share. The adapter
 * reports taps back through the listener methods, which open detail screens or post like, unlike
 * and delete requests and then update the affected row.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ImageDetailsActivity;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.activity2.VideoPlayerActivity;
import com.zalvotia.kidbook.adapter.DynamicAdapter;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.ListBean;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecoration;
import com.zalvotia.kidbook.view.CommonConfirmDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

public class WorksFragment extends BaseFragment implements DynamicAdapter.OnRecyclerItemUpdateNumberListener, OnRefreshLoadMoreListener {
    @BindView(R.id.fragment_works_recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.fragment_works_refreshLayout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.fragment_works_iv_null_hint) ImageView mIvNullHint;
    @BindView(R.id.fragment_works_tv_null_hint) TextView mTvNullHint;

    /**
     * Next page number to request, starting at 1. It is reset to 1 on lazy load and refresh, and
     * the success callback advances it only when the server reports another page.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private String mMemberId = "";
    /**
     * Created by the first non-empty response, so it stays null until something has loaded; later
     * responses reuse it.
     */
    private DynamicAdapter mDynamicAdapter;
    private String token = "";
    private String userid;
    /**
     * Read from the IsOneSelf argument and passed to the adapter through setOneself when the
     * adapter is built.
     */
    private boolean isOneSelf;

    @Override
    protected int setContentView() {
        return R.layout.fragment_works;
    }

    @Override
    protected String setPageName() {
        return "WorksPage";
    }

    /**
     * Always restarts from page 1, so a lazy reload replaces the list rather than appending to it.
     */
    @Override
    protected void lazyLoad() {
        mPage = 1;
        getWorksList();
    }

    /**
     * getArguments() is dereferenced directly, so the fragment must be created with an arguments
     * Bundle holding MemberId, token and IsOneSelf. The refresh listener is set here so that pull
     * and load-more gestures reach onRefresh and onLoadMore.
     */
    @Override
    protected void init() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        userid = MainApp.getInfo4Account("userID");
        Bundle bundle = getArguments();
        mMemberId = bundle.getString("MemberId");
        token = bundle.getString("token");
        isOneSelf = bundle.getBoolean("IsOneSelf");

    }


    /**
     * Requests page mPage, of size mPageSize, for mMemberId. The response lands in stringCallback,
     * which uses mPage to decide whether to replace or append.
     */
    private void getWorksList() {

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + mPage);
        params.put("pageSize", "" + mPageSize);
        params.put("memberId", mMemberId);

        String url = "http://203.0.113.10/cms/forum/works/one/list";
        NetUtil.getFromServer(url, token, params, stringCallback);
    }

    /**
     * Every list request shares this callback, so refresh and load-more responses are handled
     * alike and are told apart only by the current mPage.
     */
    StringCallback stringCallback = new NewStringCallback(mContext){
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Closes the refresh header or load-more footer so a failed request does not leave the
            // spinner running.
            mRefreshLayout.closeHeaderOrFooter();
        }

        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            mRefreshLayout.closeHeaderOrFooter();
            if(!ResponseUtil.isValidResponse(response)){
                return;
            }
            BaseObjectBean<ListBean<Works>> responseData = new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<ListBean<Works>>>(){}.getType());
            // Only a response with code 1 changes the list; any other code leaves rows, hints and
            // mPage untouched.
            if(responseData != null && responseData.getCode() == 1){
                ListBean<Works> listBean = responseData.getData();
                List<Works> dataList = listBean.getList();
                if(dataList != null && dataList.size()>0){
                    // On the first non-empty page this hides the empty hints, shows the refresh
                    // layout, and wires the grid, adapter, 20-unit spacing and click listener. The
                    // decoration is added only here, so repeated loads do not stack spacing.
                    if(mDynamicAdapter == null){
                        mIvNullHint.setVisibility(View.GONE);
                        mTvNullHint.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        mRecyclerView.setLayoutManager(layoutManager);
                        mDynamicAdapter = new DynamicAdapter(mContext, dataList);
                        mDynamicAdapter.setOneself(isOneSelf);
                        mRecyclerView.setAdapter(mDynamicAdapter);
                        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
                        mDynamicAdapter.set0nItemClickListener(WorksFragment.this);
                    }else {
                        // Page 1 means a refresh, so the rows are replaced; any higher page is
                        // appended.
                        if(mPage == 1){
                            mDynamicAdapter.setDataList(dataList);
                        }else {
                            mDynamicAdapter.addDateList(dataList);
                        }
                    }
                    // Example: page 1 returns hasNextPage true, so mPage becomes 2 and the next
                    // load-more asks for page 2. If page 2 reports no next page, mPage stays 2 and
                    // setNoMoreData(true) stops the footer from loading again.
                    if(listBean.isHasNextPage()){
                        mPage++;
                    }
                    mRefreshLayout.setNoMoreData(!listBean.isHasNextPage());
                }else {
                    // An empty later page changes nothing. An empty first page clears any existing
                    // rows and shows the empty hint.
                    if(mPage == 1){
                        if(mDynamicAdapter != null){
                            mDynamicAdapter.setDataList(new ArrayList<Works>());
                        }
                        mIvNullHint.setVisibility(View.VISIBLE);
                        mTvNullHint.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Opens the photo detail screen for content type 1 or the video player for type 2, passing the
     * forum id. A null item, an empty type or any other type does nothing.
     */
    @Override
    public void onClickItem(Works works) {
        if(works == null){
            return;
        }
        String contentType = works.getContentType();
        if(TextUtils.isEmpty(contentType)){
            return;
        }

        if(contentType.equals("1")){
            //photo
            Intent intent = new Intent(mContext, ImageDetailsActivity.class);
            intent.putExtra("ForumId", works.getForumId());
            startActivity(intent);
        }else if(contentType.equals("2")){
            //video
            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
            intent.putExtra("ForumId", works.getForumId());
            intent.putExtra("from", "个人主页");
            intent.putExtra("memberId", mMemberId);
            startActivity(intent);
        }
    }

    /**
     * An isPraise of "1" means the item is currently liked, so the tap sends the cancel request;
     * otherwise it sends a like. The flag and count change only after the server answers with code
     * 1: for example, 5 likes become 4 on cancel. position is captured at tap time, and the row is
     * redrawn with the work as payload whether or not the server accepted.
     */
    @Override
    public void onClickItemLike(Works work, int position) {
        if(work == null){
            return;
        }
        String isPraise = work.getIsPraise();
        if(TextUtils.isEmpty(isPraise)){
            return;
        }
        String url;
        Map<String, String> params = new HashMap<>();
        params.put("forumId", "" + work.getForumId());
        if(isPraise.equals("1")){
            url = "http://203.0.113.10/cms/forum/cancel/praise";
            NetUtil.postToServer(url, token, params, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    BaseBean bean = new Gson().fromJson(response.body(), BaseBean.class);
                    if(bean != null && bean.getCode() == 1){
                        work.setIsPraise("0");
                        work.setPraiseNum(work.getPraiseNum()-1);
                    }
                    mDynamicAdapter.notifyItemChanged(position, work);
                }
            });
        }else {
            url = "http://203.0.113.10/cms/forum/praise";
            NetUtil.postToServer(url, token, params, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    BaseBean bean = new Gson().fromJson(response.body(), BaseBean.class);
                    if(bean != null && bean.getCode() == 1){
                        work.setIsPraise("1");
                        work.setPraiseNum(work.getPraiseNum()+1);
                    }
                    mDynamicAdapter.notifyItemChanged(position, work);
                }
            });
        }
    }

    /**
     * Asks for confirmation first. Only the right button posts the delete, and the adapter drops
     * the item at position only when the server returns code 1; the left button just dismisses the
     * dialog.
     */
    @Override
    public void onClickItemDelete(Works works, int position) {
        CommonConfirmDialog.getInstance(mContext)
                .setMessage("确定删除该内容吗？")
                .setLeftTextBtn("取消")
                .setRightTextBtn("确定")
                .setOnClickBottomListener(new CommonConfirmDialog.OnClickListener() {
                    @Override
                    public void onLeftButtonClick(CommonConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(CommonConfirmDialog dialog) {
                        String url = "http://203.0.113.10/cms/forum/delete";
                        Map<String, String> params = new HashMap<>();
                        params.put("forumId", "" + works.getForumId());
                        NetUtil.postToServer(url, token, params, new NewStringCallback(mContext) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                BaseBean bean = new Gson().fromJson(response.body(), BaseBean.class);
                                if(bean != null && bean.getCode() == 1){
                                    mDynamicAdapter.deleteItem(works, position);
                                }
                            }
                        });
                    }
                }).show();
    }

    /**
     * Opens another member's personal page. The member id is turned into a string to compare with
     * the logged-in userID, so tapping one's own avatar does nothing.
     */
    @Override
    public void onClickItemPreson(Works works, int position) {
        if (!userid.equals(works.getMemberId()+"")) {
            Intent intent = new Intent(mContext, PersonalActivity.class);
            intent.putExtra("MemberId", works.getMemberId());
            startActivity(intent);
        }

    }

    /**
     * Requests the current mPage, which the previous success has already advanced to the next
     * page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        getWorksList();
    }

    /**
     * Resets to page 1 so the callback replaces the rows instead of appending.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        getWorksList();
    }
}
