/*
 * Tests the points where a line of a given slope through a circle's center meets the circle.
 */
package com.garvolin.circleprogresslibrary.utils;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GeometryUtilTest {

    @Test
    public void slopeGivesTwoPointsOnTheCircleAcrossTheCenter() {
        // With slope 1 and radius 10, each axis offset is 10/√2 ≈ 7.07, which gives (107.07,
        // 92.93) and (92.93, 107.07).
        PointF[] points = GeometryUtil.getIntersectionPoints(new PointF(100, 100), 10, 1.0);
        assertEquals(107.07f, points[0].x, 0.01f);
        assertEquals(92.93f, points[0].y, 0.01f);
        assertEquals(92.93f, points[1].x, 0.01f);
        assertEquals(107.07f, points[1].y, 0.01f);
    }

    @Test
    public void nullSlopeGivesTheCenterTwice() {
        PointF[] points = GeometryUtil.getIntersectionPoints(new PointF(5, 6), 10, null);
        for (PointF point : points) {
            assertEquals(5f, point.x, 0f);
            assertEquals(6f, point.y, 0f);
        }
    }
}
