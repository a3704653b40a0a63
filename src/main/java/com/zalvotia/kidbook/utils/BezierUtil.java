/*
 * Evaluates points on quadratic and cubic Bézier curves for a parameter t, and derives angles for
 * orienting an object along a path or between two points. The cubic evaluator also sets
 * PointR.rotate. It splits the cubic into two quadratics, one over p0 to p2 and one over p1 to p3,
 * and takes the direction from the first quadratic's point at t to the second's.
 * getRotationBetweenLines gives a compass-style heading in screen coordinates.
 */
package com.zalvotia.kidbook.utils;

import android.graphics.PointF;

import com.zalvotia.kidbook.bean3.PointR;

public class BezierUtil {
    /**
     * 二维二阶贝塞尔曲线
     */
    public static PointF CalculateBezierPointForQuadratic(float t, PointF p0, PointF p1, PointF p2) {
        PointF point = new PointF();
        // t runs from 0 to 1. For example, with t = 0.5 and x values 0, 10 and 20, x = 0.25 * 0 +
        // 0.5 * 10 + 0.25 * 20 = 10.
        float temp = 1 - t;
        point.x = temp * temp * p0.x + 2 * t * temp * p1.x + t * t * p2.x;
        point.y = temp * temp * p0.y + 2 * t * temp * p1.y + t * t * p2.y;
        return point;
    }


    /**
     * 二维三阶贝塞尔曲线
     */
    public static PointR CalculateBezierPointForCubic(float t, PointR p0, PointR p1, PointR p2, PointR p3) {
        PointR point = new PointR();
        float temp = 1 - t;
        point.x = temp * temp * temp * p0.x + 3 * t * temp * temp * p1.x
                + 3 * t * t * temp * p2.x + t * t * t * p3.x;
        point.y = temp * temp * temp * p0.y + 3 * t * temp * temp * p1.y
                + 3 * t * t * temp * p2.y + t * t * t * p3.y;
        point.rotate = CalculateBezierPointForCubicTangentAngle(t, p0, p1, p2, p3);
        return point;
    }

    /**
     * 三阶贝塞尔曲线在 t 处的切线角度（度），取 m、f 两点连线方向
     */
    public static int CalculateBezierPointForCubicTangentAngle(float t, PointR p0, PointR p1, PointR p2, PointR p3) {
        PointR mPos = new PointR();
        PointR fPos = new PointR();
        float temp = 1 - t;

        //计算m位置
        mPos.x = temp * temp * p0.x + 2 * t * temp * p1.x + t * t * p2.x;
        mPos.y = temp * temp * p0.y + 2 * t * temp * p1.y + t * t * p2.y;

        //计算f位置
        fPos.x = temp * temp * p1.x + 2 * t * temp * p2.x + t * t * p3.x;
        fPos.y = temp * temp * p1.y + 2 * t * temp * p2.y + t * t * p3.y;

        // The arguments are (dx, dy), so the angle is measured from the +y axis, and abs folds it
        // into 0 to 180. For example, dx = 1 and dy = 0 gives 90, and dx = -1 and dy = 0 also
        // gives 90.
        return (int) Math.toDegrees(Math.abs(Math.atan2(
                fPos.x - mPos.x,
                fPos.y - mPos.y)
        ));
    }

    /**
     * 两点的角度
     */
    public static int getRotationBetweenLines(float x1, float y1, float x2, float y2) {
        double rotation = 0;

        double k1 = 0;
        double k2 = (double) (y2 - y1) / (x2 - x1);
        // With k1 = 0 this reduces to atan(|k2|) in degrees: the acute angle to the horizontal,
        // from 0 to 90.
        double tmpDegree = Math.atan(Math.abs(k1 - k2) / (1 + k1 * k2)) / Math.PI * 180;

        // Screen y grows downward, so up is 0, right is 90, down is 180 and left is 270. For
        // example, (0,0) to (1,-1) gives k2 = -1, a 45° acute angle, and 90 - 45 = 45.
        if (x2 > x1 && y2 < y1) {  //0-90
            rotation = 90 - tmpDegree;
        } else if (x2 > x1 && y2 > y1) { //90-180
            rotation = 90 + tmpDegree;
        } else if (x2 < x1 && y2 > y1) { //180-270
            rotation = 270 - tmpDegree;
        } else if (x2 < x1 && y2 < y1) { //270-360
            rotation = 270 + tmpDegree;
        } else if (x2 == x1 && y2 < y1) {
            // A vertical segment gives an infinite slope, so these two cases set the heading
            // directly.
            rotation = 0;
        } else if (x2 == x1 && y2 > y1) {
            rotation = 180;
        }
        return (int) rotation;
    }
}
