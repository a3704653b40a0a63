/*
 * Lists the BookCategory entries of a CategoryGroup handed in as the Desktop payload, and opens a
 * category page for the tapped entry. The adapter and click listener are attached in the
 * constructor. onPageShown stores the Desktop, writes the group's title into the status bar centre
 * and replaces the adapter's data.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.lib.AbsListAdapter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.BookCategory;
import com.zalvotia.kidbook.category.CategoryGroup;
import com.zalvotia.kidbook.view.CategoryListItemDetailLayout;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.AppStatusBar;
import com.zalvotia.kidbook.workspace.Desktop;

public class CategoryGroupPage extends ListView implements Desktop.OnPageShownListener {
    private Desktop mDesktop;
    private final CategoryGroupAdapter mAdapter = new CategoryGroupAdapter();
    /**
     * Items that are not a BookCategory are ignored; the listener uses mDesktop, which is only set
     * by onPageShown, so clicks need the page to have been shown first.
     */
    private final OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent == null ? null : parent.getAdapter();
            Object item = adapter == null ? null : adapter.getItem(position);
            if (item != null && item instanceof BookCategory) {
                mDesktop.show(R.layout.page_category, item);
            }
        }
    };

    public CategoryGroupPage(Context context) {
        this(context, null);
    }

    public CategoryGroupPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryGroupPage(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(mAdapter);
        setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void onPageShown(Desktop desktop, int index, View pageView,
                            Object payload, StatusbarAttrs statusbarAttrs) {
        mDesktop = desktop;
        // A payload that is not a CategoryGroup leaves the title and list untouched, and the null
        // checks on the status bar and its centre view let only the title step be skipped.
        if (payload != null && payload instanceof CategoryGroup) {
            CategoryGroup categoryGroup = (CategoryGroup) payload;
            AppStatusBar statusBar = desktop.getAppStatusBar();
            View centerView = statusBar == null ? null : statusBar.findViewById(R.id.statusCenter);
            String title = categoryGroup == null ? null : categoryGroup.getTitle();
            if (centerView != null && (centerView instanceof TextView)) {
                ((TextView) centerView).setText(title == null ? "" : title);
            }
            mAdapter.set(categoryGroup.getData());
        }
    }

    private final class CategoryGroupAdapter extends AbsListAdapter<BookCategory> {
        @Override
        protected View getView(int position, BookCategory data,
                               View convertView, ViewGroup parent) {
            // convertView is never reused: each call inflates a fresh category_listitem, whose
            // root must be a CategoryListItemDetailLayout for the cast to hold.
            CategoryListItemDetailLayout layout = (CategoryListItemDetailLayout)
                    View.inflate(CategoryGroupPage.this.getContext(), R.layout.category_listitem, null);
            layout.applay(data);
            return layout;
        }
    }
}
