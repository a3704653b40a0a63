/*
 * A scrollable list page of Kidbook entries: rows are bound through an inner adapter, and tapping
 * a row that holds a Kidbook asks the Desktop to open the details page with that Kidbook as its
 * data. The Desktop reference arrives through onPageShown and is kept for later clicks.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmebex.lib.AbsListAdapter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.BookCategory;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.view.KidbookItemLayout;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.List;

public class CategoryPage extends ListView implements Desktop.OnPageShownListener {
    private final KidbookAdapter mAdapter = new KidbookAdapter();
    /**
     * Resolves the tapped row through the parent's adapter. A null parent, adapter or item does
     * nothing, and items that are not a Kidbook are ignored.
     */
    private final OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent != null ? parent.getAdapter() : null;
            Object mutilDto = adapter != null ? adapter.getItem(position) : null;
            if (mutilDto != null) {
                if (mutilDto instanceof Kidbook) {
                    // 跳转到详情页
                    mDesktop.show(R.layout.page_kidbook_details, mutilDto);
                }
            }
        }
    };

    /**
     * Assigned only in onPageShown. The click listener dereferences it, so item clicks rely on the
     * page having been shown first.
     */
    private Desktop mDesktop;

    public CategoryPage(Context context) {
        this(context, null);
    }

    public CategoryPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 设置adapter
        setAdapter(mAdapter);
        setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void onPageShown(Desktop desktop, int pageId, View pageView, Object data, StatusbarAttrs sba) {
        mDesktop = desktop;

        if(data != null && data instanceof BookCategory) {
            BookCategory bookCategory = (BookCategory)data;
        }
    }

    /**
     * A null list leaves the current rows as they are. Otherwise the whole list is handed to the
     * adapter's set.
     */
    private void refreshCategoryBooks(List<Kidbook> otherDtos) {
        if(otherDtos != null) {
            mAdapter.set(otherDtos);
        }
    }

    private final class KidbookAdapter extends AbsListAdapter<Kidbook> {
        @Override
        protected View getView(int pos, Kidbook item, View convertView, ViewGroup parent) {
            // Inflates a fresh row layout on every call instead of reusing convertView, then binds
            // the item through applay.
            KidbookItemLayout view = (KidbookItemLayout)View.inflate(CategoryPage.this.getContext(),
                    R.layout.kidbook_listitem, null);
            view.applay(item);
            return view;
        }
    }
}
