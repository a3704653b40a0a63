/*
 * A settings-style row that inflates a title and a value text view into itself and draws a divider
 * along its bottom edge. The styleable Menu attributes supply the divider color, divider height,
 * title and value. The divider setters queue a redraw only when their value changes.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.lib.clickholder.ClickHoldRelativeLayout;
import com.zalvotia.kidbook.R;

public class MenuItemLayout extends ClickHoldRelativeLayout {

    /** 底部分割线画笔 */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mDividerColor;// 分割线颜色
    private int mDividerHeight;// 分割线高度（像素）
    private TextView mTitleTV;
    private TextView mValueTV;

    public MenuItemLayout(Context context) {
        this(context, null);
    }

    public MenuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this call, the divider would never be drawn.
        setWillNotDraw(false);

        View.inflate(context, R.layout.menuitem_layout, this);

        // These views must be looked up before setTitle and setValue run, because both methods use
        // them.
        mTitleTV = (TextView) findViewById(R.id.menuItemTitleTV);
        mValueTV = (TextView) findViewById(R.id.menuItemValueTV);

        // Attributes are read by index: 0 is the color, 1 the height, 2 the title and 3 the value.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Menu, defStyleAttr, 0);
        setDividerColor(ta.getColor(0, getResources().getColor(R.color.dividerColor)));
        setTitle(ta.getString(2));
        setValue(ta.getString(3));

        // The fallback is the current height, which is still 0, so no divider is drawn unless the
        // attribute is set.
        setDividerHeight((int) ta.getDimension(1, mDividerHeight));
        ta.recycle();
    }

    /**
     * 设置分割线颜色
     */
    public boolean setDividerColor(int color) {
        // Returns true only when the color changed and a redraw was queued; setDividerHeight works
        // the same way.
        if (mDividerColor != color) {
            mDividerColor = color;
            postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        mTitleTV.setText(title == null ? "" : title);
    }

    /**
     * 设置显示的值
     */
    public void setValue(CharSequence value) {
        mValueTV.setText(value == null ? "" : value);
    }

    /**
     * 获取显示的值
     */
    public CharSequence getValue() {
        return mValueTV != null ? mValueTV.getText() : null;
    }

    public boolean setDividerHeight(int height) {
        if (mDividerHeight != height) {
            mDividerHeight = height;
            postInvalidate();
            return true;
        }
        return false;
    }

    public TextView getTitle() {
        return mTitleTV;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDividerHeight > 0) {
            mPaint.setColor(mDividerColor);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(mDividerHeight);
            final int bottom = getHeight();
            // The stroke is centred at bottom minus half its width, so the line fills exactly the
            // last mDividerHeight pixels. For a height of 2, it is drawn at getHeight() - 1 and
            // covers the bottom two rows.
            canvas.drawLine(0, bottom - mDividerHeight / 2f, getWidth(), bottom - mDividerHeight / 2f, mPaint);
        }
    }
}
