/*
 * Shows new books in a two-column grid, twelve per request, and opens a book's detail screen when
 * one is tapped. Pull-to-refresh and load-more both go through initData, which requests the page
 * the adapter currently reports. The response is parsed into a book list, or null on any failure,
 * and handed to the adapter's setNewData. The adapter is built around the same SmartRefreshLayout
 * that carries the refresh listener, so both work on one layout.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.BaseRefreshAdapter;
import com.zalvotia.kidbook.bean2.BookNewListDataBean;
import com.zalvotia.kidbook.bean2.BooklistBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class BookNewListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView rv_filter;
    private SmartRefreshLayout refresh_layout;

    private BookNewListAdapter mAdapter;
    /**
     * Page size sent with every request, whatever page is asked for.
     */
    private final static int PAGENUM = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_latest);
        StatusBarUtil.setLightMode(this);
        // initView must run first, because initData reads the page from mAdapter, which initView
        // creates.
        initView();
        initData();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);

        refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new BookNewListOnRefreshLoadMoreListener());

        rv_filter = findViewById(R.id.rv_filter);
        rv_filter.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is given the refresh layout at construction, so it shares that layout with
        // the listener set above.
        mAdapter = new BookNewListAdapter(refresh_layout);
        mAdapter.setOnItemClickListener(new BookNewListOnItemClickListener());
        rv_filter.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initData() {
        // The page number comes from the adapter at call time, so refresh and load-more differ
        // only in what the adapter holds when this runs.
        new KidbookHttpRequestor().bookNewList(mAdapter.getPage(), PAGENUM, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int requestId, BaseHttpRequestor.Response result) {
                List<BooklistBean> booklist = null;
                // There are three outcomes. A null result shows a network-error toast and leaves
                // the list null. An unsuccessful result leaves it null with no message. A
                // successful result parses its data into BookNewListDataBean and takes its book
                // list.
                if (result != null) {
                    if (result.isSuccess()) {
                        BookNewListDataBean dataBean = JSON.parseObject(result.getData().toString(), BookNewListDataBean.class);
                        booklist = dataBean.getBooklist();
                    }
                } else {
                    String message = null;
                    if (message == null)
                        message = getResources().getString(R.string.network_error);
                    PostToast.show(message);
                }
                // Runs on every outcome, so on any failure the adapter receives null rather than
                // keeping its old value.
                mAdapter.setNewData(booklist);
            }
        });
    }

    class BookNewListOnRefreshLoadMoreListener implements OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // The page is not changed here; load-more requests whatever page the adapter reports.
            initData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Refresh resets the adapter to page 1 before reloading, so the first page is fetched
            // again.
            mAdapter.setPage(1);
            initData();
        }
    }

    class BookNewListAdapter extends BaseRefreshAdapter<BooklistBean, BaseViewHolder> {

        public BookNewListAdapter(SmartRefreshLayout refreshLayout) {
            super(R.layout.grid_item,refreshLayout);
        }

        @Override
        protected void convert(BaseViewHolder helper, BooklistBean item) {
            helper.setText(R.id.gridItem_titleTV, item.getName());
            helper.setText(R.id.gridItem_subTV, item.getAuthor());
            ImageView imageView = helper.getView(R.id.gridItem_coverIconIV);
            // The cover URL is the book's cover path with the suffix that NetUtil.geturl builds
            // for 159 by 159 appended. The default book image serves as both placeholder and error
            // image.
            GlideFactory.setPlaceAndErr(MainApp.instances,
                    item.getCoverPic() + NetUtil.geturl(MainApp.instances, 159, 159), R.mipmap.kidbook_image_book,
                    R.mipmap.kidbook_image_book, imageView);
        }
    }

    class BookNewListOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Takes the bean at the tapped position from the adapter that raised the click.
            BooklistBean item = (BooklistBean) adapter.getItem(position);
            Intent intent = new Intent(mContext, PictureBookDetailsActivity.class);
            intent.putExtra("bookId", item.getId());
            // Passes the book id and a fixed flag of 1 under haveOtherData to the detail screen.
            intent.putExtra("haveOtherData", 1);
            startActivity(intent);
        }
    }
}
