/*
 * Shows a two-column grid of activity works, split into pages, with a banner carousel above it,
 * plus an add button that opens the release screen once storage, camera and audio permissions are
 * held. init reads the token from the arguments, then requests page mPage of the works and the
 * banner list, and registers the fragment with MainActivity for permission results.
 * WorksListCallback builds the adapter on the first data, replaces the list when mPage is 1 and
 * appends otherwise. Pull-to-refresh resets mPage to 1, and load-more increments it only while the
 * last page result says more remain. Like taps post to the praise or cancel endpoint and redraw
 * the item in place.
 */
package com.zalvotia.kidbook.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ActivitiesActivity;
import com.zalvotia.kidbook.activity2.ImageDetailsActivity;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.activity2.ReleaseActivity;
import com.zalvotia.kidbook.activity2.VideoPlayerActivity;
import com.zalvotia.kidbook.adapter.DynamicAdapter;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.ActivityBannerBean;
import com.zalvotia.kidbook.bean3.BaseArrayBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.ListBean;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecoration;
import com.zalvotia.kidbook.view.RoundImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 活动
 */

public class ActivitiesFragment extends BaseFragment implements DynamicAdapter.OnRecyclerItemUpdateNumberListener, View.OnClickListener, OnRefreshLoadMoreListener, DynamicFragment.OnSelectSortTypeListener, PagePermissionCallbacks {
    /**
     * All three must be held before the release screen opens; onPageViewPermissionsGranted
     * compares the granted count with this array's length.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * Request code handed to EasyPermissions when onClick asks for the permissions above.
     */
    private static final int REQUEST_PERMISSION = 124;
    private String TAG = ActivitiesFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private DynamicAdapter mDynamicAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * One-based page number: onRefresh and onRefreshDataBean reset it to 1, and onLoadMore
     * increments it; the value 1 makes WorksListCallback replace the list instead of appending.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Last valid page result, read by onLoadMore for its hasNextPage and isLastPage flags; while
     * it is null, load-more only closes the footer.
     */
    private ListBean<Works> worksBean;
    private RelativeLayout mRlNullHint;
    private ImageView mIvAdd;
    private Banner mBanner;

    /**
     * Only binds the views and listeners; the data requests are made in init.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activities, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.activities_recyclerView);
        mRlNullHint = (RelativeLayout) view.findViewById(R.id.follow_rl_null_hint);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.activities_refreshLayout);
        mIvAdd = (ImageView) view.findViewById(R.id.activities_iv_add);
        mBanner = (Banner) view.findViewById(R.id.activities_banner);
        mIvAdd.setOnClickListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        Log.d(TAG, "onCreateView");
        return view;
    }

    @Override
    protected String setPageName() {
        return "ActivitiesPage";
    }

    @Override
    protected int setContentView() {
        return 0;
    }

    private String mToken;

    @Override
    protected void init() {
        // getArguments must not be null here, or this call throws NullPointerException; the token
        // is sent with every request below.
        mToken = getArguments().getString("token");
        getWorksList();
        NetUtil.getFromServer("http://203.0.113.10/cms/forum/activity/all"
                , mToken, bannerCallback);
        ((MainActivity) mContext).setPagePermissionCallbacks(this);
    }

    /**
     * plate goes to the works list request and to the video player; forumType goes to the list
     * request and is parsed as the release request code in onClick, so "1" gives code 1.
     */
    private String plate = "1";
    private String forumType = "1";

    private void getWorksList() {
        NetUtil.getWorksList("http://203.0.113.10/cms/forum/works/list"
                , mToken, mPage, mPageSize, plate, null, null, forumType, null, null, WorksListCallback);
    }

    StringCallback WorksListCallback = new NewStringCallback(mContext) {
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            // Closing the header or footer first stops the refresh or load spinner even when the
            // response is rejected just below.
            mRefreshLayout.closeHeaderOrFooter();
            boolean validResponse = ResponseUtil.isValidResponse(response);
            if (!validResponse) {
                return;
            }
            BaseObjectBean<ListBean<Works>> baseObjectBean = new Gson().fromJson(response.body()
                    , new TypeToken<BaseObjectBean<ListBean<Works>>>() {
                    }.getType());
            if (baseObjectBean == null) return;
            if (baseObjectBean.getData() == null) return;
            ListBean<Works> listBean = baseObjectBean.getData();
            if (listBean.getList() == null) return;
            // worksBean is replaced only once a non-null list has arrived, so a failed or
            // empty-bodied response keeps the previous paging flags.
            worksBean = listBean;
            List<Works> list = worksBean.getList();
            // The hint is hidden whenever a page has items but shown only for an empty first page;
            // an empty later page leaves it as it was.
            if (list.size() > 0) {
                mRlNullHint.setVisibility(View.GONE);
            } else if (mPage == 1) {
                mRlNullHint.setVisibility(View.VISIBLE);
            }
            // The first data builds the layout manager, adapter and item decoration once, so the
            // spacing is not stacked on later loads. Later page 1 data replaces the list and
            // scrolls back to the top, and any other page is appended.
            if (mDynamicAdapter == null) {
                StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mDynamicAdapter = new DynamicAdapter(mContext, list);
                mRecyclerView.setAdapter(mDynamicAdapter);
                mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
                mDynamicAdapter.set0nItemClickListener(ActivitiesFragment.this);
            } else if (mPage == 1) {
                mDynamicAdapter.setDataList(list);
                mRecyclerView.scrollToPosition(0);
            } else {
                mDynamicAdapter.addDateList(list);
            }
        }
    };

    @Override
    public void onClickItem(com.zalvotia.kidbook.bean3.Works sleepSong) {
        if (sleepSong == null) return;
        String contentType = sleepSong.getContentType();
        if (TextUtils.isEmpty(contentType)) return;
        int forumId = sleepSong.getForumId();
        if (forumId <= 0) return;
        if (contentType.equals("1")) {
            Intent i = new Intent(mContext, ImageDetailsActivity.class);
            i.putExtra("ForumId", forumId);//记录Id
            startActivityForResult(i, 0);
        } else if (contentType.equals("2")) {
            Intent i = new Intent(mContext, VideoPlayerActivity.class);
            i.putExtra("ForumId", forumId);//记录Id
            i.putExtra("plate", plate);
            i.putExtra("from", "活动列表");//来源
            startActivityForResult(i, 0);
        }
    }

    @Override
    public void onClickItemLike(com.zalvotia.kidbook.bean3.Works sleepSong, int pos) {
        if (sleepSong == null) return;
        String isPraise = sleepSong.getIsPraise();
        if (TextUtils.isEmpty(isPraise)) return;
        Map<String, String> params = new HashMap<>();
        params.put("forumId", sleepSong.getForumId() + "");
        if (isPraise.equals("1")) {//1已点赞 0未点赞
            NetUtil.postToServer("http://203.0.113.10/cms/forum/cancel/praise"
                    , mToken, params, new NewStringCallback(mContext) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                            // The item is changed only on code 1, but notifyItemChanged runs
                            // either way, so a failed call redraws the unchanged state.
                            if (baseBean != null && baseBean.getCode() == 1) {
                                sleepSong.setIsPraise("0");
                                int praiseNum = sleepSong.getPraiseNum();
                                sleepSong.setPraiseNum(--praiseNum);
                            }
                            if (mDynamicAdapter != null) mDynamicAdapter.notifyItemChanged(pos, sleepSong);
                        }
                    });
        } else {
            NetUtil.postToServer("http://203.0.113.10/cms/forum/praise"
                    , mToken, params, new NewStringCallback(mContext) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                            // Mirrors the cancel branch: on code 1 the item is marked liked and
                            // its count goes up by one, for example from 5 to 6.
                            if (baseBean != null && baseBean.getCode() == 1) {
                                sleepSong.setIsPraise("1");
                                int praiseNum = sleepSong.getPraiseNum();
                                sleepSong.setPraiseNum(++praiseNum);
                            }
                            if (mDynamicAdapter != null) mDynamicAdapter.notifyItemChanged(pos, sleepSong);
                        }
                    });
        }
    }

    @Override
    public void onClickItemDelete(com.zalvotia.kidbook.bean3.Works sleepSong, int pos) {
    }

    @Override
    public void onClickItemPreson(com.zalvotia.kidbook.bean3.Works sleepSong, int pos) {
        // Unlike the other item handlers this one has no null check, so sleepSong must be
        // non-null.
        Intent intent = new Intent(mContext, PersonalActivity.class);
        intent.putExtra("MemberId", sleepSong.getMemberId());
        startActivity(intent);
    }

    StringCallback bannerCallback = new NewStringCallback(getContext()) {

        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            // Also closes the refresh header, because onRefresh reloads only the works and this
            // callback may finish while a spinner is showing.
            mRefreshLayout.closeHeaderOrFooter();
            boolean validResponse = ResponseUtil.isValidResponse(response);
            if (!validResponse) {
                return;
            }
            BaseArrayBean<ActivityBannerBean> baseObjectBean = new Gson().fromJson(response.body(), new TypeToken<BaseArrayBean<ActivityBannerBean>>() {
            }.getType());
            if (baseObjectBean == null) return;
            List<ActivityBannerBean> dataList = baseObjectBean.getData();
            // A non-null list goes to initBanner even when it is empty.
            if (dataList == null) {
                return;
            }
            initBanner(dataList);
        }
    };

    /**
     * Every setting is applied before start(), and the list is captured by the click listener, so
     * positions index the same list that was passed to setImages.
     */
    public void initBanner(List<ActivityBannerBean> dataList) {
        mBanner.setBannerStyle(0);
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mBanner.setImages(dataList);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        // The outline is a rounded rectangle with a 30-pixel radius, taken from the view's size
        // whenever the outline is computed; setClipToOutline below makes it clip the content.
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        mBanner.setClipToOutline(true);

        //设置点击事件
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // State "3" opens ActivitiesActivity with the item id; any other state opens the
                // item's details URL joined to the server base. For example, detailsUrl
                // "a/b?shareBtnShow=1" yields the query value "1" and the first Bridge.
                if ("3".equals(dataList.get(position).getState())) {
                    Intent intent = new Intent(mContext, ActivitiesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("activityId", dataList.get(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    String url = "http://203.0.113.10/" + dataList.get(position).getDetailsUrl();
                    Uri uriShare = Uri.parse(url);
                    // getQueryParameter returns null when the parameter is absent, and
                    // "1".equals(null) is false, so a missing flag takes the non-shareable Bridge;
                    // the two Bridges differ only in their third argument.
                    String shareBtnShow = uriShare.getQueryParameter("shareBtnShow");
                    Bridge bridge;
                    if ("1".equals(shareBtnShow)) {//1可分享0不可分享
                        bridge = new Bridge(false, true, true, true, false);
                    } else {
                        bridge = new Bridge(false, true, false, true, false);
                    }
                    MainApp.instances.toMemberEquities(getContext(), url, bridge, "");
                }
            }
        });
        mBanner.start();
    }

    /**
     * Each path is an element of the list passed to setImages, so it is cast back to
     * ActivityBannerBean.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String bannerPic = ((ActivityBannerBean) path).getBannerPic();
            if (TextUtils.isEmpty(bannerPic)) return;
            // Loading is skipped when the banner has no picture or the host activity is finishing.
            if (((MainActivity) mContext).isFinishing()) return;
            Glide.with(mContext).load(bannerPic).into(imageView);
        }

        //创建圆角ImageView
        @Override
        public ImageView createImageView(Context context) {
            // The 6 dp corner radius is converted to pixels for the current density; at a density
            // of 3.0 it becomes 18 pixels.
            ImageView imageView = new RoundImageView(context, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
            return imageView;
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickHelper counts as a fast double click are dropped.
        if (ClickHelper.isFastDoubleClick()) return;
        if (view.getId() == R.id.activities_iv_add) {
            // When any permission is missing, the request is made and the method returns; the
            // release screen is then opened by onPageViewPermissionsGranted with request code 0,
            // not the code 1 used just below.
            if (!EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
                EasyPermissions.requestPermissions(this, "需要开启读取照片和相机权限才能发布作品",
                        REQUEST_PERMISSION, PERMISSIONS);
                return;
            }
            Intent intent = new Intent(mContext, ReleaseActivity.class);
            startActivityForResult(intent, Integer.valueOf(forumType));
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A next page is fetched only when the last result reports a next page and is not the last
        // page; otherwise the footer is closed at once so the spinner does not hang.
        if (worksBean != null && worksBean.isHasNextPage() && !worksBean.isIsLastPage()) {
            mPage++;
            getWorksList();
        } else {
            mRefreshLayout.closeHeaderOrFooter();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        getWorksList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next works response build a fresh one for the new
        // RecyclerView; the like callbacks check it for null before notifying.
        mDynamicAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResultDataBean(WorksInfoBean.DataBean dataBean) {
        // Requires an adapter, so it depends on a works response having arrived while the view
        // exists.
        mDynamicAdapter.updateItemData(dataBean);
    }

    @Override
    public void onRefreshDataBean(int forumId) {
        // The forumId is ignored; the whole list is reloaded from page 1.
        mPage = 1;
        getWorksList();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onSelectSortType(int sort) {
    }

    @Override
    public void onPageViewPermissionsGranted(int requestCode, List<String> perms) {
        // The release screen opens only when the granted list is as long as PERMISSIONS, so all
        // three must be granted in this one callback; partial grants do nothing.
        if (perms.size() == PERMISSIONS.length) {
            Intent intent = new Intent(mContext, ReleaseActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onPageViewPermissionsDenied(int requestCode, List<String> perms) {
    }
}
