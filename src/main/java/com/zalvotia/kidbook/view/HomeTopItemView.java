/*
 * Item view on a click-hold relative layout that shows a title, an icon and a value text. The
 * constructor inflates the item layout, caches the three child views and seeds the title and icon
 * from the TopItem styled attributes. The value is set only later, through setValue. Each setter
 * skips a child view that was not found and turns a null string into empty text.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmebex.lib.clickholder.ClickHoldRelativeLayout;
import com.zalvotia.kidbook.R;

public class HomeTopItemView extends ClickHoldRelativeLayout {

    private TextView mValueTV;
    private TextView mTitleTV;
    private ImageView mIconIV;

    public HomeTopItemView(Context context) {
        this(context, null);
    }

    public HomeTopItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_top_item, this);
        mTitleTV = (TextView) findViewById(R.id.homeTopItem_titleTV);
        mIconIV = (ImageView) findViewById(R.id.homeTopItem_icoIV);
        mValueTV = (TextView) findViewById(R.id.homeTopItem_valueTV);
        // Values come from the XML attribute set and from the theme style named by defStyleAttr,
        // with no default style resource. The array is recycled only after both setters have read
        // from it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopItem, defStyleAttr, 0);
        // index 1: title, index 0: icon
        setTitle(ta.getString(1));
        setIcon(ta.getDrawable(0));
        ta.recycle();
    }

    public void setTitle(final String title) {
        if (mTitleTV != null) mTitleTV.setText(title == null ? "" : title);
    }

    public void setIcon(final Drawable icon){
        if (mIconIV != null) mIconIV.setImageDrawable(icon);
    }

    public void setValue(final String value){
        if (mValueTV != null) mValueTV.setText(value == null ? "" : value);
    }
}
