/*
 * Shows a paged two-column grid of works filtered to plate 1 and forum type 2. Users can like
 * works, open them, open an author's page, and start the publish screen once storage, camera and
 * audio permissions are granted. Views are looked up by hand in onCreateView. init loads the first
 * page and registers the fragment with the hosting MainActivity for permission results. Refresh,
 * load-more and refreshes requested from elsewhere all go through getWorksList and the shared
 * stringCallback, which keeps mPage and the adapter in step.
 */
package com.zalvotia.kidbook.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class ZhongXiangTangFragment extends BaseFragment implements DynamicAdapter.OnRecyclerItemUpdateNumberListener, View.OnClickListener, OnRefreshLoadMoreListener, DynamicFragment.OnSelectSortTypeListener, PagePermissionCallbacks {
    private String TAG = "ActivitiesFragment";
    private RecyclerView mRecyclerView;
    private ImageView mIvAdd;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRlNullHint;
    private DynamicAdapter mDynamicAdapter;
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * plate and forumType are sent as filters with every list request. forumType also goes to the
     * publish screen and, parsed as an integer, becomes its request code 2.
     */
    private String plate = "1";
    private String forumType = "2";
    private String mToken;

    /**
     * All three must be granted before the publish screen opens; the granted callback compares the
     * granted count against this array's length.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
    private static final int REQUEST_PERMISSION = 124;

    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected String setPageName() {
        return "ZhongXiangTangPage";
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Requires an arguments Bundle with the token and a host that is a MainActivity, since
     * mContext is cast to it to receive permission results. The first page loads here rather than
     * in lazyLoad.
     */
    @Override
    protected void init() {
        Bundle bundle = getArguments();
        mToken = bundle.getString("token");

        getWorksList();

        ((MainActivity)mContext).setPagePermissionCallbacks(this);
    }

    /**
     * onPageStart and onPageEnd are paired with resume and pause, so each visible stretch of the
     * page is reported once.
     */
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

    /**
     * Inflates the layout and finds the views by id itself, then attaches the add-button and
     * refresh listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhongxiangtang, container, false);
        mRecyclerView = view.findViewById(R.id.zhongxiangtang_recyclerView);
        mRefreshLayout = view.findViewById(R.id.zhongxiangtang_refreshLayout);
        mIvAdd = view.findViewById(R.id.zhongxiangtang_iv_add);
        mRlNullHint = view.findViewById(R.id.zhongxiangtang_rl_null_hint);


        mIvAdd.setOnClickListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        return view;

    }

    /**
     * Sends mPage, mPageSize, plate and forumType; the remaining filter arguments are passed as
     * null.
     */
    private void getWorksList() {
        String url = "http://203.0.113.10/cms/forum/works/list";
        NetUtil.getWorksList(url, mToken, mPage, mPageSize, plate, null, null, forumType, null, null, stringCallback);
    }

    /**
     * This callback checks no server code; it only requires the data and list to be present.
     * Otherwise nothing changes apart from closing the header or footer.
     */
    StringCallback stringCallback = new NewStringCallback(getContext()){
        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            mRefreshLayout.closeHeaderOrFooter();
            if(!ResponseUtil.isValidResponse(response)){
                return;
            }
            BaseObjectBean<ListBean<Works>> responseData = new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<ListBean<Works>>>(){}.getType());
            if(responseData != null && responseData.getData() != null && responseData.getData().getList() != null){
                ListBean<Works> listBean = responseData.getData();
                List<Works> dataList = listBean.getList();
                // A non-empty page hides the empty hint, an empty first page shows it, and an
                // empty later page leaves it as it is.
                if(dataList.size()>0){
                    mRlNullHint.setVisibility(View.GONE);
                }else if(mPage == 1){
                    mRlNullHint.setVisibility(View.VISIBLE);
                }

                // The adapter is built on the first usable response, even if its list is empty,
                // and again after onDestroyView has cleared it. The spacing decoration is added
                // only at that point.
                if(mDynamicAdapter == null){
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mDynamicAdapter = new DynamicAdapter(mContext, dataList);
                    mRecyclerView.setAdapter(mDynamicAdapter);
                    mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
                    mDynamicAdapter.set0nItemClickListener(ZhongXiangTangFragment.this);
                }else {
                    // Page 1 replaces the rows and scrolls to the top so a refreshed list starts
                    // at its first item; later pages are appended.
                    if(mPage == 1){
                        mDynamicAdapter.setDataList(dataList);
                        mRecyclerView.scrollToPosition(0);
                    }else {
                        mDynamicAdapter.addDateList(dataList);
                    }
                }
                // mPage advances only when another page exists. For example, page 3 with no next
                // page keeps mPage at 3 and disables further load-more.
                if(listBean.isHasNextPage()){
                    mPage++;
                }
                mRefreshLayout.setNoMoreData(!listBean.isHasNextPage());
            }
        }
    };

    @Override
    public void onClickItem(Works works) {
        if(works == null){
            return;
        }
        String contentType = works.getContentType();
        if(TextUtils.isEmpty(contentType)){
            return;
        }
        // Only items with a positive forum id open, and both screens start for a result with
        // request code 0.
        int forumId = works.getForumId();
        if(forumId > 0){
            if(contentType.equals("1")){
                //photo
                Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                intent.putExtra("ForumId", forumId);
                startActivityForResult(intent,0);
            }else if(contentType.equals("2")){
                //video
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("plate", plate);
                intent.putExtra("ForumId", forumId);
                intent.putExtra("from", "忠详堂");
                startActivityForResult(intent,0);
            }
        }
    }

    /**
     * This is the same like toggle, with a flag of "1" meaning liked, and the flag and count
     * change only on server code 1. The adapter is null-checked because onDestroyView can clear it
     * while the request is in flight.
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
            NetUtil.postToServer(url, mToken, params, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    BaseBean bean = new Gson().fromJson(response.body(), BaseBean.class);
                    if(bean != null && bean.getCode() == 1){
                        work.setIsPraise("0");
                        work.setPraiseNum(work.getPraiseNum()-1);
                    }
                    if(mDynamicAdapter != null) mDynamicAdapter.notifyItemChanged(position, work);
                }
            });
        }else {
            url = "http://203.0.113.10/cms/forum/praise";
            NetUtil.postToServer(url, mToken, params, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    BaseBean bean = new Gson().fromJson(response.body(), BaseBean.class);
                    if(bean != null && bean.getCode() == 1){
                        work.setIsPraise("1");
                        work.setPraiseNum(work.getPraiseNum()+1);
                    }
                    if(mDynamicAdapter != null) mDynamicAdapter.notifyItemChanged(position, work);
                }
            });
        }
    }

    @Override
    public void onClickItemDelete(Works works, int position) {

    }

    /**
     * Always opens the author's page, with no check against the current user.
     */
    @Override
    public void onClickItemPreson(Works works, int position) {
        Intent intent = new Intent(mContext, PersonalActivity.class);
        intent.putExtra("MemberId", works.getMemberId());
        startActivity(intent);
    }

    /**
     * Ignores fast repeated taps so the publish screen or permission prompt is not opened twice.
     */
    @Override
    public void onClick(View v) {
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        if(v.getId() == R.id.zhongxiangtang_iv_add){
            // If all permissions are held, opens the publish screen directly; otherwise asks for
            // them with request code 124.
            if (EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
                Intent intent = new Intent(mContext, ReleaseActivity.class);
                intent.putExtra("forumType",forumType);
                startActivityForResult(intent,Integer.parseInt(forumType));
            } else {
                EasyPermissions.requestPermissions(this,
                        "需要开启读取照片和相机权限才能发布作品",
                        REQUEST_PERMISSION, PERMISSIONS);
            }
        }
    }

    /**
     * Fetches mPage, which the last response that reported a next page has already advanced.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        getWorksList();
    }

    /**
     * Resets to page 1 so the callback replaces the rows and scrolls to the top.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        getWorksList();
    }

    /**
     * Dropping the adapter makes the next response build a new one for the new RecyclerView,
     * instead of feeding rows to an adapter bound to the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDynamicAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onSelectSortType(int sortType) {

    }

    /**
     * Forwards an updated item to the adapter so the matching row reflects changes made elsewhere.
     */
    @Override
    public void onResultDataBean(WorksInfoBean.DataBean dataBean) {
        mDynamicAdapter.updateItemData(dataBean);
    }

    /**
     * Ignores position and reloads from page 1, replacing all rows.
     */
    @Override
    public void onRefreshDataBean(int position) {
        mPage = 1;
        getWorksList();
    }

    /**
     * Opens the publish screen only when the granted list is as long as PERMISSIONS, meaning all
     * three were granted in this result; a partial grant does nothing.
     */
    @Override
    public void onPageViewPermissionsGranted(int requestCode, List<String> perms) {
        if(perms.size() == PERMISSIONS.length){
            Intent intent = new Intent(mContext, ReleaseActivity.class);
            intent.putExtra("forumType",forumType);
            startActivityForResult(intent,Integer.parseInt(forumType));
        }
    }

    @Override
    public void onPageViewPermissionsDenied(int requestCode, List<String> perms) {

    }
}
