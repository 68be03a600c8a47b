package com.zoho.shapes.util

import android.graphics.PointF
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Point geometry for the shape views and the editor: rotation about a centre, distance, mid point
 * and the side of a line a point lies on.
 */
object MathUtil {

    /** (x, y) rotated by [angle] degrees about (cx, cy); screen y grows downward, so a positive angle turns clockwise. */
    @JvmStatic
    fun getRotatedValue(angle: Int, x: Float, y: Float, cx: Float, cy: Float): PointF {
        val radians = Math.toRadians(angle.toDouble())
        val cosTheta = cos(radians).toFloat()
        val sinTheta = sin(radians).toFloat()
        val dx = x - cx
        val dy = y - cy
        return PointF(cx + dx * cosTheta - dy * sinTheta, cy + dx * sinTheta + dy * cosTheta)
    }

    @JvmStatic
    fun distanceBetweenPoints(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x2 - x1
        val dy = y2 - y1
        return sqrt(dx * dx + dy * dy)
    }

    @JvmStatic
    fun getMidPoint(start: PointF, end: PointF): PointF = PointF((start.x + end.x) / 2f, (start.y + end.y) / 2f)

    /** Signed value of the line through [a] and [b] at [point]: points on the same side give the same sign, 0 on the line. */
    @JvmStatic
    fun getLineFunction(point: PointF, a: PointF, b: PointF): Float =
        (point.y - a.y) * (b.x - a.x) - (point.x - a.x) * (b.y - a.y)
}
