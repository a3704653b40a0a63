/*
 * Delegates the drawing order and static transformation of each child to a pluggable Effect. When
 * a child's transformation is requested, it computes for that child a progress clamped to [-1, 1]:
 * the offset from the child's centre to the gallery's centre, divided by an action distance. It
 * passes that value, the sizes and the selection to the Effect. With no Effect set, it behaves as
 * a plain Gallery. The sizes come from onSizeChanged, so progress is only meaningful after layout.
 */
package com.pelmebex.lib.cardgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery with card like effect.
 */
public class CardGallery extends Gallery {

    /**
     * Sentinel for actDist. It means the divisor is derived from the gallery and child sizes
     * instead of being a fixed distance.
     */
    public static final int DISTANCE_AUTO = Integer.MAX_VALUE;
    protected Effect effect;

    protected int width;
    protected int height;
    protected int halfWidth;
    protected int halfHeight;
    protected int actDist = DISTANCE_AUTO;


    public CardGallery(Context ctx) {
        this(ctx, null);
    }

    public CardGallery(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance starts with a new Adapter installed.
     */
    public CardGallery(Context ctx, AttributeSet attrs, int defaultStyle) {
        super(ctx, attrs, defaultStyle);
        setAdapter(new Adapter());
    }

    /**
     * Invalidates so that the new effect is applied on the next draw.
     */
    public void setEffect(Effect effect) {
        this.effect = effect;
        invalidate();
    }

    public void setActionDistance(int actionDistance) {
        actDist = actionDistance;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return effect != null ? effect.getChildDrawingOrder(childCount, i, getSelectedItemPosition(), getFirstVisiblePosition(), getLastVisiblePosition()) : super.getChildDrawingOrder(childCount, i);
    }

    /**
     * Caches the full and half sizes that getChildStaticTransformation uses to measure each
     * child's offset from the centre.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        halfWidth = w / 2;
        halfHeight = h / 2;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (effect != null) {
            int childWidth = child.getWidth();
            int childHeight = child.getHeight();

            t.set(t);

            int childHalfWidth = child.getLeft() + childWidth / 2;
            int childHalfHeight = child.getTop() + childHeight / 2;

            // Signed offsets of the child's centre from the gallery's centre: negative to the left
            // or above, positive to the right or below.
            int centerDiffX = childHalfWidth - halfWidth;
            int centerDiffY = childHalfHeight - halfHeight;

            // The conditional is float-typed, so 1 / divisor is not integer division. For example,
            // with width 1000, child width 200 and DISTANCE_AUTO, the divisor is 600, and a child
            // centred at 800 has centerDiffX 300 and progress 0.5. Max here and min below clamp
            // progress to [-1, 1].
            float xProgress = Math.max(-1, 1 / (actDist == DISTANCE_AUTO ? (width + childWidth) / 2f : actDist) * centerDiffX);
            float yProgress = Math.max(-1, 1 / (actDist == DISTANCE_AUTO ? (height + childHeight) / 2f : actDist) * centerDiffY);

            return effect.getChildStaticTransformation(child, t, Math.min(1, xProgress), Math.min(1, yProgress), width, height, centerDiffX, centerDiffY, getSelectedItemPosition(), getChildCount());
        } else {
            return super.getChildStaticTransformation(child, t);
        }
    }

    public static abstract class Effect {
        /**
         * Draws the children before the selected one in order and the rest in reverse, so the
         * selected child is drawn last, on top. For example, with childCount 5 and s = 2, the
         * indices 0 to 4 map to children 0, 1, 4, 3, 2.
         */
        public int getChildDrawingOrder(int childCount, int i, int selectedItemPosition, int firstVisiblePosition, int lastVisiblePosition) {
            int s = selectedItemPosition - firstVisiblePosition;
            if (i < s) {
                return i;
            } else if (i >= s) {
                return childCount - 1 - i + s;
            }

            return i;
        }

        public abstract boolean getChildStaticTransformation(View child, Transformation t, float xProgress, float yProgress, int galleryWidth, int galleryHeight, int gviewCenterDiffX, int gviewCenterDiffY, int selectedItemPosition, int childCount);
    }
}
