/*
 * Builds a vertically stacked grid cell by inflating the grid item layout into itself and caching
 * its icon, title and subtitle views. applay writes a Category's title and subtitle into the two
 * text views through ViewFiller, and passes null for both when the category is null.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.ViewFiller;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.Category;

public class GridItemLayout extends LinearLayout {
    private ImageView mIconIV;
    private TextView mTitleTV;
    private TextView mSubTV;

    public GridItemLayout(Context context) {
        this(context, null);
    }

    public GridItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below must run after it to find them.
        inflate(context, R.layout.grid_item, this);
        mIconIV = (ImageView) findViewById(R.id.gridItem_coverIconIV);
        mTitleTV = (TextView) findViewById(R.id.gridItem_titleTV);
        mSubTV = (TextView) findViewById(R.id.gridItem_subTV);
    }

    public void applay(Category category){
        ViewFiller viewFiller = new ViewFiller();
        viewFiller.setText(mTitleTV, category != null ? category.getTitle() : null, true);
        viewFiller.setText(mSubTV, category != null ? category.getSubTitle() : null, true);
    }
}
