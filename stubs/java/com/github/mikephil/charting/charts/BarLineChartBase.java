/* Stand-in for MPAndroidChart 3.0 (not served by any registry here): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Chart with an x axis and two y axes. Only a window of the x range is shown when a maximum visible
 * range is set; dragging scrolls it, tapping selects the nearest entry.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float requestedViewX = Float.NaN;

    protected float xMin, xMax, yMin, yMax, visibleRange;
    protected float viewX = Float.NaN;
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int touchSlop;
    private float downX;
    private float downViewX;
    private boolean dragging;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Pinch zoom is not offered; the flags are kept for callers. */
    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    /** At most this many x units are shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Scrolls so that the shown window starts at the given x value. */
    public void moveViewToX(float x) {
        requestedViewX = x;
        invalidate();
    }

    @Override
    public void setData(T data) {
        requestedViewX = Float.NaN;
        viewX = Float.NaN;
        super.setData(data);
    }

    /** Extra x room on each side of the entries when the x axis has no fixed range (bars need half a bar). */
    protected float xPadding() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    protected float toPixelX(float x) {
        return content.left + (x - viewX) / visibleRange * content.width();
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    protected String formatValue(DataSet<? extends Entry> set, Entry e, int index) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler);
        }
        return new DecimalFormat("#.#").format(e.getY());
    }

    private float textHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private boolean computeFrame() {
        float[] extent = data == null ? null : data.getExtent();
        if (extent == null) {
            return false;
        }
        xMin = xAxis.getAxisMinimum(extent[0] - xPadding());
        xMax = xAxis.getAxisMaximum(extent[1] + xPadding());
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        yMin = axisLeft.getAxisMinimum(extent[2]);
        float span = Math.max(extent[3] - yMin, 1f);
        // Only 15% of the data span is added as headroom, and only above the data;
        // MPAndroidChart's YAxis by default adds 10% of the range both above and below.
        yMax = axisLeft.getAxisMaximum(extent[3] + span * 0.15f);
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        visibleRange = Math.min(xMax - xMin, visibleXRangeMaximum);
        float start = Float.isNaN(requestedViewX) ? viewX : requestedViewX;
        if (Float.isNaN(start)) {
            start = xMin;
        }
        requestedViewX = Float.NaN;
        viewX = Math.max(xMin, Math.min(start, xMax - visibleRange));

        textPaint.setTextSize(sp(xAxis.getTextSize()));
        float left = getPaddingLeft() + dp(8);
        float right = getWidth() - getPaddingRight() - dp(8);
        float top = getPaddingTop() + dp(8) + dp(extraTopOffset);
        float bottom = getHeight() - getPaddingBottom() - dp(8);
        if (xAxis.isEnabled()) {
            bottom -= textHeight(textPaint) + dp(xAxis.getYOffset());
        }
        if (legend.isEnabled()) {
            bottom -= textHeight(textPaint) + dp(8);
        }
        float yLabelWidth = textPaint.measureText(axisLeft.getFormattedLabel(yMax)) + dp(6);
        if (axisLeft.isEnabled()) {
            left += yLabelWidth;
        }
        if (axisRight.isEnabled()) {
            right -= yLabelWidth;
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
        viewPortHandler.getContentRect().set(content);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!computeFrame()) {
            textPaint.setTextSize(sp(12));
            textPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawXAxis(canvas);
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);

        int saveId = canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());
        drawData(canvas);
        canvas.restoreToCount(saveId);

        if (marker != null && highlightedEntry != null && highlightedEntry.getX() >= viewX
                && highlightedEntry.getX() <= viewX + visibleRange) {
            marker.draw(canvas, toPixelX(highlightedEntry.getX()), toPixelY(highlightedEntry.getY()));
        }
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float granularity = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        float step = Math.max(granularity, (float) Math.ceil(visibleRange / xAxis.getLabelCount() / granularity) * granularity);
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // X labels are always placed below the chart area here, while MPAndroidChart's XAxis
        // defaults to the top position.
        float baseline = content.bottom + dp(xAxis.getYOffset()) - fm.ascent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(xAxis.getGridColor());
        paint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
        for (float v = (float) Math.ceil(viewX / step) * step; v <= viewX + visibleRange + 1e-4f; v += step) {
            float px = toPixelX(v);
            canvas.drawLine(px, content.top, px, content.bottom, paint);
            canvas.drawText(xAxis.getFormattedLabel(v), px, baseline, textPaint);
        }
        paint.setColor(xAxis.getAxisLineColor());
        paint.setStrokeWidth(dp(1));
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        textPaint.setTextSize(sp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getGridColor());
        paint.setStrokeWidth(dp(axis.getGridLineWidth()));
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            // Labels are spaced evenly from the lowest to the highest value, so they can fall on
            // uneven numbers; MPAndroidChart rounds the step to a round interval unless labels are
            // forced.
            float value = yMin + (yMax - yMin) * i / (count - 1);
            float py = toPixelY(value);
            canvas.drawLine(content.left, py, content.right, py, paint);
            String label = axis.getFormattedLabel(value);
            float half = textPaint.measureText(label) / 2f;
            float x = leftSide ? content.left - dp(3) - half : content.right + dp(3) + half;
            canvas.drawText(label, x, py + textHeight(textPaint) / 3f, textPaint);
        }
        paint.setColor(axis.getAxisLineColor());
        paint.setStrokeWidth(dp(1));
        float x = leftSide ? content.left : content.right;
        canvas.drawLine(x, content.top, x, content.bottom, paint);
    }

    private void drawLegend(Canvas canvas) {
        textPaint.setTextSize(sp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float textH = textHeight(textPaint);
        float baseline = getHeight() - getPaddingBottom() - dp(8) - textPaint.getFontMetrics().descent;
        float x = getPaddingLeft() + dp(8);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            float form = Math.min(dp(set.getFormSize()), textH);
            paint.setColor(set.getColor());
            float formTop = baseline - textH / 2f - form / 2f + textPaint.getFontMetrics().descent / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, paint);
            x += form + dp(4);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + dp(10);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || content.width() <= 1) {
            return super.onTouchEvent(event);
        }
        // Only dragging and tapping are handled; MPAndroidChart also zooms on double tap and pinch
        // by default, and keeps scrolling after a fling.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downViewX = viewX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && visibleRange < xMax - xMin) {
                    dragging = true;
                }
                if (dragging) {
                    viewX = Math.max(xMin, Math.min(downViewX - dx / content.width() * visibleRange, xMax - visibleRange));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    selectNearest(event.getX());
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void selectNearest(float touchX) {
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getValues()) {
                if (e.getX() < viewX || e.getX() > viewX + visibleRange) {
                    continue;
                }
                float distance = Math.abs(toPixelX(e.getX()) - touchX);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null || best == highlightedEntry) {
            highlighted = null;
            highlightedEntry = null;
            invalidate();
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        highlighted = new Highlight(best.getX(), best.getY(), bestSet);
        highlightedEntry = best;
        if (marker != null) {
            marker.refreshContent(best, highlighted);
        }
        invalidate();
        if (selectionListener != null) {
            selectionListener.onValueSelected(best, highlighted);
        }
    }
}
