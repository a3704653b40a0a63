/*
 * Lists the books of one category in a grid with paging and opens a detail activity when a book is
 * tapped. onFinishInflate prepares the inherited adapter. onPageShown, when given a
 * KidbookCategory, sets the status-bar title, installs the load-more listener and fetches the
 * current page, and each response appends its books and advances mPage. A tapped Kidbook starts
 * PictureBookDetailsActivity with its id.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.category.KidbookCategory;
import com.zalvotia.kidbook.request.KidbookCategoryBooksRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.CategoryGridView;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.view.widget.CustomLoadMoreView;
import com.zalvotia.kidbook.view.widget.ThreadPool;
import com.zalvotia.kidbook.workspace.AppStatusBar;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.List;

/**
 * @description 少儿图书分类书籍列表界面
 */
public class KidbookCategoryPage extends CategoryGridView<Kidbook> implements Desktop.OnPageShownListener {

    /**
     * Adapter taken from the CategoryGridView base class and configured once in
     * initKidBooksAdapter.
     */
    private CategoryGridView<Kidbook>.CategoryAdapter mAdapter;
    private Desktop mDesktop;
    /**
     * Page to request next; set to 1 on inflate and advanced only by successful responses.
     */
    private int mPage;


    public KidbookCategoryPage(Context context) {
        this(context, null);
    }

    public KidbookCategoryPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookCategoryPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initKidBooksAdapter();
    }

    @Override
    public void onPageShown(Desktop desktop, int pageId, View view, final Object data, StatusbarAttrs statusbarAttrs) {
        this.mDesktop = desktop;

        // Any data that is not a KidbookCategory leaves the grid empty with no load-more listener
        // installed.
        if (data != null && data instanceof KidbookCategory) {
            final KidbookCategory category = (KidbookCategory) data;
            AppStatusBar.setStatusText(this, R.id.statusCenter, category.getTitle());

            // The listener captures this category, so every load-more queries the same id at the
            // current mPage.
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

                @Override
                public void onLoadMoreRequested() {
                    getMoreKidBooks(category.getId(), mPage, category);
                }
            });
            getMoreKidBooks(category.getId(), mPage, category);
        }
    }

    private void initKidBooksAdapter() {
        if (this.mPage == 0) {
            this.mPage = 1;
        }

        mAdapter = getAdapter();
        this.mAdapter.setNewData(null);
        this.mAdapter.setPreLoadNumber(1);
        this.mAdapter.setEnableLoadMore(true);
        this.mAdapter.setLoadMoreView(new CustomLoadMoreView());
    }

    private void getMoreKidBooks(int categoryId, int currentPage, KidbookCategory category) {
        new KidbookCategoryBooksRequestor().getKidbookListOfCategory(categoryId, currentPage, new KidbookCategoryBooksRequestor.OnKidbookCategoryBooksRefreshListener() {
            @Override
            public void onKidbookCategoryBooksRefreshed(int category, List<Kidbook> books, int page,
                                                        int pageSize, int status) {
                // A status of -1 marks the load as failed and leaves mPage unchanged, so the next
                // load-more asks for the same page again.
                if (status == -1) {
                    mAdapter.loadMoreFail();
                    PostToast.show(getResources().getString(R.string.network_error));
                }else {
                    // loadMoreData is given the field mPage, not the page reported in the
                    // callback, and its result becomes the next page to request.
                    mPage = mAdapter.loadMoreData(mPage, 10, false, books);
                }
            }
        });
    }

    private void newThreadPool() {
        ThreadPool.getInstance().getProcessorsPools();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Runs the base class's click handling before opening the details.
        super.onItemClick(adapter, view, position);

        Object item = null;
        if (adapter != null) {
            item = adapter.getItem(position);
        }

        // Requires mDesktop, so a tap before onPageShown has run opens nothing.
        if (mDesktop != null && item != null && item instanceof Kidbook) {
            Kidbook kidbook = (Kidbook) item;

            Intent intent = new Intent(getContext(), PictureBookDetailsActivity.class);
            // Only the book id is passed, under the key "bookId".
            intent.putExtra("bookId", kidbook.getId());
            getContext().startActivity(intent);
        }
    }
}
