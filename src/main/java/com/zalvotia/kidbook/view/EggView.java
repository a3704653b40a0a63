/*
 * Animates several copies of one badge bitmap falling from just above the top edge to the bottom.
 * startDrop rebuilds the badge list and posts an invalidate. Each onDraw moves every active badge
 * by its per-frame offset and posts the next invalidate 20 ms later, until no badge is active.
 * Tapping a badge sends it toward a fixed point in fewer steps, and it finishes once it comes
 * within 50 px of that point.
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
import android.view.MotionEvent;
import android.view.View;

import com.zalvotia.kidbook.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EggView extends View {
    private static final String TAG = "LeafFallingView";
    private Context context;
    private int leafWidth;
    private int leafHeight;
    private int viewWidth;
    private int viewHeight;
    private Random random = new Random();
    private Paint bitmapPaint;
    private List<leafPosition> badges;
    private Bitmap badgeBitmap;
    private Handler handler;
    /**
     * Sets the frame interval in milliseconds, and also divides durations into step counts in
     * leafPosition.
     */
    private int delayMillis = 20;

    public EggView(Context context) {
        super(context);
        init(context);
    }

    public EggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EggView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initPaint();
        handler = new Handler();
        badgeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.prize_icon);
        badges = new ArrayList<>();
        // The size is 0 at construction; onLayout refreshes it, and startDrop uses the latest
        // values.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);//防止边缘的锯齿
        bitmapPaint.setDither(true);//防抖动
        bitmapPaint.setFilterBitmap(true);//对位图进行滤波处理
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLeaf(canvas);
    }


    /**
     * A badge with isRefresh false is finished and not drawn. A badge waits until the one before
     * it has fallen to half the bitmap height. For example, with a 100 px bitmap starting at y
     * -100, the next badge waits for 150 px of travel, which is 15 frames at 10 px per frame.
     */
    private void drawLeaf(Canvas canvas) {
        int finishedCount = 0;
        for (int i = 0; i < badges.size(); i++) {
            leafPosition leaf = badges.get(i);


            if (leaf.isRefresh == false) {
                finishedCount++;
            } else {
                // 前一个还没落下半个图标高度时，暂不绘制当前这个
                if (i > 0 && badges.get(i - 1).y < badgeBitmap.getHeight() / 2 && badges.get(i - 1).isRefresh) {
                    continue;
                }
                float x = leaf.x;
                float y = leaf.y;
                // An untapped badge finishes once it passes yEnd, the view's bottom. A tapped one
                // finishes inside a 100 px square around its new end point. A finished badge is
                // reset to its start position and then stays hidden.
                if ((!leaf.isClick && y > leaf.yEnd) ||
                        (leaf.isClick && leaf.xEnd - 50 < x && x < leaf.xEnd + 50 && leaf.yEnd - 50 < y && y < leaf.yEnd + 50)) {//到达终点或点击结束，回到起点
                    x = leaf.xStart;
                    y = leaf.yStart;
                    leaf.isRefresh = false;
                } else {
                    x += leaf.xOffset;
                    y += leaf.yOffset;
                }
                leaf.x = x;
                leaf.y = y;

                Matrix matrix = new Matrix();
                matrix.postTranslate(x, y);
                canvas.drawBitmap(leaf.bitmap, matrix, bitmapPaint);
            }

        }
        // Frames are posted again only while some badge is active, so an empty list or a fully
        // finished drop ends the loop.
        if (finishedCount < badges.size()) {
            getHandler().removeCallbacks(runnable);
            getHandler().postDelayed(runnable, delayMillis);
        }

    }

    public void startDrop(int num) {

        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
            return;
        }

        // Passing the list to its own removeAll empties it, so a new drop replaces any badges
        // already falling.
        badges.removeAll(badges);

        for (int i = 0; i < num; i++) {
            // The column is a bitmap width times 0 to 5, and any column that would cross the right
            // edge is pinned to it. For example, with a 100 px bitmap and a 500 px view, 4 and 5
            // both give x 400, while 3 gives 300.
            int dis = random.nextInt(6);
            float x_start = dis * badgeBitmap.getWidth();
            x_start = badgeBitmap.getWidth() + dis * badgeBitmap.getWidth() >= viewWidth ? viewWidth - badgeBitmap.getWidth() : x_start;
            // Each badge starts one bitmap height above the top and falls straight down to
            // viewHeight over 4000 ms, which is 200 frames of 20 ms.
            badges.add(new leafPosition(x_start, -badgeBitmap.getHeight(), x_start, viewHeight, 4000, badgeBitmap));
        }

        // getHandler returns null while the view is detached, so no frame is posted then.
        if (getHandler() != null) {

            getHandler().post(runnable);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            EggView.this.invalidate();
        }
    };

    public void stopDrop() {
    }

    private class leafPosition {
        public float x = 0;
        public float y = 0;
        public float xStart = 0;
        public float yStart = 0;
        public float xEnd = 0;
        public float yEnd = 0;
        public boolean isClick;
        public float xOffset = 0;
        public float yOffset = 0;
        public long time = 0;
        public long rotate = 0;
        private Bitmap bitmap;
        private boolean isRefresh = true;

        /**
         * The offset spreads the distance over time / delayMillis frames, using integer division.
         * For example, going from -100 to 1900 in 4000 ms is 2000 / 200 = 10 px per frame.
         */
        public leafPosition(float x_start, float y_start, float x_end, float y_end, long time, Bitmap bitmap) {
            this.x = x_start;
            this.y = y_start;
            this.xStart = x_start;
            this.yStart = y_start;
            this.xEnd = x_end;
            this.yEnd = y_end;
            this.time = time;
            this.bitmap = bitmap;
            xOffset = (x_end - x_start);
            xOffset /= (time / delayMillis);
            yOffset = (y_end - y_start);
            yOffset /= (time / delayMillis);
        }

        /**
         * Covers the rest of the way from the current position in 300 / 20 = 15 frames, so a
         * tapped badge moves faster than one falling freely.
         */
        public void judgeOffset() {
            xOffset = (xEnd - x);
            xOffset /= (300 / delayMillis);
            yOffset = (yEnd - y);
            yOffset /= (300 / delayMillis);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        invalidate();
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test uses each badge's current top-left corner. Only the first hit badge is
        // redirected and the touch is consumed; taps that miss go to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (leafPosition badge : badges) {
                if (badge.x < event.getX() && event.getX() < badge.x + badge.bitmap.getWidth()
                        && badge.y < event.getY() && event.getY() < badge.y + badge.bitmap.getHeight()) {
                    badge.xEnd = 500;
                    badge.yEnd = 1300;
                    badge.isClick = true;
                    badge.judgeOffset();
                    return true;

                }


            }
        }
            return super.onTouchEvent(event);

    }
}
