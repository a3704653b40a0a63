/*
 * A list row that binds a Category to an icon and a title. The child views are looked up in
 * onFinishInflate, so applay works only after inflation has finished; before that, mIV and mTV are
 * null.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.Category;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;

public class CategoryListItemLayout extends LinearLayout {

    public CategoryListItemLayout(Context context) {
        this(context, null);
    }

    public CategoryListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView mIV;
    private TextView mTV;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIV = findViewById(R.id.categoryItem_iconIV);
        mTV = findViewById(R.id.categoryItem_titleTV);
    }

    /**
     * A null category shows an empty title. A local Drawable takes precedence over the URL. When a
     * URL exists, parameters for a 50 by 50 request are appended and the image is loaded with a
     * placeholder. When neither exists, the image view is left as it was.
     */
    public void applay(Category category) {
        String showTitle = category != null ? category.getTitle() : null;
        mTV.setText(showTitle != null ? showTitle : "");

        Drawable icon = category != null ? category.getIcon() : null;
        if (icon != null) {
            mIV.setImageDrawable(icon);
        } else {
            String imgUrl = category != null ? category.getIconUrl() : null;
            if (imgUrl != null) {
                imgUrl = imgUrl + NetUtil.geturl(getContext(), 50, 50);
                GlideFactory.setPlaceAndErr(MainApp.instances,imgUrl,R.drawable.placeholder_42_42,R.drawable.placeholder_42_42,mIV);

            }
        }
    }
}
