/*
 * Fills one category row with a BookCategory's title, summary and icon. The row's three views are
 * looked up once the layout XML has been inflated into this view. applay can then be called again
 * for each category bound to the row.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.BookCategory;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;

/**
 * 分类组列表项：图标 + 分类名 + 简介
 */
public class CategoryListItemDetailLayout extends LinearLayout {
    private ImageView mIV;
    private TextView mTV;
    private TextView mSubTV;

    public CategoryListItemDetailLayout(Context context) {
        this(context, null);
    }

    public CategoryListItemDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views exist only after inflation, so applay before onFinishInflate would hit null
        // fields.
        mIV = findViewById(R.id.categoryItem_iconIV);
        mTV = findViewById(R.id.categoryItem_titleTV);
        mSubTV = findViewById(R.id.categoryItem_subTV);
    }

    /**
     * A null category, or null fields, give empty texts and the placeholder icon, so a reused row
     * never keeps the previous category's content.
     */
    public void applay(BookCategory category) {
        String title = category != null ? category.getTitle() : null;
        mTV.setText(title != null ? title : "");
        String summary = category != null ? category.getSummary() : null;
        mSubTV.setText(summary != null ? summary : "");
        String imgUrl = category != null ? category.getIconUrl() : null;
        if (imgUrl != null) {
            // The icon URL gets NetUtil.geturl's suffix for 50 by 50 appended, and the placeholder
            // drawable is passed as both arguments that follow.
            GlideFactory.setPlaceAndErr(MainApp.instances, imgUrl + NetUtil.geturl(getContext(), 50, 50),
                    R.drawable.placeholder_42_42, R.drawable.placeholder_42_42, mIV);
        } else {
            mIV.setImageResource(R.drawable.placeholder_42_42);
        }
    }
}
