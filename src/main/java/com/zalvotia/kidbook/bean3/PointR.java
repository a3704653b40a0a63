package com.zalvotia.kidbook.bean3;

/**
 * A point with a rotation, used by the butterfly animation.
 */
public class PointR {

    public float x;
    public float y;
    public int rotate;

    public PointR() {
    }

    public PointR(float x, float y, int rotate) {
        this.x = x;
        this.y = y;
        this.rotate = rotate;
    }
}
