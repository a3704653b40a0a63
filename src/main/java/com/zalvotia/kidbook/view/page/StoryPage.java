/*
 * Shows a list of story sections on a Desktop page in one of three modes, chosen by the data
 * passed to onPageShown. A type-2 Book fetches its story list from the server page by page. The
 * STORY_COLLECT string fetches the user's collected stories page by page. The STORY_HISTORY string
 * reads the local play history from the greenDAO database. Each record becomes a Section tagged
 * with item type 1, 2 or 3, which SectionAdapter uses to choose a row layout; the sections also go
 * into mStory, whose totals fill the header. The field current marks the row shown as playing;
 * refreshPlay, the row buttons and the player callback move it and drive KidbookPlayer, which
 * steps to the next row when a track completes. A row can also be pushed to a robot after an
 * online check.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.ViewFiller;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.util.TimeUtils;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.NewBaseMultiItemQuickAdapter;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.RobotIsOnLineDataBean;
import com.zalvotia.kidbook.bean.StoryCollectListBean;
import com.zalvotia.kidbook.bean.StoryCollectListDataBean;
import com.zalvotia.kidbook.bean.XmlyCollected;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.category.Book;
import com.zalvotia.kidbook.category.Section;
import com.zalvotia.kidbook.category.Story;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.greendao.SectionDao;
import com.zalvotia.kidbook.himalayan.XmlyTrackBean;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.HttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.AudioPlayerUtilNew;
import com.zalvotia.kidbook.utils.KidbookPlayer;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.view.widget.CustomLoadMoreView;
import com.zalvotia.kidbook.workspace.AppStatusBar;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryPage extends LinearLayout implements Desktop.OnPageShownListener, Desktop.OnPageDismissListener, ClickHoldAttacher.OnClickHoldedListener {
    /**
     * Mode keys held in status. A String passed to onPageShown that equals STORY_COLLECT or
     * STORY_HISTORY selects that mode; STORY_LIST is set when a type-2 Book is shown.
     */
    public static String STORY_LIST = "story_list";
    public static String STORY_COLLECT = "story_collect";
    public static String STORY_HISTORY = "story_history";

    private RecyclerView mRecyclerView;
    private ImageView mIconIV;
    private TextView mTitleTV, mSubTitleTV, mSummaryTV;
    private View mTopRL;


    private AppStatusBar statusBar;
    private TextView mTv_TitleRight, mTv_TitleCenter, story_manageCHTV;
    private SectionAdapter mSectionAdapter;

    private Desktop mDesktop;
    private Story mStory;
    private RelativeLayout rl_storylayout;

    /**
     * Page size sent with every list request; set to 20 in onFinishInflate.
     */
    private int PAGE_SIZE;

    /**
     * Next page number to request for the story list and for the collect list. Both are 0 until
     * initAdapter sets them to 1. refreshAdapter then replaces them with the value returned by
     * loadMoreData, and onDetachedFromWindow resets both to 1.
     */
    private int mStoryPage;
    private int mCollectPage;
    private KidbookPlayer kidbookPlayer;
    public String status;
    private TextView tv_title;
    private View vvvvv1;
    /**
     * Adapter position of the row flagged as playing, reset to 0 on each show. refreshPlay, the
     * player callback and onDetachedFromWindow index the adapter data with it directly, so it must
     * stay inside the current list.
     */
    private int current = 0;
    /**
     * While true, getCollectData sends no request and only ends load-more on the adapter.
     */
    private boolean isLastPageCollect = false;
    private String TAG = getClass().getSimpleName();
    /**
     * Read once, when the view is constructed, from the stored account info. It can be null;
     * getStoryData substitutes an empty string for the header.
     */
    private String userToken = MainApp.getInfo4Account(getContext(),"token");
    /**
     * Looked up by adapter position in the collect-button branch of onItemChildClick, so its
     * indexes are read as matching the adapter rows.
     */
    private List<XmlyTrackBean> xmlyTrackBeans = new ArrayList<>();

    /**
     * Stamped on every fetched Section so that played records can later be queried per user in
     * getHistoryData.
     */
    private String localUserId = MainApp.getInfo4Account(getContext(), "userID");

    public StoryPage(Context context, AttributeSet attrs, int defStyleAttr) {
        // The one- and two-argument constructors both delegate here, passing null attrs and a zero
        // style.
        super(context, attrs, defStyleAttr);
    }

    public StoryPage(Context context) {
        this(context, null);
    }

    public StoryPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onFinishInflate() {
        // Runs after the layout is inflated. It finds the child views and installs an empty
        // adapter. rl_storylayout is hidden until a type-2 Book is shown. initAdapter then sets up
        // paging.
        super.onFinishInflate();
        PAGE_SIZE = 20;
        mIconIV = findViewById(R.id.story_iconIV);
        mTitleTV = findViewById(R.id.story_titleTV);
        mSubTitleTV = findViewById(R.id.story_subTitleTV);
        mSummaryTV = findViewById(R.id.story_summaryTV);
        mTopRL = findViewById(R.id.story_topRL);
        mRecyclerView = findViewById(R.id.story_recyclerViewRV);
        mSectionAdapter = new SectionAdapter(null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mSectionAdapter);

        rl_storylayout = findViewById(R.id.rl_storylayout);
        rl_storylayout.setVisibility(GONE);
        initAdapter();
    }

    /**
     * Makes both page counters start at 1 and attaches the load-more view and listener to the
     * adapter created in onFinishInflate.
     */
    private void initAdapter() {
        if (mStoryPage == 0) {
            mStoryPage = 1;
        }
        if (mCollectPage == 0) {
            mCollectPage = 1;
        }


        mSectionAdapter.setNewData(null);
        mSectionAdapter.setLoadMoreView(new CustomLoadMoreView());
        mSectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the next page for the current mode. Any status other than STORY_COLLECT
                // goes to getStoryData. status is null until onPageShown assigns it, so the
                // listener relies on a show having happened first.
                if (status.equals(STORY_COLLECT)) {
                    getCollectData(mCollectPage);
                } else {
                    getStoryData(mStoryPage);
                }
            }
        }, mRecyclerView);
    }

    @Override
    public void onPageShown(Desktop desktop, int index, View view, Object data, StatusbarAttrs statusbarAttrs) {
        mDesktop = desktop;
        current = 0;

        statusBar = desktop.getAppStatusBar();
        mTv_TitleRight = statusBar.findViewById(R.id.statusRight);
        // The manage button starts disabled. refreshAdapter or getHistoryData enables it once at
        // least one section arrives.
        mTv_TitleRight.setEnabled(false);
        mTv_TitleCenter = statusBar.findViewById(R.id.statusCenter);

        story_manageCHTV = findViewById(R.id.story_manageCHTV);

        mTv_TitleRight.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        vvvvv1 = findViewById(R.id.vvvvv1);
        mTv_TitleCenter.setTextColor(getContext().getResources().getColor(R.color.color_2F2F2F));
        // Only books of type 2 get the list layout. Any other Book shows nothing new and starts no
        // request.
        if (data != null && data instanceof Book) {
            Book book = (Book) data;
            if (book.getBookType() == 2) {
                mTopRL.setVisibility(VISIBLE);
                vvvvv1.setVisibility(VISIBLE);
                rl_storylayout.setVisibility(VISIBLE);
                status = STORY_LIST;
                mStory = null;
                // A Story is used as it is; any other Book is wrapped in a new Story so that its
                // id and icon URL can drive the list request and the header.
                mStory = data instanceof Story ? (Story) data : new Story(book);
                mSectionAdapter.setEnableLoadMore(true);
                getStoryData(mStoryPage);
                statusBar.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
                // Makes the status bar transparent over the view with id ddd and switches its
                // icons to light mode. This needs the context to be an Activity.
                StatusBarUtil.setTranslucentForImageView((Activity) getContext(), 0, findViewById(R.id.ddd));//设置状态栏透明
                StatusBarUtil.setLightMode((Activity) getContext());
            }
        }
        if (data instanceof String) {
            statusBar.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
            status = (String) data;

            if (STORY_COLLECT.equals(status)) {
                // Collect mode has no real story behind it, so a Story is made with the localized
                // title and an empty second value. It exists only to hold the sections and fill
                // the header.
                mStory = new Story(getResources().getString(R.string.storyCollect), "");
                AppStatusBar.setStatusText(this, R.id.statusCenter, getResources().getString(R.string.storyCollect));
                mSectionAdapter.setEnableLoadMore(true);
                mTv_TitleCenter.setText(getResources().getString(R.string.storyCollect));
                getCollectData(mCollectPage);
                mTv_TitleRight.setText(getResources().getString(R.string.manage));
                story_manageCHTV.setVisibility(VISIBLE);
            } else if (STORY_HISTORY.equals(status)) {
                mStory = new Story(getResources().getString(R.string.latestPlayed), "");
                AppStatusBar.setStatusText(this, R.id.statusCenter, getResources().getString(R.string.latestPlayed));

                // History mode swaps in a brand-new adapter. It lacks the load-more listener from
                // initAdapter, so the history list does not page. Later code that reads
                // mSectionAdapter works on this adapter.
                mSectionAdapter = new SectionAdapter(null);
                mRecyclerView.setAdapter(mSectionAdapter);
                getHistoryData();
                mTv_TitleCenter.setText(getResources().getString(R.string.latestPlayed));
                mTv_TitleRight.setText(getResources().getString(R.string.manage));
                story_manageCHTV.setVisibility(GONE);
            }
            // Before the manage page opens with mStory, the current row's playing flag is cleared
            // so that the flag does not carry over. This listener is set only for String data, not
            // for the Book branch.
            mTv_TitleRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDesktop != null) {
                        if (mSectionAdapter.getData().size() != 0) {
                            mSectionAdapter.getData().get(current).setIsPlaying(false);
                        }
                        mDesktop.show(R.layout.page_story_manage, mStory);
                    }
                }
            });
        }
        // A new player is created on every show. Its callback advances through the adapter rows
        // when a track ends.
        kidbookPlayer = new KidbookPlayer(new MyNewPlayerCallBack());
        // Whole-row taps do nothing; the buttons inside a row are handled by
        // SectionAdapter.onItemChildClick.
        mSectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * Requests one page of the story list as GET on the path
     * story/list/{storyId}/2/{page}/{PAGE_SIZE}. For example, story 15 and page 1 give
     * story/list/15/2/1/20. The parameter shadows the field of the same name, so the page sent is
     * the value passed in.
     */
    private void getStoryData(final int mStoryPage) {
        HttpRequestor.Data data = new HttpRequestor.Data("story/list/" + mStory.getId() + "/" + "2" + "/" + mStoryPage + "/" + PAGE_SIZE, "GET", false);
        String userToken = this.userToken == null ? "" : this.userToken;
        data.putHeader("USER_TOKEN", userToken);

        BaseHttpRequestor baseHttpRequestor = new BaseHttpRequestor();
        baseHttpRequestor.requestKidbookText(data, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int code, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        LogManager.d(TAG, response.getData().toString());
                        JSONObject data = response != null ? response.getDataJson() : null;
                        // The sections are read from the StoryList array. If the data or the array
                        // is missing, the result is an empty list, and refreshAdapter treats that
                        // as the end of load-more.
                        JSONArray array = data != null ? data.optJSONArray("StoryList") : null;

                        List<Section> sections = new ArrayList<>();
                        if (array != null) {
                            final int len = array.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject jo = array.optJSONObject(i);
                                if (jo != null) {
                                    Section section = new Section(jo.optInt("id"), jo.optString("picUrl"), jo.optString("storyName"), jo.optString("url"), jo.optInt("longTime"));
                                    section.setMIconUrl(mStory.getmIconUrl());
                                    // An absent isCollected becomes 1. convert shows the uncollect
                                    // icon for any nonzero value, so an absent flag displays as
                                    // not collected.
                                    section.setCollect(jo.optInt("isCollected", 1));
                                    section.setLocalUserId(localUserId);
                                    // Item type 1 makes the adapter use the story_section_listitem
                                    // row layout.
                                    section.setItemType(1);
                                    sections.add(section);
                                }
                            }
                        }
                        // The new page goes into the adapter first. mStory is then rebuilt from
                        // all adapter data, so the header totals cover every page loaded so far,
                        // not just this one.
                        refreshAdapter(sections, true);
                        mStory.clean();
                        mStory.add(mSectionAdapter.getData());
                        refreshStorySection(mStory);
                    } else {
                        String msg = response.getMessage();
                        // On failure, the server message is toasted, or a fixed fallback text when
                        // the message is null.
                        PostToast.show(msg != null ? msg : "网络错误");
                    }
                }
            }
        });
    }

    /**
     * Fetches one page of the user's collected stories through KidbookHttpRequestor, sending the
     * token, page number and PAGE_SIZE.
     */
    private void getCollectData(final int mCollectPage) {
        if (isLastPageCollect) {
            mSectionAdapter.loadMoreEnd();
            mSectionAdapter.isLoadMoreEnable();
        } else {
            new KidbookHttpRequestor().storyCollectList(userToken, mCollectPage, PAGE_SIZE, new BaseHttpRequestor.KidbookHttpTextResponse() {
                @Override
                public void onKidbookHttpTextResponsed(int code, BaseHttpRequestor.Response response) {
                    // The empty view is set on every response, so an empty first page shows the
                    // list_empty3_layout placeholder.
                    mSectionAdapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty3_layout, null));
                    if (response != null) {

                        if (response.isSuccess()) {
                            LogManager.d(TAG, response.getData().toString());
                            String sectionBeanList = response.getData().toString();
                            // The response data is parsed with fastjson. The StoryDetailFavorite
                            // list supplies one type-2 Section per favorite, copying id, picture,
                            // name, audio URL, duration and collect flag.
                            StoryCollectListDataBean storyCollectListDataBean = JSON.parseObject(sectionBeanList, StoryCollectListDataBean.class);
                            List<StoryCollectListBean> storyCollectListBeans = storyCollectListDataBean.getStoryDetailFavorite();
                            List<Section> sections1 = new ArrayList<>();
                            for (StoryCollectListBean favoriteBean : storyCollectListBeans) {
                                Section section = new Section();
                                section.setMId(favoriteBean.getId());
                                section.setMIconUrl(favoriteBean.getPicUrl());
                                section.setMName(favoriteBean.getStoryName());
                                section.setMAudioUrl(favoriteBean.getUrl());
                                section.setMDuration(favoriteBean.getLongTime());
                                section.setCollect(favoriteBean.getIsCollect());
                                section.setLocalUserId(localUserId);
                                section.setItemType(2);
                                sections1.add(section);
                            }
                            // Unlike the story list, mStory is only appended with this page rather
                            // than rebuilt from the adapter. The header is refreshed before the
                            // adapter receives the page.
                            mStory.add(sections1);
                            refreshStorySection(mStory);
                            refreshAdapter(sections1, false);
                        } else {
                            String msg = response.getMessage();
                            PostToast.show(msg != null ? msg : "");
                            // Marks load-more as failed instead of ended, so the adapter's
                            // load-more view stays available for another attempt.
                            mSectionAdapter.loadMoreFail();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads history synchronously on the calling thread. It takes at most 200 saved sections for
     * the current user, newest first by CurrentTime, and shows them as type-3 rows.
     */
    private void getHistoryData() {
        mSectionAdapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty4_layout, null));
        String localUserId = MainApp.getInfo4Account(getContext(), "userID");
        List<Section> sections = MainApp.instances.getDaoSession().getSectionDao().queryBuilder()
                .where(SectionDao.Properties.LocalUserId.eq(localUserId))
                .orderDesc(SectionDao.Properties.CurrentTime)
                .limit(200)
                .list();
        for (Section section : sections) {
            // Stored records may carry a playing flag from an earlier session, so every row is
            // reset to idle before display.
            section.setIsPlaying(false);
            section.setItemType(3);
        }
        if (sections.size() > 0) {
            mTv_TitleRight.setEnabled(true);
        }
        LogManager.d(getClass().getSimpleName(), "读取播放记录:" + JSON.toJSONString(sections));
        mStory.clean();
        mStory.add(sections);
        refreshStorySection(mStory);

        // The adapter receives mStory's data list after the header is refreshed from the same
        // sections.
        mSectionAdapter.setNewData(mStory.getData());
    }

    @Override
    public boolean onClickHolded(View view, String key) {
        switch (view.getId()) {
            case R.id.story_manageCHTV:
                if (mDesktop != null)
                    mDesktop.show(R.layout.page_story_manage, mStory);
                break;
            case R.id.rl_play_all:
                if (InternetMonitor.checkInternet(getContext(), true)) {
                    if (mSectionAdapter.getData().size() == 0) {
                        return false;
                    }
                    refreshPlay(0);
                    // After refreshPlay(0), current is 0, so this is the first row in the list.
                    Section item = mSectionAdapter.getItem(current);
                    kidbookPlayer.playAddSaveLocal(item);
                }

                break;
        }
        return false;
    }

    /**
     * Moves the playing mark and redraws only the two affected rows. For example, with current 3
     * and newCurrent 5, row 3 redraws as idle and row 5 as playing. Both the old and the new index
     * must be valid positions.
     */
    private void refreshPlay(int newCurrent) {
        mSectionAdapter.getData().get(current).setIsPlaying(false);
        mSectionAdapter.notifyItemChanged(current);
        current = newCurrent;
        mSectionAdapter.getData().get(current).setIsPlaying(true);
        mSectionAdapter.notifyItemChanged(current);
    }

    @Override
    public void onPageDismiss(Desktop desktop, int index, View view) {

    }

    /**
     * Maps item types to row layouts: types 2 and 3 share newstory_section_items, and type 1 uses
     * story_section_listitem. The adapter registers itself to receive clicks on the buttons inside
     * each row.
     */
    private class SectionAdapter extends NewBaseMultiItemQuickAdapter<Section> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

        public SectionAdapter(List<Section> data) {
            super(data);

            addItemType(2, R.layout.newstory_section_items);
            addItemType(3, R.layout.newstory_section_items);
            addItemType(1, R.layout.story_section_listitem);
            setOnItemChildClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder holder, final Section item) {
            // Type-1 rows: durations are in seconds, so they are multiplied by 1000 for
            // TimeUtils.parseTime; 125 becomes 125000 ms. The three buttons carry the Section as
            // their tag.
            if (holder.getItemViewType() == 1) {
                ViewFiller vf = new ViewFiller();
                vf.setText(holder.getView(R.id.storySectionListItem_titleTV), item != null ? item.getName() : null, true);
                vf.setText(holder.getView(R.id.storySectionListItem_subTV), TimeUtils.parseTime(item != null ? item.getDuration() * 1000 : 0), true);
                holder.setTextColor(R.id.storySectionListItem_titleTV, item.getIsPlaying() ? getResources().getColor(R.color.color_FF721C) : getResources().getColor(R.color.color_444444));
                holder.setTextColor(R.id.storySectionListItem_subTV, item.getIsPlaying() ? getResources().getColor(R.color.color_FF721C) : getResources().getColor(R.color.color_999999));
                holder.setTag(R.id.storySectionListItem_collectCHIV, item);
                holder.setTag(R.id.storySectionListItem_playCHIV, item);
                holder.setTag(R.id.storySectionListItem_propelCHIV, item);
                // BaseViewHolder.setGone takes a visible flag, so the collect icon is shown in
                // every mode except history.
                holder.setGone(R.id.storySectionListItem_collectCHIV, !STORY_HISTORY.equals(status));
                // A null item or any nonzero isCollected shows the uncollect icon; only 0 shows
                // collected.
                holder.setImageResource(R.id.storySectionListItem_collectCHIV, item == null || item.isCollected() != 0 ? R.drawable.uncollect : R.drawable.collected);
                holder.setImageResource(R.id.storySectionListItem_playCHIV, item.getIsPlaying() ? R.drawable.selector_pause : R.drawable.selector_play);
                holder.addOnClickListener(R.id.storySectionListItem_playCHIV);
                holder.addOnClickListener(R.id.storySectionListItem_propelCHIV);
                holder.addOnClickListener(R.id.storySectionListItem_collectCHIV);

            } else if (holder.getItemViewType() == 2 || holder.getItemViewType() == 3) {
                ViewFiller vf = new ViewFiller();
                vf.setText(holder.getView(R.id.tv_item_newstoryname), item != null ? item.getName() : null, true);
                vf.setText(holder.getView(R.id.tv_item_newstorytime), TimeUtils.parseTimeWithoutHour(item != null ? (item.getDuration() * 1000) : 0), true);
                holder.setTextColor(R.id.tv_item_newstoryname, item.getIsPlaying() ? getResources().getColor(R.color.color_FF721C) : getResources().getColor(R.color.color_444444));
                holder.setTextColor(R.id.tv_item_newstorytime, item.getIsPlaying() ? getResources().getColor(R.color.color_FF721C) : getResources().getColor(R.color.color_999999));
                holder.setTag(R.id.iv_item_newcollect, item);
                holder.setTag(R.id.iv_item_newstoryplay, item);
                holder.setTag(R.id.iv_item_newpropel, item);
                // The manage checkbox in the shared row layout is always hidden on this page.
                holder.setGone(R.id.cb_storymanager, false);
                // The collect icon is hidden for history rows (type 3) and shown for collected
                // rows (type 2). Because the icon below is always the collected drawable, it only
                // appears on rows from the collect list.
                holder.setGone(R.id.iv_item_newcollect, item.getItemType() == 3 ? false : true);
                // The thumbnail URL gets the size suffix from NetUtil for a 49x49 image. The 42x42
                // placeholder is used while loading and on error.
                GlideFactory.setPlaceAndErr(MainApp.instances, item.getIconUrl() + NetUtil.geturl(StoryPage.this.getContext(), 49, 49), R.drawable.placeholder_42_42, R.drawable.placeholder_42_42, (ImageView) holder.getView(R.id.iv_item_newstoryicon));
                holder.setImageResource(R.id.iv_item_newcollect, R.drawable.collected);
                ImageView imageView = holder.getView(R.id.iv_item_newstoryplay);
                // The play button's selected state follows the playing flag, and the selector
                // drawable switches the icon.
                imageView.setSelected(item.getIsPlaying());
                holder.addOnClickListener(R.id.iv_item_newstoryplay);
                holder.addOnClickListener(R.id.iv_item_newpropel);
                holder.addOnClickListener(R.id.iv_item_newcollect);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            final Section section = getItem(position);

            if (view.getId() == R.id.storySectionListItem_playCHIV || view.getId() == R.id.iv_item_newstoryplay) {
                if (InternetMonitor.checkInternet(getContext(), true)) {
                    // An idle row takes the playing mark and starts. Tapping the playing row
                    // clears its flag and stops the player, while current stays on that row.
                    if (!section.getIsPlaying()) {
                        refreshPlay(position);
                        kidbookPlayer.playAddSaveLocal(section);
                    } else {
                        mSectionAdapter.getData().get(position).setIsPlaying(false);
                        mSectionAdapter.notifyItemChanged(position);
                        kidbookPlayer.stop();
                    }
                }
            } else if (view.getId() == R.id.storySectionListItem_propelCHIV || view.getId() == R.id.iv_item_newpropel) {
                if (!TextUtils.isEmpty(MainApp.instances.getSn())) {
                    checkRobotIsOnline(section);

                } else {
                    mDesktop.show(R.layout.page_bind_instruct, null);
                }
            } else if (view.getId() == R.id.storySectionListItem_collectCHIV || view.getId() == R.id.iv_item_newcollect) {
                // The collect button sends this track with its collected flag set to false, taking
                // the track from xmlyTrackBeans at the same position as the tapped row.
                xmlyTrackBeans.get(position).setCollected(false);
                // the album image url is sent Base64-encoded and restored once the request returns
                final String tempUrl = xmlyTrackBeans.get(position).getAlbumImgUrl();
                xmlyTrackBeans.get(position).setAlbumImgUrl(Base64.encodeToString(tempUrl.getBytes(), Base64.DEFAULT));

                Gson gson = new Gson();
                // Gson serializes the track at this point, so the request body carries the encoded
                // image URL.
                String json = gson.toJson(xmlyTrackBeans.get(position));

                OkGo.<String>post("http://203.0.113.1/user/story/collectStory")
                        .headers("Authorization", userToken)
                        .upJson(json)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                Log.e("cgg", " onCollectClick  result " + body);
                                BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                                if (baseBean != null) {

                                    String msg = baseBean.getMsg();
                                    if (!TextUtils.isEmpty(msg) && "成功".equals(msg)) {
                                    }
                                }
                                // Puts the plain URL back on the local bean once the response
                                // arrives, whatever message the server returned.
                                xmlyTrackBeans.get(position).setAlbumImgUrl(tempUrl);
                            }
                        });
            }
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        }
    }


    /**
     * Player callbacks that keep the list in step with playback: a finished track moves on to the
     * next row, and an error clears the current row.
     */
    private class MyNewPlayerCallBack implements AudioPlayerUtilNew.NewPlayerCallBack {
        @Override
        public void start(MediaPlayer mediaPlayer) {

        }

        @Override
        public void complete() {
            // Plays on to the next row only while a connection is available. For example, with 5
            // rows and current 4, the test 4 < 4 fails, so the last row is just reset to idle.
            if (InternetMonitor.checkInternet(getContext(), true)) {
                if (current < mSectionAdapter.getData().size() - 1) {
                    refreshPlay(current + 1);
                    kidbookPlayer.playAddSaveLocal(mSectionAdapter.getData().get(current));
                } else {
                    mSectionAdapter.getData().get(current).setIsPlaying(false);
                    mSectionAdapter.notifyItemChanged(current);
                }
            }
        }


        @Override
        public void error() {
            // On a player error, the current row is redrawn as idle; current itself is left
            // unchanged.
            mSectionAdapter.getData().get(current).setIsPlaying(false);
            mSectionAdapter.notifyItemChanged(current);
        }
    }


    /**
     * Asks the server whether the robot linked to this account is online. If it is, the section's
     * audio is sent to it; if not, or on failure, a toast is shown. A null response does nothing.
     */
    private void checkRobotIsOnline(final Section section) {
        new KidbookHttpRequestor().checkRobotIsOnline(userToken, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int statusCode, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        RobotIsOnLineDataBean robotIsOnLineDataBean = JSON.parseObject(response.getData().toString(), RobotIsOnLineDataBean.class);
                        LogManager.d(getClass().getSimpleName(), "熊书谷是否在线:" + robotIsOnLineDataBean.isOnline());
                        if (robotIsOnLineDataBean.isOnline()) {
                            sendAudioToRobot(section);
                        } else {
                            PostToast.show("熊书谷不在线");
                        }
                    } else {
                        String msg = response.getMessage();
                        PostToast.show(msg != null ? msg : "");
                    }
                }
            }
        });
    }

    private void sendAudioToRobot(Section section) {
        // Checks the connection again here because the online check above is asynchronous.
        if (!InternetMonitor.checkInternet(getContext(), true)) {
            return;
        }
        String audioUrl = section.getAudioUrl();
        List<String> params = new ArrayList<>();
        // The body is a JSON array holding the single audio URL, for example ["<audioUrl>"]. The
        // request is tagged with this view so that OkGo can cancel it by tag.
        params.add(audioUrl);

        LogManager.d(getClass().getSimpleName(), "发消息给机器人传的数据" + JSON.toJSONString(params));

        OkGo.<String>post("http://203.0.113.1:8080/rongyun/sendAudioToRobot")
                .tag(this)
                .headers("USER_TOKEN", userToken)
                .upJson(JSON.toJSONString(params))
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResponseBean responseBean = JSON.parseObject(response.body(), ResponseBean.class);
                        if (responseBean.isSuccess()) {
                            PostToast.show("推送播放音频给机器人成功");
                        } else {
                            String message = responseBean.getMessage();
                            PostToast.show(message != null ? message : "");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed send is only logged and gives the user no toast.
                        LogManager.d(getClass().getSimpleName(), "发送失败:" + response.body());
                    }
                });

    }


    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Draws a drawable into a new bitmap of its intrinsic size. A non-opaque drawable gets
        // ARGB_8888, which keeps alpha; an opaque one gets RGB_565. A null drawable returns null.
        Bitmap bitmap = drawable != null ? Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565) : null;
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @SuppressWarnings("deprecation")
    private void refreshAdapter(List<Section> sections, Boolean isStoryList) {
        if (mSectionAdapter != null && sections != null && sections.size() > 0) {
            mTv_TitleRight.setEnabled(true);
            if (isStoryList) {
                mStoryPage = mSectionAdapter.loadMoreData(mStoryPage, 10, false, sections);
            } else {
                mCollectPage = mSectionAdapter.loadMoreData(mCollectPage, 10, false, sections);
            }
        } else if (mSectionAdapter != null) {
            mSectionAdapter.loadMoreEnd();
        }
    }

    private void refreshStorySection(Story story) {
        // Fills the header from the story. The icon is loaded at 101x101 with the book image as
        // placeholder. The subtitle is formatted from storySubTitle with the total time, converted
        // from seconds to ms, and the story count.
        if (story != null) {
            Drawable icon = story.getIcon();


            GlideFactory.setPlaceAndErr(MainApp.instances, story.getmIconUrl() + NetUtil.geturl(StoryPage.this.getContext(), 101, 101), R.mipmap.kidbook_image_book, R.mipmap.kidbook_image_book, mIconIV);
            ViewFiller vf = new ViewFiller();
            mTitleTV.setTextColor(getResources().getColor(R.color.color_2F2F2F));
            mSubTitleTV.setTextColor(getResources().getColor(R.color.color_2F2F2F));


            vf.setText(mTitleTV, story.getTitle(), true);
            vf.setText(mSubTitleTV, String.format(getResources().getString(R.string.storySubTitle), TimeUtilHJ.parseTime(story != null ? story.getSumTime() * 1000 : 0), story.getStoryCount()), true);

            mTopRL.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
            if (icon != null && mTopRL != null) {
                drawableToBitmap(icon);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (kidbookPlayer != null) {
            kidbookPlayer.release();
        }
        if (mSectionAdapter.getData().size() != 0) {
            mSectionAdapter.getItem(current).setIsPlaying(false);
            mSectionAdapter.notifyItemChanged(current);
        }
        mSectionAdapter.setNewData(null);
        mCollectPage = 1;
        mStoryPage = 1;
    }

    private String[] parseIds(List<XmlyCollected.DataBean.ListBean> list) {

        String[] ids = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ids[i] = String.valueOf(list.get(i).getId());
        }

        return ids;
    }

}
