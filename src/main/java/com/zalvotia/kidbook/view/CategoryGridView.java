/*
 * A RecyclerView that shows Book items in a two-column grid through its own adapter. setCategorys
 * hands a new list to the adapter, and each cell binding fills in the title and author text and
 * loads the cover from the item's icon URL with size parameters appended. Item clicks are routed
 * to this view's onItemClick, whose body is empty.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmebex.lib.ViewFiller;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.NewBaseRecyclerViewAdapter;
import com.zalvotia.kidbook.category.Book;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;

import java.util.List;

public class CategoryGridView<T extends Book> extends RecyclerView implements BaseQuickAdapter.OnItemClickListener {

    private List<T> categoryAllList;

    public CategoryGridView(Context context) {
        this(context, null);
    }

    public CategoryGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setLayoutManager(new GridLayoutManager(context, 2));

        mAdapter.setOnItemClickListener(this);
        setAdapter(mAdapter);
    }

    /**
     * Field initializers run after super() returns but before the rest of the constructor body, so
     * mAdapter is already set when the constructor registers it.
     */
    private final CategoryAdapter mAdapter = new CategoryAdapter();

    public void setCategorys(List<T> categoryList) {
        mAdapter.setNewData(categoryList);
    }

    public class CategoryAdapter extends NewBaseRecyclerViewAdapter<T> {

        protected CategoryAdapter() {
            super(R.layout.grid_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            ViewFiller viewFiller = new ViewFiller();

            viewFiller.setText(helper.getView(R.id.gridItem_titleTV), item != null ? item.getTitle() : null, true);
            viewFiller.setText(helper.getView(R.id.gridItem_subTV), item != null ? item.getAuthor() : null, true);

            View iconView = helper.getView(R.id.gridItem_coverIconIV);
            // A URL is taken only when the cell has an ImageView and the item is not null;
            // otherwise, the branch below still resets an ImageView to the placeholder.
            String imgUrl = iconView != null && iconView instanceof ImageView && item != null ? item.getIconUrl() : null;
            if (imgUrl != null && imgUrl.length() > 0) {
                // NetUtil.geturl supplies the parameters for a 151 by 151 request, and they are
                // appended directly to the item's URL.
                imgUrl = imgUrl + NetUtil.geturl(CategoryGridView.this.getContext(), 151, 151);
                GlideFactory.setRoundedCorners(MainApp.instances, imgUrl, R.mipmap.kidbook_image_book, R.mipmap.kidbook_image_book, (ImageView) iconView, 15);
            } else if (iconView instanceof ImageView) {
                // A null url cancels the cell's earlier load and shows the placeholder.
                GlideFactory.setRoundedCorners(MainApp.instances, null, R.mipmap.kidbook_image_book, R.mipmap.kidbook_image_book, (ImageView) iconView, 15);
            }
        }
    }



    /**
     * Returns the typed CategoryAdapter, so callers need no cast.
     */
    @Override
    public CategoryAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {

    }
}
