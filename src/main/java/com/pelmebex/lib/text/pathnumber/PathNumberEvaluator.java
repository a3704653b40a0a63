/*
 * Interpolates arrays of (x,y) points linearly for ObjectAnimator, reusing one cached output array
 * across frames.
 */
package com.pelmebex.lib.text.pathnumber;

import android.animation.TypeEvaluator;

public class PathNumberEvaluator implements TypeEvaluator<float[][]> {

    private float[][] _cachedPoints = null;

    @Override
    public float[][] evaluate(float fraction, float[][] startPoints, float[][] endPoints) {
        int size = startPoints.length;
        // Reallocated only when the point count changes; the same array is returned each call and
        // overwritten on the next frame.
        initCache(size);
        for(int i = 0; i < size; ++i){
            _cachedPoints[i][0] = startPoints[i][0] + (endPoints[i][0] - startPoints[i][0]) * fraction;
            _cachedPoints[i][1] = startPoints[i][1] + (endPoints[i][1] - startPoints[i][1]) * fraction;
        }
        return _cachedPoints;
    }

    private void initCache(int size)
    {
        if(_cachedPoints == null || _cachedPoints.length != size)
            _cachedPoints = new float[size][2];
    }
}
