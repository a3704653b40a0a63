/*
 * Pairs a horizontal menu of Category entries with a grid of Kidbook items. Tapping a menu entry
 * passes its Category to selectCategory, and tapping a grid item opens the book page on the
 * Desktop. The menu adapter and listener are wired in onFinishInflate, while the grid's click
 * listener is attached on each onPageShown and captures that call's Desktop.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelmebex.lib.AbsListAdapter;
import com.pelmebex.lib.HorizontalListView;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.Category;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.view.CategoryGridView;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

public class CategoryMorePage extends RelativeLayout implements Desktop.OnPageShownListener {
    private final MenuAdapter mMenuAdapter = new MenuAdapter();
    private HorizontalListView mMenuHLV;
    private CategoryGridView mContentGV;
    /**
     * MenuAdapter marks an entry as selected only when it is this same Category object, compared
     * by reference.
     */
    private Category mSelected;

    public CategoryMorePage(Context context) {
        this(context, null);
    }

    public CategoryMorePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryMorePage(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must provide both ids; mMenuHLV is used unchecked, while onPageShown
        // tolerates a null mContentGV.
        mMenuHLV = findViewById(R.id.categoryMore_menuListViewHLV);
        mContentGV = findViewById(R.id.categoryMore_menuContent_gridViewCGV);
        mMenuHLV.setAdapter(mMenuAdapter);
        mMenuHLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent == null ? null : parent.getAdapter();
                Object item = adapter == null ? null : adapter.getItem(position);
                if (item != null && item instanceof Category) {
                    selectCategory((Category) item);
                }
            }
        });
    }

    @Override
    public void onPageShown(final Desktop desktop, int index, View pageView,
                            Object payload, StatusbarAttrs statusbarAttrs) {
        // Each showing replaces the grid listener so it uses the latest Desktop; if the grid has
        // no adapter yet, no listener is set for this showing.
        CategoryGridView.CategoryAdapter adapter1 = mContentGV == null ? null : mContentGV.getAdapter();
        if (adapter1 != null) {
            adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Object item = adapter == null ? null : adapter.getItem(position);
                    if (item != null && item instanceof Kidbook && desktop != null) {
                        desktop.show(R.layout.page_kidbook, item);
                    }
                }
            });
        }
    }

    /**
     * Returns false without changing mSelected or the grid; because it is protected, a subclass
     * can override it to react to menu taps.
     */
    protected boolean selectCategory(Category category) {
        return false;
    }

    private class MenuAdapter extends AbsListAdapter<Category> {
        @Override
        protected View getView(int position, Category data,
                               View convertView, ViewGroup parent) {
            // A new more_menu view is inflated for every row rather than reusing convertView, and
            // its root must be a TextView; a null entry or title shows as empty text.
            TextView item = (TextView)
                    View.inflate(CategoryMorePage.this.getContext(), R.layout.more_menu, null);
            item.setText(data == null || data.getTitle() == null ? "" : data.getTitle());
            item.setSelected(mSelected != null && data != null && mSelected == data);
            return item;
        }
    }
}
