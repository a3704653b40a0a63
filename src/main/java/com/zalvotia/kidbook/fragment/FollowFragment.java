/*
 * Shows a paged two-column grid of works loaded from the server, in one of three modes taken from
 * the fragment arguments: a keyword search, the works of an ended activity (from is 已结束活动), or the
 * default list for plate. getWorksList sends the request for the current mPage, and the shared
 * stringCallback either replaces the adapter data (page 1) or appends to it, then advances mPage
 * while the server reports a next page. Pull-to-refresh and detail-page changes reset mPage to 1
 * before reloading. Item taps open image or video details, like taps call the praise or cancel
 * endpoints, and the add buttons check permissions before opening the release screen.
 */
package com.zalvotia.kidbook.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ImageDetailsActivity;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.activity2.ReleaseActivity;
import com.zalvotia.kidbook.activity2.VideoPlayerActivity;
import com.zalvotia.kidbook.adapter.DynamicAdapter;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.ListBean;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecoration;
import com.zalvotia.kidbook.view.DynamicView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 关注列表
 */
public class FollowFragment extends BaseFragment implements DynamicAdapter.OnRecyclerItemUpdateNumberListener, View.OnClickListener, OnRefreshLoadMoreListener,
        DynamicView.OnRefreshDataListener, PagePermissionCallbacks {

    private Button mBtnGoIssue;
    private ImageView mIvAdd;
    private RelativeLayout mRlNullHint;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private String search;
    private Context mContext;
    private DynamicAdapter mDynamicAdapter;
    /**
     * Request code passed to EasyPermissions when a publish button finds a permission missing.
     */
    private static final int REQUEST_PERMISSION = 124;
    /**
     * All three are required before ReleaseActivity opens; onPageViewPermissionsGranted compares
     * the granted count against this array's length.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * Mode value from the arguments; "search" and 已结束活动 hide the add icon and change which query
     * getWorksList sends.
     */
    private String from;
    /**
     * Stays 0 unless the 活动id argument is non-empty; it is parsed with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException.
     */
    private int activityId;
    private TextView personal_tv_null_hint;
    private String forumType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for Intents, the adapter, the permission check and the MainActivity registration in
        // onActivityCreated.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and listeners are wired here, before onActivityCreated reads the arguments and
        // starts the first request, so mIvAdd and mRefreshLayout already exist at that point.
        View view = inflater.inflate(R.layout.fragment_follow, container, false);
        mRecyclerView = view.findViewById(R.id.follow_recyclerView);
        mRefreshLayout = view.findViewById(R.id.follow_refreshLayout);
        mIvAdd = view.findViewById(R.id.follow_iv_add);
        mRlNullHint = view.findViewById(R.id.follow_rl_null_hint);
        mBtnGoIssue = view.findViewById(R.id.personal_btn_go_issue);
        personal_tv_null_hint = view.findViewById(R.id.personal_tv_null_hint);
        mIvAdd.setOnClickListener(this);
        mBtnGoIssue.setOnClickListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        return view;
    }

    @Override
    protected void init() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments is used without a null check, so this fragment must be created with an
        // arguments Bundle.
        Bundle bundle = getArguments();
        mToken = bundle.getString("token");
        search = bundle.getString("search");
        from = bundle.getString("from");
        if (!StringUtil.isEmpty(bundle.getString("活动id"))) {
            activityId = Integer.parseInt(bundle.getString("活动id"));
        }
        Log.d("bundle1", "from=" + from + "   活动id=" + activityId);
        if ("search".equals(from) || "已结束活动".equals(from)) {
            mIvAdd.setVisibility(View.GONE);
        } else {
            mIvAdd.setVisibility(View.VISIBLE);
        }
        // The first load runs with mPage at its initial value of 1.
        getWorksList();

        // Registers for permission results only when hosted by MainActivity; under any other host
        // this fragment is not registered here.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).setPagePermissionCallbacks(this);
        }
    }

    /**
     * Chooses the query: a non-empty search sends a keyword search with an empty plate; otherwise
     * 已结束活动 sends plate "1", a further "1" and activityId, any other mode except "search" sends
     * plate, and from "search" with an empty keyword sends no request at all. Every branch reports
     * to stringCallback.
     */
    private void getWorksList() {
        if (StringUtil.isEmpty(search)) {
            if (!"search".equals(from)) {
                if ("已结束活动".equals(from)) {
                    NetUtil.getWorksList("http://203.0.113.1/cms/forum/works/list",
                            mToken, mPage, mPageSize, "1", null, null, "1", activityId + "", null, stringCallback);
                } else {
                    NetUtil.getWorksList("http://203.0.113.1/cms/forum/works/list",
                            mToken, mPage, mPageSize, plate, null, null, null, null, null, stringCallback);
                }
            }
        } else {
            NetUtil.getWorksList("http://203.0.113.1/cms/forum/works/list",
                    mToken, mPage, mPageSize, "", search, null, null, null, null, stringCallback);
        }
    }

    /**
     * Next page to request; reset to 1 on refresh and incremented only after a response that
     * reports a next page.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private String mToken;
    /**
     * Plate sent for the default list and passed on to VideoPlayerActivity.
     */
    private String plate = "3";

    @Override
    protected String setPageName() {
        return "FollowPage";
    }

    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Shared by every getWorksList request. The header or footer is closed before the response is
     * checked, so an invalid response still stops the refresh or load-more animation.
     */
    StringCallback stringCallback = new NewStringCallback(getContext()) {
        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            mRefreshLayout.closeHeaderOrFooter();

            if (!ResponseUtil.isValidResponse(response))
                return;

            Gson gson = new Gson();
            BaseObjectBean<ListBean<Works>> baseObjectBean = gson.fromJson(response.body(), new TypeToken<BaseObjectBean<ListBean<Works>>>() {
            }.getType());
            // Any null along the chain from body to list leaves the grid and the paging state
            // untouched.
            if (baseObjectBean != null && baseObjectBean.getData() != null && baseObjectBean.getData().getList() != null) {
                ListBean<Works> data = baseObjectBean.getData();
                List<Works> dataList = data.getList();
                // The empty hint appears only when the first page is empty; an empty later page
                // keeps the items already shown. In search mode the publish button is hidden and
                // the no-results text is used.
                if (dataList.size() > 0) {
                    mRlNullHint.setVisibility(View.GONE);
                } else if (mPage == 1) {
                    mRlNullHint.setVisibility(View.VISIBLE);
                    if ("search".equals(from)) {
                        mBtnGoIssue.setVisibility(View.GONE);
                        personal_tv_null_hint.setText("没有搜索到相关内容哦～");
                    } else {
                        mBtnGoIssue.setVisibility(View.VISIBLE);
                        personal_tv_null_hint.setText("暂无作品哦～");
                    }
                }

                // The first response builds the two-column staggered grid and the adapter; the
                // spacing decoration is added only here, so reloads do not stack it. onDestroyView
                // nulls the adapter, so a recreated view repeats this setup.
                if (mDynamicAdapter == null) {
                    StaggeredGridLayoutManager ms = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(ms);
                    mDynamicAdapter = new DynamicAdapter(mContext, dataList);
                    //将适配器设置给RecyclerView
                    mRecyclerView.setAdapter(mDynamicAdapter);
                    mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
                    mDynamicAdapter.set0nItemClickListener(FollowFragment.this);
                } else {
                    // Page 1 replaces the list and scrolls back to the top; any later page is
                    // appended.
                    if (mPage == 1) {
                        mDynamicAdapter.setDataList(dataList);
                        mRecyclerView.scrollToPosition(0);
                    } else {
                        mDynamicAdapter.addDateList(dataList);
                    }
                }
                // 服务端数据返回判断是否有下一页
                if (data.isHasNextPage()) {
                    mPage++;
                }
                // Example: page 1 reports hasNextPage true, so mPage becomes 2 and load-more stays
                // enabled; when page 2 reports false, mPage stays 2 and setNoMoreData blocks
                // further loading until onRefresh resets the page.
                mRefreshLayout.setNoMoreData(!data.isHasNextPage());
            }
        }
    };

    @Override
    public void onRefreshSelTab(int index) {

    }

    /**
     * 点击作品
     *
     * @param works
     */
    @Override
    public void onClickItem(Works works) {
        if (works == null) {
            return;
        }
        String contentType = works.getContentType();
        if (TextUtils.isEmpty(contentType)) {
            return;
        }
        // Only positive forum ids open a page: contentType "1" opens image details, "2" opens
        // video playback, and any other type does nothing.
        int forumId = works.getForumId();
        if (forumId > 0) {
            if (contentType.equals("1")) {
                Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                intent.putExtra("ForumId", forumId);
                startActivityForResult(intent, 0);
            } else if (contentType.equals("2")) {
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("plate", plate);
                intent.putExtra("ForumId", forumId);
                // Tells the video page whether it came from the follow list or from a search, and
                // passes the keyword in the search case.
                if (StringUtil.isEmpty(search) && !"search".equals(from)) {
                    intent.putExtra("from", "关注列表");
                } else {
                    intent.putExtra("from", "搜索");
                    intent.putExtra("search", search);
                }
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onClickItemDelete(Works works, int position) {

    }

    /**
     * 点赞、点赞取消操作
     *
     * @param works
     */
    @Override
    public void onClickItemLike(final Works works, final int position) {
        if (works == null) {
            return;
        }
        // isPraise "1" means already liked, so the cancel endpoint is called; any other non-empty
        // value calls the praise endpoint.
        String isPraise = works.getIsPraise();
        if (TextUtils.isEmpty(isPraise)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("forumId", works.getForumId() + "");

        if (isPraise.equals("1")) {
            //已点赞
            NetUtil.postToServer("http://203.0.113.1/cms/forum/cancel/praise",
                    mToken, map, new NewStringCallback(mContext) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            Gson gson = new Gson();
                            BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                            // Local like state changes only when the server returns code 1, but
                            // the item is redrawn either way. Example: praiseNum 5 with isPraise
                            // "1" becomes 4 and "0".
                            if (baseBean != null && baseBean.getCode() == 1) {
                                works.setIsPraise("0");
                                works.setPraiseNum(works.getPraiseNum() - 1);
                            }
                            // Uses the position captured at tap time and passes works as the
                            // change payload.
                            if (mDynamicAdapter != null) mDynamicAdapter.notifyItemChanged(position, works);
                        }
                    });
        } else {
            //未点赞
            NetUtil.postToServer("http://203.0.113.1/cms/forum/praise",
                    mToken, map, new NewStringCallback(mContext) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            Gson gson = new Gson();
                            BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                            // Example: praiseNum 5 with isPraise "0" becomes 6 and "1" after a
                            // code 1 reply.
                            if (baseBean != null && baseBean.getCode() == 1) {
                                works.setIsPraise("1");
                                works.setPraiseNum(works.getPraiseNum() + 1);
                            }
                            if (mDynamicAdapter != null) mDynamicAdapter.notifyItemChanged(position, works);
                        }
                    });
        }
    }

    /**
     * 点击头像,跳转个人主页
     *
     * @param works
     * @param position
     */
    @Override
    public void onClickItemPreson(Works works, int position) {
        Intent intent = new Intent(mContext, PersonalActivity.class);
        intent.putExtra("MemberId", works.getMemberId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // Fast repeated taps are dropped before any permission prompt or navigation.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            // The add icon and the empty-state publish button share this path.
            case R.id.follow_iv_add:
            case R.id.personal_btn_go_issue:
                // When a permission is missing, EasyPermissions shows the prompt and the release
                // screen is instead opened from onPageViewPermissionsGranted.
                if (!EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
                    EasyPermissions.requestPermissions(this, "需要开启读取照片和相机权限才能发布作品", REQUEST_PERMISSION, PERMISSIONS);
                } else {
                    Intent intent = new Intent(mContext, ReleaseActivity.class);
                    startActivityForResult(intent, 3);
                }
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more reuses mPage, which stringCallback already advanced after the previous page.
        getWorksList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes stringCallback replace the list instead of appending to it.
        mPage = 1;
        getWorksList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the first response after a new onCreateView builds a fresh layout
        // manager and adapter for the new RecyclerView.
        mDynamicAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 刷新作品列表 ,单个作品数据
     *
     * @param dataBean
     */
    @Override
    public void onResultDataBean(WorksInfoBean.DataBean dataBean) {
        // Passes the single-item update to the adapter; mDynamicAdapter exists only after the
        // first successful response.
        mDynamicAdapter.updateItemData(dataBean);
    }

    /**
     * 详情页作品发生改变时
     *
     * @param forumStatus
     */
    @Override
    public void onRefreshDataBean(int forumStatus) {
        // Any status change reloads from the first page instead of patching a single item.
        mPage = 1;
        getWorksList();
    }

    /**
     * 发布作品的权限监听
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPageViewPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the release screen only when perms holds as many entries as PERMISSIONS; a partial
        // grant does nothing.
        if (perms.size() == PERMISSIONS.length) {
            Intent intent = new Intent(mContext, ReleaseActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onPageViewPermissionsDenied(int requestCode, List<String> perms) {

    }
}
