/*
 * Shows a paged two-column feed of works in one of three modes, chosen by the fragment arguments:
 * a search for the given text, the works of one ended activity, or the default plate feed.
 * onActivityCreated reads the arguments and makes the first request, and getWorksList picks the
 * query for the mode. Every response lands in the shared stringCallback, which fills or extends
 * the adapter and advances mPage. Pull-to-refresh resets mPage to 1 and load-more reuses it, so
 * the page counter, the adapter and the empty-state views are state shared between requests and
 * callbacks. Item clicks, likes and the publish button lead to other screens or to praise
 * requests, and the publish path asks for storage, camera and audio permissions first.
 */
package com.zalvotia.kidbook.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.zalvotia.kidbook.activity2.DynamicActivity;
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
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class ActivityFragment  extends Fragment implements DynamicAdapter.OnRecyclerItemUpdateNumberListener, View.OnClickListener, OnRefreshLoadMoreListener, DynamicActivity.OnSelectSortTypeListener , EasyPermissions.PermissionCallbacks{
    private String TAG = "ActivitiesFragment";
    private Context mContext;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mIvAdd;
    private String mToken;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and is advanced by the
     * success callback only while the server reports another page.
     */
    private int mPage=1;
    private int mPageSize=10;

    /**
     * Plate filter sent for the default feed and passed on to the video player.
     */
    private String plate="3";
    /**
     * Search text from the arguments; when it is non-empty it overrides the mode given by from.
     */
    private String search;
    private TextView personal_tv_null_hint;

    //相机权限
    private static final int REQUEST_PERMISSION = 0x7c;
    /**
     * All three must be granted before the release screen opens; onPermissionsGranted compares the
     * granted count to this array's length.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private DynamicAdapter mDynamicAdapter;
    /**
     * Mode marker from the arguments: the search marker, the ended-activity marker, or any other
     * value for the default feed.
     */
    private String from;
    private int activityId;
    private Button mBtnGoIssue;
    private RelativeLayout mRlNullHint;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, container, false);
        mRecyclerView =  view.findViewById(R.id.follow_recyclerView);
        mRefreshLayout = view.findViewById(R.id.follow_refreshLayout);
        mIvAdd =  view.findViewById(R.id.follow_iv_add);
        mRlNullHint =  view.findViewById(R.id.follow_rl_null_hint);
        mBtnGoIssue = view.findViewById(R.id.personal_btn_go_issue);
        personal_tv_null_hint = view.findViewById(R.id.personal_tv_null_hint);
        mIvAdd.setOnClickListener(this);
        mBtnGoIssue.setOnClickListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate=true;
        // The creator must set the arguments; with a null bundle the reads below would throw.
        Bundle arguments = getArguments();
        mToken = MainApp.getInfo4Account("token");
        search=arguments.getString("search");
        from=arguments.getString("from");
        activityId=arguments.getInt("activityId");
        Log.d("bundle1", "from="+from+"   activityId="+activityId);
        // Search and ended-activity modes offer no publishing, so the add icon is hidden there.
        if ("search".equals(from) || "已结束活动".equals(from)){
            mIvAdd.setVisibility(View.GONE);
        }else {
            mIvAdd.setVisibility(View.VISIBLE);
        }
        // First request, made while mPage is still 1.
        getWorksList();
    }

    /**
     * 查询作品列表信息
     */
    private void getWorksList(){
        // Non-empty search text queries by text with an empty plate. Otherwise the ended-activity
        // mode queries plate "1" filtered by activityId with an extra "1" flag, and the default
        // mode queries by plate. With empty search text in search mode no request is sent. Every
        // request reports to stringCallback.
        if (StringUtil.isEmpty(search)){//没有搜索内容

            if (!"search".equals(from)){
                if ("已结束活动".equals(from)){
                    NetUtil.getWorksList("http://203.0.113.10/cms/forum/works/list", mToken, mPage, mPageSize, "1", null, null, "1", activityId+"", null, stringCallback);
                }else {
                    NetUtil.getWorksList("http://203.0.113.10/cms/forum/works/list", mToken, mPage, mPageSize, plate, null, null, null, null, null, stringCallback);
                }
            }
        }else {//搜索界面
            NetUtil.getWorksList("http://203.0.113.10/cms/forum/works/list", mToken, mPage, mPageSize, "", search, null, null, null,null, stringCallback);
        }
    }

    @Override
    public void onClickItem(Works works) {
        // Only items with a content type and a positive forum id open a detail screen: type "1"
        // opens the image detail, type "2" the video player, and any other type is ignored.
        if (works == null) return;
        String contentType = works.getContentType();
        if (TextUtils.isEmpty(contentType))return;
        int forumId = works.getForumId();
        if (forumId>0) {
            if (contentType.equals("1")){//图文
                Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                intent.putExtra("ForumId",forumId);
                startActivityForResult(intent, 0);
            }else if (contentType.equals("2")){//视频
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("plate",plate);
                intent.putExtra("ForumId",forumId);
                // The video player always receives the ended-activity marker and the activity id,
                // whatever mode this fragment is in.
                intent.putExtra("from","已结束活动");
                intent.putExtra("activityId",activityId);
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onClickItemLike(Works works,int position) {
        if (works ==null) return;
        String isPraise = works.getIsPraise();
        if (TextUtils.isEmpty(isPraise)) return;
        // The current isPraise value picks the call: "1" means already liked, so the cancel
        // endpoint is used; any other non-empty value sends a like.
        Map<String, String> map = new HashMap<>();
        map.put("forumId", works.getForumId()+"");
        if (isPraise.equals("1")){
            NetUtil.postToServer("http://203.0.113.10/cms/forum/cancel/praise",mToken,map, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    BaseBean bean = new Gson().fromJson(response.body(),BaseBean.class);
                    // On code 1 the item is updated locally instead of reloading the list. For
                    // example, a liked item with 5 praises becomes unliked with 4.
                    if (bean !=null && bean.getCode() ==1){
                        works.setIsPraise("0");
                        int praiseNum = works.getPraiseNum();
                        praiseNum = praiseNum -1;
                        works.setPraiseNum(praiseNum);
                    }
                    // Runs even when the server refused, redrawing the row with the item passed as
                    // payload.
                    if (mDynamicAdapter != null) mDynamicAdapter.notifyItemChanged(position,works);
                }
            });
        }else {
            NetUtil.postToServer("http://203.0.113.10/cms/forum/praise",mToken,map, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    BaseBean bean = new Gson().fromJson(response.body(),BaseBean.class);
                    if (bean !=null && bean.getCode() ==1){
                        works.setIsPraise("1");
                        int praiseNum = works.getPraiseNum();
                        praiseNum = praiseNum +1;
                        works.setPraiseNum(praiseNum);
                    }
                    if (mDynamicAdapter != null) mDynamicAdapter.notifyItemChanged(position,works);
                }
            });
        }
    }

    @Override
    public void onClickItemPreson(Works works,int postion) {
        // Opens the author's profile by member id; the position is not used.
        Intent intent = new Intent(mContext, PersonalActivity.class);
        intent.putExtra("MemberId",works.getMemberId());
        startActivity(intent);
    }

    @Override
    public void onClickItemDelete(Works works,int position) {

    }

    @Override
    public void onClick(View v) {
        // Debounced so that a quick double tap cannot open the release screen twice.
        if (!ClickHelper.isFastDoubleClick()){
            switch (v.getId()){
                case R.id.follow_iv_add://发布作品
                case R.id.personal_btn_go_issue://发布作品
                    // The add icon and the empty-state button share this path. With all
                    // permissions held it opens the release screen with request code 3; otherwise
                    // EasyPermissions shows the rationale and requests them.
                    if (EasyPermissions.hasPermissions(mContext,PERMISSIONS)){
                        Intent intent = new Intent(mContext, ReleaseActivity.class);
                        startActivityForResult(intent,3);
                    }else {
                        EasyPermissions.requestPermissions(this,"需要开启读取照片和相机权限才能发布作品",REQUEST_PERMISSION,PERMISSIONS);
                    }
                    break;
            }
        }
    }
    /**
     * Shared handler for every works-list request. It closes the refresh header or footer first,
     * so the spinner stops on success and on error alike.
     */
    StringCallback stringCallback = new NewStringCallback(getContext()){
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            mRefreshLayout.closeHeaderOrFooter();
        }

        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            mRefreshLayout.closeHeaderOrFooter();
            if (!ResponseUtil.isValidResponse(response)){
                return;
            }
            // A TypeToken lets Gson keep the nested generic types of the response envelope.
            BaseObjectBean<ListBean<Works>> bean = new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<ListBean<Works>>>(){}.getType());
            if (bean != null){
                if (bean.getData()!=null && (bean.getData().getList()!=null )){
                    ListBean<Works> data = bean.getData();
                    List<Works> list = data.getList();
                    // Any non-empty page hides the empty hint, but the hint is shown only when
                    // page 1 is empty; an empty later page leaves it as it was.
                    if (list.size()>0) {
                        mRlNullHint.setVisibility(View.GONE);
                    } else {
                        if (mPage == 1) {
                            mRlNullHint.setVisibility(View.VISIBLE);
                            // Search mode hides the publish button and shows the no-results text.
                            // The ended-activity mode also hides the button, and the default feed
                            // shows it, both with the no-works text.
                            if ("search".equals(from)) {
                                //搜索界面
                                mBtnGoIssue.setVisibility(View.GONE);
                                personal_tv_null_hint.setText("没有搜索到相关内容哦～");
                            } else {
                                if ("已结束活动".equals(from)) {
                                    mBtnGoIssue.setVisibility(View.GONE);
                                }else {
                                    mBtnGoIssue.setVisibility(View.VISIBLE);
                                }
                                personal_tv_null_hint.setText("暂无作品哦～");
                            }
                        }
                    }
                    // The adapter is built on the first response after each view creation, because
                    // onDestroyView drops it. The grid, the spacing decoration and the item
                    // listener are attached only here, so they are not added twice to the same
                    // list.
                    if (mDynamicAdapter ==null){

                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        mRecyclerView.setLayoutManager(layoutManager);
                        mDynamicAdapter = new DynamicAdapter(mContext,list);
                        mRecyclerView.setAdapter(mDynamicAdapter);
                        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
                        //Item的监听
                        mDynamicAdapter.set0nItemClickListener(ActivityFragment.this);

                    }else {
                        // Page 1 replaces the data and scrolls to the top; later pages are
                        // appended.
                        if (mPage ==1){
                            mDynamicAdapter.setDataList(list);
                            mRecyclerView.scrollToPosition(0);
                        }else {
                            mDynamicAdapter.addDateList(list);
                        }
                    }

                    // mPage moves on only when another page exists, and load-more is disabled
                    // otherwise. Example: page 1 with a next page sets mPage to 2; if page 2
                    // reports none, mPage stays 2 and the footer shows no more data.
                    if (data.isHasNextPage()){
                        mPage++;
                    }
                    mRefreshLayout.setNoMoreData(!data.isHasNextPage());

                }
            }
        }
    };


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Requests the page held in mPage, which the last successful response has already
        // advanced.
        getWorksList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPage=1;
        getWorksList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view, so the next response builds a new adapter for the new
        // RecyclerView.
        mDynamicAdapter =null;
    }

    /**
     * isCreate keeps analytics off until the activity exists; isHasLaodOnce records whether a
     * page-start event is open.
     */
    private boolean isCreate,isHasLaodOnce;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onPaeStartOrEnd();
    }

    /**
     * Alternates start and end events. A start needs the fragment created, no open start and the
     * user-visible hint set; any call while a start is open ends it. Example: onResume while
     * visible starts the page, and the following onPause ends it.
     */
    public void onPaeStartOrEnd(){
       if (isCreate && !isHasLaodOnce && getUserVisibleHint()){
           MobclickAgent.onPageStart("ActivityPage");
           isHasLaodOnce=true;
       }else if (isCreate && isHasLaodOnce){
           MobclickAgent.onPageEnd("ActivityPage");
           isHasLaodOnce=false;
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResultDataBean(WorksInfoBean.DataBean dataBean) {
        // Pushes item data updated on another screen into the adapter.
        mDynamicAdapter.updateItemData(dataBean);
    }

    @Override
    public void onRefreshDataBean(int position) {
        // Reloads from page 1, whatever position is given.
        mPage=1;
        getWorksList();
    }

    @Override
    public void onSelectSortType(int type) {

    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Opens the release screen only when every requested permission is in the granted list,
        // checked by comparing its size to PERMISSIONS.length (3).
        if (perms.size() == PERMISSIONS.length){
            Intent intent = new Intent(mContext, ReleaseActivity.class);
            startActivityForResult(intent,0);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
