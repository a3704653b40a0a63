/*
 * A text view that, while selected, draws a 10 px line in the backgroundMain colour along its
 * bottom edge, inset 30 px from each side, on top of the normal text.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zalvotia.kidbook.R;

public class CategoryMoreMenuTextView extends AppCompatTextView {

    public CategoryMoreMenuTextView(Context context) {
        this(context, null);
    }

    public CategoryMoreMenuTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryMoreMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Rect mRect = new Rect();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isSelected()) {
            // getPaint returns the view's own text paint, so the style, stroke width and colour
            // set here remain on it after this call.
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(10f);

            getDrawingRect(mRect);
            paint.setColor(getResources().getColor(R.color.backgroundMain));
            // The line is centred on mRect.bottom, so with a stroke of 10 about half of it falls
            // below the drawing rectangle.
            canvas.drawLine(mRect.left + 30, mRect.bottom, mRect.right - 30, mRect.bottom, paint);
        }
    }
}
