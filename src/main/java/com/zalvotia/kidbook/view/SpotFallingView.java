/*
 * Animates three copies of a spot bitmap moving along straight lines, each jumping back to its
 * start after it passes its end height. onDraw advances and draws every spot, then posts a
 * runnable that calls invalidate after delayMillis, so drawing keeps itself going about every 20
 * ms. onLayout reads the view size and rebuilds the three paths through setParams. setDayTime
 * switches between the day and night bitmaps and rebuilds the paths.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zalvotia.kidbook.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpotFallingView extends View {

    private static final String TAG = "LeafFallingView";

    private int viewWidth;
    private int viewHeight;
    private Context context;
    private Bitmap spotBitmap;
    private Paint bitmapPaint;
    private Handler handler;
    private List<leafPosition> leafs;
    private Random random = new Random(); // 随机生成掉落时长

    private int leafWidth; // 树叶宽度
    private int leafHeight;  // 树叶高度

    /**
     * Per-step offsets are computed as distance divided by (time / delayMillis), so a spot takes
     * about its time in ms to travel whatever the step length.
     */
    private int delayMillis = 20; // 掉落间隔


    public SpotFallingView(Context context) {
        super(context);
        init(context);
    }

    public SpotFallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpotFallingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private boolean isDaytime = true;

    public void setDayTime(boolean mode) {
        // True only when mode differs from the current state, so repeated calls with the same
        // value do nothing.
        if (!isDaytime == mode) {
            isDaytime = mode;
            // init also replaces leafs with an empty list, so setParams must follow to refill it
            // with the new bitmap.
            init(context);
            setParams();
        }

    }

    private void init(Context context) {

        this.context = context;

        if (isDaytime) {
            spotBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_spot_day);
        } else {
            spotBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_spot_night);
        }

        initPaint();
        handler = new Handler();
        leafs = new ArrayList<>();

        // Before the first layout these are still 0; the real size arrives in onLayout.
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        // Runs on every layout pass, which restarts all three spots from their start points with
        // new durations.
        setParams();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLeaf(canvas);

        // Removing first keeps a single pending frame even when onDraw runs several times in a
        // row.
        getHandler().removeCallbacks(runnable);
        getHandler().postDelayed(runnable, delayMillis);

    }

    int num = 0;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private void drawLeaf(Canvas canvas) {

        for (int i = 0; i < leafs.size(); i++) {

            leafPosition currentPosition = leafs.get(i);

            float currentY = currentPosition.y;

            float nextX;
            float nextY;

            // The test uses the previous y, so the last step can overshoot yEnd by up to one
            // offset before the spot jumps back to its start.
            if (currentY > currentPosition.yEnd) {

                nextX = currentPosition.xStart;
                nextY = currentPosition.yStart;
            } else {
                nextX = currentPosition.x + currentPosition.xOffset;
                nextY = currentPosition.y + currentPosition.yOffset;
            }

            currentPosition.x = nextX;
            currentPosition.y = nextY;

            Matrix matrix = new Matrix();
            // Scaled by 1.2 about the origin and then translated, so (nextX, nextY) is the
            // top-left corner of the enlarged bitmap.
            matrix.setScale(1.2f, 1.2f);
            matrix.postTranslate(nextX, nextY);
            canvas.drawBitmap(currentPosition.bitmap, matrix, bitmapPaint);

        }
    }

    private class leafPosition {

        public float x = 0;
        public float y = 0;

        public float xStart = 0;
        public float yStart = 0;

        public float xEnd = 0;
        public float yEnd = 0;

        public float xOffset = 0;
        public float yOffset = 0;

        public long time = 2 * 1000; // 树叶掉落时长

        private Bitmap bitmap;

        public leafPosition(float xStart, float yStart, float xEnd, float yEnd, long time, Bitmap bitmap) {

            this.x = xStart;
            this.y = yStart;

            this.xStart = xStart;
            this.yStart = yStart;

            this.xEnd = xEnd;
            this.yEnd = yEnd;

            this.time = time;

            this.bitmap = bitmap;

            xOffset = xEnd - xStart;
            // time / delayMillis is integer division; e.g. xStart 120, xEnd 300 and time 5500 give
            // 5500 / 20 = 275 steps, so xOffset = 180 / 275, about 0.65 px per frame.
            xOffset = xOffset / (time / delayMillis);

            yOffset = yEnd - yStart;
            yOffset = yOffset / (time / delayMillis);
        }


    }


    public void setParams() {
        // Empties the list before adding three fresh spots.
        leafs.removeAll(leafs);
        // Each duration is 5000 plus nextInt(6000) % 1001, so 5000 to 6000 ms; e.g. a draw of 2500
        // gives 2500 % 1001 = 498, so 5498 ms.
        leafs.add(new leafPosition(120, 0, 300, viewHeight - 200, 5000 + ((random.nextInt(6000)) % (1001)), spotBitmap));
        leafs.add(new leafPosition((600), (0), (750), (viewHeight - 50), 5000 + ((random.nextInt(6000)) % (1001)), spotBitmap));
        // Starts at the right edge and moves left toward x 600; its end height depends on the view
        // height.
        leafs.add(new leafPosition((viewWidth), 100, 600, viewHeight - 400, 5000 + ((random.nextInt(6000)) % (1001)), spotBitmap));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        // invalidate leads to onDraw, which posts the next frame, so the animation loop resumes.
        invalidate();
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
