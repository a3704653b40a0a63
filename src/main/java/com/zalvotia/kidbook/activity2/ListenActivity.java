/*
 * Listening home screen. It fetches first-level story categories into a grid of icon tiles and
 * second-level categories into a vertical list, both from the server using the account token.
 * Pull-to-refresh repeats both requests, and load-more does nothing. Grid tiles open
 * AlbumListActivity for their category, list items open StoryListActivity through onClickItem, and
 * the header provides back and search.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.ListenAdapter;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.bean3.BaseArrayBean;
import com.zalvotia.kidbook.bean3.Categorys;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.List;

/**
 * listen
 */
public class ListenActivity extends BaseActivity implements View.OnClickListener, ListenAdapter.OnRecyclerItemListener, OnRefreshLoadMoreListener {

    private String TAG = "ListenView";
    private GridLayout stairGridLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout searchLayout;
    private NestedScrollView nestedScrollView;
    private SmartRefreshLayout refreshLayout;
    private ImageView mIvBack;
    private ListenAdapter listAdapter;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);
        StatusBarUtil.setDarkMode(this);

        initView();
        initListener();
        initValue();
    }

    private void initView() {
        stairGridLayout = (GridLayout) findViewById(R.id.listen_title_gridlayout_stair);
        mRecyclerView = (RecyclerView) findViewById(R.id.listen_recyclerview);
        searchLayout = (RelativeLayout) findViewById(R.id.listen_layout_search);
        nestedScrollView = (NestedScrollView) findViewById(R.id.listen_nestedscrollview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.listen_refreshLayout);
        mIvBack = (ImageView) findViewById(R.id.listen_iv_back);
    }

    private void initListener() {
        searchLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void initValue() {
        this.mContext = mContext;
        // The account token is read once here and sent with both category requests, including
        // those repeated on refresh.
        token = MainApp.getInfo4Account(mContext, "token");
        getFirstCatefory();
        getCategoryList();
    }

    /**
     * 获取一级分类
     */
    public void getFirstCatefory() {
        String url = "http://203.0.113.10/device/story/firstCategory";
        NetUtil.getFromServer(url, token, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Scrolls back to the top and ends any running refresh animation before the grid
                // is rebuilt.
                nestedScrollView.scrollTo(0, 0);
                refreshLayout.closeHeaderOrFooter();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseArrayBean<Resource>>() {}.getType();
                BaseArrayBean<Resource> baseArrayBean = gson.fromJson(response.body(), type);

                // Only a response with code 1 and non-null data rebuilds the grid. Otherwise the
                // tiles already shown stay as they are.
                if (baseArrayBean.getCode() == 1) {
                    List<Resource> data = baseArrayBean.getData();
                    if (data != null) {
                        // Old tiles are removed first, so a refresh replaces the grid instead of
                        // appending duplicates.
                        stairGridLayout.removeAllViews();
                        for (int i = 0; i < data.size(); i++) {
                            // Declared final so the click listener below can capture this tile's
                            // category.
                            final Resource resource = data.get(i);

                            View itemView = View.inflate(mContext, R.layout.item_listen_stair, null);
                            itemView.setOnClickListener(ListenActivity.this);

                            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                            // 31dp is converted to pixels for the screen density; at a density of
                            // 2.0 this gives 62px.
                            params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, mContext.getResources().getDisplayMetrics());
                            // Tiles at index 4 and later get a 28dp top margin. The first four
                            // tiles get none.
                            if (i > 3) {
                                params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, mContext.getResources().getDisplayMetrics());
                            }

                            TextView name = (TextView) itemView.findViewById(R.id.item_listen_stair_tv_name);
                            ImageView icon = (ImageView) itemView.findViewById(R.id.item_listen_stair_iv_icon);

                            String catName = resource.getCategoryName();
                            if (!TextUtils.isEmpty(catName)) {
                                name.setText(catName);
                            }
                            String picUrl = resource.getPicUrl();
                            // Glide is not started once the activity is finishing, because this
                            // callback can arrive after the user has left the screen.
                            if (!TextUtils.isEmpty(picUrl) && !isFinishing()) {
                                Glide.with(mContext).load(picUrl).into(icon);
                            }

                            stairGridLayout.addView(itemView, params);
                            // This listener replaces the activity-wide one set above, so tapping a
                            // tile opens the album list for its own category id and name.
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, AlbumListActivity.class);
                                    intent.putExtra("CategoryId", resource.getCategoryId());
                                    intent.putExtra("CategoryName", resource.getCategoryName());
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取二级分类
     */
    public void getCategoryList() {
        String url = "http://203.0.113.10/device/story/categoryList";
        NetUtil.getFromServer(url, token, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Both requests close the header or footer, so whichever succeeds first ends the
                // refresh animation.
                refreshLayout.closeHeaderOrFooter();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseArrayBean<Categorys>>() {}.getType();
                BaseArrayBean<Categorys> baseArrayBean = gson.fromJson(response.body(), type);
                if (baseArrayBean.getCode() == 1) {
                    List<Categorys> data = baseArrayBean.getData();
                    if (data != null) {
                        // A new layout manager and adapter are built on each successful response,
                        // replacing the whole list.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        mRecyclerView.setLayoutManager(layoutManager);
                        listAdapter = new ListenAdapter(mContext, data);
                        mRecyclerView.setAdapter(listAdapter);
                        listAdapter.set0nItemClickListener(ListenActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored, so a double tap cannot
        // open two screens.
        if (ClickHelper.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.listen_iv_back:
                finish();
                break;
            case R.id.listen_layout_search:
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickItem(Resource resource) {
        Intent intent = new Intent(mContext, StoryListActivity.class);
        intent.putExtra("Resource", resource);
        mContext.startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getFirstCatefory();
        getCategoryList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }
}
