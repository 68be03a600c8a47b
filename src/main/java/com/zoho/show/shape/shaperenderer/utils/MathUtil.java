package com.zoho.show.shape.shaperenderer.utils;

import android.graphics.PointF;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MathUtil {

    /**
     * Clamps toLimit into [min, max]. If min is above max, the result is min.
     */
    public static float limit(float toLimit, float min, float max) {
        return Math.max(Math.min(toLimit, max), min);
    }

    static float maxLimit(float toLimit, float max) {
        return Math.min(toLimit, max);
    }

    /**
     * Signed angle in degrees from pointA to pointB, in (-180, 180]. Example: (1,0) to (0,1) gives
     * 90, and (1,0) to (0,-1) gives -90. Parallel vectors give 0 or 180.
     */
    static float angleBetweenTwoVectors(PointF pointA, PointF pointB) {
        float detAB = pointA.x * pointB.y - pointA.y * pointB.x;
        float flagAB;
        // Checking whether the vectors are clockwise / anti clockwise direction
        if (detAB < 0) {
            flagAB = -1;
        } else {
            flagAB = 1;
        }
        float absA = mod(pointA);
        float absB = mod(pointB);
        // This is the cosine of the angle: the dot product over the lengths. A zero-length vector
        // divides by zero.
        float sineAB = (0 + pointA.x * pointB.x + pointA.y * pointB.y) / (absA * absB);
        // Round to five decimals with a locale-independent decimal separator
        sineAB = Float.parseFloat(new DecimalFormat("#.00000", DecimalFormatSymbols.getInstance(Locale.US)).format(sineAB));
        // Rounding first pulls float error such as 1.0000001 back to 1, where acos would otherwise
        // return NaN.
        return (float) Math.toDegrees(flagAB * Math.acos(sineAB));
    }

    private static float mod(PointF pointA) {
        return (float) Math.sqrt(0 + pointA.x * pointA.x + pointA.y * pointA.y);
    }

    /**
     * Radius times the cosine of the direction (modulus, argument). Example: radius 10, modulus 3
     * and argument 4 give 6, and sinTan gives 8.
     */
    static float cosTan(float radius, float modulus, float argument) {
        return (float) (radius * Math.cos(Math.atan2(argument, modulus)));
    }

    static float sinTan(float radius, float modulus, float argument) {
        return (float) (radius * Math.sin(Math.atan2(argument, modulus)));
    }

    /**
     * @param angle of the point to rotate, in degrees.
     * @param x     position value that needs to be rotated.
     * @param y     position value that needs to be rotated.
     * @param cx    about which the position to be rotated.
     * @param cy    about which the position to be rotated.
     * @return rotated point.
     */
    public static PointF getRotatedValue(int angle, float x, float y, float cx, float cy) {
        double angleInRadians = Math.toRadians(angle);
        float cosTheta = (float) Math.cos(angleInRadians);
        float sinTheta = -1 * (float) Math.sin(angleInRadians);
        float x2 = (float) Math.sin(angleInRadians);
        float y2 = (float) Math.cos(angleInRadians);
        PointF rotatedPoints = new PointF();
        // Rotation about (cx, cy): the trailing terms move the centre to the origin and back. With
        // y growing downward, a positive angle turns clockwise on screen, so 90 degrees takes
        // (cx+1, cy) to (cx, cy+1).
        rotatedPoints.x = (cosTheta * x) + (sinTheta * y) + (cy * x2 - cx * y2 + cx);
        rotatedPoints.y = (x2 * x) + (y2 * y) + (cy - cx * x2 - cy * y2);
        return rotatedPoints;
    }

    public static float distanceBetweenPoints(PointF startPoint, PointF endPoint) {
        return (float) Math.sqrt(Math.pow(endPoint.x - startPoint.x, 2) + Math.pow(endPoint.y - startPoint.y, 2));
    }

    /**
     * Angle of the line from start to end, in [0, 360). y is subtracted the other way round
     * because screen y grows downward, so a point straight above gives 90.
     */
    public static double angleBetweenPoints(PointF startPoint, PointF endPoint) {
        double deltaY = startPoint.y - endPoint.y;
        double deltaX = endPoint.x - startPoint.x;
        double result = Math.toDegrees(Math.atan2(deltaY, deltaX));
        return (result < 0) ? (360f + result) : result;
    }

    /**
     * Calculates the point where two line segments intersect.
     *
     * @param a1 start point of line A
     * @param a2 end point of line A
     * @param b1 start point of line B
     * @param b2 end point of line B
     * @return the intersection point, or (0,0) if there is no intersection
     */
    public static PointF lineToLineIntersection(PointF a1, PointF a2, PointF b1, PointF b2) {
        //Get the denominator and numerators of equations
        float invert = ((b2.y - b1.y) * (a2.x - a1.x)) - ((b2.x - b1.x) * (a2.y - a1.y));
        // Parallel and collinear segments both give a zero denominator.
        if (invert == 0) {
            return new PointF(0, 0);
        }
        float na = ((b2.x - b1.x) * (a1.y - b1.y)) - ((b2.y - b1.y) * (a1.x - b1.x));
        float nb = ((a2.x - a1.x) * (a1.y - b1.y)) - ((a2.y - a1.y) * (a1.x - b1.x));

        //Convert the numerators so we know the scale of how far to go along each side to intersection
        float ta = na / invert;
        float tb = nb / invert;

        //Check that these t values are within 0 to 1 to ensure that they lie along the line segment and not extended as a line
        if (ta >= 0 && ta <= 1 && tb >= 0 && tb <= 1) {
            return new PointF(a1.x + (ta * (a2.x - a1.x)), a1.y + (ta * (a2.y - a1.y)));
        } else {
            return new PointF(0, 0);
        }
    }

}
