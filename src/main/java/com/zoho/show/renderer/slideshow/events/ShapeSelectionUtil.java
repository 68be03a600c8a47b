/*
 * Decides which shape on a slide a touch point falls on. checkShapeSelection walks the inner slide
 * layout's child views from last to first and hands the tap to the shape framework's double-tap
 * handler, stopping at the first view that accepts it. checkShape rotates the point about the
 * shape's centre, then sends preset lines, elbow connectors and curved connectors to geometric
 * tests and other presets to region tests over stroke paths. The curve tests sample cubic Bézier
 * segments, and the line tests compare rounded interpolation ratios. All methods are static and
 * share no state.
 */
package com.zoho.show.renderer.slideshow.events;

import Show.Fields;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zoho.shapes.DimensionProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.shapes.build.PresetShapeProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.renderer.R;
import com.zoho.show.shape.api.ShapeAPIFactory;
import com.zoho.show.shape.shaperenderer.utils.MathUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;
import com.zoho.show.shape.shaperenderer.view.GroupShapeView;
import com.zoho.show.shape.shaperenderer.view.ShapeCanvas;
import com.zoho.show.shape.shaperenderer.view.ShapeView;

import java.util.ArrayList;
import java.util.List;

public class ShapeSelectionUtil {

    /**
     * this method checks the touch point is inside the shape present in the given slide.
     * @param x - x point of touched point
     * @param y - y point of touched point
     * @param viewGroup - where  the slide is present
     * @param slide - slide object to be checked
     */
    public static void checkShapeSelection(float x, float y, ViewGroup viewGroup, SlideProtos.Slide slide) {
        // In an Android ViewGroup, later children are drawn over earlier ones, so counting down
        // from the last child tests the visually topmost shape first.
        RelativeLayout relativeLayout = viewGroup.findViewById(R.id.inner_slide);
        int count = relativeLayout.getChildCount();
        // The slide's shape IDs are collected once, so each child view only needs a list lookup on
        // its tag; a view whose tag is not one of this slide's IDs is skipped.
        List<String> listOfShapeId = getShapeIDs(slide.getShapesList());
        for (int i = count - 1; i >= 0; i--) {
            View childView = relativeLayout.getChildAt(i);
            if ((childView instanceof ShapeView || childView instanceof GroupShapeView) && listOfShapeId.contains(childView.getTag().toString())) {
                // stop at the topmost shape that handles the tap
                if (ShapeAPIFactory.getShapeFrameWorkAPI().onDoubleTap(childView, x, y))
                    break;
            }
        }
    }

    /**
     * this method gives the shape ids present in the given shape list.
     * @param shapeList - list of shape.
     * @return - list of shape ids.
     */
    public static List<String> getShapeIDs(List<ShapeObjectProtos.ShapeObject> shapeList) {
        // One ID is added per shape, in list order; duplicates are kept, and an empty shape list
        // gives an empty result.
        List<String> shapeIds = new ArrayList<>();
        for (ShapeObjectProtos.ShapeObject shapeObject : shapeList) {
            shapeIds.add(ShapeObjectUtil.getShapeID(shapeObject));
        }
        return shapeIds;
    }

    /**
     * Returns whether the point hits the shape, with the point given in the same coordinates as
     * the shape's width and height.
     */
    public static boolean checkShape(float x, float y, ShapeObjectProtos.ShapeObject shapeObject, ShapeCanvas shapeCanvas) {
        boolean pointRectFound = false;
        PropertiesProtos.Properties shapeProperties = ShapeObjectUtil.getShapeProps(shapeObject);

        TransformProtos.Transform transform = shapeProperties.getTransform();
        DimensionProtos.Dimension dimension = transform.getDim();

        int rotate = transform.getRotate();
        float width = dimension.getWidth();
        float height = dimension.getHeight();
        Region r = new Region();


        // The point is rotated by 360 minus the shape's rotation about (width / 2, height / 2), so
        // a shape rotated 30 uses 330. The tests below can then work on unrotated geometry.
        PointF rotatedPoints = MathUtil.getRotatedValue(360 - rotate, x, y, width * 0.5f, height * 0.5f);

        if (ShapeObjectUtil.getGeomType(shapeObject).equals(Fields.GeometryField.ShapeGeometryType.PRESET)) {

            Fields.GeometryField.PresetShapeGeometry presetdShapeGeometry = ShapeObjectUtil.getPresetType(shapeObject);

            // Presets are matched by substrings of the lowercased enum name, and the first match
            // wins. Any name containing "line" goes to the line test and never reaches the
            // connector branches.
            if (presetdShapeGeometry.toString().toLowerCase().contains("line")) {

                return checkLine(null, shapeObject, rotatedPoints);
            } else if (presetdShapeGeometry.toString().toLowerCase().contains("elbow_connector")) {

                return checkConnector(null, shapeObject, rotatedPoints);
            } else if (presetdShapeGeometry.toString().toLowerCase().contains("curved_connector")) {

                return checkCurvedConnector(null, shapeObject, rotatedPoints);
            }

            boolean pointInLast = false;
            boolean isFill = false;
            // A fill counts only when one is present and its type is not NONE.
            if (shapeProperties.hasFill() && shapeProperties.getFill().getType() != Fields.FillField.FillType.NONE) {
                isFill = true;
            }

            ArrayMap<String, ArrayList<Path>> pathMap = null;
            ArrayList<Path> outerStroke = getStrokePathList(null, pathMap.get("outerStrokePathList"));
            Region clip = new Region();
            // Region.setPath clips the path to this square from -1800 to 1800, so path area
            // outside that square can never register a hit.
            clip.op(-1800, -1800, 1800, 1800, Region.Op.REPLACE);

            for (int i = 0; i < outerStroke.size(); i++) {
                r.setPath(outerStroke.get(i), clip);
                // Region.contains takes ints, so the point is truncated toward zero first, e.g.
                // (12.9, 7.2) is tested as (12, 7).
                if (r.contains((int) rotatedPoints.x, (int) rotatedPoints.y)) {
                    pointRectFound = true;
                    pointInLast = isFill ? true : false;
                    break;
                }
            }

            boolean isStroke = false;
            if (shapeProperties.hasStroke() && shapeProperties.getStroke().getFill().getType() != Fields.FillField.FillType.NONE) {
                isStroke = true;
            }
            // For an outline-only shape, the point must be inside the outer stroke path but not
            // inside the inner one. The hit area is then only the band between them, and taps on
            // the hollow interior do not select the shape.
            if (!isFill && isStroke) {
                ArrayList<Path> inner = getStrokePathList(null, pathMap.get("innerStrokePathList"));
                Region clip1 = new Region();
                clip1.op(-1800, -1800, 1800, 1800, Region.Op.REPLACE);
                boolean pointInLast1 = false;
                for (int i = 0; i < inner.size(); i++) {
                    r.setPath(inner.get(i), clip1);

                    if (r.contains((int) rotatedPoints.x, (int) rotatedPoints.y)) {
                        pointInLast1 = true;
                        break;
                    }
                }
                return pointRectFound && !pointInLast1;
            }
        } else {
            // non-preset geometries are not hit-tested here
            boolean isFill = false;
            if (shapeProperties.hasFill() && shapeProperties.getFill().getType() != Fields.FillField.FillType.NONE) {
                isFill = true;
            }
        }
        // Filled presets return the outer-path result alone; for non-preset geometry nothing above
        // sets the flag, so the result is false.
        return pointRectFound;
    }

    /**
     * When found is true, the point is tested against the outer stroke regions. Otherwise,
     * cubicList is read as flat runs of 8 floats (start, two controls, end) and lineList as runs
     * of 4 (start, end), and their sizes must be multiples of 8 and 4. The first hit returns true.
     */
    private static boolean checkCustomShape(ArrayMap<String, ArrayList> pathMap, PointF rotatedPoints, ArrayMap pathMap1, boolean found) {
        boolean pointRectFound = false;
        if (found) {
            ArrayList<Path> outerStroke = (ArrayList<Path>) pathMap1.get("outerStrokePathList");
            Region clip = new Region();
            clip.op(-1800, -1800, 1800, 1800, Region.Op.REPLACE);
            Region r = new Region();
            for (int i = 0; i < outerStroke.size(); i++) {
                r.setPath(outerStroke.get(i), clip);
                if (r.contains((int) rotatedPoints.x, (int) rotatedPoints.y)) {
                    pointRectFound = true;
                    break;
                }
            }

        } else {
            ArrayList<Float> cubicPoints = pathMap.get("cubicList");
            for (int i = 0; i < cubicPoints.size(); i += 8) {
                boolean istrue = checkCurve(cubicPoints.get(i), cubicPoints.get(i + 1), cubicPoints.get(i + 2), cubicPoints.get(i + 3), cubicPoints.get(i + 4), cubicPoints.get(i + 5), cubicPoints.get(i + 6), cubicPoints.get(i + 7), rotatedPoints.x, rotatedPoints.y);
                if (istrue) {
                    return true;
                }
            }

            ArrayList<Float> linePoints = pathMap.get("lineList");
            for (int i = 0; i < linePoints.size(); i += 4) {
                boolean istrue = isPointOnLine(new PointF(linePoints.get(i), linePoints.get(i + 1)), new PointF(linePoints.get(i + 2), linePoints.get(i + 3)), rotatedPoints);
                if (istrue) {
                    return true;
                }
            }
        }
        return pointRectFound;
    }

    /**
     * Curved-connector hit test. Flips mirror the point inside the box, e.g. with height 100 and
     * flipv set, y 30 becomes 70.
     */
    private static boolean checkCurvedConnector(ArrayList pathListMap, ShapeObjectProtos.ShapeObject shapeObject, PointF rotatedPoints) {
        ArrayList<PointF> cubicPoints = getCurvePoints(pathListMap);
        float rotatedx = rotatedPoints.x;
        float rotatedy = rotatedPoints.y;

        float strokeWidth = shapeObject.getConnector().getProps().getStroke().getWidth();
        boolean flipv = shapeObject.getConnector().getProps().getTransform().getFlipv();
        boolean fliph = shapeObject.getConnector().getProps().getTransform().getFliph();
        float height = shapeObject.getConnector().getProps().getTransform().getDim().getHeight();
        float width = shapeObject.getConnector().getProps().getTransform().getDim().getWidth();
        if (flipv) rotatedy = height - rotatedy;
        if (fliph) rotatedx = width - rotatedx;
        boolean response = checkCurves(cubicPoints, rotatedx, rotatedy, 0);
        // Half the stroke width is truncated to an int, e.g. width 9 gives 4, and the curve is
        // then retried shifted by every offset from -4 to 4. A width of 5 gives 2, which is not
        // above 2, so only the unshifted test runs.
        int dist = (int) (strokeWidth / 2);
        if (dist > 2 && !response) {
            for (int i = -dist; i <= dist; i++) {
                response = checkCurves(cubicPoints, rotatedx, rotatedy, i);
                if (response) {
                    return true;
                }
            }
        }
        return response;
    }

    /**
     * The point list is a start point followed by triples of two controls and an end point, so
     * segment i uses points i to i+3. Stepping by 3 makes each end point the next segment's start.
     * With 7 points, segments start at 0 and 3.
     */
    private static boolean checkCurves(ArrayList<PointF> cubicPoints, float rotatedx, float rotatedy, int add) {
        boolean response = false;

        int i = 0;
        while (i < cubicPoints.size() - 1) {
            float ax = cubicPoints.get(i).x;
            // Every coordinate gets add exactly once (ax at the call below, ay on its own line),
            // so the whole curve is translated by (add, add).
            float bx = cubicPoints.get(i + 1).x + add;//control 1
            float cx = cubicPoints.get(i + 2).x + add;//control 2
            float dx = cubicPoints.get(i + 3).x + add;
            float ay = cubicPoints.get(i).y + add;
            float by = cubicPoints.get(i + 1).y + add;//control 1
            float cy = cubicPoints.get(i + 2).y + add;//control 2
            float dy = cubicPoints.get(i + 3).y + add;
            response = checkCurve(ax + add, ay, bx, by, cx, cy, dx, dy, rotatedx, rotatedy);
            if (response) {
                return true;
            }
            i = i + 3;

        }
        return response;
    }

    // samples the cubic Bezier at 11 points and checks whether the point lies within 20 units of one of them
    private static boolean checkCurve(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy, float xPoint, float yPoint) {
        // i runs from 0 to 10 inclusive, giving t = 0, 0.1, …, 1. At t = 0.5 the four Bernstein
        // weights are 0.125, 0.375, 0.375 and 0.125.
        double NPoints = 10.0;
        for (int i = 0; i <= NPoints; i++) {
            double t = (double) i / NPoints;
            double oneMinusT = 1.0 - t;
            double oneMinusTPow3 = oneMinusT * oneMinusT * oneMinusT;
            double omtPow2_3t = oneMinusT * (3.0 * oneMinusT) * t;
            double omt_3tPow2 = (3.0 * oneMinusT) * t * t;
            double tPow3 = t * t * t;
            double xCor = (ax * oneMinusTPow3) + (bx * omtPow2_3t) + (cx * omt_3tPow2) + (dx * tPow3);
            double yCor = (oneMinusTPow3 * ay) + (omtPow2_3t * by) + (omt_3tPow2 * cy) + (tPow3 * dy);
            // The test is a square box, not a circle: both axis differences must be under 20. It
            // compares against the absolute value of each sampled coordinate.
            if ((Math.abs(xPoint - Math.abs(xCor)) < 20) && (Math.abs(yPoint - Math.abs(yCor)) < 20)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry is a list with a command string at index 0 and Float coordinates after it. A "c"
     * entry adds three points (two controls, then the end), an "m" entry adds one, and any other
     * command is ignored.
     */
    private static ArrayList<PointF> getCurvePoints(ArrayList<ArrayList> pathListMap) {


        ArrayList<PointF> cubicPoints = new ArrayList<>();


        for (ArrayList objectObjectMap : pathListMap) {
            if (objectObjectMap.get(0).toString().equals("c")) {
                cubicPoints.add(new PointF((float)objectObjectMap.get(1), (float)objectObjectMap.get(2)));
                cubicPoints.add(new PointF((float)objectObjectMap.get(3), (float)objectObjectMap.get(4)));
                cubicPoints.add(new PointF((float)objectObjectMap.get(5), (float)objectObjectMap.get(6)));


            } else if (objectObjectMap.get(0).toString().equals("m")) {
                cubicPoints.add(new PointF((float)objectObjectMap.get(1), (float)objectObjectMap.get(2)));

            }

        }

        return cubicPoints;

    }

    /**
     * Elbow-connector hit test. Path entries from index 1 are read as segment ends, with the first
     * segment starting at the origin. Entries 1 and 3 are treated as horizontal and entry 2 as
     * vertical; later entries only move the start point.
     */
    private static boolean checkConnector(ArrayList pathListMap, ShapeObjectProtos.ShapeObject shapeObject, PointF rotatedPoints) {
        float strokeWidth = shapeObject.getConnector().getProps().getStroke().getWidth();
        boolean flipv = shapeObject.getConnector().getProps().getTransform().getFlipv();
        boolean fliph = shapeObject.getConnector().getProps().getTransform().getFliph();
        float height = shapeObject.getConnector().getProps().getTransform().getDim().getHeight();
        float width = shapeObject.getConnector().getProps().getTransform().getDim().getWidth();
        float rotatedx = rotatedPoints.x;
        float rotatedy = rotatedPoints.y;

        if (flipv) rotatedy = height - rotatedy;
        if (fliph) rotatedx = width - rotatedx;

        boolean res = false;
        PointF start = new PointF(0, 0);
        for (int i = 1; i < pathListMap.size(); i++) {
            ArrayList arrayList = (ArrayList) pathListMap.get(i);
            PointF end = new PointF((float) arrayList.get(1), (float) arrayList.get(2));
            if (i == 1 || i == 3) {
                // A horizontal segment hits when y is within half the stroke of start.y and x lies
                // from start.x to end.x. For example, with stroke 4 and a segment from (0,10) to
                // (50,10), the point (20,11) hits. This only matches when end.x is not below
                // start.x.
                if ((rotatedy >= start.y && rotatedy <= start.y + strokeWidth / 2) || (rotatedy <= start.y && rotatedy >= start.y - strokeWidth / 2)) {
                    if (rotatedx >= start.x && rotatedx <= end.x) {
                        return true;
                    }
                }
            } else if (i == 2) {
                // A vertical segment hits when y lies from start.y to end.y and x is within half
                // the stroke of start.x.
                if (rotatedy >= start.y && rotatedy <= end.y) {
                    if ((rotatedx >= start.x && rotatedx <= start.x + strokeWidth / 2) || (rotatedx <= start.x && rotatedx >= start.x - strokeWidth / 2)) {
                        return true;
                    }
                }
            }
            start = end;
        }
        return res;
    }

    /**
     * Only the entry at index 1 is tested, as a segment from the origin to that entry's point. A
     * point whose x lies outside the segment's x span is rejected at once.
     */
    private static boolean checkLine(ArrayList pathListMap, ShapeObjectProtos.ShapeObject shapeObject, PointF rotatedPoints) {
        float strokeWidth = shapeObject.getConnector().getProps().getStroke().getWidth();
        boolean res = false;
        PointF start = new PointF(0, 0);
        for (int i = 1; i < 2; i++) {
            ArrayList arrayList = (ArrayList) pathListMap.get(i);

            PointF end = new PointF((float) arrayList.get(1), (float) arrayList.get(2));
            if (rotatedPoints.x > end.x || rotatedPoints.x < start.x) {
                return false;
            }
            res = isPointOnLine(start, end, rotatedPoints);
            if (res) {
                return true;
            }
            if (!res) {
                // The segment is copied upward in steps of 0.1 up to the stroke width, then
                // downward from the stroke width toward zero. With stroke 1, about ten offsets are
                // tried on each side, and the first copy that holds the point ends the search.
                for (float add = 0.1f; add <= strokeWidth; add += 0.1f) {
                    res = isPointOnLine(new PointF(start.x, start.y + add), new PointF((float) arrayList.get(1), (float) arrayList.get(2) + add), rotatedPoints);
                    if (res) {
                        break;
                    }
                }
            }
            if (!res) {
                for (float sub = strokeWidth; sub >= 0; sub -= 0.1f) {
                    res = isPointOnLine(new PointF(start.x, start.y - sub), new PointF((float) arrayList.get(1), (float) arrayList.get(2) - sub), rotatedPoints);
                    if (res) {
                        break;
                    }
                }
            }
        }
        return res;
    }


    private static boolean isPointOnLine(PointF start, PointF end, PointF rotatedPoint) {
        // A horizontal segment has no y ratio, so the point's y only has to equal the segment's y
        // after rounding to one decimal, e.g. 10.04 matches 10.0.
        if (end.y == start.y) {
            return Math.round(rotatedPoint.y * 10.0) / 10.0 == Math.round(start.y * 10.0) / 10.0;
        }
        // The point is on the line when its fractions along x and along y agree to one decimal
        // place. For example, with start (0,0), end (10,20) and point (5,10.4), the fractions are
        // 0.5 and 0.52, which both round to 0.5.
        float val1 = (rotatedPoint.x - start.x) / (end.x - start.x);
        float val2 = (rotatedPoint.y - start.y) / (end.y - start.y);
        double roundedVal2 = Math.round(val2 * 10.0) / 10.0;
        return Math.round(val1 * 10.0) / 10.0 == roundedVal2;

    }

    /**
     * With null pathLists, every local path is copied. Otherwise the local path at the same index
     * is kept when its PathList has no stroke or a NORMAL stroke fill, so localpath must have at
     * least as many entries as pathLists. An empty non-null list gives an empty result.
     */
    private static ArrayList<Path> getStrokePathList(List pathLists, ArrayList<Path> localpath) {
        ArrayList<Path> paths = new ArrayList<>();
        if (pathLists == null) {
            for (int i = 0; i < localpath.size(); i++) {
                paths.add(localpath.get(i));
            }
        } else if (pathLists != null && pathLists.size() > 0) {
            for (int i = 0; i < pathLists.size(); i++) {
                PresetShapeProtos.PresetShape.PathList pathList = (PresetShapeProtos.PresetShape.PathList) pathLists.get(i);
                if (pathList.hasStroke()) {
                    PresetShapeProtos.PresetShape.PathList.PathFill pathFill = pathList.getStroke();
                    if (pathFill != null && pathFill.getFill().equals(PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL)) {
                        paths.add(localpath.get(i));
                    }
                } else {
                    paths.add(localpath.get(i));
                }
            }
        }
        return paths;
    }
}
