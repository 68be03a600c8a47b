package com.zoho.shapes.util

import android.graphics.PointF

/**
 * Point geometry for the shape views and the editor: rotation about a centre, distance, mid point
 * and the side of a line a point lies on.
 */
object MathUtil {

    /** (x, y) rotated by [angle] degrees about (cx, cy): the renderer's own rotation. */
    @JvmStatic
    fun getRotatedValue(angle: Int, x: Float, y: Float, cx: Float, cy: Float): PointF =
        com.zoho.show.shape.shaperenderer.utils.MathUtil.getRotatedValue(angle, x, y, cx, cy)

    @JvmStatic
    fun distanceBetweenPoints(x1: Float, y1: Float, x2: Float, y2: Float): Float =
        com.zoho.show.shape.shaperenderer.utils.MathUtil.distanceBetweenPoints(PointF(x1, y1), PointF(x2, y2))

    @JvmStatic
    fun getMidPoint(start: PointF, end: PointF): PointF = PointF((start.x + end.x) / 2f, (start.y + end.y) / 2f)

    /** Signed value of the line through [a] and [b] at [point]: points on the same side give the same sign, 0 on the line. */
    @JvmStatic
    fun getLineFunction(point: PointF, a: PointF, b: PointF): Float =
        (point.y - a.y) * (b.x - a.x) - (point.x - a.x) * (b.y - a.y)
}
