/*
 * A horizontal click-and-hold row inflated from a layout with an icon, a name and a number. Name
 * and icon are read from the LayoutMyShortcut XML attributes at construction, and the setters can
 * change them, and the number, later.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmebex.lib.clickholder.ClickHoldLinearLayout;
import com.zalvotia.kidbook.R;

public class ShortcutView extends ClickHoldLinearLayout {
    private ImageView mIconIV;
    private TextView mNameTV;
    private TextView mNumberTV;

    public ShortcutView(Context context) {
        this(context, null);
    }

    public ShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);

        View.inflate(context, R.layout.home_layout_my_shortcut, this);

        mIconIV = (ImageView) findViewById(R.id.homeLayoutMyShortcut_iconIV);
        mNameTV = (TextView) findViewById(R.id.homeLayoutMyShortcut_nameTV);
        mNumberTV = (TextView) findViewById(R.id.homeLayoutMyShortcut_numberTV);

        // 属性索引：1 为名称，0 为图标
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.LayoutMyShortcut, defStyleAttr, 0);
        // A missing name attribute yields null, which setName turns into empty text.
        setName(attr.getString(1));
        setIcon(attr.getDrawable(0));
        // Releases the TypedArray; it must not be read after this call.
        attr.recycle();
    }

    public void setIcon(Drawable drawable) {
        if (null != mIconIV) {
            mIconIV.setImageDrawable(drawable);
        }
    }

    public void setName(String name) {
        if (null != mNameTV) {
            // Null becomes an empty string, so passing null clears the previous name.
            mNameTV.setText((null != name) ? name : "");
        }
    }

    public void setNumber(int number) {
        if (null != mNumberTV) {
            // Shown as a plain decimal; e.g. 0 shows "0" and a negative keeps its minus sign.
            mNumberTV.setText(Integer.toString(number));
        }
    }
}
