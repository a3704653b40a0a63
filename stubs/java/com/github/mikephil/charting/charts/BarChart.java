/* Stand-in for MPAndroidChart 3.0 (not served by any registry here): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** Draws each entry as a bar centred on its x value, rising from zero, with its value above it. */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float xPadding() {
        return data == null ? 0f : data.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        float base = toPixelY(Math.max(yMin, Math.min(0f, yMax)));
        List<BarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            textPaint.setTextSize(sp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            for (BarEntry e : set.getValues()) {
                float left = toPixelX(e.getX() - half);
                float right = toPixelX(e.getX() + half);
                float top = toPixelY(e.getY());
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                // Every bar gets its value label here; MPAndroidChart stops drawing value labels
                // once the entry count passes the chart's maximum visible value count, which is
                // 100 by default.
                canvas.drawText(formatValue(set, e, s), (left + right) / 2f, Math.min(top, base) - dp(4), textPaint);
            }
        }
    }
}
