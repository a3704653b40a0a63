/*
 * Animates four leaf bitmaps that drift down the view in straight lines and swing back and forth
 * as they fall. When a leaf passes its end height, it restarts from its start point. init loads
 * the day or night bitmaps and empties the leaf list, then onLayout records the size and setParams
 * places the leaves. Each onDraw moves and draws every leaf, then posts a runnable 20 ms later
 * that invalidates the view again, which keeps the redraw loop running.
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
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LeafFallingView extends View {
    private static final String TAG = "LeafFallingView";
    private Context context;
    /**
     * Each array holds four entries, one for each of the four leaves that setParams builds from
     * indices 0 to 3.
     */
    private int[] leafResourcesDay = {R.mipmap.ic_leaf_1_day, R.mipmap.ic_leaf_2_day, R.mipmap.ic_leaf_3_day, R.mipmap.ic_leaf_4_day};
    private int[] leafResourcesNight = {R.mipmap.ic_leaf_1_night, R.mipmap.ic_leaf_2_night, R.mipmap.ic_leaf_3_night, R.mipmap.ic_leaf_4_night};
    private List<Bitmap> leafBitmapList;
    private Random random = new Random();

    private Handler handler;
    /**
     * Frame interval in milliseconds; it also sets how many frames a fall lasts, because
     * leafPosition divides the fall time by it.
     */
    private int delayMillis = 20;//绘制时的延迟间隔

    private Paint bitmapPaint;

    private int leafWidth;//叶子的宽度
    private int leafHeight;//叶子的高度

    private List<leafPosition> leafs;//存储当前树叶的位置
    private int viewHeight;
    private int viewWidth;
    private boolean isDaytime = true;


    public LeafFallingView(Context context) {
        super(context);
        init(context);
    }

    public LeafFallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeafFallingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setDayTime(boolean isDaytime) {
        // Acts only when the flag actually changes. init empties the leaf list, so setParams must
        // run after it or no leaves would be drawn.
        if (!this.isDaytime == isDaytime) {
            this.isDaytime = isDaytime;
            init(context);
            setParams();
        }
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Refills the existing bitmap list and creates a new paint, handler and empty leaf list.
        // The size it reads is 0 when called from a constructor, and onLayout supplies the real
        // size later.
        this.context = context;
        if (leafBitmapList == null) {
            leafBitmapList = new ArrayList<Bitmap>();
        } else {
            leafBitmapList.removeAll(leafBitmapList);
        }
        if (isDaytime) {
            for (int i = 0; i < leafResourcesDay.length; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), leafResourcesDay[i]);
                leafBitmapList.add(bitmap);
            }
        } else {
            for (int i = 0; i < leafResourcesNight.length; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), leafResourcesNight[i]);
                leafBitmapList.add(bitmap);
            }
        }
        initPaint();

        handler = new Handler();
        leafs = new ArrayList<leafPosition>();
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
    }

    /**
     * Every layout pass rebuilds the leaves with new random fall times, because their end heights
     * depend on viewHeight.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        setParams();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLeaf(canvas);
        // Removing the pending runnable first keeps only one frame scheduled, so extra
        // invalidations don't stack timers and speed up the animation.
        getHandler().removeCallbacks(runnable);
        getHandler().postDelayed(runnable, delayMillis);
    }

    private void drawLeaf(Canvas canvas) {
        for (int i = 0; i < leafs.size(); i++) {
            leafPosition pos = leafs.get(i);
            float x = pos.x;
            float y = pos.y;
            // Only the y bound is checked; a leaf below yEnd snaps back to its start point on this
            // frame without moving.
            if (pos.y > pos.yEnd) {
                x = pos.xStart;
                y = pos.yStart;
            } else {
                // Here pos.time is a timestamp: rotation grows by one degree per frame for two
                // seconds, shrinks for the next two, and then the timestamp is renewed. On the
                // first frame, time still holds the fall duration, so the gap is large, rotation
                // drops by one and time is reset to now.
                if (System.currentTimeMillis() - pos.time > 2000) {
                    pos.rotate -= 1;
                } else {
                    pos.rotate += 1;
                }
                if (System.currentTimeMillis() - pos.time > 4000) {
                    pos.time = System.currentTimeMillis();
                }
                x = x + pos.xOffset;
                y = y + pos.yOffset;
            }
            pos.x = x;
            pos.y = y;
            Bitmap bitmap = pos.bitmap;
            // Scales by 1.2, rotates about the bitmap's top-left corner, then moves that corner to
            // the leaf position.
            Matrix matrix = new Matrix();
            matrix.setScale(1.2f, 1.2f);
            matrix.postRotate(pos.rotate);
            matrix.postTranslate(x, y);
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
    }

    /**
     * Shuffles the bitmaps so each leaf gets a different random image, then recreates the leaves,
     * which needs the view size and four loaded bitmaps. nextInt(5000) % 1001 + 4000 gives a fall
     * time from 4000 to 5000 ms.
     */
    public void setParams() {
        Collections.shuffle(leafBitmapList);
        leafs.removeAll(leafs);
        leafs.add(new leafPosition(300, 0, 150, viewHeight - 200, ((random.nextInt(5000) % 1001) + 4000), leafBitmapList.get(0)));
        leafs.add(new leafPosition(700, 0, 550, viewHeight - 300, ((random.nextInt(5000) % 1001) + 4000), leafBitmapList.get(1)));
        leafs.add(new leafPosition(900, 0, 850, viewHeight - 700, ((random.nextInt(5000) % 1001) + 4000), leafBitmapList.get(2)));
        // The fourth leaf starts at the right edge, 100 px down.
        leafs.add(new leafPosition(viewWidth, 100, 600, viewHeight - 400, ((random.nextInt(5000) % 1001) + 4000), leafBitmapList.get(3)));
    }

    /**
     * Only triggers a redraw; onDraw reschedules it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * Invalidating restarts the frame loop when focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        invalidate();
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private class leafPosition {
        public float x = 0, y = 0;   //坐标位置
        public float xStart = 0, yStart = 0;   //起始坐标位置
        public float xEnd = 0, yEnd = 0;
        public float xOffset = 0, yOffset = 0;//x和y 的增量的比例
        /**
         * Set to the fall duration in milliseconds, then reused by drawLeaf as the start time of
         * the current swing.
         */
        public long time = 0; //一次掉落的时间
        public long rotate = 0;//叶子当前旋转大小
        private Bitmap bitmap;

        public leafPosition(float xStart, float yStart, float xEnd, float yEnd, long time, Bitmap bitmap) {
            super();
            this.x = xStart;
            this.y = yStart;
            this.xStart = xStart;
            this.yStart = yStart;
            this.xEnd = xEnd;
            this.yEnd = yEnd;
            this.time = time;
            this.bitmap = bitmap;
            // Splits the distance into time / delayMillis frames using whole-number division. For
            // example, going from 300 to 150 with a time of 4500 gives 225 frames and a step of
            // about -0.67 px per frame.
            this.xOffset = (xEnd - xStart) / (time / delayMillis);
            this.yOffset = (yEnd - yStart) / (time / delayMillis);
        }

    }

}
