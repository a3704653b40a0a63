/*
 * A ViewGroup that arranges its children in a fixed three-column grid and draws divider lines over
 * them. setCategoryList reconciles the children with the list, reusing existing views by position.
 * onMeasure gives each visible child an exact width of width / colNum and adds one height per row.
 * onLayout places children left to right and wraps after each full row, and dispatchDraw draws the
 * lines after the children.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.category.BookCategory;

import java.util.List;

public class ClassificationCategoryGridView extends ViewGroup {
    public ClassificationCategoryGridView(Context context) {
        this(context, null);
    }

    public ClassificationCategoryGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassificationCategoryGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2f);
        mPaint.setColor(getResources().getColor(R.color.dividerColor));
    }

    private int mColumnNum = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Example: with 5 existing children and 3 categories, the views at 3 and 4 are removed; with 5
     * children and 7 categories, views 0 to 4 are reused and two are inflated. Every view must be
     * a ClassificationItemTextView, otherwise the cast below throws a ClassCastException.
     */
    public void setCategoryList(List<BookCategory> categoryList) {
        final int child_count_new = categoryList != null ? categoryList.size() : 0;
        final int child_count_old = getChildCount();

        if (child_count_new < child_count_old) { // 如果新分类列表总数小于已存在子视图数量，则删除从新分类列表总数开始往后的所有子视图
            removeViews(child_count_new, child_count_old - child_count_new);
        }

        Context context = getContext();
        for (int i = 0; i < child_count_new; ++i) {
            BookCategory category = categoryList.get(i); // 分类项

            View view = i < child_count_old ? getChildAt(i) : null;
            if (view == null) { // 如果此位置还未创建子项View
                view = View.inflate(context, R.layout.kidbook_classification_item, null);
                addView(view); // 则添加子项View到容器中
            }

            ((ClassificationItemTextView) view).applay(category);
        }
    }

    @SuppressWarnings({"SuspiciousNameCombination", "ConstantConditions"})
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children share the full spec width, with padding not subtracted, while the width
        // reported for this view adds both paddings.
        int maxWidth = getPaddingLeft() + width + getPaddingRight();
        int maxHeight = 0;

        int count = getChildCount();
        int colNum = resolveColumnNum();
        if (colNum > 0) {
            int rowNum = 0;
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE)
                    continue;

                // Each child is given an exact column width, and the parent's height spec is
                // passed through unchanged.
                child.measure(MeasureSpec.makeMeasureSpec(width / colNum, MeasureSpec.EXACTLY), heightMeasureSpec);

                // 每行第一个可见子视图累加行高
                if ((rowNum % colNum == 0)) {
                    maxHeight += child.getMeasuredHeight();
                }

                ++rowNum;
            }

            // resolveSize applies the parent's EXACTLY or AT_MOST limit to the computed size.
            int widthResolvedSize = resolveSize(maxWidth, widthMeasureSpec);
            int heightResolvedSize = resolveSize(maxHeight, heightMeasureSpec);
            setMeasuredDimension(widthResolvedSize, heightResolvedSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int colNum = resolveColumnNum();
        if (colNum > 0 && count > 0) {

            int childLeft = getPaddingLeft();
            int childTop = getPaddingTop();
            // The column width comes from the final laid-out width, and index counts only visible
            // children, so GONE children leave no gaps in the grid.
            int childWidth = (r - l) / colNum;
            int childRight, childBottom;
            if (colNum > 0) {
                for (int i = 0, index = 0; i < count; ++i) {
                    View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE)
                        continue;

                    childRight = childLeft + childWidth;
                    childBottom = childTop + child.getMeasuredHeight();
                    child.layout(childLeft, childTop, childRight, childBottom);

                    ++index;
                    // After every colNum visible children the next row starts at the left padding,
                    // and its top is the bottom of the last child placed.
                    if ((index % colNum == 0)) { //换行
                        childLeft = getPaddingLeft();
                        childTop = childBottom;
                    } else {
                        childLeft = childRight;
                    }
                }
            }
        }
    }

    /**
     * Falls back to 3 for a non-positive column count, so callers always divide by a positive
     * value.
     */
    private int resolveColumnNum() {
        return mColumnNum > 0 ? mColumnNum : 3;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children, so they appear on top of them.
        super.dispatchDraw(canvas);

        final int count = getChildCount();
        final int colNum = resolveColumnNum();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE)
                continue;

            if (colNum <= 0)
                continue;

            // hb is half the stroke width (2 gives 1), so the top and bottom lines sit inside the
            // child's bounds.
            int hb = ((int) mPaint.getStrokeWidth()) >> 1;

            int childLeft = child.getLeft();
            int childTop = child.getTop();
            int childRight = child.getRight();
            int childBottom = child.getBottom();

            canvas.drawLine(childLeft, childTop + hb, childRight, childTop + hb, mPaint); // 顶边线

            // colIndex uses i, which also counts GONE children, and the test holds for any
            // non-negative i, so every visible child gets a line on its right edge.
            int colIndex = i % colNum;
            if (colIndex >= 0 && colIndex < colNum)
                canvas.drawLine(childRight, childTop, childRight, childBottom, mPaint);

            // Children in the last colNum positions get a bottom line: with 7 children and 3
            // columns, that means children 4, 5 and 6.
            if (i + colNum >= count) { // 判断是否最后一行
                canvas.drawLine(childLeft, childBottom - hb, childRight, childBottom - hb, mPaint);
            }
        }
    }
}
