package com.pelmebex.lib.text.pathnumber;

/**
 * Outlines of the digits 0-9 as 13 points each (a start point and four cubic segments of three
 * points), in fractions of a square side. Every digit has the same point count, so one can be
 * morphed into another point by point.
 */
public class NumbersPath {

    private static final float K = 0.5523f;

    private final float[][][] mDigits = new float[10][][];

    public NumbersPath() {
        // 0: ellipse from the top, clockwise.
        final float rx = 0.28f, ry = 0.4f;
        mDigits[0] = new float[][]{
                {0.5f, 0.1f},
                {0.5f + K * rx, 0.1f}, {0.78f, 0.5f - K * ry}, {0.78f, 0.5f},
                {0.78f, 0.5f + K * ry}, {0.5f + K * rx, 0.9f}, {0.5f, 0.9f},
                {0.5f - K * rx, 0.9f}, {0.22f, 0.5f + K * ry}, {0.22f, 0.5f},
                {0.22f, 0.5f - K * ry}, {0.5f - K * rx, 0.1f}, {0.5f, 0.1f}};
        // 1: flag stroke, then the stem in two halves.
        mDigits[1] = build(new float[]{0.35f, 0.25f},
                line(0.35f, 0.25f, 0.55f, 0.1f),
                line(0.55f, 0.1f, 0.55f, 0.5f),
                line(0.55f, 0.5f, 0.55f, 0.9f),
                line(0.55f, 0.9f, 0.55f, 0.9f));
        // 2: top arc, curve down to the bottom left, base line.
        mDigits[2] = build(new float[]{0.25f, 0.3f},
                new float[]{0.25f, 0.05f, 0.75f, 0.05f, 0.75f, 0.3f},
                new float[]{0.75f, 0.55f, 0.4f, 0.7f, 0.25f, 0.9f},
                line(0.25f, 0.9f, 0.75f, 0.9f),
                line(0.75f, 0.9f, 0.75f, 0.9f));
        // 3: upper bowl in two curves, lower bowl in two curves.
        mDigits[3] = build(new float[]{0.25f, 0.2f},
                new float[]{0.35f, 0.05f, 0.72f, 0.05f, 0.72f, 0.28f},
                new float[]{0.72f, 0.42f, 0.6f, 0.48f, 0.45f, 0.48f},
                new float[]{0.65f, 0.48f, 0.75f, 0.55f, 0.75f, 0.7f},
                new float[]{0.75f, 0.95f, 0.35f, 0.95f, 0.25f, 0.8f});
        // 4: stem up, diagonal down to the bar, bar to the right.
        mDigits[4] = build(new float[]{0.65f, 0.9f},
                line(0.65f, 0.9f, 0.65f, 0.1f),
                line(0.65f, 0.1f, 0.2f, 0.65f),
                line(0.2f, 0.65f, 0.8f, 0.65f),
                line(0.8f, 0.65f, 0.8f, 0.65f));
        // 5: top bar, short stem, bowl in two curves.
        mDigits[5] = build(new float[]{0.75f, 0.1f},
                line(0.75f, 0.1f, 0.3f, 0.1f),
                line(0.3f, 0.1f, 0.27f, 0.45f),
                new float[]{0.45f, 0.35f, 0.75f, 0.4f, 0.75f, 0.68f},
                new float[]{0.75f, 0.95f, 0.35f, 0.95f, 0.25f, 0.82f});
        // 6: sweep down the left side, then the closed lower loop.
        mDigits[6] = build(new float[]{0.7f, 0.12f},
                new float[]{0.45f, 0.1f, 0.25f, 0.3f, 0.25f, 0.6f},
                new float[]{0.25f, 0.8f, 0.35f, 0.9f, 0.5f, 0.9f},
                new float[]{0.68f, 0.9f, 0.75f, 0.8f, 0.75f, 0.65f},
                new float[]{0.75f, 0.4f, 0.3f, 0.38f, 0.25f, 0.6f});
        // 7: top bar, then the slanted stem in two parts.
        mDigits[7] = build(new float[]{0.22f, 0.1f},
                line(0.22f, 0.1f, 0.78f, 0.1f),
                line(0.78f, 0.1f, 0.55f, 0.5f),
                line(0.55f, 0.5f, 0.4f, 0.9f),
                line(0.4f, 0.9f, 0.4f, 0.9f));
        // 8: from the waist around the upper loop, then around the lower loop.
        mDigits[8] = build(new float[]{0.5f, 0.48f},
                new float[]{0.25f, 0.42f, 0.25f, 0.1f, 0.5f, 0.1f},
                new float[]{0.75f, 0.1f, 0.75f, 0.42f, 0.5f, 0.48f},
                new float[]{0.2f, 0.55f, 0.2f, 0.9f, 0.5f, 0.9f},
                new float[]{0.8f, 0.9f, 0.8f, 0.55f, 0.5f, 0.48f});
        // 9: the 6 turned half way round.
        mDigits[9] = new float[13][];
        for (int i = 0; i < 13; i++) {
            mDigits[9][i] = new float[]{1f - mDigits[6][i][0], 1f - mDigits[6][i][1]};
        }
    }

    /**
     * A copy of the points of the digit, or null for anything but 0-9.
     */
    public float[][] getControlPointsFor(int number) {
        if (number < 0 || number > 9) {
            return null;
        }
        final float[][] source = mDigits[number];
        final float[][] copy = new float[source.length][];
        for (int i = 0; i < source.length; i++) {
            copy[i] = new float[]{source[i][0], source[i][1]};
        }
        return copy;
    }

    /**
     * A straight segment written as a cubic: control points at one and two thirds.
     */
    private static float[] line(float x0, float y0, float x1, float y1) {
        final float dx = (x1 - x0) / 3f, dy = (y1 - y0) / 3f;
        return new float[]{x0 + dx, y0 + dy, x0 + 2 * dx, y0 + 2 * dy, x1, y1};
    }

    private static float[][] build(float[] start, float[]... segments) {
        final float[][] points = new float[1 + segments.length * 3][];
        points[0] = start;
        int i = 1;
        for (float[] s : segments) {
            points[i++] = new float[]{s[0], s[1]};
            points[i++] = new float[]{s[2], s[3]};
            points[i++] = new float[]{s[4], s[5]};
        }
        return points;
    }
}
