/*
 * Card transformation for CardGallery. Based only on each child's horizontal progress from the
 * centre, it fades the child, optionally rotates it about the Y axis, scales it around a point,
 * shifts it sideways, and then centres it vertically in the gallery. The vertical progress is not
 * used. Every call rebuilds the transformation from a cleared state and returns true.
 */
package com.pelmebex.lib.cardgallery;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;

import com.pelmebex.lib.util.ViewUtil;

public class CascadeEffect extends CardGallery.Effect {

    /**
     * One Camera shared by all children. save and restore keep each rotation from leaking into the
     * next child.
     */
    protected Camera camera = new Camera();

    protected float scaleDownGravity = 0.5f;

    protected float maxRotation = 0f;
    protected float unselectedAlpha = 0.9f;
    protected float unselectedScale = 0.5f;

    protected float zoomBase = 0.7f;

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(float maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setZoomBase(float zoomBase) {
        this.zoomBase = zoomBase;
    }

    public float getUnselectedAlpha() {
        return unselectedAlpha;
    }

    public float getUnselectedScale() {
        return unselectedScale;
    }

    public float getMaxRotation() {
        return maxRotation;
    }

    public float getZoomBase() {
        return zoomBase;
    }

    @Override
    public boolean getChildStaticTransformation(View child, Transformation t, float xProgress
            , float yProgress, int galleryWidth, int galleryHeight, int groupCenterDiffX
            , int groupCenterDiffY, int selectedItemPosition, int childCount) {
        // Resets any previous alpha and matrix, so the steps below start from identity.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);

        if (unselectedAlpha != 1) {
            // Interpolates linearly from 1 at the centre to unselectedAlpha at progress ±1. For
            // example, 0.9 at progress 0.5 gives 0.95.
            t.setAlpha(1 + (unselectedAlpha - 1) * Math.abs(xProgress));
        }

        Matrix matrix = t.getMatrix();
        // Skipped at the default of 0. The rotation's direction follows the side the child is on.
        if (maxRotation != 0) {
            camera.save();
            camera.rotateY((int) (-maxRotation * xProgress));
            camera.getMatrix(matrix);
            camera.restore();
        }

        // unselectedScale is only compared with 1 here. The scale actually applied comes from
        // zoomBase and the progress.
        if (unselectedScale != 1) {
            // Cubic falloff: 0.5 * (1 - |p|)^3. With zoomBase 0.7, this scales a centred child by
            // 1.2 and a child at ±1 by 0.7.
            final float dScale = (1 - Math.abs(xProgress)) * 0.5f * (1 - Math.abs(xProgress))
                    * (1 - Math.abs(xProgress));
            final float scale = zoomBase + dScale;
            float centerX = child.getWidth() / 2f;
            float centerY = child.getHeight() * scaleDownGravity;
            // Scales around the horizontal centre and a point scaleDownGravity of the way down the
            // child, by moving that point to the origin and back.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postScale(scale, scale);
            matrix.postTranslate(centerX, centerY);
            if (xProgress != 0) {
                final double dPosScale = -6.249999999999999;
                final double dPosScaleQuadratic = (Math.abs(xProgress) - .4) * (Math.abs(xProgress) - .4);
                // This is a parabola in |p| that peaks at 1 when |p| is 0.4. With these numbers it
                // gives 0 at |p| = 0 and -1.25 at |p| = 1.
                final double scalePos = dPosScale * dPosScaleQuadratic + 1;

                // The sign of xProgress sets the direction, and the offset scales 25 passed
                // through ViewUtil.dpToPx.
                matrix.postTranslate(
                        (float) (scalePos
                                * (xProgress > 0 ? 1 : -1)
                                * ViewUtil.dpToPx(child.getContext().getResources(), 25))
                        ,
                        0);
            }
        }

        // Runs whatever the settings are. It pushes the child down by half the gallery height
        // minus half its own height, using integer division, for example 600 and 200 give 200.
        matrix.postTranslate(0, galleryHeight / 2 - child.getHeight() / 2);

        return true;
    }
}
