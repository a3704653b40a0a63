/*
 * Draws an animated wave line. After each measure, buildPoints places mPointCount points evenly
 * across the width at random heights scaled to the view, and sets a horizontal colour gradient on
 * the paint. onDraw slides the gradient, draws a smooth curve through the points, moves each point
 * with Point.stepForward, and schedules the next frame in 60 ms. stop makes onDraw return early,
 * which ends that redraw loop, and start triggers a redraw that restarts it.
 */
package com.pelmebex.lib.bezier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {
	
	public static final int START = 1;
	public static final int STARTING = 2;
	public static final int STOP = 4;
	public static final int STOPING = 3;

	private int mPointCount = 50;
	private int mWidth;
	private int mHeight;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	private Point[] mPoints;

	private float xShift;
	private int mMaxY = 0;
	private LinearGradient mShader;

	private int mState = START;

    private final Matrix mMatrix = new Matrix();

	public WaveLineView(Context context) {
		super(context);
	}

	public WaveLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(4);
		mPaint.setColor(Color.rgb(0, 137, 216));
		mPaint.setAlpha(200);
	}

	private void buildPoints() {

		mPoints = null;
		if (mPointCount > 0 && mWidth > 0 && mHeight > 0) {

			Point[] points = new Point[mPointCount];
			for (int i = 0; i < mPointCount; i++) {
				// Random starting heights fall between 0 and 9.
				points[i] = new Point(i, (int) (Math.random() * 10));
			}

			for (int i = 0; i < mPointCount; i++) {
				Point p = points[i];
				if (p.y > mMaxY) {
					mMaxY = p.y;
				}
			}

			int width = mWidth;
			int height = mHeight;
			// yProportion maps the largest random height to the full view height.
			float yProportion = mMaxY != 0 ? height / mMaxY : 1.0f;
			float xRangeLen = points[mPointCount - 1].x - points[0].x;
			xRangeLen = xRangeLen != 0 ? xRangeLen : 1.0f;
			float xMin = points[0].x;

			mPoints = new Point[mPointCount];
			for (int i = 0; i < mPointCount; i++) {
				Point p = new Point();
				// Points are spread evenly along x: with 50 points and a width of 490, point i
				// lands at i * 10.
				p.x = (int) ((points[i].x - xMin) * width / xRangeLen);
				p.y = (int) (points[i].y * yProportion);
				// The value is flipped because canvas y grows downward, so larger values are drawn
				// higher.
				p.y = height - p.y;
				mPoints[i] = p;
			}

			mShader = new LinearGradient(
					0, 0,
					width, 0,
			        new int[] { 
			        		Color.rgb(228, 27, 27),
			        		Color.rgb(225, 191, 63),
			        		Color.rgb(173, 255, 8),
			        		Color.rgb(27, 228, 151),
			        		Color.rgb(191, 63, 255) },
			        new float[] {
			        		0.0f,
			        		0.2f,
			        		0.4f,
			        		0.6f,
			        		1.0f
			        },
			        Shader.TileMode.MIRROR);
			
			mPaint.setShader(mShader);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
		buildPoints();
	}
	
	public void start() {
		mState = START;
		postInvalidate();
	}
	
	public void stop() {
		mState = STOP;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mPoints == null || mWidth <=0 || mState == STOP) return;

		mMatrix.reset();
		xShift = (xShift + 30);
		// The gradient moves 30 px per frame and snaps back to 0 after passing 64 times the width.
		// MIRROR tiling keeps the colours continuous while the gradient is shifted.
		xShift = (xShift > (mWidth << 6)) ? 0 : xShift;
		mMatrix.postTranslate(xShift, 0);
        mShader.setLocalMatrix(mMatrix);
        
		mPath.reset();
		mPath.moveTo(mPoints[0].x, mPoints[0].y);
		for (int i = 0, len = mPoints.length - 1; i < len; i++) {
			// Each segment uses the point as its control and ends at the midpoint to the next
			// point, so the curve passes through the midpoints and bends smoothly at each point.
			float controlX = (mPoints[i].x + mPoints[i + 1].x) / 2;
			float controlY = (mPoints[i].y + mPoints[i + 1].y) / 2;
			mPath.quadTo(mPoints[i].x, mPoints[i].y, controlX, controlY);
		}

		int lastIndex = mPoints.length - 1;
		// This final segment ends on the last point itself.
		mPath.quadTo(mPoints[lastIndex].x, mPoints[lastIndex].y,
				mPoints[lastIndex].x, mPoints[lastIndex].y);

		canvas.drawPath(mPath, mPaint);
		stepAll();
		// This loop reschedules itself and ends only when onDraw returns early.
		postInvalidateDelayed(60);
	}

	private void stepAll() {
		int len = mPoints != null ? mPoints.length : 0;
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				mPoints[i].stepForward();
			}
		}
	}

	/**
	 * An inner class, so stepForward can read the view's mHeight as its lower bound.
	 */
	private class Point extends android.graphics.Point {
		
		private final int STEP = 20;
		private int mStepDistance = STEP;
		public Point(){}
		public Point(int x,int y) {
			super(x, y);
		}
		
		public void stepForward() {

			int endY = this.y + mStepDistance;
			// The bounce speed is random, from 50 to 69 px per step.
			int dif = (int)(Math.random() * STEP) + (STEP + 30);
			// At either edge y is clamped and the direction reversed. For example, y 380 with step
			// 20 and height 400 gives y 400 and a new step between -50 and -69.
			if (endY >= mHeight) {
				mStepDistance = -dif;
				endY = mHeight;
				
			} else if (endY <= 0) {
				mStepDistance = dif;
				endY = 0;
			}
			
			this.y = endY;
		}
	}
}
