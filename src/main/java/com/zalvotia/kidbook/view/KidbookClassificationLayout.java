/*
 * Vertical section that shows a category name above a grid of its subcategories. applay stores the
 * Category and writes its title, using empty text when the category or its title is missing. Only
 * when the category is a KidbookCategoryGroup does applay hand that group's BookCategory list to
 * the ClassificationCategoryGridView.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.AbsListAdapter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.BookCategory;
import com.zalvotia.kidbook.category.Category;
import com.zalvotia.kidbook.category.KidbookCategoryGroup;

import java.util.List;

public class KidbookClassificationLayout extends LinearLayout implements AbsListAdapter.AdapterDataApplayer<Category> {
    private TextView mNameTV;
    private ClassificationCategoryGridView mGridView;
    private Category mCategory;
    public KidbookClassificationLayout(Context context) {
        this(context, null);
    }

    public KidbookClassificationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookClassificationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.kidbook_classification_layout, this);
        mNameTV = (TextView) findViewById(R.id.kidbookClassification_categoryTV);
        mGridView = (ClassificationCategoryGridView) findViewById(R.id.kidbookClassification_categoryGridViewCCGV);
    }

    @Override
    public void applay(Category category) {
        mCategory = category;
        /* 显示标题 */
        final String mainTitle = category != null ? category.getTitle() : null;
        mNameTV.setText(mainTitle == null ? "" : mainTitle);

        List<BookCategory> data = null;
        /* 显示分类栏目 */
        if (category instanceof KidbookCategoryGroup){
            data = category != null ? ((KidbookCategoryGroup)category).getData() : null;
            mGridView.setCategoryList(data);
        }
    }
}
