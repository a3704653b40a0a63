/*
 * Shows a paged list of stories for one category. onFinishInflate attaches the adapter to the
 * RecyclerView, starts paging at 1 and configures load-more. onPageShown then receives the
 * StoryCategory, sets the title and row click handling, and requests the first page. Each response
 * is parsed into Story objects and handed to loadMoreData, whose return value replaces mPage. The
 * load-more listener calls getData with that stored page, so mPage is the state shared between the
 * first request and later scrolling. getData reads category, so every request depends on
 * onPageShown having received one.
 */
package com.zalvotia.kidbook.view.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.NewBaseRecyclerViewAdapter;
import com.zalvotia.kidbook.category.Story;
import com.zalvotia.kidbook.category.StoryCategory;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.view.widget.CustomLoadMoreView;
import com.zalvotia.kidbook.workspace.AppStatusBar;
import com.zalvotia.kidbook.workspace.Desktop;
import com.zalvotia.kidbook.workspace.OnBookClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryCategoryPage extends RelativeLayout implements Desktop.OnPageShownListener {

    private final StoryAdapter mAdapter = new StoryAdapter();
    private StoryCategory category;
    /**
     * Page number for the next request. It is zero until onFinishInflate sets it to 1, then it is
     * updated from loadMoreData after each successful response.
     */
    private int mPage;

    /**
     * Both shorter constructors delegate here, so every construction path ends in the same super
     * call.
     */
    public StoryCategoryPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StoryCategoryPage(Context context) {
        this(context, null);
    }

    public StoryCategoryPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView listView = (RecyclerView) findViewById(R.id.storyCategory_recyclerViewV);
        if (listView != null) {
            Context context = getContext();
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setAdapter(mAdapter);
            @SuppressLint("InflateParams")
            View empty_root = View.inflate(getContext(), R.layout.list_empty_layout, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            empty_root.setLayoutParams(params);
            @SuppressLint("InflateParams")
            View loadView = View.inflate(context, R.layout.list_loading_layout, null);
            // Until data arrives, the adapter shows the loading layout in place of rows.
            mAdapter.setEmptyView(loadView);
        }
        // The field starts at 0 and pages are counted from 1, so the first request asks for page
        // 1; a nonzero value is left as it is.
        if (mPage == 0) {
            mPage = 1;
        }
        initAdapter();

    }

    @Override
    public void onPageShown(Desktop desktop, int notfromPagePos, View fromPage, Object o, StatusbarAttrs attrs) {
        // A null payload leaves the page untouched: no title, no click listener and no request.
        if (o != null) {
            category = (StoryCategory) o;
            mAdapter.setOnItemClickListener(new OnBookClickListener(desktop));
            AppStatusBar.setStatusText(this,R.id.statusCenter,category.getTitle());
            getData(mPage);
        }

    }

    private void getData(int page) {
        KidbookHttpRequestor requestor = new KidbookHttpRequestor();
        // Asks for the given page of this category with 10 items per page; the same 10 is passed
        // to loadMoreData below.
        requestor.RequestStoryCategoryList(category.getId(), page, 10, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int resultCode, BaseHttpRequestor.Response response) {
                // A null response is ignored, leaving whatever empty view is already showing; a
                // failed one replaces the loading view with the empty layout.
                if (response != null) {
                    if (response.isSuccess()) {
                        JSONArray array = null;
                        JSONObject jsonObject = response != null ? response.getDataJson() : null;
                        if (jsonObject != null) {
                            // If the data object or the key is missing, array stays null and
                            // loadMoreData receives an empty list.
                            array = jsonObject.optJSONArray("StoryCategory");
                        }
                        List<Story> data = new ArrayList<Story>();
                        if (array != null) {
                            JSONObject object;
                            for (int i = 0, size = array.length(); i < size; i++) {
                                object = array.optJSONObject(i);
                                // Entries that are not objects are skipped; absent keys give ""
                                // for strings and 0 for ints through the opt getters.
                                if (object != null) {
                                    data.add(new Story(object.optString("name"),
                                            object.optInt("id"), object.optString("picUrl"),
                                            object.optInt("storyCount"), object.optInt("sumTime")));
                                }
                            }
                        }

                        // This runs even when parsing yields nothing, so the adapter still
                        // receives a result for the requested page.
                        mPage = mAdapter.loadMoreData(mPage, 10, false, data);
                    } else {
                        mAdapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty_layout, null));
                    }

                }
            }
        });

    }

    /**
     * Resets the adapter to no items and prepares load-more; it is called from onFinishInflate,
     * before any data request.
     */
    private void initAdapter() {
        mAdapter.setNewData(null);
        // Load more fires once the list scrolls to within one item of its end.
        mAdapter.setPreLoadNumber(1);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reuses mPage, which the previous response advanced through loadMoreData.
                getData(mPage);
            }
        });
        mAdapter.setEmptyView(View.inflate(getContext(), R.layout.list_loading_layout, null));
    }

    private class StoryAdapter extends NewBaseRecyclerViewAdapter<Story> {

        public StoryAdapter() {
            super(R.layout.story_category_listitem);
        }

        @Override
        protected void convert(BaseViewHolder helper, Story item) {
            helper.setText(R.id.storyListItem_titleTV, item != null ? item.getTitle() : null);
            helper.setText(R.id.storyListItem_subTitleTV, String.format(
                    getResources().getString(R.string.storySubtime),
                    (TimeUtilHJ.parseTime(item.getSumTime() * 1000)
                    )));
            helper.setText(R.id.storyListItem_summaryTV, String.format(
                    getResources().getString(R.string.stroySubCount),
                    item.getStoryCount()));
            ImageView mIconIV = helper.getView(R.id.storyListItem_iconIV);
            // The icon URL is picUrl with the NetUtil.geturl suffix for a 60 by 60 size appended;
            // ic_default_47 serves as both the placeholder and the error image.
            GlideFactory.setPlaceAndErr(MainApp.instances,
                    item.getmIconUrl() + NetUtil.geturl(StoryCategoryPage.this.getContext(), 60, 60),
                    R.drawable.ic_default_47, R.drawable.ic_default_47, mIconIV);
        }
    }
}
