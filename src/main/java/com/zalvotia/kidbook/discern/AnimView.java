package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The reading pet: plays a frame animation given as an array resource of drawables, looping
 * until it is stopped or another one starts. The pet grows a little with each feed.
 */
public class AnimView extends AppCompatImageView implements Runnable {

    private static final int FRAME_DURATION = 120;

    private Drawable[] frames;
    private int frameIndex;
    private int animId;
    private float growth;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns false when the animation cannot start now (the view is not attached to a window
     * yet), so the caller may try again later.
     */
    public boolean startAnimation(int animId) {
        if (getWindowToken() == null) {
            return false;
        }
        if (animId == this.animId && frames != null) {
            return true;
        }
        Drawable[] loaded;
        try {
            Resources resources = getResources();
            TypedArray array = resources.obtainTypedArray(animId);
            loaded = new Drawable[array.length()];
            for (int i = 0; i < loaded.length; i++) {
                loaded[i] = array.getDrawable(i);
            }
            array.recycle();
        } catch (Resources.NotFoundException e) {
            return false;
        }
        stopAnimation(false);
        if (loaded.length == 0) {
            return true;
        }
        this.animId = animId;
        frames = loaded;
        frameIndex = 0;
        run();
        return true;
    }

    /**
     * Stops the running animation; with reset the first frame is shown again.
     */
    public void stopAnimation(boolean reset) {
        removeCallbacks(this);
        if (reset && frames != null && frames.length > 0) {
            setImageDrawable(frames[0]);
        }
        frames = null;
        animId = 0;
    }

    /**
     * Adds to the pet's growth (0 to 1); the pet is drawn from 80% up to full size.
     */
    public void updatePetGrowth(float growth) {
        this.growth = Math.max(0f, Math.min(1f, this.growth + growth));
        float scale = 0.8f + 0.2f * this.growth;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void run() {
        Drawable[] current = frames;
        if (current == null) {
            return;
        }
        setImageDrawable(current[frameIndex]);
        frameIndex = (frameIndex + 1) % current.length;
        postDelayed(this, FRAME_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        frames = null;
        animId = 0;
        super.onDetachedFromWindow();
    }
}
