/*
 * Shows a bitmap stretched to the view's size and lets the user drag or resize a crop rectangle
 * over it, then cuts that rectangle out with crop(). setCropBitmap triggers measuring from the
 * bitmap's size; onSizeChanged then scales the bitmap to the view size, records its bounds in
 * mFullRect, derives the edge-grab distances and centers a default rectangle via reset.
 * onTouchEvent edits mCropedRect relative to a snapshot taken at touch-down, and onDraw masks
 * everything outside it when cropping is enabled.
 */
package com.pelmebex.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ImageCropView extends View {

    /**
     * When true every drag moves the rectangle without resizing it.
     */
    private boolean mFixSizeEnable = false;
    // 截图区域
    private Rect mCropedRect = new Rect();
    // 画笔
    private final Paint mPaint = new Paint();
    private Bitmap mBitmap;
    private int mMaskColor = Color.parseColor("#55000000");
    // 固定截图区域
    private int mDefaultSize = 100, minWidth, minHeight;
    private Rect mFullRect = new Rect();
    /**
     * Touch-down position; each move is measured from here against mTempRect, so offsets never
     * accumulate across events.
     */
    private float mDownX, mDownY;
    /**
     * The grab distances are mRecogniseThreshold times the view size, e.g. 0.1 of a 600 px wide
     * view is 60 px.
     */
    private float mXRecogniseSize, mYRecogniseSize, mRecogniseThreshold;
    private Rect mTempRect = new Rect();
    /**
     * Going by onTouchEvent, mLeftDragable drives the left edge, mTopDragable the right edge,
     * mRightDragable the top edge and mBottomDragable the bottom edge.
     */
    private boolean mLeftDragable, mTopDragable, mRightDragable, mBottomDragable;
    private boolean mIsEnableCrop = false;

    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean setMaskColor(int maskColor) {
        if (mMaskColor != maskColor) {
            this.mMaskColor = maskColor;
            postInvalidate();
            return true;
        }
        return false;
    }

    public void setCropBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            mBitmap = bitmap;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wm = 0, hm = 0;
        wm = mBitmap == null ? 0 : mBitmap.getWidth();
        hm = mBitmap == null ? 0 : mBitmap.getHeight();
        // Sides over 2000 px ask for 1000 instead, e.g. 3000 by 1500 asks for 1000 by 1500, and
        // resolveSize then fits the parent's spec.
        wm = wm > 2000 ? 1000 : wm;
        hm = hm > 2000 ? 1000 : hm;
        setMeasuredDimension(resolveSize(wm, widthMeasureSpec), resolveSize(hm, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap != null) {
            // Thresholds outside (0, 0.5] fall back to 0.1.
            mRecogniseThreshold = (mRecogniseThreshold <= 0.5 && 0 < mRecogniseThreshold) ? mRecogniseThreshold : 0.1f;
            mXRecogniseSize = mRecogniseThreshold * w;
            mYRecogniseSize = mRecogniseThreshold * h;
            int bitmapWidth = mBitmap.getWidth();
            int bitmapHeight = mBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) w / bitmapWidth, (float) h / bitmapHeight);
            // The scaled copy replaces mBitmap using separate x and y factors, so aspect ratio
            // isn't kept: 400 by 300 in an 800 by 800 view scales by 2 and about 2.67.
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            mFullRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            reset();
        }
    }

    /**
     * After layout this is the scaled copy, not the bitmap passed to setCropBitmap.
     */
    public Bitmap getCropSrcBitmap() {
        return mBitmap;
    }

    /**
     * Only enabling with a new positive size resets the rectangle; the result is always false.
     */
    public boolean fixSize(boolean enable, int defaultSize) {
        mFixSizeEnable = enable;
        if (enable && defaultSize > 0 && mDefaultSize != defaultSize) {
            mDefaultSize = defaultSize;
            reset();
        }
        return false;
    }

    public Bitmap crop() {
        // Null when there is no bitmap or the rectangle is empty.
        return mBitmap != null && mCropedRect != null && !mCropedRect.isEmpty() ? Bitmap.createBitmap(mBitmap, mCropedRect.left, mCropedRect.top, mCropedRect.width(), mCropedRect.height(), null, false)
                : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mTempRect.set(mCropedRect);
                minWidth = minWidth > 100 ? minWidth : 100;
                minHeight = minHeight > 100 ? minHeight : 100;
                // A touch outside the left edge also counts as grabbing it, since only the
                // distance bound is tested; several flags can hold at once near a corner.
                mLeftDragable = x - mCropedRect.left <= mXRecogniseSize;
                mTopDragable = x >= mCropedRect.right - mYRecogniseSize;
                mRightDragable = y <= mCropedRect.top + mYRecogniseSize;
                mBottomDragable = y >= mCropedRect.bottom - mYRecogniseSize;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves whose point falls outside the bitmap bounds are dropped entirely.
                if (mFullRect.contains((int) x, (int) y)) {
                    if (mFixSizeEnable || !(mLeftDragable || mTopDragable || mRightDragable || mBottomDragable)) {
                        float offsetX = (mTempRect.left + x - mDownX);
                        float offsetY = (mTempRect.top + y - mDownY);
                        // Keeps the moved rectangle inside mFullRect; e.g. with bounds 0..800 and
                        // width 200, an offset of 700 clamps to 600.
                        offsetX = offsetX <= mFullRect.left ? mFullRect.left : mCropedRect.width() + offsetX >= mFullRect.right ? mFullRect.right - mCropedRect.width() : offsetX;
                        offsetY = offsetY <= mFullRect.top ? mFullRect.top : mCropedRect.height() + offsetY >= mFullRect.bottom ? mFullRect.bottom - mCropedRect.height() : offsetY;
                        mCropedRect.offsetTo((int) offsetX, (int) offsetY);
                    } else {
                        if (mLeftDragable) {
                            float left = mFullRect.left > mTempRect.left + x - mDownX ? mFullRect.left : (mTempRect.left + x - mDownX) > mFullRect.right ? mFullRect.right : mTempRect.left + x - mDownX;
                            // An edge is accepted only if the rectangle stays at least minWidth
                            // wide or it moves outward; e.g. with left 300 and right 500, a drag
                            // to 450 would leave 50 px, so left stays 300.
                            left = mCropedRect.right - left >= minWidth || left <= mCropedRect.left ? left : mCropedRect.left;
                            mCropedRect.left = (int) left;
                        }
                        if (mTopDragable) {
                            float right = mFullRect.right < mTempRect.right + x - mDownX ? mFullRect.right : (mTempRect.right + x - mDownX) < mFullRect.left ? mFullRect.left : mTempRect.right + x - mDownX;
                            right = right - mCropedRect.left >= minWidth || right > mCropedRect.right ? right : mCropedRect.right;
                            mCropedRect.right = (int) right;
                        }
                        if (mRightDragable) {
                            float top = mFullRect.top > mTempRect.top + y - mDownY ? mFullRect.top : (mTempRect.top + y - mDownY) > mFullRect.bottom ? mFullRect.bottom : mTempRect.top + y - mDownY;
                            top = mCropedRect.bottom - top >= minHeight || top <= mCropedRect.top ? top : mCropedRect.top;
                            mCropedRect.top = (int) top;
                        }
                        if (mBottomDragable) {
                            float bottom = mFullRect.bottom < mTempRect.bottom + y - mDownY ? mFullRect.bottom : (mTempRect.bottom + y - mDownY) < mFullRect.top ? mFullRect.top : mTempRect.bottom + y - mDownY;
                            bottom = bottom - mCropedRect.top >= minHeight || bottom >= mCropedRect.bottom ? bottom : mCropedRect.bottom;
                            mCropedRect.bottom = (int) bottom;
                        }
                    }
                    postInvalidate();
                }
                break;
        }
        // Consuming every event keeps move events coming after touch-down.
        return true;
    }

    /**
     * Centers a square of side twice mDefaultSize and clips it to mFullRect; e.g. 800 by 600 with
     * 100 gives (300, 200, 500, 400). Always returns false.
     */
    public boolean reset() {
        int mWidth = mFullRect.width() >> 1;
        int mHeight = mFullRect.height() >> 1;
        mCropedRect.set(mWidth - mDefaultSize, mHeight - mDefaultSize, mWidth + mDefaultSize, mHeight + mDefaultSize);
        mCropedRect.intersect(mFullRect);
        invalidate();
        return false;
    }

    /**
     * Only controls drawing of the mask and frame; onTouchEvent edits the rectangle either way.
     */
    public boolean enableCrop(boolean enableCrop) {
        if (mIsEnableCrop != enableCrop) {
            mIsEnableCrop = enableCrop;
            postInvalidate();
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            final int width = getWidth();
            final int height = getHeight();
            // The centering offset is zero once onSizeChanged has scaled the bitmap to the view
            // size, which lines crop coordinates up with touch coordinates.
            int left = (width - mBitmap.getWidth()) >> 1;
            int top = (height - mBitmap.getHeight()) >> 1;
            canvas.drawBitmap(mBitmap, left, top, null);
            if (mIsEnableCrop) {
                mPaint.setColor(mMaskColor);
                // The four bands tile the area outside the rectangle without overlapping, so the
                // translucent mask has one even shade.
                canvas.drawRect(0, 0, width, mCropedRect.top, mPaint);
                canvas.drawRect(0, mCropedRect.top, mCropedRect.left, height, mPaint);
                canvas.drawRect(mCropedRect.left, mCropedRect.bottom, width, height, mPaint);
                canvas.drawRect(mCropedRect.right, mCropedRect.top, width, mCropedRect.bottom, mPaint);
                onDrawCropFrame(canvas, mCropedRect);
            }
        }
    }

    /**
     * Hook for subclasses to draw a frame over the crop area, called after the mask and only while
     * cropping is enabled; empty by default.
     */
    protected void onDrawCropFrame(Canvas canvas, Rect cropRect) {

    }

}
