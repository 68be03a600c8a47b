/*
 * Geometry helpers for shape rendering: elliptical arc conversion, brace limits, preset and custom
 * path building, and quadratic-to-cubic control points. Arcs go from getXCurve or getArcCurve into
 * getCenter, which solves the ellipse center and angles. The result comes back as a JSONObject
 * holding a bounding rect plus start and sweep angles. getPathInfo builds a PathInfo through
 * PathGenerator, and getCustomPathInfo builds one from protobuf path commands. The methods share
 * no mutable state, but checkBraceMax writes back into the caller's modifier list.
 */
package com.zoho.show.shape.shaperenderer.utils;

import Show.Fields;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zoho.shapes.CustomGeometryProtos;
import com.zoho.shapes.PathObjectProtos;
import com.zoho.shapes.build.PresetShapeProtos;
import com.zoho.show.shape.renderer.utils.PresetShapeCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PathUtil {

    /**
     * Radius that getCenter substitutes when rx or ry is exactly zero, keeping the divisions by
     * the radii finite.
     */
    private static final float EPSILON = 0.0001f;

    /**
     * The radii are the horizontal and vertical distances between the endpoints, so an arc from
     * (0,0) to (10,4) uses rx 10 and ry 4 before delegating to getArcCurve.
     */
    static JSONObject getXCurve(float startX, float startY, float endX, float endY, Boolean isLargeArc, Boolean sweep) {

        float rx = Math.abs(endX - startX);
        float ry = Math.abs(endY - startY);
        return getArcCurve(rx, ry, endX, endY, isLargeArc, sweep, startX, startY);
    }

    static JSONObject getArcCurve(float rx, float ry, float endX, float endY, Boolean isLargeArc, Boolean sweep, float startX, float startY) {

        float angle = 0.0f; // Assumed to be in radians
        // fA comes from sweep, and fS is 1 when isLargeArc is false. getCenter picks the side of
        // the center from whether the two flags match, and it forces the sign of the sweep from fS
        // alone.
        float fA = sweep ? 1.0f : 0.0f;
        float fS = isLargeArc ? 0.0f : 1.0f;

        float arcBoundLeft = 0, arcBoundTop = 0, arcBoundRightX = 0;  //parameters for arc bound rect
        float arcBoundBottomY = 0, sweepAngle = 0, startAngle = 0;

        JSONObject centerAndAnglesObj = PathUtil.getCenter(rx, ry, startX, startY, endX, endY, angle, fA, fS);
        // org.json rejects NaN and infinite doubles. If getCenter could not store a value, the
        // lookup for it throws here, and every value not yet read stays at zero.
        try {
            float centerX = (float) centerAndAnglesObj.getDouble("centerX");
            float centerY = (float) centerAndAnglesObj.getDouble("centerY");

            // The rect is the full ellipse box: the center plus or minus the radii passed in. For
            // example, center (20,30) with rx 10 and ry 5 gives left 10, top 25, right 30 and
            // bottom 35.
            arcBoundLeft = centerX - rx; //left most point of arc rect
            arcBoundTop = centerY - ry;  //top most point of arc rect
            arcBoundRightX = centerX + rx;
            arcBoundBottomY = centerY + ry;

            sweepAngle = (float) centerAndAnglesObj.getDouble("sweepAngle");
            startAngle = (float) centerAndAnglesObj.getDouble("startAngle");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject arcRectAnglesObject = new JSONObject();
        try {
            arcRectAnglesObject.put("rect_left", arcBoundLeft);
            arcRectAnglesObject.put("rect_top", arcBoundTop);
            arcRectAnglesObject.put("rect_right", arcBoundRightX);
            arcRectAnglesObject.put("rect_bot", arcBoundBottomY);
            arcRectAnglesObject.put("startAngle", startAngle);
            arcRectAnglesObject.put("sweepAngle", sweepAngle);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return arcRectAnglesObject;
    }

    // Computes the ellipse center, start angle and sweep angle of an endpoint-parameterized arc
    private static JSONObject getCenter(float rx, float ry, float x1, float y1, float x2, float y2, float theta, float fA, float fS) {

        float centerX = 0.0f;
        float centerY = 0.0f;

        JSONObject centerAndAnglesObj = null;

        //protect against zero in rx, ry
        if (rx == 0.0f) {
            rx = EPSILON;
        }
        if (ry == 0.0f) {
            ry = EPSILON;
        }
        float sweepAngle = 0.0f;
        float startAngle = 0.0f;

        double costheta = Math.cos(theta);

        double sintheta = Math.sin(theta);

        // x1p and y1p are half the start-to-end difference, rotated by -theta. Callers pass theta
        // 0, so this is simply ((x1-x2)/2, (y1-y2)/2).
        float x1p = (float) (costheta * ((x1 - x2) * 0.5) + sintheta * ((y1 - y2) * 0.5));

        float y1p = (float) (-sintheta * ((x1 - x2) * 0.5) + costheta * ((y1 - y2) * 0.5));

        // This also keeps den nonzero when start and end coincide, because x1p is then 0 as well.
        if (y1p == 0) {
            y1p = 0.00000001f; //prevent infinity in lamda-check division
        }

        float rxp = Math.abs(rx);
        float ryp = Math.abs(ry);
        float lamda = (x1p * x1p) / (rxp * rxp) + (y1p * y1p) / (ryp * ryp);
        // A lambda above 1 means the radii are too small to span both endpoints. Both radii are
        // scaled by sqrt(lambda) so the ellipse just reaches them.
        if (lamda > 1) {
            double temp = lamda;
            rxp *= Math.sqrt(temp);
            ryp *= Math.sqrt(temp);
        }

        //step2 : compute cxp, cyp
        float coef;
        if (fA == fS) {
            coef = -1;
        } else {
            coef = 1;
        }

        // Example: an arc from (0,0) to (10,0) with rx = ry = 5 gives x1p -5, y1p 1e-8, num near 0
        // and den 625. sq then becomes 0, and the center is the chord midpoint (5,0).
        double num = ((rxp * rxp) * (ryp * ryp) - (rxp * rxp) * (y1p * y1p)) - (((ryp * ryp) * (x1p * x1p)));
        double den = ((rxp * rxp) * (y1p * y1p) + (ryp * ryp) * (x1p * x1p));

        double factor = num / den;
        double sq;
        // A negative or tiny ratio, from rounding or from scaled radii, sets sq to 0 instead of
        // taking the root of a negative number.
        if (factor < 0.0000001) {
            sq = 0.0;
        } else {
            sq = Math.sqrt(factor);
        }

        float cxp = (float) (coef * sq * (rx * (y1p / ry))); //- 1.0 * coef and sq calculate the sign.

        float cyp = (float) (coef * sq * (-1.0) * (ry * (x1p / rx)));

        //step 3 : compute the center
        centerX = (float) (costheta * cxp + (-1.0) * sintheta * cyp + ((x1 + x2) * 0.5)); //x0+l1, y0+l2

        // The center offset is rotated back by theta and shifted by the chord midpoint.
        centerY = (float) (sintheta * cxp + costheta * cyp + ((y1 + y2) * 0.5)); //x0+l1, y0+l2

        //step 4 : compute the angles(start and sweep)
        float[] center = {centerX, centerY};


        PointF startingPoint = new PointF();
        startingPoint.x = 1.0f;
        startingPoint.y = 0.0f;
        PointF startingPoint1 = new PointF();
        // The start angle is measured from the +x axis to the start point's vector from the
        // center, normalised by the radii.
        startingPoint1.x = (x1p - cxp) / rxp;
        startingPoint1.y = (y1p - cyp) / ryp;

        startAngle = MathUtil.angleBetweenTwoVectors(startingPoint, startingPoint1);

        PointF startingPoint2 = new PointF();
        startingPoint2.x = (x1p - cxp) / rxp;
        startingPoint2.y = (y1p - cyp) / ryp;
        PointF startingPoint3 = new PointF();
        // In the rotated frame the end point sits at (-x1p, -y1p), so the sweep is the angle from
        // the start vector to the end vector.
        startingPoint3.x = (-x1p - cxp) / rxp;
        startingPoint3.y = (-y1p - cyp) / ryp;

        sweepAngle = MathUtil.angleBetweenTwoVectors(startingPoint2, startingPoint3) % 360;

        // The sweep is wrapped by 360, so it is treated as degrees. fS 0 forces a non-positive
        // sweep and fS 1 a non-negative one: a sweep of 90 with fS 0 becomes -270, and -90 with fS
        // 1 becomes 270.
        if (fS == 0.0f && sweepAngle > 0.0f) {
            sweepAngle -= 360;
        }
        if (fS == 1.0f && sweepAngle < 0.0f) {
            sweepAngle += 360;
        }

        centerAndAnglesObj = new JSONObject();
        try {
            centerAndAnglesObj.put("centerX", center[0]);
            centerAndAnglesObj.put("centerY", center[1]);
            centerAndAnglesObj.put("sweepAngle", sweepAngle);
            centerAndAnglesObj.put("startAngle", startAngle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return centerAndAnglesObj;
    }

    /**
     * Needs at least two modifiers. Index 1 scales the height, and index 0 is capped and then
     * overwritten with the capped value over min(width, height). Example: width 100, height 200
     * and modifiers [0.5, 0.25] give a first coordinate of 50 and a remainder of 150. ay is 25/200
     * = 0.125, and the cap is min(0.5*100, 200*0.125) = 25. Modifier 0 becomes 0.25, and the
     * result is {50, 25}.
     */
    static float[] checkBraceMax(List<Float> modifierValues, float boundWidth, float boundHeight) {

    /*brace max affects the shape  as a whole*/
        float retValCoordinate1 = (modifierValues.get(1)) * (boundHeight); //bracket coordinate - already in 0 tto 1 scale
        float a = boundHeight - retValCoordinate1; //difference between height and max brace
        double ay = 0;
        // ay is half the smaller of the two segments, as a fraction of the height. It stays 0 when
        // the height is zero.
        if (a < retValCoordinate1) {
            if (boundHeight != 0)
                ay = (a * 0.5) / boundHeight;
        }
        else {
            if (boundHeight != 0)
                ay = (retValCoordinate1 * 0.5) / boundHeight;
        }

        float counterVar1 = (float) ay;
        float max1xVal = getCoordinates(modifierValues.get(0), boundWidth, boundHeight, counterVar1, 'y'); //for y we provide x instances

        float minBoundsVar = Math.min(boundWidth, boundHeight);
        // When either value is zero, the modifier is left unchanged, which also avoids a division
        // by zero.
        if (max1xVal != 0.0f && minBoundsVar != 0.0f) {
            modifierValues.set(0, max1xVal / minBoundsVar);
        }

        float[] ret = {retValCoordinate1, max1xVal};
        return ret;
    }

    /**
     * calculating coordinates of each point
     * @param coordinate x or y value of the coordinates
     * @param boundWidth width of the given bounds
     * @param boundHeight height of the given bounds
     * @param counterVariable value to determine the scale
     * @param axis axis whose bound scales the counter variable
     * @return final scaled coordinates
     */
    private static float getCoordinates(float coordinate, float boundWidth, float boundHeight, float counterVariable, char axis) {

        float returnValue, maxDimen;

        float minBoundDimen;

        if (boundWidth <= boundHeight) {
            minBoundDimen = boundWidth;
        } else {
            minBoundDimen = boundHeight;
        }
        // Axis 'x' or 'y' replaces this cap with the width or height times the counter. Any other
        // axis keeps the smaller bound times the counter.
        maxDimen = minBoundDimen * counterVariable;
        float temp1 = (coordinate * minBoundDimen);
        if (axis == 'x') {
            maxDimen = boundWidth * counterVariable * 1.0f;
        } else if (axis == 'y') {
            maxDimen = boundHeight * counterVariable * 1.0f;
        }
        // The scaled coordinate never exceeds the cap. For example, coordinate 0.5 on 100x200
        // bounds with counter 0.125 and axis 'y' gives min(50, 25) = 25.
        returnValue = Math.min(temp1, maxDimen);
        return returnValue;
    }

    public static PathInfo getPathInfo(Fields.GeometryField.PresetShapeGeometry geometry, float width, float height, List<Float> modifiers) {
        PathInfo pathInfo;
        ArrayList<Float> temp = null;
        String presetGeometry = geometry.name();
        // A non-empty list is copied into a new ArrayList. Otherwise the preset's default
        // modifiers are used, falling back to RECT when the preset name is not in the map.
        if (modifiers != null && modifiers.size() > 0) {
            temp = new ArrayList<>(modifiers);
        } else {
            if (!PresetShapeCreator.getPresetShapesMap().containsKey(presetGeometry)) {
                presetGeometry = Fields.GeometryField.PresetShapeGeometry.RECT.name();
            }
            PresetShapeProtos.PresetShape presetShape = (PresetShapeProtos.PresetShape) PresetShapeCreator.getPresetShapesMap().get(presetGeometry + "");
            temp = new ArrayList<>(presetShape.getModifiersList());
        }

        // PathGenerator still receives the original geometry enum, even when the default lookup
        // fell back to RECT. A null result skips the shadow setup.
        pathInfo = PathGenerator.getPathInfo(geometry, 0, 0, width, height, temp, 0);

        if(pathInfo != null) {
    
            ArrayList<Path> shadowPaths = new ArrayList<>();
            ArrayList<Path> fillPaths = pathInfo.getFillPaths();
            
            // "CAN" needs at least two fill paths and shadows the second-to-last. Names containing
            // "ACTION" shadow the last. All others shadow every fill path.
            if (presetGeometry.equalsIgnoreCase("can")) {
                shadowPaths.add(fillPaths.get(fillPaths.size() - 2));
            } else if (presetGeometry.contains("ACTION")) {
                shadowPaths.add(fillPaths.get(fillPaths.size() - 1));
            } else {
                if (fillPaths != null) {
                    for (Path path: fillPaths) {
                        shadowPaths.add(path);
                    }
                }
            }
    
            pathInfo.setShadowFillPaths(shadowPaths);
        }

        return pathInfo;
    }

    /**
     * Builds one Path from the first path list only, scaling path units to the target size. For
     * example, a path 50 units wide drawn at width 200 scales x by 4.
     */
    public static PathInfo getCustomPathInfo(CustomGeometryProtos.CustomGeometry geometry, float width, float height) {
        if (geometry == null) {
            return null;
        }
        // Only the first path list is used
        CustomGeometryProtos.CustomGeometry.Path path = geometry.getPathListList().get(0);
        float scaleX = width / path.getWidth();
        float scaleY = height / path.getHeight();
        int pathCount = path.getPathCount();
        Path shapePath = new Path();
        for (int i = 0; i < pathCount; i++) {
            PathObjectProtos.PathObject pathObject = path.getPath(i);
            // Command types are matched by their enum name. An unrecognised type adds no segment
            // but can still close the path below.
            if (pathObject.getType().toString().equals("CC")) {
                // If there are fewer than three cubic points, the rest stay at (0,0).
                float[][] controlPoints = new float[3][2];
                for (int j = 0; j < pathObject.getCcCount(); j++) {
                    controlPoints[j][0] = pathObject.getCc(j).getX() * scaleX;
                    controlPoints[j][1] = pathObject.getCc(j).getY() * scaleY;
                }
                shapePath.cubicTo(controlPoints[0][0], controlPoints[0][1],
                        controlPoints[1][0], controlPoints[1][1],
                        controlPoints[2][0], controlPoints[2][1]);
            } else if (pathObject.getType().toString().equals("M")) {
                if (pathObject.hasM()) {
                    PathObjectProtos.PathObject.Point mPoint = pathObject.getM();
                    shapePath.moveTo(mPoint.getX() * scaleX, mPoint.getY() * scaleY);
                }
            } else if (pathObject.getType().toString().equals("L")) {
                if (pathObject.hasL()) {
                    PathObjectProtos.PathObject.Point lPoint = pathObject.getL();
                    shapePath.lineTo(lPoint.getX() * scaleX, lPoint.getY() * scaleY);
                }
            } else if (pathObject.getType().toString().equals("QC")) {
                // A quadratic command reads two points: the control point, then the end point.
                PathObjectProtos.PathObject.Point qc1 = pathObject.getQc(0);
                PathObjectProtos.PathObject.Point qc2 = pathObject.getQc(1);
                shapePath.quadTo(qc1.getX() * scaleX, qc1.getY() * scaleY, qc2.getX() * scaleX, qc2.getY() * scaleY);
            }
            // The close flag is checked after every command, whatever its type.
            if (pathObject.hasC()){
                if (pathObject.getC()){
                    shapePath.close();
                }
            }
        }
        PathInfo pathInfo = new PathInfo();
        // The fill, stroke and shadow lists all hold the same Path instance, so a change through
        // one list shows in all three. The text box covers the full bounds.
        pathInfo.setFillPaths(new ArrayList<>(Collections.singleton(shapePath)));
        pathInfo.setStrokePaths(new ArrayList<>(Collections.singleton(shapePath)));
        pathInfo.setShadowFillPaths(new ArrayList<>(Collections.singleton(shapePath)));
        pathInfo.setTextBox(new RectF(0,0,width,height));
        return pathInfo;
    }

    /**
     * Converts a quadratic segment to a cubic one, with xh and yh as the end point. The first
     * control point is S/3 + 2C/3 and the second is 2C/3 + E/3. Example: start (0,0), control
     * (3,3) and end (6,0) give (2,2) and (4,2). The end point itself is not returned.
     */
    static float[] toCubicControlPoints(float sx, float sy, float cx, float cy, float xh, float yh) {
        float cx1 = (2.0f / 3.0f) * cx;
        float cy1 = (2.0f / 3.0f) * cy;
        float cx2 = cx1 + (1.0f / 3.0f) * xh;
        float cy2 = cy1 + (1.0f / 3.0f) * yh;
        return new float[]{
                (1.0f / 3.0f) * sx + cx1,
                (1.0f / 3.0f) * sy + cy1,
                cx2,
                cy2
        };
    }
}
