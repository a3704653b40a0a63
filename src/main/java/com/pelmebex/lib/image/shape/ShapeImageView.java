package com.pelmebex.lib.image.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.pelmebex.lib.clickholder.ClickHoldImageView;

import java.lang.ref.WeakReference;

public abstract class ShapeImageView extends ClickHoldImageView {

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix mMatrix = new Matrix();
    /**
     * Weak, so the cache does not keep the bitmap alive; once it is collected, the next draw
     * rebuilds it and the shader.
     */
    private WeakReference<Bitmap> mBitmapWeakReference;

    /**
     * Reset status, to clear the cached bitmap and re-draw.
     */
    protected final void reset() {
        mBitmapWeakReference = null;
        postInvalidate();
    }

    /**
     * Acquire shape bitmap.
     *
     * @return The bitmap whose based on, or {@code null} not found.
     */
    public Bitmap getShapeBitmap() {
        return mBitmapWeakReference != null ? mBitmapWeakReference.get() : null;
    }

    protected BitmapShader getShapeShader(Bitmap bitmap) {
        return bitmap != null
                ? new BitmapShader(bitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                : null;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Dropping the cache before the new image is set makes the next onDraw rebuild the shader
        // from it.
        mBitmapWeakReference = null;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mBitmapWeakReference = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageURI(Uri uri) {
        mBitmapWeakReference = null;
        super.setImageURI(uri);
    }

    @Override
    public void setImageResource(int resId) {
        mBitmapWeakReference = null;
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the image only appears through the shape drawn with the
        // shader paint.
        Drawable backgroundDrawable = getBackground();
        int width = getWidth(), height = getHeight();
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.draw(canvas);
        }

        Bitmap bitmap = null;
        Drawable imageDrawable = getDrawable();
        if (imageDrawable != null
                && ((bitmap = getShapeBitmap()) == null || bitmap.isRecycled())) {
            if (imageDrawable instanceof BitmapDrawable) {
                imageDrawable.setBounds(0, 0, width, height);
                bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
            } else {
                // Other drawables are rendered into a view-sized bitmap; createBitmap rejects a
                // zero width or height, so the view must be laid out first.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                imageDrawable.setBounds(0, 0, width, height);
                imageDrawable.draw(bitmapCanvas);
            }

            // Cache the image bitmap weakly, so the shader is only rebuilt
            // when the bitmap is gone or recycled.
            mBitmapWeakReference = new WeakReference<>(bitmap);

            BitmapShader bitmapShader = getShapeShader(bitmap);
            if (bitmapShader != null) {
                // The shorter bitmap side is scaled to the view width: a 600x400 bitmap in a
                // 300-wide view gives 300 / 400 = 0.75. Past the bitmap edge, CLAMP repeats the
                // edge pixels.
                float scale = width * 1.F / Math.min(bitmap.getWidth(), bitmap.getHeight());
                mMatrix.setScale(scale, scale);
                bitmapShader.setLocalMatrix(mMatrix);
                mPaint.setShader(bitmapShader);
            }
        } // else no image, draw nothing at all.

        // bitmap stays null only when there is no drawable, and then no shape is drawn.
        if (bitmap != null) {
            onDrawShape(canvas, width, height, mPaint);
        }
    }

    /**
     * The shape drawing methods, user can use any canvas drawing methods
     * they want.
     *
     * @param canvas The canvas to draw shape.
     * @param w      The width of the view.
     * @param h      The height of the view.
     * @param paint  The paint to draw shape.
     */
    protected abstract void onDrawShape(Canvas canvas, int w, int h, Paint paint);
}
