/*
 * Computes the two points where a line through the centre at angle atan(k) crosses a circle of the
 * given radius. The two points are returned as a two-element array.
 */
package com.garvolin.circleprogresslibrary.utils;

import android.graphics.PointF;

public class GeometryUtil {

    /**
     * 圆上任意点切线上与圆相交的两点坐标。
     * @param center    圆心坐标
     * @param radius    圆的半径
     * @param k         经过切点的切线斜率
     * @return  返回相交两点坐标
     */
    public static PointF[] getIntersectionPoints(PointF center, float radius, Double k) {
        PointF[] points = new PointF[2];

        float x = 0;
        float y = 0;

        // A null slope leaves both offsets at zero, so both points equal the centre. With k = 0,
        // the angle is 0, x = 0 and y = radius, giving (cx, cy - r) and (cx, cy + r).
        if (k != null) {
            float radian = (float) Math.atan(k);
            x = (float) (radius * Math.sin(radian));
            y = (float) (radius * Math.cos(radian));
        }

        PointF point1 = new PointF(center.x + x, center.y - y);
        PointF point2 = new PointF(center.x - x, center.y + y);

        points[0] = point1;
        points[1] = point2;

        return points;
    }
}
