/*
 * Builds the reading-space page. init binds a pull-to-refresh layout and sets up to five list
 * adapters. It then fires separate network requests for the game pager, picture banner, online
 * courses, listen and book rows, stores and the daily study audio, and each response fills its own
 * view when it arrives. Pull-to-refresh repeats that request set, and only the two game callbacks
 * and the daily-study callback end the refresh animation. Two game tabs share one pager:
 * selGameType records the visible tab, and each fetched list is cached so a tab switch can redraw
 * without refetching. The daily audio plays through a KidbookPlayer whose callback drives the play
 * icon, seek bar and time labels, and EventBus city and member events refetch stores and theme
 * games until onDestroyView releases the player and unregisters.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CategoryActivity;
import com.zalvotia.kidbook.activity.CourseDetailActivity;
import com.zalvotia.kidbook.activity.CourseListActivity;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity.MemberOneActivity;
import com.zalvotia.kidbook.activity2.ConfirmBuyingActivity;
import com.zalvotia.kidbook.activity2.ListenActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.activity2.StoryListActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.adapter.CategoryAdapter;
import com.zalvotia.kidbook.adapter.CourseAdapter;
import com.zalvotia.kidbook.adapter.FreeBookAdapter;
import com.zalvotia.kidbook.adapter.FreeListenAdapter;
import com.zalvotia.kidbook.adapter.StoreAdapter;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.Category;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.Member;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.bean.Store;
import com.zalvotia.kidbook.bean.ThemeGame;
import com.zalvotia.kidbook.bean2.CourseSeries;
import com.zalvotia.kidbook.bean2.FetchBannerPicDataBean;
import com.zalvotia.kidbook.bean2.OnlineCourse;
import com.zalvotia.kidbook.bean2.PicsBean;
import com.zalvotia.kidbook.bean2.SeriesBookListDataBean;
import com.zalvotia.kidbook.bean3.BaseArrayBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.DayStudy;
import com.zalvotia.kidbook.bean3.FreeBook;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.AudioPlayerUtilNew;
import com.zalvotia.kidbook.utils.KidbookPlayer;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecorationL;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.GameBanner.GameBannerViewPager;
import com.zalvotia.kidbook.view.GameBanner.GameEnterBannerView;
import com.zalvotia.kidbook.view.RoundImageView;
import com.zalvotia.kidbook.view.widget.BannerViewPager;
import com.zalvotia.kidbook.view.widget.RCImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 阅读空间
 */
public class ReadingSpaceFragment extends BaseFragment implements FreeListenAdapter.OnRecyclerItemOnClickListener, OnRefreshLoadMoreListener, SeekBar.OnSeekBarChangeListener {
    /**
     * ButterKnife-bound views. Several network callbacks null-check these before use, because a
     * response can arrive at any point relative to the view's lifetime.
     */
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.banner)
    BannerViewPager mBanner;
    /**
     * Single pager shared by both game tabs. setGameData replaces its pages on every draw.
     */
    @BindView(R.id.gameCategory)
    GameBannerViewPager mGameCategory;
    @BindView(R.id.reading_space_rl_qiantu)
    RelativeLayout mRlQiantu;
    @BindView(R.id.reading_space_tv_my_game_title)
    TextView mMyGameTitle;
    @BindView(R.id.reading_space_tv_qiantu_title)
    TextView mTvQiantuTitle;
    @BindView(R.id.category_recycler_view)
    RecyclerView mRvCategory;
    @BindView(R.id.reading_space_rl_my_game)
    RelativeLayout mRlMyGame;
    @BindView(R.id.introduce_recycler_view)
    RecyclerView mRvIntroduce;
    @BindView(R.id.reading_space_iv_learn)
    RoundImageView mIvLearn;
    @BindView(R.id.reading_space_tv_learn_title)
    TextView mTvLearnTitle;
    @BindView(R.id.reading_space_iv_play)
    ImageView mIvPlay;
    @BindView(R.id.reading_space_tv_play_time)
    TextView mTvProgressTime;
    @BindView(R.id.reading_space_tv_total_time)
    TextView mTvTotalTime;
    @BindView(R.id.reading_space_sb_progress)
    SeekBar mSeekbar;
    /**
     * Shows the total read count taken from the first game item in setGameData.
     */
    @BindView(R.id.reading_space_tv_read_number)
    TextView mTvReadNumber;
    @BindView(R.id.listen_recycler_view)
    RecyclerView mRvListen;
    @BindView(R.id.reading_history_book_recycler_view)
    RecyclerView mRvBook;
    @BindView(R.id.recommend_recycler_view)
    RecyclerView mRvStore;

    private CategoryAdapter mCategoryAdapter;
    private FreeListenAdapter mFreeListenAdapter;
    private FreeBookAdapter mFreeBookAdapter;
    private StoreAdapter mStoreAdapter;
    /**
     * Filled only by getSeries. Item clicks go to IntensiveOnItemClickListener.
     */
    private CourseAdapter courseAdapter;

    /**
     * Caches for the two game tabs. null means the tab's list has not been received yet, and
     * onViewClicked uses that to choose between fetching and redrawing.
     */
    private List<ThemeGame> gameList,qianTuGameList;//主题乐游列表、潜兔乐游列表
    /**
     * Read by both game fetch callbacks, so a response for the tab that is not visible is cached
     * but not drawn.
     */
    private int selGameType=0;// 0 主题乐游 1 钱兔乐游
    /**
     * Taken from the fragment arguments in init. Sent with the study, listen, book and series
     * requests and embedded in the course detail URL.
     */
    private String token;

    /**
     * Created in init and released in onDestroyView. Its callback is MyNewPlayerCallBack.
     */
    private KidbookPlayer kidbookPlayer;
    /**
     * Set by getStudy and passed to kidbookPlayer.play by the play button. It stays null until a
     * successful study response arrives.
     */
    private String learnAudioUrl;

    @Override
    protected int setContentView() {
        return R.layout.fragment_reading_space;
    }

    @Override
    protected String setPageName() {
        return "ReadingSpacePage";
    }

    @Override
    protected void init() {
        // getArguments() must return a Bundle, or this line throws NullPointerException. A Bundle
        // without a "token" key leaves token null.
        token = getArguments().getString("token");
        kidbookPlayer = new KidbookPlayer(new MyNewPlayerCallBack());
        // Resets the shared Common.game_status to 2 before the first game fetch. 2 is the
        // lowest-ranked value in setGameData's merge, so any fetched game value can replace it.
        Common.game_status =2;
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mSeekbar.setOnSeekBarChangeListener(this);
        // Adapters are built before the requests start. The listen and book callbacks use their
        // adapters without a null check.
        initCategoryAdapter();
        initCourseAdapter();
        initListenAdapter();
        initBookAdapter();
        initStoreAdapter();
        doGetGameTheme();
        getBanner();
        getSeries();
        getListenData();
        getBookData();
        doGetStore(null);
        getStudy();
        // Registered last. Because onMemberUpdate is sticky, a Member event posted earlier is
        // delivered right away, which triggers a second doGetGameTheme.
        EventBus.getDefault().register(this);
    }

    /*阅读空间活动游戏主题分类+活动游戏*/
    private void doGetGameTheme() {
        // Theme games: the refresh is ended, the list is parsed with Gson, and only the first
        // theme is kept.
        String url ="http://203.0.113.10/borrow/game/banner/";
        NetUtil.doGet(url, new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                if (mRefreshLayout != null) {
                    // The refresh is ended whether or not the response is valid, so a bad response
                    // does not leave the spinner running.
                    mRefreshLayout.finishRefresh();
                }
                if (ResponseUtil.isValidResponse(response)) {
                    Gson gson = new Gson();
                    MassBean<List<ThemeGame>> generalBean = gson.fromJson(response.body(), new TypeToken<MassBean<List<ThemeGame>>>() {}.getType());
                    /*主题乐游*/
                    if (gameList==null){
                        gameList=new ArrayList<>();
                    }
                    // Clears and refills the same list instance, so a previous draw's data is
                    // dropped.
                    gameList.clear();
                    // 只取第一个主题
                    Iterator<ThemeGame> iterator = generalBean.getData().iterator();
                    // Keeps at most one theme. An empty data list leaves gameList empty, and
                    // setGameData then shows a visible pager with no pages.
                    if (iterator.hasNext()) {
                        ThemeGame theme = iterator.next();
                        gameList.add(theme);
                    }
                    // Drawn only while tab 0 is visible. Otherwise the list waits in gameList for
                    // a later tab switch.
                    if (selGameType==0){
                        setGameData(gameList);
                    }

                    if (gameList!=null){
                        LogUtils.d("doGetGameTheme","gameList:"+gameList.size());
                    }
                }
            }
        });
    }

    /*阅读空间活动游戏 钱兔乐游*/
    private void doGetQianTuGameTheme() {
        // Second game tab: parsed with fastjson, and the whole returned list is stored by
        // reference instead of being trimmed to one item.
        String url ="http://203.0.113.10/borrow/game/banner/0";
        NetUtil.doGet(url, new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                if (ResponseUtil.isValidResponse(response)) {
                    MassBean<List<ThemeGame>> generalBean = JSON.parseObject(response.body(), new TypeReference<MassBean<List<ThemeGame>>>() {});
                    /*潜兔乐游*/
                    qianTuGameList = generalBean.getData();
                    // Drawn only while tab 1 is visible. Otherwise it is cached for onViewClicked.
                    if (selGameType==1){
                        setGameData(qianTuGameList);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the shared pager from lists, with one GameEnterBannerView per item. It also folds
     * every item's game value into Common.game_status and shows the first item's total read count.
     * A null or empty list still makes the pager visible with no pages and leaves the read count
     * unchanged.
     */
    private void setGameData(List<ThemeGame> lists) {
        List<View> viewList = new ArrayList<>();
        if (lists != null && lists.size() > 0) {
            for (final ThemeGame game : lists) {
                // Views are built only when the host is MainActivity. The status merge below still
                // runs for every item.
                if (!isContextNull()) {
                    GameEnterBannerView view = new GameEnterBannerView(getContext());
                    view.initView(game, null);
                    viewList.add(view);
                }

                // The chain ranks status values 1, 0, 3, 2 from highest to lowest. The stored
                // status is replaced only by a higher-ranked game value and is never lowered.
                // Example from the baseline 2, with games [3, 0, 3]: the first gives 3, the second
                // gives 0, and the third stops at the status==0 check, so the result stays 0. The
                // value persists across calls until init resets it.
                if (Common.game_status==1){
                    continue;
                }
                if (game.getGame()==1){
                    Common.game_status =game.getGame();
                    continue;
                }
                if (Common.game_status==0){
                    continue;
                }
                if (game.getGame()==0){
                    Common.game_status =game.getGame();
                    continue;
                }
                if (Common.game_status==3){
                    continue;
                }
                if (game.getGame()==3){
                    Common.game_status =game.getGame();
                    continue;
                }
                if (Common.game_status==2){
                    continue;
                }
                if (game.getGame()==2){
                    Common.game_status =game.getGame();
                    continue;
                }
            }
            // Only the first item's count is used. Example: for 12 the text is "共阅读12本". The
            // prefix is 3 characters, so the span from 3 to 3+2=5 covers "12" and colours it.
            int totalReadBook = lists.get(0).getTotalReadBook();
            if(mTvReadNumber != null)
                mTvReadNumber.setText(StringUtil.matcherSearchText("共阅读" + totalReadBook + "本", 3, 3 + String.valueOf(totalReadBook).length(), Color.parseColor("#bb2c29")));
        }
        // The pager is always shown and moved to its first page, even when viewList is empty.
        mGameCategory.setVisibility(View.VISIBLE);
        mGameCategory.setViewList(viewList);
        mGameCategory.setCurrentItem(0);
    }

    /*分类  听听 排行榜 绘本分类*/
    private void initCategoryAdapter() {
        // In review mode the category row is hidden and mCategoryAdapter stays null.
        if (MainApp.isReview) {
            mRvCategory.setVisibility(View.GONE);
        } else {
            List<Category> categories = new ArrayList<>();
            // The types 3, 4 and 5 set here are the values CategoryItemListener dispatches on.
            categories.add(new Category(R.drawable.ic_course_video, 3, "听听"));
            categories.add(new Category(R.drawable.ic_ranking, 4, "排行榜"));
            categories.add(new Category(R.drawable.ic_book_category, 5, "绘本分类"));
            // Three columns, so the three categories fill a single row.
            mRvCategory.setLayoutManager(new GridLayoutManager(getContext(), 3));
            mCategoryAdapter = new CategoryAdapter();
            mRvCategory.setAdapter(mCategoryAdapter);
            mCategoryAdapter.setNewData(categories);
            mCategoryAdapter.setOnItemClickListener(new CategoryItemListener());
        }
    }

    /*  分类 listener */
    class CategoryItemListener implements BaseQuickAdapter.OnItemClickListener {
        /**
         * Dispatches on the clicked Category's type. 2 opens the free-receive store page, 3 opens
         * ListenActivity, 4 only shows a toast and 5 opens CategoryActivity. Any other type does
         * nothing.
         */
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (adapter == null){
                return;
            }
            Category category = (Category) adapter.getItem(position);
            int type = category.getType();
            if (type == 2) {
                //免费领取
                toGratisStore();
            } else if (type == 3) {
                //听听
                Intent intent = new Intent(getContext(), ListenActivity.class);
                startActivity(intent);
            } else if (type == 4) {
                PostToast.show("暂无排行榜数据～");
            } else if (type == 5) {
                Intent intent = new Intent(getContext(), CategoryActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * In review mode the banner is hidden and nothing is requested. Otherwise the banner is shown
     * again if hidden and banner type "2" is fetched. A null response shows a network-error toast.
     * An unsuccessful or empty response leaves the current banner as it is.
     */
    private void getBanner() {
        //审核环境，banner不显示
        if (MainApp.isReview) {
            mBanner.setVisibility(View.GONE);
        } else {
            if (mBanner.getVisibility() == View.GONE) {
                mBanner.setVisibility(View.VISIBLE);
            }
            KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
            kidbookHttpRequestor.fetchBannerPic("2", new BaseHttpRequestor.KidbookHttpTextResponse() {
                @Override
                public void onKidbookHttpTextResponsed(int requestID, BaseHttpRequestor.Response response) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            // The response data is turned back into a string and parsed by Gson
                            // into FetchBannerPicDataBean to get the picture list.
                            List<PicsBean> picsBeanList = new Gson().fromJson(response.getData().toString(), FetchBannerPicDataBean.class).getPics();
                            //设置banner数据
                            if (picsBeanList != null && picsBeanList.size() != 0) {
                                setBannerData(picsBeanList);
                            }
                        }
                    } else {
                        PostToast.show(getResources().getString(R.string.network_error));
                    }
                }
            });
        }
    }

    /**
     * Builds one rounded image per picture. The caller's list is padded in place, so click
     * positions index the padded list and match the views one to one.
     */
    private void setBannerData(final List<PicsBean> picsBeanList) {
        List<View> views = new ArrayList<>();
        //在头部添加最后一张,在尾部添加第一张,做无限轮播的效果
        picsBeanList.add(0, picsBeanList.get(picsBeanList.size() - 1));
        picsBeanList.add(picsBeanList.get(1));
        for (PicsBean picsBean : picsBeanList) {
            // If the host check fails partway through, the method returns without installing any
            // views or the click listener.
            if (isContextNull())return;
            RCImageView imageView = new RCImageView(getContext());
            imageView.setPadding(UIUtils.dip2px(getContext(), 4), 0, UIUtils.dip2px(getContext(), 4), 0);
            imageView.setRadius(UIUtils.dip2px(getContext(), 10));
            GlideFactory.setRoundedCorners(getContext(), picsBean.getPicURL(), R.drawable.placeholder_330_150, R.drawable.placeholder_330_150, imageView, UIUtils.dip2px(getContext(), 10));
            views.add(imageView);
        }

        // The banner auto-advances every 5000 ms.
        mBanner.setDelayMillis(5000);   //set delay time
        mBanner.setViewList(views);
        mBanner.setOnChildClickListener(new BannerViewPager.OnChildClickListener() {

            @Override
            public void onChildClick(final int position) {
                // position indexes the padded list, so a padded edge page resolves to the same
                // PicsBean as the real page it copies.
                PicsBean picsBean = picsBeanList.get(position);
                if (picsBean == null) return;
                int sortNum = picsBean.getSortNum();
                Debug.D(getClass(), "ChildClick:" + position + "  sortNum:" + sortNum);
                // sortNum chooses the action: 1 opens the book details with bookId, 2 opens the
                // purchase confirmation, 3 opens the invite web page, 4 follows the link in toURL
                // and 5 opens the membership page. Other values do nothing.
                if (1 == sortNum) { // 详情
                    Intent intent = new Intent(getContext(), PictureBookDetailsActivity.class);
                    intent.putExtra("bookId", picsBean.getBookId());
                    getContext().startActivity(intent);
                } else if (2 == sortNum) { // 购买确认
                    toConfirmBuyingActivity();
                } else if (3 == sortNum) {
                    String activeUrl = "http://203.0.113.10/template/html/yyh5/banner2/";
                    toWebView(activeUrl, getContext().getString(R.string.invite_return_cash), false);
                } else if (4 == sortNum) { // 链接
                    // The account's stored token, which is added to the link below.
                    String islogin = MainApp.getInfo4Account("token");
                    // An empty toURL means no navigation for sortNum 4.
                    if (!TextUtils.isEmpty(picsBean.getToURL())) {
                        String bannerUrl = "http://203.0.113.10/" + picsBean.getToURL();
                        Uri uri = Uri.parse(bannerUrl);
                        String showShareParam = uri.getQueryParameter("shareBtnShow");
                        // Share path: the token is added as a query parameter. Example: toURL
                        // "page?a=1" ends with "page?a=1&token=T", and "page" becomes
                        // "page?token=T". If "token=" is present, T is inserted right after every
                        // occurrence. The result opens in MemberOneActivity.
                        if ("1".equals(showShareParam)) {
                            if (bannerUrl.contains("?")) {
                                if (bannerUrl.contains("token=")) {
                                    bannerUrl = bannerUrl.replace("token=", "token=" + islogin);
                                } else {
                                    bannerUrl = bannerUrl + "&" + "token=" + islogin;
                                }
                            } else {
                                bannerUrl = bannerUrl + "?" + "token=" + islogin;
                            }
                            Bridge bridge=new Bridge(false,true,true,true,false);

                            toMember(getContext(), bannerUrl, bridge,"");
                        } else {
                            // Non-share path: the shared AudioPlayer is released when the link
                            // contains "xmoRobot". The token is inserted only after existing
                            // "token=" text, so "page?token=" becomes "page?token=T" and
                            // "page?a=1" is left unchanged. The result opens in MemberActivity.
                            if(bannerUrl.contains("xmoRobot")){
                                AudioPlayer.getInstance().release();
                            }
                            bannerUrl = bannerUrl.replace("token=", "token=" + islogin);
                            Bridge bridge=new Bridge(false,true,false,true,false);

                            toMemberEquities(getContext(), bannerUrl, bridge,"");
                        }
                    }
                } else if (5 == sortNum) {
                    // 会员权益
                    String bannerUrl = "http://203.0.113.10/" + picsBean.getToURL();
                    // sortNum 5 opens the link through MainApp.instances with this fixed Bridge
                    // and no token insertion.
                    Bridge bridge=new Bridge(false,true,false,true,false);

                    MainApp.instances.toMemberEquities(getContext(),bannerUrl,bridge,"");
                }
            }
        });
    }

    /**
     * Opens MemberActivity with the URL, title and Bridge (under "BRIDGE") in one Bundle. The
     * given context starts it. Used for non-share banner links.
     */
    public  void toMemberEquities(Context context, String url,Bridge bridge,String title) {
        Intent intent = new Intent(context, MemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Player callback that keeps the play icon, seek bar and both time labels in step with
     * kidbookPlayer, polling the position once per second while playing.
     */
    private class MyNewPlayerCallBack implements AudioPlayerUtilNew.NewPlayerCallBack {


        /**
         * new Handler() binds to the looper of the thread that creates this callback, which is the
         * thread running init, so ticks run there.
         */
        private Handler handler = new Handler();

        @Override
        public void start(MediaPlayer mediaPlayer) {
            LogManager.d(getClass().getSimpleName(), "onPlayStart:开始播");
            if(mIvPlay != null)
                mIvPlay.setImageResource(R.mipmap.ic_play_text_stop);
            // The seek bar max is the duration in milliseconds. Progress values are therefore
            // positions, which onProgressChanged passes straight to seekTo.
            mSeekbar.setMax(mediaPlayer.getDuration());
            mTvProgressTime.setText(TimeUtilHJ.parseTime(mediaPlayer.getCurrentPosition()));
            mTvTotalTime.setText(TimeUtilHJ.parseTime(mediaPlayer.getDuration()));
            // The first position tick comes one second after playback starts.
            handler.postDelayed(runnable, 1000);
        }
        @Override
        public void complete() {
            LogManager.d(getClass().getSimpleName(), "onCompleted:结束播");
            // The reset and the player stop run only when the play icon view is present.
            if(mIvPlay != null){
                mIvPlay.setImageResource(R.mipmap.ic_play_text);
                mSeekbar.setProgress(0);
                mTvProgressTime.setText(TimeUtilHJ.parseTime(0));
                kidbookPlayer.stop();
            }
            // Always removes pending ticks, so progress polling stops even when the views are
            // gone.
            handler.removeCallbacks(runnable);
        }

        @Override
        public void error() {
            LogManager.d(getClass().getSimpleName(), "onPlayError:播出错");
            if(mIvPlay != null)
                mIvPlay.setImageResource(R.mipmap.ic_play_text);
            handler.removeCallbacks(runnable);
        }

        /**
         * Reschedules itself every 1000 ms while the position is below the duration. It stops for
         * good once the player is null or the end is reached. Pausing does not cancel it: ticks
         * keep coming with an unchanged position.
         */
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (kidbookPlayer.getmPlayer() == null)
                    return;
                // Returning here without reposting ends the polling loop. It is restarted only by
                // the next start callback.
                if (!(kidbookPlayer.getmPlayer().getCurrentPosition() < kidbookPlayer.getmPlayer().getDuration())) {
                    return;
                }
                mSeekbar.setProgress(kidbookPlayer.getmPlayer().getCurrentPosition());
                mTvProgressTime.setText(TimeUtilHJ.parseTime(kidbookPlayer.getmPlayer().getCurrentPosition()));
                mTvTotalTime.setText(TimeUtilHJ.parseTime(kidbookPlayer.getmPlayer().getDuration()));
                handler.postDelayed(this, 1000);
            }
        };

    }

    /**
     * Fetches the daily study item with the token and ends the refresh. Only code 1 with non-null
     * data updates the audio URL, the title (if non-empty) and the cover (if non-empty and hosted
     * by MainActivity).
     */
    private void getStudy(){
        String url="http://203.0.113.10/cms/day/study";
        NetUtil.getFromServer(url, token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (mRefreshLayout!=null){
                    mRefreshLayout.finishRefresh();
                }

                Gson gson = new Gson();
                // The body is parsed with Gson into BaseObjectBean<DayStudy>. There is no
                // ResponseUtil check here; only the code field decides success.
                BaseObjectBean<DayStudy> bean = gson.fromJson(response.body().toString(), new TypeToken<BaseObjectBean<DayStudy>>() {}.getType());
                int code = bean.getCode();
                if (code == 1) {
                    DayStudy dayStudy = bean.getData();
                    if (dayStudy!=null){
                        learnAudioUrl = dayStudy.getUrl();
                        String name = dayStudy.getName();
                        if (!TextUtils.isEmpty(name) && mTvLearnTitle!=null) {
                            mTvLearnTitle.setText(name);
                        }
                        String cover = dayStudy.getCover();
                        if (!TextUtils.isEmpty(cover) && !isContextNull()) {
                            Glide.with(getContext()).load(cover).into(mIvLearn);
                        }
                    }
                }
            }
        });
    }

    /*在线课程*/
    private void initCourseAdapter() {
        // Horizontal course row, filled later by getSeries.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvIntroduce.setLayoutManager(layoutManager);
        //设置课程距离间隔
        mRvIntroduce.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Negative offsets in pixels: each item is pulled 14 px in on both sides, so
                // neighbours sit 28 px closer than their layouts alone would place them.
                outRect.left = -14;
                outRect.right = -14;
            }
        });
        courseAdapter = new CourseAdapter(getContext());
        courseAdapter.setOnItemClickListener(new IntensiveOnItemClickListener());
        mRvIntroduce.setAdapter(courseAdapter);
    }

    /**
     * Only OnlineCourse items react. They open CourseDetailActivity with a page URL built from
     * token and course id, the title, and the id again as a string "courseId" extra.
     */
    class IntensiveOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object item = adapter.getItem(position);
            if (item instanceof OnlineCourse) {
                OnlineCourse onlineCourse = (OnlineCourse) item;

                Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                String url = "http://203.0.113.10/template/html/onlineCoursePage/onlineCoursePage.html?token=" + token + "&courseId=" + onlineCourse.getId();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "在线课程");
                bundle.putString("courseId", onlineCourse.getId()+"");
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Requests series type "2" with the token. Null or unsuccessful responses are ignored. Adapter
     * data is replaced only when both the series and its course list are present.
     */
    private void getSeries(){
        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        kidbookHttpRequestor.seriesBookList(token,"2", new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int requestID, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        SeriesBookListDataBean dataBean = new Gson().fromJson(response.getData().toString(), SeriesBookListDataBean.class);
                        if (courseAdapter != null){
                            CourseSeries courseSeries = dataBean.getCourseSeries();
                            if(courseSeries!=null){
                                List<OnlineCourse> lessonBeans = courseSeries.getCourseList();
                                if(lessonBeans != null){
                                    courseAdapter.setNewData(lessonBeans);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Horizontal listen row with 20-unit item spacing. Item clicks come back to
     * onClickItemFreeListen.
     */
    private void initListenAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvListen.setLayoutManager(layoutManager);
        mFreeListenAdapter = new FreeListenAdapter(getContext());
        mFreeListenAdapter.setOnRecyclerItemOnClickListener(this);
        mRvListen.setAdapter(mFreeListenAdapter);
        mRvListen.addItemDecoration(new SpaceItemDecorationL(20));
        mRvListen.setVisibility(View.VISIBLE);
    }

    /**
     * Code 1 with a non-null list replaces the listen row's data. This callback does not end the
     * refresh.
     */
    private void getListenData() {
        String url="http://203.0.113.10/cms/hear/six/v2";
        NetUtil.getFromServer(url, token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BaseArrayBean<Resource> dataBean = gson.fromJson(response.body().toString(), new TypeToken<BaseArrayBean<Resource>>() {}.getType());
                int code = dataBean.getCode();
                if (code == 1) {
                    List<Resource> dataList = dataBean.getData();
                    if (dataList!=null){
                        mFreeListenAdapter.setDataList(dataList);
                    }
                }

            }
        });
    }

    /**
     * Horizontal book row with 20-unit spacing. No item click handler is set here.
     */
    private void initBookAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvBook.setLayoutManager(layoutManager);
        mFreeBookAdapter = new FreeBookAdapter(getContext());
        mRvBook.setAdapter(mFreeBookAdapter);
        mRvBook.addItemDecoration(new SpaceItemDecorationL(20));
        mRvBook.setVisibility(View.VISIBLE);
    }


    /**
     * Code 1 with a non-null list replaces the book row's data. This callback does not end the
     * refresh.
     */
    private void getBookData(){
        String url = "http://203.0.113.10/cms/book/six";
        NetUtil.getFromServer(url, token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BaseArrayBean<FreeBook> dataBean = gson.fromJson(response.body().toString(), new TypeToken<BaseArrayBean<FreeBook>>() {}.getType());
                int code = dataBean.getCode();
                if (code == 1) {
                    List<FreeBook> dataList = dataBean.getData();
                    if (dataList!=null){
                        mFreeBookAdapter.setDataList(dataList);
                    }
                }
            }
        });
    }

    /**
     * The store adapter starts with null arguments. doGetStore supplies the city later through
     * setCity.
     */
    private void initStoreAdapter() {
        mRvStore.setLayoutManager(new LinearLayoutManager(getContext()));
        mStoreAdapter = new StoreAdapter(null,null);
        mRvStore.setAdapter(mStoreAdapter);
    }

    /**
     * The adapter receives the city before the request goes out. A null city fetches the default
     * store list. Otherwise the city name is appended as the "city" query value.
     */
    public void doGetStore(City city) {

        if (mStoreAdapter != null && city != null){
            mStoreAdapter.setCity(city);
        }

        String url ="http://203.0.113.10/borrow/store/city";
        if (city != null){
            url = "http://203.0.113.10/borrow/store/city?city=" + city.getName();
        }
        NetUtil.doGet(url, new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                MassBean<List<Store>> generalBean = gson.fromJson(response.body(), new TypeToken<MassBean<List<Store>>>() {}.getType());
                // 检查有效性
                if (generalBean != null && generalBean.isSuccess()) {
                    // Data is replaced only when parsing gave a bean and isSuccess is true, so a
                    // failed request keeps the current store list.
                    mStoreAdapter.setNewData(generalBean.getData());
                }
            }
        });
    }

    /**
     * Handles the play button, the two game tabs, the course "more" link and the store "more"
     * link.
     */
    @OnClick({R.id.reading_space_tv_store_more, R.id.reading_space_iv_play,
            R.id.reading_space_rl_my_game, R.id.reading_space_rl_qiantu, R.id.reading_space_tv_introduce_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reading_space_iv_play:
                // Toggles between play and pause and sets the icon at once, without waiting for
                // the player callback.
                if (!kidbookPlayer.isplaying()) {
                    kidbookPlayer.play(learnAudioUrl);
                    mIvPlay.setImageResource(R.mipmap.ic_play_text_stop);
                } else {
                    kidbookPlayer.pause();
                    mIvPlay.setImageResource(R.mipmap.ic_play_text);
                }
               break;
            case R.id.reading_space_rl_my_game:
                // Restyles both tab headers, with tab 0 highlighted, before drawing.
                mRlMyGame.setBackgroundResource(R.drawable.game_title_bg);
                mRlQiantu.setBackgroundResource(R.color.transition);
                mMyGameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                mTvQiantuTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                selGameType=0;
                // A null cache means no list has arrived yet, so a fetch is started. Its callback
                // draws because selGameType is already 0.
                if(gameList==null){
                    doGetGameTheme();
                }else {
                    setGameData(gameList);
                }
                break;
            case R.id.reading_space_rl_qiantu:
                mRlMyGame.setBackgroundResource(R.color.transition);
                mRlQiantu.setBackgroundResource(R.drawable.game_title_bg);
                mMyGameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                mTvQiantuTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                selGameType=1;
                // Tab 1 is fetched lazily the first time it is chosen. selGameType is set first,
                // so the callback draws the list.
                if(qianTuGameList==null){
                    doGetQianTuGameTheme();
                }else {
                    setGameData(qianTuGameList);
                }

                break;
            case R.id.reading_space_tv_introduce_more:
                toCourseActivity();
                break;
            case R.id.reading_space_tv_store_more:
                // The city query is appended after "#/storeList", so it ends up inside the URL
                // fragment, for example "...index.html#/storeList?city=X". It is added only when a
                // named city has been received.
                String url = "http://203.0.113.10/template/html/merchants/index.html#/storeList";
                if (city != null && !TextUtils.isEmpty(city.getName())) {
                    url = url + "?city=" + city.getName();
                }
                Bridge bridge=new Bridge(false,false,false,false,true);
                MainApp.instances.toCommonWeb(MainApp.instances.getBaseContext(),url,bridge,"");
                break;
        }
    }


    /**
     * 听听 item click callback
     */
    @Override
    public void onClickItemFreeListen(Resource resource) {
        // Passes the clicked Resource to StoryListActivity under the key "Resource".
        Intent intent = new Intent(getContext(), StoryListActivity.class);
        intent.putExtra("Resource", resource);
        startActivity(intent);
    }

    /**
     * Last city from onCityChanged. It may have an empty name, so users of this field check the
     * name before using it.
     */
    private City city;

    /**
     * Reruns init's requests except the second game tab. The city is reused only when it has a
     * name. Only the game, study and tab-1 callbacks end the refresh.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        doGetGameTheme();
        getBanner();
        getSeries();
        getListenData();
        getBookData();
        doGetStore(city != null && !TextUtils.isEmpty(city.getName()) ? city : null);
        getStudy();
    }

    /**
     * Load-more does nothing. Every section is fetched whole on refresh.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * Only user drags seek. setProgress calls from the polling runnable arrive with fromUser
     * false, so they never feed back into seekTo.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (kidbookPlayer.getmPlayer() != null)
            kidbookPlayer.getmPlayer().seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    /*在线课程跳转*/
    private void toCourseActivity(){
        // Opens the full course list page with the fixed list URL and title.
        Intent intent = new Intent(getContext(), CourseListActivity.class);
        String url = "http://203.0.113.10/template/html/courseListPage/courseListPage.html?showAllList=1";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "在线课程");
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
    /*免费领取*/
    private void toGratisStore() {
        // Opens the free-receive store page through MainApp.instances with title "图书商城".
        Bridge bridge=new Bridge(false,true,false,true,false);
        MainApp.instances.toMemberEquities(getContext(),"http://203.0.113.10/template/html/zeroToReceive/zeroToReceive.html",bridge,"图书商城");
    }

    /**
     * Opens WebViewActivity with url, title and share flag. Used for sortNum 3 banners.
     */
    private void toWebView(String url, String title, boolean share) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("share", share);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Same as the three-argument overload, but also passes a Bridge under "BRIDGE".
     */
    private void toWebView(String url, String title, boolean share,Bridge bridge) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("share", share);
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
    /*购买确认*/
    private void toConfirmBuyingActivity() {
        // The extra's key and value are both the string "100".
        Intent intent = new Intent(getContext(), ConfirmBuyingActivity.class);
        intent.putExtra("100", "100");
        getContext().startActivity(intent);
    }

    /**
     * Opens MemberOneActivity with url, title and Bridge under "BRIDGE". Used for banner links
     * with shareBtnShow=1.
     */
    public void toMember(Context context, String url,Bridge bridge,String title) {
        Intent intent = new Intent(context, MemberOneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



    /**
     * Left empty: all data is requested from init and onRefresh.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and unregisters, matching the player creation and registration done
        // in init.
        kidbookPlayer.release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(City selCity) {
        // Stored even when the name is empty, but stores are refetched only for a named city.
        city = selCity;
        if (city != null && !TextUtils.isEmpty(city.getName())) {
            doGetStore(city);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMemberUpdate(Member member) {
        // Sticky, so the last posted Member is delivered as soon as register runs in init, and
        // every later Member event refetches the theme games.
        doGetGameTheme();
    }

    private boolean isContextNull(){
        // True when there is no context or when the host is not MainActivity. Views are then not
        // built.
        return getContext() == null || !(getContext() instanceof MainActivity);
    }
}
