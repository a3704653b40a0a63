/*
 * Draws three animated flyers that cross the view along cubic Bézier curves. After every layout
 * pass, setParams rebuilds the flyers from the view size and the first frame's size, then start1
 * gives each one an AnimatorSet. The set pairs an endless path animator, which writes position and
 * rotation and invalidates, with an endless frame animator, which writes the frame index. onDraw
 * reads that shared per-flyer state and draws each flyer's current frame through a
 * rotate-then-translate matrix. Running sets are kept so they can be cancelled before a restart
 * and on detach; they are started again on attach once flyers exist.
 */
package com.zalvotia.kidbook.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.PointR;
import com.zalvotia.kidbook.utils.BezierUtil;

import java.util.ArrayList;
import java.util.List;

public class ButterflyView extends View {
    private static final String TAG = "LeafFallingView";
    private Context context;
    /**
     * Before the first layout getWidth and getHeight return 0, so the real view size only arrives
     * in onLayout; the bitmap size is read from the first frame of BitmapList1.
     */
    private int viewWidth,bitmapWidth, viewHeight,bitmapHeight;
    private Paint bitmapPaint;
    private List<leafPosition> leafs;
    private Handler handler;
    private int[] butterfly1 = {R.mipmap.ic_butterfly_one_1,
            R.mipmap.ic_butterfly_one_2,
            R.mipmap.ic_butterfly_one_3,
            R.mipmap.ic_butterfly_one_4};
    private int[] butterfly2 = {R.mipmap.ic_butterfly_two_1,
            R.mipmap.ic_butterfly_two_2,
            R.mipmap.ic_butterfly_two_3,
            R.mipmap.ic_butterfly_two_4};
    private List<Bitmap> BitmapList1;
    private List<Bitmap> BitmapList2;
    /**
     * Step length in milliseconds, used only to derive each flyer's xOffset and yOffset.
     */
    private int delayMillis = 20;
    private boolean isDaytime = true;
    /**
     * Every AnimatorSet started by start1; cancelAnimators cancels them and empties the list.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<AnimatorSet>();


    /**
     * State for one flyer. The path animator writes x, y and rotate, the frame animator writes
     * index, and drawLeaf reads all of them.
     */
    private class leafPosition {

        public float x = 0, y = 0;//当前坐标
        public float x1 = 0, y1 = 0, x2 = 0, y2 = 0;//贝塞尔的控制点
        public float xStart = 0, yStart = 0, xEnd = 0, yEnd = 0;//贝塞尔的起始坐标和终点坐标
        public float xOffset = 0, yOffset = 0;
        public long time=2000;
        private int rotate = 0;
        public float xRotate, yRotate;
        private int index=0;
        private List<Bitmap> bitmaps;

        public leafPosition(float x, float y, float x1, float y1, float x2, float y2, float xEnd, float yEnd, long time, List<Bitmap> bitmaps, int rotate,float xRotate,float yRotate) {
            this.x1 =x1;
            this.y1 =y1;
            this.x2 =x2;
            this.y2 =y2;
            this.xStart = x;
            this.yStart = y;
            this.xEnd = xEnd;
            this.yEnd = yEnd;
            this.time = time;
            this.x = x;
            this.y = y;
            this.bitmaps = bitmaps;
            this.rotate = rotate;
            this.xRotate = xRotate;
            this.yRotate = yRotate;
            // Per-step displacement if the flight were split into steps of delayMillis: 14000 / 20
            // = 700 steps, so a 1000 px span gives about 1.43 px. The divisor is a long, so a time
            // below delayMillis makes it 0, and the float division then yields an infinite or NaN
            // offset rather than an exception.
            xOffset = (xEnd - xStart) / (time / delayMillis);
            yOffset = (yEnd - yStart) / (time / delayMillis);
        }

    }



    public ButterflyView(Context context) {
        super(context);
        init(context);
    }

    public ButterflyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButterflyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (BitmapList1 == null) {
            BitmapList1 = new ArrayList<Bitmap>();
        } else {
            BitmapList1.removeAll(BitmapList1);
        }
        if (BitmapList2 == null) {
            BitmapList2 = new ArrayList<Bitmap>();
        } else {
            BitmapList2.removeAll(BitmapList2);
        }


        for (int id:
                butterfly1) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the decoded bitmap at the resource's own pixel size; setDensity
            // below then tags it with the screen density for drawing.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id,options).copy(Bitmap.Config.ARGB_8888, true);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            bitmap.setDensity(dm.densityDpi);
            BitmapList1.add(bitmap);

        }

        for (int id:
                butterfly2) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id,options).copy(Bitmap.Config.ARGB_8888, true);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            bitmap.setDensity(dm.densityDpi);
            BitmapList2.add(bitmap);

        }

        initPaint();
        handler = new Handler();
        leafs = new ArrayList<leafPosition>();
        // These are still 0 at construction time; onLayout overwrites them.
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
     * Every layout pass recomputes the flyers from the new size and restarts their animations from
     * the start of their paths.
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
    }

    /**
     * 绘制每只蝴蝶
     * @param canvas 画布
     */
    private void drawLeaf(Canvas canvas) {
        for (int i = 0; i < leafs.size(); i++) {
            leafPosition leaf = leafs.get(i);
            float left = leaf.x;
            float top = leaf.y;
            // The rotation pivots on xRotate and yRotate, which are half the bitmap's size (its
            // centre). The translate then moves the bitmap's top-left corner to x, y.
            Matrix matrix = new Matrix();
            matrix.setRotate(leaf.rotate,leaf.xRotate,leaf.yRotate);
            matrix.postTranslate(left,top);
            canvas.drawBitmap(leaf.bitmaps.get(leaf.index), matrix, bitmapPaint);

        }
    }

    /**
     * leafsOld is the same list object as leafs, so removeAll empties it. BitmapList1 must not be
     * empty, because its first frame supplies the size.
     */
    public void setParams() {

        List<leafPosition> leafsOld=leafs;
        leafs.removeAll(leafsOld);
        bitmapWidth = BitmapList1.get(0).getWidth();
        bitmapHeight = BitmapList1.get(0).getHeight();
        // Arguments are: start point, first and second control point, end point, duration, frames,
        // initial rotation, and pivot. This first flyer starts one bitmap width past the right
        // edge and ends one width past the left edge, over 14 s.
        leafs.add(new leafPosition(viewWidth+bitmapWidth,viewHeight-400,0,viewHeight-400,viewWidth,viewHeight/2-100,0-bitmapWidth,viewHeight/2-100,14000,BitmapList1,0,bitmapWidth/2, bitmapHeight /2));
        bitmapWidth = BitmapList1.get(0).getWidth();
        bitmapHeight = BitmapList1.get(0).getHeight();
        // The second flyer goes the other way: it starts one width left of the view and ends at x
        // = viewWidth, just off the right edge, over 15 s.
        leafs.add(new leafPosition(-bitmapWidth,viewHeight-300,0,viewHeight/2-100,viewWidth,viewHeight-300,viewWidth,viewHeight/2-200,15000,BitmapList1,0,bitmapWidth/2, bitmapHeight /2));
        bitmapWidth = BitmapList1.get(0).getWidth();
        bitmapHeight = BitmapList1.get(0).getHeight();
        // The third flyer goes from just left of the view to the right edge at mid height plus
        // 200, over 16 s; its first control point equals its start point.
        leafs.add(new leafPosition(-bitmapWidth,viewHeight/2,-bitmapWidth,viewHeight/2,viewWidth,viewHeight/2+200,viewWidth,viewHeight/2+200,16000,BitmapList1,0,bitmapWidth/2, bitmapHeight /2));


        start1();
    }
    /**
     * Cancelling first keeps repeated calls, from onLayout and onAttachedToWindow, from stacking
     * several animator sets on the same flyers.
     */
    public void start1() {
        cancelAnimators();
        for (int i = 0; i < leafs.size(); i++) {
            final leafPosition leaf = leafs.get(i);
            // The evaluator holds this flyer's two control points, and the animator interpolates
            // from the start point to the end point, both created with rotation 0.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(new PointR(leaf.x1,leaf.y1,0),new PointR(leaf.x2,leaf.y2,0)),new PointR(leaf.xStart,leaf.yStart,0),new PointR(leaf.xEnd,leaf.yEnd,0));

            final int finalI = i;
            valueAnimator.setDuration(leaf.time);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PointR point = (PointR)animation.getAnimatedValue();
                    float currentX = point.x;
                    float currentY = point.y;

                    // The position is truncated to whole pixels before it is stored back as a
                    // float.
                    leaf.x = (int) currentX;
                    leaf.y = (int) currentY;
                    // Only flyer 0, the one moving right to left, gets 180 degrees added to the
                    // rotation carried by the curve point.
                    if(finalI ==0){
                        leaf.rotate=point.rotate+180;

                    }else{
                        leaf.rotate=point.rotate;


                    }

                    //在当前位置画出图片
                    invalidate();
                }

            });

            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // With INFINITE repeats, each lap jumps back to the start point, and the
            // accelerate-decelerate interpolator eases every lap in and out.
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setDuration(leaf.time);

            // The value between 0 and 3 comes from BitmapEvaluator, which ignores the fraction.
            // The 600 ms duration only sets how often the evaluator is asked, because frame
            // changes are timed by wall clock.
            ObjectAnimator animator = ObjectAnimator.ofObject(this, "color", new BitmapEvaluator(), 0, 3);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // drawLeaf uses this value as an index into the flyer's four bitmaps, so it
                    // has to stay within 0..3.
                    leaf.index = (int)animation.getAnimatedValue();

                }
            });

            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(300*2);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(valueAnimator).with(animator);
            animatorSet.start();
            animatorSets.add(animatorSet);


        }
    }
    /**
     * Advances the frame index at most once per 250 ms of wall-clock time and wraps to 0 after it
     * reaches endValue. Starting from -1 with time 0, the first call yields 0, then 1, 2, 3, 0 and
     * so on. Each flyer gets its own instance, so the counters are independent.
     */
    public class BitmapEvaluator implements TypeEvaluator<Integer> {
        private int index = -1;
        private long time = 0;
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            // 每隔 250 毫秒切换到下一帧
            if(System.currentTimeMillis()-time>250){
                time=System.currentTimeMillis();
                if (endValue == index) {
                    index = 0;
                } else {
                    index++;
                }
            }

            return index;
        }
    }

    private void cancelAnimators() {
        for (AnimatorSet set : animatorSets) {
            set.cancel();
        }
        animatorSets.clear();
    }

    /**
     * Flyers exist only after at least one layout has run setParams, so a first attach starts
     * nothing here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!leafs.isEmpty()) {
            start1();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimators();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        invalidate();
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Maps the animator's fraction t to a point on the cubic curve. The start and end points come
     * from the animator; the two control points are fixed when the evaluator is built.
     */
    public class BezierEvaluator implements TypeEvaluator<PointR> {
        private PointR mControlPoint1;
        private PointR mControlPoint2;

        public BezierEvaluator(PointR mControlPoint1, PointR mControlPoint2) {
            this.mControlPoint1 = mControlPoint1;
            this.mControlPoint2 = mControlPoint2;
        }

        @Override
        public PointR evaluate(float t, PointR startValue, PointR endValue) {
            return BezierUtil.CalculateBezierPointForCubic(t, startValue, mControlPoint1, mControlPoint2, endValue);
        }
    }

}
