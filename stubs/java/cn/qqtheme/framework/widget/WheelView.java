/* Stand-in for AndroidPicker 1.5 (not served by any registry here): only the members this app calls. */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the selected item sits in the middle between two divider lines, {@code offset}
 * items are shown above and below it. Dragging scrolls it, releasing snaps to the nearest item.
 */
public class WheelView extends View {

    public interface OnWheelListener {
        void onSelected(int index);
    }

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex;
    private int offset = 3;
    private int textColor = Color.BLACK;
    private float textSizePx;
    private float dividerRatio = 1f;
    private String label;
    private int labelTextColor = Color.BLACK;
    private OnWheelListener listener;

    private float scrollPos;
    private float downY;
    private float downScrollPos;
    private boolean dragging;
    private final int touchSlop;

    public WheelView(Context context) {
        super(context);
        textSizePx = sp(16);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        textPaint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setItems(List<String> list, int index) {
        items.clear();
        items.addAll(list);
        setSelectedIndex(index);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        scrollPos = selectedIndex;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTextSize(int sp) {
        textSizePx = sp(sp);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerRatio(float ratio) {
        dividerRatio = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    public void setLabel(String label, int color) {
        this.label = label;
        labelTextColor = color;
        invalidate();
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float fit = h > 0 ? h / (float) (offset * 2 + 1) : 0;
        return Math.max(fit, textSizePx * 1.4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (textSizePx * 2f * (offset * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        textPaint.setTextSize(textSizePx);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseShift = -(fm.ascent + fm.descent) / 2f;
        int first = (int) Math.floor(scrollPos) - offset - 1;
        int last = (int) Math.ceil(scrollPos) + offset + 1;
        for (int i = Math.max(0, first); i <= Math.min(items.size() - 1, last); i++) {
            float dy = (i - scrollPos) * itemH;
            float distance = Math.abs(dy) / (itemH * (offset + 1));
            if (distance >= 1f) {
                continue;
            }
            int alpha = (int) (255 * (1f - distance * 0.8f));
            textPaint.setColor(textColor);
            textPaint.setAlpha(Math.round(i - scrollPos) == 0 ? 255 : Math.min(alpha, 160));
            canvas.drawText(items.get(i), centerX, centerY + dy + baseShift, textPaint);
        }
        if (label != null && !items.isEmpty()) {
            String text = items.get(selectedIndex);
            textPaint.setColor(labelTextColor);
            textPaint.setAlpha(255);
            float x = centerX + textPaint.measureText(text) / 2f + textPaint.measureText(label) / 2f + 4;
            canvas.drawText(label, x, centerY + baseShift, textPaint);
        }
        float lineWidth = getWidth() * dividerRatio;
        float left = (getWidth() - lineWidth) / 2f;
        canvas.drawLine(left, centerY - itemH / 2f, left + lineWidth, centerY - itemH / 2f, dividerPaint);
        canvas.drawLine(left, centerY + itemH / 2f, left + lineWidth, centerY + itemH / 2f, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downScrollPos = scrollPos;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollPos = Math.max(0, Math.min(items.size() - 1, downScrollPos - dy / itemHeight()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap above or below the middle moves to the tapped item.
                    float centerY = getHeight() / 2f;
                    scrollPos = Math.max(0, Math.min(items.size() - 1,
                            scrollPos + Math.round((event.getY() - centerY) / itemHeight())));
                }
                snap();
                return true;
            case MotionEvent.ACTION_CANCEL:
                snap();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void snap() {
        int index = Math.round(scrollPos);
        boolean changed = index != selectedIndex;
        setSelectedIndex(index);
        if (changed && listener != null) {
            listener.onSelected(selectedIndex);
        }
    }
}
