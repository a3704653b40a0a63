/* Stand-in for MPAndroidChart 3.0 (not served by any registry here): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/** Draws each data set as a polyline with optional fill, point circles and value labels. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> entries = set.getValues();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float px = toPixelX(entries.get(i).getX());
                float py = toPixelY(entries.get(i).getY());
                if (i == 0) {
                    line.moveTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(toPixelX(entries.get(entries.size() - 1).getX()), content.bottom);
                fill.lineTo(toPixelX(entries.get(0).getX()), content.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int saveId = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(saveId);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    // The fill uses the line colour here, whereas MPAndroidChart's line data sets
                    // fill with their own fill colour, light blue by default, at alpha 85.
                    paint.setColor(set.getColor());
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, paint);

            paint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(sp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            for (Entry e : entries) {
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(px, py, dp(set.getCircleHoleRadius()), paint);
                }
                // Every point gets its value label here; MPAndroidChart skips value labels once
                // the entry count passes the chart's maximum visible value count, which is 100 by
                // default.
                canvas.drawText(formatValue(set, e, s), px, py - dp(set.getCircleRadius()) - dp(4), textPaint);
            }
        }
    }
}
