/*
 * Splits the gap so every grid cell gets the same total horizontal inset and no outer edge gets
 * one. Each item's column comes from its adapter position and the span count. Layout managers
 * other than GridLayoutManager are treated as one column.
 */
package com.zalvotia.kidbook.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grids: gap of space px between columns and between rows, none on the outer edges.
 */
public class SpaceItemDecorationGird extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecorationGird(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        // With 3 columns and space 30: column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // column 2 gets 20 and 0, so every cell loses 20 px and each gap is 30 px.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Items of the first row get no top gap.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
