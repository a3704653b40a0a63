/*
 * Shows a membership home screen: a header with the user's name and membership state, a rotating
 * banner, and three horizontal lists (plan, listen, book), each filled by its own GET request that
 * carries the token from the fragment arguments. init registers with EventBus, builds the lists
 * and adapters, then fires five requests. onRefresh repeats all five, while a sticky Member event
 * repeats only the member-info request. Responses can arrive in any order, so the shared isVip
 * flag is pushed to the plan adapter both when member info arrives and when plan data arrives.
 * Taps on the banner, list items and "more" links open detail, list or web screens, most of them
 * receiving isVip.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lihang.ShadowLayout;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity2.AlbumListActivity;
import com.zalvotia.kidbook.activity2.StoryListActivity;
import com.zalvotia.kidbook.activity2.VIPCourseActivity;
import com.zalvotia.kidbook.activity2.VipCourseDetailsActivity;
import com.zalvotia.kidbook.adapter.BabyPlanAdapter;
import com.zalvotia.kidbook.adapter.VipBookAdapter;
import com.zalvotia.kidbook.adapter.VipListenAdapter;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.Member;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.bean3.BaseArrayBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.ChoiceInfo;
import com.zalvotia.kidbook.bean3.HearMemberInfo;
import com.zalvotia.kidbook.bean3.VipBookInfo;
import com.zalvotia.kidbook.bean3.VipSelBannerBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecorationL;
import com.zalvotia.kidbook.view.RoundImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipSelectionFragment extends BaseFragment implements
        BabyPlanAdapter.OnRecyclerItemOnClickListener,
        VipBookAdapter.OnRecyclerItemOnClickListener,
        VipListenAdapter.OnRecyclerItemOnClickListener, OnRefreshLoadMoreListener {

    /**
     * Package-private rather than private because VipSelectionFragment_ViewBinding, in the same
     * package, assigns them directly; its unbind sets them all back to null.
     */
    RecyclerView mRvPlan;
    RecyclerView mRvListen;
    RecyclerView mRvBook;
    TextView mTvName;
    TextView mTvHint;
    TextView mTvOpen;
    ShadowLayout mBtnOpen;
    SmartRefreshLayout mRefreshLayout;
    Banner mBanner;

    /**
     * Session token read from the fragment arguments in init and sent with every request here;
     * toGoodDetails instead reads the token stored by MainApp.
     */
    private String token;

    private BabyPlanAdapter babyPlanAdapter;
    private VipListenAdapter vipListenAdapter;
    private VipBookAdapter bookAdapter;

    /**
     * Becomes true once member info reports state "2"; it is pushed to the plan adapter and sent
     * as the "IsVip" extra to the course, album and story screens.
     */
    private boolean isVip;

    @Override
    protected int setContentView() {
        return R.layout.fragment_vipselection;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String setPageName() {
        return "VipSelectionPage";
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Expects arguments holding "token", so getArguments() must not be null. The requests start
     * before the adapters exist; their callbacks run later, after init has created them, and
     * getVipData still checks babyPlanAdapter for null.
     */
    @Override
    protected void init() {
        token = getArguments().getString("token");
        initValue();
        //向服务器请求数据
        getVipData();
        //获取banner图数据
        getBanner();
        initBabyPlanList();
        initVipListenList();
        initBookList();
        getBabyPlanData();
        getVipListenData();
        getBookData();
    }

    private void initValue() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // If a sticky Member event was already posted, registering calls onMemberUpdate at once,
        // which sends a second member-info request. Paired with unregister in onDestroyView;
        // EventBus throws when the same instance registers twice, so init must run only once per
        // view.
        EventBus.getDefault().register(this);
    }

    /**
     * 会员信息
     */
    private void getVipData() {
        // Parses the body as BaseObjectBean<HearMemberInfo> and acts only when code is 1 and data
        // is present; the hint and button text depend on memberState "1", "2" or "3", and any
        // other value leaves them unchanged.
        NetUtil.getFromServer("http://203.0.113.10/cms/member/choice/hear/info", token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BaseObjectBean<HearMemberInfo> baseBean = gson.fromJson(response.body(), new TypeToken<BaseObjectBean<HearMemberInfo>>() {
                }.getType());
                if (baseBean.getCode() == 1) {
                    HearMemberInfo data = baseBean.getData();
                    if (data != null) {
                        String nickName = data.getNickName();
                        if (!TextUtils.isEmpty(nickName) && mTvName != null) {
                            // Shows "Hi," followed by the nickname. mTvName is null-checked
                            // because unbind can clear it before the response arrives.
                            mTvName.setText("Hi,"+nickName);
                        }
                        String memberState = data.getMemberState();
                        if (!TextUtils.isEmpty(memberState)) {
                            if (memberState.equals("1")) {
                                mTvHint.setText("首月仅9.9元");
                                mTvOpen.setText("立即开通");
                            } else if (memberState.equals("2")) {
                                // Only state "2" changes isVip. The adapter update here covers the
                                // case where plan data arrived first, and getBabyPlanData covers
                                // the reverse order.
                                isVip = true;
                                if (babyPlanAdapter != null) {
                                    babyPlanAdapter.setVip(isVip);
                                }
                                String startDate = data.getStartDate();
                                String endDate = data.getEndDate();
                                String s = "";
                                // Start and end are each parsed as yyyy-MM-dd and formatted again,
                                // which drops any text after the date part. Dashes then become
                                // dots and the two parts are joined with "-", giving
                                // yyyy.MM.dd-yyyy.MM.dd. If the start is empty or fails to parse,
                                // s begins with "-"; if both fail, the hint becomes an empty
                                // string.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                if (!TextUtils.isEmpty(startDate)) {
                                    try {
                                        Date date = sdf.parse(startDate);
                                        String sStart = sdf.format(date);
                                        s = sStart.replace("-", ".");
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!TextUtils.isEmpty(endDate)) {
                                    try {
                                        Date date = sdf.parse(endDate);
                                        s += "-" + sdf.format(date).replace("-", ".");
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                mTvHint.setText(s);
                                mTvOpen.setText("已开通");
                                // The button background is changed only in this state.
                                mBtnOpen.setLayoutBackground(Color.parseColor("#C3BAB1"));
                            } else if (memberState.equals("3")) {
                                mTvHint.setText("已过期～");
                                mTvOpen.setText("立即续费");
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 获取banner图
     */
    private void getBanner() {
        NetUtil.getFromServer("http://203.0.113.10/cms/member/choice/audio/banner/all", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Closed before the validity check so that an invalid response still ends the
                // refresh. getBookData closes it too, so a refresh ends at whichever of the two
                // responses comes first.
                if (mRefreshLayout != null) {
                    mRefreshLayout.closeHeaderOrFooter();
                }
                if (!ResponseUtil.isValidResponse(response)) return;
                Gson gson = new Gson();
                BaseArrayBean<VipSelBannerBean> baseBean = gson.fromJson(response.body(), new TypeToken<BaseArrayBean<VipSelBannerBean>>() {
                }.getType());
                if (baseBean != null) {
                    List<VipSelBannerBean> dataList = baseBean.getData();
                    if (dataList != null) {
                        initBanner(dataList);
                    }
                }
            }
        });
    }

    //初始化Banner轮播图
    public void initBanner(final List<VipSelBannerBean> dataList) {
        // Rebuilds the banner on every call, including each refresh. The list items themselves go
        // to setImages, so GlideImageLoader receives each VipSelBannerBean as its path, and the
        // click listener indexes dataList by the clicked position.
        mBanner.setBannerStyle(0);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(dataList);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // Each slide stays 1500 ms before auto-advancing.
        mBanner.setDelayTime(1500);
        mBanner.setIndicatorGravity(6);
        // Clips the banner to a rectangle with 30-pixel rounded corners, sized to the view's
        // current width and height. setClipToOutline below is what makes this outline cut the
        // drawing.
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        mBanner.setClipToOutline(true);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), VipCourseDetailsActivity.class);
                // Banner taps open the same details screen as plan items, but with exType 1
                // instead of 2.
                intent.putExtra("exType", 1);
                intent.putExtra("id", dataList.get(position).getId());
                intent.putExtra("IsVip", isVip);
                getContext().startActivity(intent);
            }
        });
        mBanner.start();
    }

    /**
     * Adapts the banner library to Glide: each slide shows the bean's banner URL inside a
     * RoundImageView.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast depends on setImages having received VipSelBannerBean items, as initBanner
            // does. Nothing is loaded for an empty URL.
            String img_url = ((VipSelBannerBean) path).getBanner();
            if (!TextUtils.isEmpty(img_url)) {
                Glide.with(mContext).load(img_url).into(imageView);
            }
        }

        @Override
        public ImageView createImageView(Context context) {
            // Converts 6 dp to pixels for the corner radius, for example 18 px on a screen with
            // density 3.0; the int cast drops any fraction.
            int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
            RoundImageView roundImageView = new RoundImageView(context,radius);
            return roundImageView;
        }
    }


    /**
     * 宝宝计划列表
     */
    private void initBabyPlanList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvPlan.setLayoutManager(linearLayoutManager);
        // The plan list uses an item spacing of -30, while the listen and book lists use 20.
        mRvPlan.addItemDecoration(new SpaceItemDecorationL(-30));
        babyPlanAdapter = new BabyPlanAdapter(getContext());
        mRvPlan.setAdapter(babyPlanAdapter);
        babyPlanAdapter.setOnRecyclerItemOnClickListener(this);

    }

    /**
     * VIP畅听列表
     */
    private void initVipListenList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvListen.setLayoutManager(linearLayoutManager);
        mRvListen.addItemDecoration(new SpaceItemDecorationL(20));
        vipListenAdapter = new VipListenAdapter(getContext());
        mRvListen.setAdapter(vipListenAdapter);
        vipListenAdapter.setOnRecyclerItemOnClickListener(this);
    }

    /**
     * 图书列表
     */
    private void initBookList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvBook.setLayoutManager(linearLayoutManager);
        mRvBook.addItemDecoration(new SpaceItemDecorationL(20));
        bookAdapter = new VipBookAdapter(getContext(), 0);
        mRvBook.setAdapter(bookAdapter);
        bookAdapter.setOnRecyclerItemOnClickListener(this);
    }

    /**
     * 获取宝宝计划列表每项对应数据
     */
    private void getBabyPlanData() {
        NetUtil.getFromServer("http://203.0.113.10/cms/member/choice/plan/three", token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BaseArrayBean<ChoiceInfo> baseBean = gson.fromJson(response.body(), new TypeToken<BaseArrayBean<ChoiceInfo>>() {
                }.getType());
                if (baseBean.getCode() == 1) {
                    List<ChoiceInfo> dataList = baseBean.getData();
                    if (dataList != null) {
                        // Sets the flag before the data, so items are bound with the isVip value
                        // known when this response arrives.
                        babyPlanAdapter.setVip(isVip);
                        babyPlanAdapter.setDataList(dataList);
                    }
                }
            }
        });
    }

    /**
     * 获取VIP畅听列表每项对应数据
     */
    private void getVipListenData() {
        NetUtil.getFromServer("http://203.0.113.10/cms/member/choice/album/three", token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BaseArrayBean<ChoiceInfo> baseBean = gson.fromJson(response.body(), new TypeToken<BaseArrayBean<ChoiceInfo>>() {
                }.getType());
                if (baseBean.getCode() == 1) {
                    List<ChoiceInfo> dataList = baseBean.getData();
                    if (dataList != null) {
                        vipListenAdapter.setDataList(dataList);
                    }
                }
            }
        });
    }

    /**
     * 获取图书列表每项对应数据
     */
    private void getBookData() {
        NetUtil.getFromServer("http://203.0.113.10/cms/member/choice/vip/book/three", token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Closes the refresh on any successful response, whatever its code, matching
                // getBanner.
                if (mRefreshLayout != null) {
                    mRefreshLayout.closeHeaderOrFooter();
                }
                Gson gson = new Gson();
                BaseArrayBean<VipBookInfo> baseBean = gson.fromJson(response.body(), new TypeToken<BaseArrayBean<VipBookInfo>>() {
                }.getType());
                if (baseBean.getCode() == 1) {
                    List<VipBookInfo> dataList = baseBean.getData();
                    if (dataList != null) {
                        bookAdapter.setDataList(dataList);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in initValue, so a later init on a new view can register
        // again without EventBus throwing.
        EventBus. getDefault().unregister(this);
    }

    //点击事件
    public void onViewClicked(View view) {
        // Receives the four views wired in VipSelectionFragment_ViewBinding, told apart by id; the
        // default branch ignores any other id.
        switch (view.getId()) {
            case R.id.vip_selection_btn_open:    //立即开通VIP
                String title = getResources().getString(R.string.member);
                MainApp.instances.toMemberVip(getContext(), "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage", 2, title);
                break;
            case R.id.vip_selection_tv_plan_more:    //宝宝计划更多
                Intent planIntent = new Intent(getContext(), VIPCourseActivity.class);
                planIntent.putExtra("IsVip",isVip);
                // Passes the header text as currently shown: "Hi," plus the nickname once member
                // info has loaded, otherwise whatever the layout holds.
                planIntent.putExtra("NikeName",mTvName.getText());
                getContext().startActivity(planIntent);
                break;
            case R.id.vip_selection_tv_listen_more:  //VIP畅听更多
                Intent vipListenIntent = new Intent(getContext(), AlbumListActivity.class);
                vipListenIntent.putExtra("IsVip",isVip);
                vipListenIntent.putExtra("IsFromVip",true);
                vipListenIntent.putExtra("CategoryName","VIP畅听");
                startActivity(vipListenIntent);
                break;
            case R.id.vip_selection_tv_book_more:    //图书列表更多
                toGratisStore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickItemBabyPlan(ChoiceInfo info) {
        Intent intent = new Intent(getContext(), VipCourseDetailsActivity.class);
        intent.putExtra("exType", 2);
        intent.putExtra("id", info.getId());
        intent.putExtra("IsVip", isVip);
        getContext().startActivity(intent);
    }

    @Override
    public void onClickItemVipListen(ChoiceInfo info) {

        // The story list is keyed by a Resource whose category id is the album item's id; no other
        // Resource field is set here.
        Resource resource = new Resource();
        resource.setCategoryId(info.getId());
        Intent intent = new Intent(getContext(), StoryListActivity.class);
        intent.putExtra("Resource", resource);
        intent.putExtra("IsVip",isVip);
        intent.putExtra("IsFromVip",true);
        startActivity(intent);
    }

    @Override
    public void onClickItemVipBook(VipBookInfo info) {
        toGoodDetails(getContext(), "http://203.0.113.10/template/html/zeroGoodsDetails/zeroGoodsDetails.html", info.getGoodsId(), info.getGoodsName());
    }

    //跳转到商城
    private void toGratisStore() {
        Bridge bridge = new Bridge(false, true, false, true, false);
        MainApp.instances.toMemberEquities(getContext(), "http://203.0.113.10/template/html/zeroToReceive/zeroToReceive.html", bridge, "图书商城", "1");
    }

    //跳转到商品详情
    public void toGoodDetails(Context context, String frontURL, int goodId, String title) {
        Bridge bridge = new Bridge(false, true, false, true, false);
        Intent intent = new Intent(context, MemberActivity.class);
        Bundle bundle = new Bundle();
        String token = MainApp.getInfo4Account("token");
        // Uses "&" when frontURL already has a query and "?" otherwise. A frontURL without "?" and
        // goodId 42 becomes frontURL + "?token=<token>&goodsId=42", with the token read from
        // MainApp rather than the fragment's field.
        String href = frontURL + (frontURL.contains("?") ? "&" : "?");
        bundle.putString("url", href + "token=" + token + "&goodsId=" + goodId);
        bundle.putString("title", title);
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 刷新加载更多
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Repeats init's requests without registering again or recreating adapters, so each
        // existing adapter just receives new data.
        getVipData();
        getBabyPlanData();
        getVipListenData();
        getBookData();
        getBanner();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * 订阅用户信息类
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMemberUpdate(Member member) {
        // Runs on the main thread for each Member event, and also at registration for a sticky one
        // already posted. Only the header is reloaded; the lists keep their data.
        getVipData();
    }
}
