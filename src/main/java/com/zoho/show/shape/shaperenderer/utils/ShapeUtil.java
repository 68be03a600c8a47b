/*
 * Turns shape model protobufs and Android Path lists into drawing geometry: preset color tweaks,
 * dash effects, gradient endpoints, stroked bounding frames, flip and rotate matrices,
 * group-to-child position and size mapping, and nested RelativeLayout views for groups. Bounds
 * come from running each Path through a stroke-styled Paint's getFillPath and joining the results
 * with combineFrames, which most frame methods share. computeBounds and computeTableCellBounds
 * store frames on DrawingLayers, and getFrame and translateToOrigin later read them, so bounds
 * must be computed first. For groups, getGroupedDimension and getGroupedPosition feed
 * updatePosAndDim, and setProperties writes the result into a rebuilt copy of the shape object.
 */
package com.zoho.show.shape.shaperenderer.utils;

import Show.Fields;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;
import android.widget.RelativeLayout;

import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.DimensionProtos;
import com.zoho.shapes.PositionProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TableCellBordersProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.shapes.build.PresetShapeProtos;
import com.zoho.show.shape.renderer.utils.PresetShapeCreator;
import com.zoho.show.shape.shaperenderer.Converter;
import com.zoho.show.shape.shaperenderer.DrawingData;
import com.zoho.show.shape.shaperenderer.GroupConverter;
import com.zoho.show.shape.shaperenderer.ShapeHandler;
import com.zoho.show.shape.shaperenderer.view.ShapeView;

import java.util.ArrayList;
import java.util.List;

public class ShapeUtil {

    /**
     * Stays 1 until init is called.
     */
    public float deviceDensity = 1;
    public float scale = 1;
    /**
     * Stores the density here and also hands it to the ShapeHandler singleton, so both hold the
     * same value after one call.
     */
    public void init(float deviceDensity) {
        this.deviceDensity = deviceDensity;
        ShapeHandler.getShapeHandler().setDeviceDensity(deviceDensity);
    }
    /**
     * Walks the preset's path list and collects each path's fill tweaks. A path without a fill
     * adds a null entry, but a path whose fill is NONE adds nothing, so entries need not match
     * path indices. The list is created inside the loop, so a preset with zero paths returns null,
     * as does a null geom.
     */
    public ArrayList<ColorTweaksProtos.ColorTweaks> getTweaks(Fields.GeometryField.PresetShapeGeometry geom) {
        if (geom == null) {
            return null;
        }
        Fields.GeometryField.PresetShapeGeometry geometry = geom;
        // Geometry names missing from the preset map fall back to the RECT definition instead of
        // failing on a null lookup.
        if( ! PresetShapeCreator.getPresetShapesMap().containsKey(geometry.name())){
            geometry = Fields.GeometryField.PresetShapeGeometry.RECT;
        }
        ArrayList<ColorTweaksProtos.ColorTweaks> tweaks = null;
        // The map is read as raw values, so each entry is cast to PresetShape before its path list
        // is read.
        for (PresetShapeProtos.PresetShape.PathList path : ((PresetShapeProtos.PresetShape) PresetShapeCreator.getPresetShapesMap().get(geometry.name())).getPathListList()) {
            if (tweaks == null) {
                tweaks = new ArrayList<ColorTweaksProtos.ColorTweaks>();
            }
            if (path.hasFill()) {
                PresetShapeProtos.PresetShape.PathList.PathFill fill = path.getFill();
                if (!fill.getFill().equals(PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE)) {
                    tweaks.add(fill.getTweaks());
                }
            } else {
                // A null entry marks a path with no fill object at all.
                tweaks.add(null);
            }
        }
        return tweaks;
    }

    /**
     * Uses the same RECT fallback as getTweaks, and an empty result becomes null. Paths without a
     * stroke add null entries.
     */
    public ArrayList<ColorTweaksProtos.ColorTweaks> getStrokeTweaks(Fields.GeometryField.PresetShapeGeometry geom) {
        if (geom == null) {
            return null;
        }
        // The list is created before the loop, unlike getTweaks, so the size check at the end is
        // what turns a preset with no entries into null.
        ArrayList<ColorTweaksProtos.ColorTweaks> tweaks = new ArrayList<ColorTweaksProtos.ColorTweaks>();
        Fields.GeometryField.PresetShapeGeometry geometry = geom;
        if( ! PresetShapeCreator.getPresetShapesMap().containsKey(geometry.name())){
            geometry = Fields.GeometryField.PresetShapeGeometry.RECT;
        }
        for (PresetShapeProtos.PresetShape.PathList path : ((PresetShapeProtos.PresetShape) PresetShapeCreator.getPresetShapesMap().get(geometry.name())).getPathListList()) {
            if (path.hasStroke()) {
                PresetShapeProtos.PresetShape.PathList.PathFill fill = path.getStroke();
                // A stroke with fill type NONE adds nothing, while a missing stroke adds null
                // below.
                if (!fill.getFill().equals(PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE)) {
                    tweaks.add(fill.getTweaks());
                }
            } else {
                tweaks.add(null);
            }
        }
        if(tweaks.size() != 0) {
            return tweaks;
        } else {
            return null;
        }
    }

    /**
     * Builds a dash pattern whose on/off lengths scale with the stroke width. For example, width 2
     * with DASH gives on 8, off 4; DASHDOT gives 8, 4, 2, 4; ROUND_DOT gives on 1, off 4. SOLID
     * gets a zero-length pattern, any other type returns null, and a null type throws from the
     * switch.
     */
    PathEffect getPathEffect(Fields.StrokeField.StrokeType type, float strokeWidth) {
        switch (type) {
            case SOLID:
                return new DashPathEffect(new float[]{0, 0}, 0);
            case SQUARE_DOT:
                return new DashPathEffect(new float[]{strokeWidth, 2 * strokeWidth}, 0);
            case ROUND_DOT:
                return new DashPathEffect(new float[]{strokeWidth * 0.5f, 2 * strokeWidth}, 0);
            case DASH:
                return new DashPathEffect(new float[]{4 * strokeWidth, 2 * strokeWidth}, 0);
            case DASHDOT:
                return new DashPathEffect(new float[]{4 * strokeWidth, 2 * strokeWidth, strokeWidth, 2 * strokeWidth}, 0);
            case LONG_DASH:
                return new DashPathEffect(new float[]{8 * strokeWidth, 2 * strokeWidth}, 0);
            case LONG_DASH_DOT:
                return new DashPathEffect(new float[]{8 * strokeWidth, 2 * strokeWidth, strokeWidth, 2 * strokeWidth}, 0);
            case LONG_DASH_DOT_DOT:
                return new DashPathEffect(new float[]{8 * strokeWidth, 2 * strokeWidth, strokeWidth, 2 * strokeWidth, strokeWidth, 2 * strokeWidth}, 0);
            default:
                return null;
        }
    }

    /**
     * Only the four callout presets get a frame enlarged to cover the handle points; every other
     * preset gets the plain 0,0,width,height rectangle. A null preset returns null.
     */
    public RectF getShapeFrame(PresetProtos.Preset preset, float width, float height, ArrayList handles) {
        if (preset == null) {
            return null;
        }
        boolean hasCallOutPreset = false;
        Fields.GeometryField.PresetShapeGeometry shapeType = preset.getType();
        if (shapeType.equals(Fields.GeometryField.PresetShapeGeometry.RECTANGULAR_CALLOUT) || shapeType.equals(Fields.GeometryField.PresetShapeGeometry.ROUNDED_RECTANGULAR_CALLOUT) || shapeType.equals(Fields.GeometryField.PresetShapeGeometry.OVAL_CALLOUT) || shapeType.equals(Fields.GeometryField.PresetShapeGeometry.CLOUD_CALLOUT)) {
            hasCallOutPreset = true;
        }
        return hasCallOutPreset ? getClipRectByHandles(preset, width, height, handles) : (new RectF(0, 0, width, height));
    }

    /**
     * Starts from the 0,0,width,height box and pushes each edge outward to reach every handle
     * point, with the new coordinate truncated to an int. For CLOUD_CALLOUT, each edge that moves
     * is also padded by 3.56% of the shorter side. Example: 200x100 with handle (250, -30) gives
     * inc 3.56, right 253.56 and top -33.56. Handles must be PointF, because the list is cast
     * without a check.
     */
    private RectF getClipRectByHandles(PresetProtos.Preset preset, float width, float height, ArrayList handles) {
        if (preset == null) {
            return null;
        }
        float left = 0, top = 0, right = width, bottom = height;
        if (handles != null && handles.size() != 0) {
            // The padding is based on the shorter side, so wide and tall frames pad by the same
            // relative amount.
            float minAxis = height > width ? width : height;
            float inc = (float) (minAxis * 0.0356);
            Fields.GeometryField.PresetShapeGeometry geom = preset.getType();
            for (PointF point : (ArrayList<PointF>) handles) {
                float px = point.x;
                float py = point.y;
                // Later handles are compared against the already padded edge, so the padding is
                // only added again when a point lies beyond it.
                if (left > px) {
                    left = (int) px;
                    if (geom.equals(Fields.GeometryField.PresetShapeGeometry.CLOUD_CALLOUT)) {
                        left -= inc;
                    }
                }
                if (right < px) {
                    right = (int) px;
                    if (geom.equals(Fields.GeometryField.PresetShapeGeometry.CLOUD_CALLOUT)) {
                        right += inc;
                    }
                }
                if (top > py) {
                    top = (int) py;
                    if (geom.equals(Fields.GeometryField.PresetShapeGeometry.CLOUD_CALLOUT)) {
                        top -= inc;
                    }
                }
                if (bottom < py) {
                    bottom = (int) py;
                    if (geom.equals(Fields.GeometryField.PresetShapeGeometry.CLOUD_CALLOUT)) {
                        bottom += inc;
                    }
                }
            }
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * Builds a start and end point in frame-local terms, picked by which 90-degree sector the
     * angle falls in and whether the frame is wide or tall. It then shifts them by the frame
     * origin and passes each, with the angle truncated to int and the frame center, to
     * MathUtil.getRotatedValue. The default line runs from (0,0) to (width,0). Angles outside
     * 0..360 hit the else branches, which set right to 0, so both points coincide before rotation.
     */
    Pair<PointF, PointF> getLinearGradientPoints(RectF frame, float angle) {
        float left, top, right, bottom;

        float width = frame.width();
        float height = frame.height();

        // The center is in absolute coordinates, while left, top, right and bottom below are
        // offsets from the frame origin.
        float centerX = frame.left + (width * 0.5f);
        float centerY = frame.top + (height * 0.5f);
        left = top = 0;
        right = width;
        bottom = 0;
        if (width > height) {
            if ((angle >= 0.0 && angle <= 45.0) || (angle > 315 && angle <= 360)) {
                top = Math.abs((angle - 360) * (centerY / 45));
                bottom = top;
            } else if (angle > 45 && angle <= 135) {
                // The angle is reduced here, so the rotation applied at the end is the remainder
                // and not the original angle. Example: a 200x100 frame at 90 gives angle 0 and and
                // 0, so the points are (0,0) and (0,100), a vertical line down the left edge,
                // rotated by 0.
                angle = angle - 90;
                float and = Math.abs((centerX - centerY) / 45 * (angle));
                left = 0;
                right = 0;
                top = -and;
                bottom = height + and;
            } else if (angle > 135 && angle <= 225) {
                bottom = (float) Math.abs((angle - 180) * (centerX / 45.0));
                top = bottom;

            } else if (angle > 225 && angle <= 315) {
                // The same reduction applies as the 45..135 branch, but top and bottom are
                // swapped, so the line runs bottom to top.
                angle = angle - 270;
                float tempTop = (float) Math.abs((angle) * ((centerX - centerY) / 45.0));

                top = height + tempTop;
                bottom = -tempTop;
                left = 0;
                right = 0;
            } else {
                right = 0;
            }
        } else {
            // For a tall frame the line stays horizontal and is stretched sideways. Example:
            // 100x200 at angle 0 gives tempLeft 0, so the points are (0,0) and (100,0), rotated by
            // 0.
            if (angle >= 0.0 && angle <= 45.0) {
                double tempLeft = Math.abs((angle) * ((centerX - centerY) / 45.0));

                left = (float) -tempLeft;
                right = width + (float) tempLeft;

            } else if (angle > 315 && angle <= 360) {
                double tempLeft = Math.abs((angle - 360) * ((centerX - centerY) / 45.0));

                left = (float) -tempLeft;
                right = width + (float) tempLeft;

            } else if (angle > 45 && angle <= 135) {
                float tempRight = (float) Math.abs((angle - 90) * (centerX / 45.0));

                // Changing angle here only affects the final rotation, because tempRight was
                // already computed from the unreduced value.
                angle = angle - 180;
                left = width + tempRight;
                right = -tempRight;

            } else if (angle > 135 && angle <= 225) {
                float tempLeft = (float) Math.abs((angle - 180) * (centerX / 45.0));
                left = -tempLeft;
                right = width + tempLeft;
                // This branch and the 45..135 branch reduce the angle by a full or half turn, so
                // the sector geometry above plus the remaining rotation together set the
                // direction.
                angle = angle - 360;
            } else if (angle > 225 && angle <= 315) {
                double tempLeft = Math.abs((angle - 270) * (centerX - centerY) / 45.0);

                left = (float) -tempLeft;
                right = width + (float) tempLeft;
            } else {
                right = 0;
            }
        }

        // Offsets become absolute here so that they share a coordinate space with centerX and
        // centerY in the rotation.
        float newLeft = frame.left + left;
        float newTop = frame.top + top;
        float newRight = frame.left + right;
        float newBottom = frame.top + bottom;

        PointF newStartPoint = MathUtil.getRotatedValue((int) angle, newLeft, newTop, centerX, centerY);
        PointF newEndPoint = MathUtil.getRotatedValue((int) angle, newRight, newBottom, centerX, centerY);

        return new Pair<>(newStartPoint, newEndPoint);
    }

    /**
     * Returns the union of each path's outline as drawn with the given stroke width, join and cap.
     * When strokeProperties is null the Paint keeps its default settings. An empty list returns
     * null.
     */
    public RectF getStrokeFrame(ArrayList<Path> paths, DrawingData.StrokeProperties strokeProperties) {
        RectF frame = null;
        Paint paint = new Paint();
        Path newPath = new Path();
        if (strokeProperties != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeProperties.getStrokeWidth());
            paint.setStrokeJoin(getNativeJoin(strokeProperties.getJoin()));
            paint.setStrokeCap(getNativeCap(strokeProperties.getCap()));
        }
        RectF frame1 = new RectF();
        for (Path path : paths) {
            paint.getFillPath(path, newPath);
            newPath.computeBounds(frame1, true);
            // frame1 is reused on every pass, so the first result is copied instead of kept by
            // reference.
            if (frame == null) {
                frame = new RectF(frame1);
            } else {
                combineFrames(frame, frame1);
            }
        }
        return frame;
    }

    /**
     * Grows frame1 in place to the union of both rectangles. Example: (0,0,10,10) with (5,-5,20,8)
     * becomes (0,-5,20,10). frame2 is ignored when it is null or has zero width (left equals
     * right), even if it has height.
     */
    public void combineFrames(RectF frame1, RectF frame2) {
        if (frame2 == null || (frame2.left == frame2.right)) {
            return;
        }
        frame1.left = (frame1.left < frame2.left) ? frame1.left : frame2.left;
        frame1.right = (frame1.right > frame2.right) ? frame1.right : frame2.right;
        frame1.top = (frame1.top < frame2.top) ? frame1.top : frame2.top;
        frame1.bottom = (frame1.bottom > frame2.bottom) ? frame1.bottom : frame2.bottom;

    }


    /**
     * Only ROUND and MITER map directly; every other join becomes BEVEL, and null throws from the
     * switch.
     */
    Paint.Join getNativeJoin(Fields.StrokeField.JoinType join) {
        switch (join) {
            case ROUND:
                return Paint.Join.ROUND;
            case MITER:
                return Paint.Join.MITER;
            default:
                return Paint.Join.BEVEL;
        }
    }

    /**
     * FLAT maps to BUTT and CROUND to ROUND; every other cap becomes SQUARE, and null throws from
     * the switch.
     */
    Paint.Cap getNativeCap(Fields.StrokeField.CapType cap) {
        switch (cap) {
            case FLAT:
                return Paint.Cap.BUTT;
            case CROUND:
                return Paint.Cap.ROUND;
            default:
                return Paint.Cap.SQUARE;
        }
    }

    /**
     * Appends a new Path built from each fill path to defaultPath and sets the even-odd rule on
     * the new Path only. Nothing is done if either list is null.
     */
    public void copy(ArrayList<Path> fillPaths, ArrayList<Path> defaultPath) {

        if (fillPaths == null || defaultPath == null) {
            return;
        }
        for (Path path : fillPaths) {
            Path None = new Path(path);
            None.setFillType(Path.FillType.EVEN_ODD);
            defaultPath.add(None);
        }
    }

    /**
     * Fill paths are measured with a 1-pixel stroke and stroke paths with the given width, join
     * and cap. Every result is joined into one frame, stored on the layer, and also stored as the
     * overlay frame when the layer already has one. A layer with neither kind of path gets a null
     * frame.
     */
    public void computeBounds(DrawingData.DrawingLayer layer, DrawingData.StrokeProperties properties, boolean isOpenedArrow) {
        if (layer == null) {
            return;
        }
        RectF frame = null, frame1 = null;
        Paint paint = new Paint();
        Path newPath;
        paint.setStyle(Paint.Style.STROKE);
        if (layer.hasFillPaths()) {
            paint.setStrokeWidth(1.0F);
            newPath = new Path();
            frame1 = new RectF();
            ArrayList<Path> fillPaths = layer.getFillPaths();
            for (Path path : fillPaths) {
                paint.getFillPath(path, newPath);
                newPath.computeBounds(frame1, true);
                if (frame == null) {
                    frame = new RectF(frame1);
                } else {
                    combineFrames(frame, frame1);
                }
            }

        }
        if (layer.hasStrokePaths()) {
            newPath = new Path();
            // With null properties the stroke width stays at 1.0 from the fill pass, or at the
            // Paint default when there were no fill paths.
            if (properties != null) {
                paint.setStrokeWidth(properties.getStrokeWidth());
                paint.setStrokeJoin(getNativeJoin(properties.getJoin()));
                paint.setStrokeCap(getNativeCap(properties.getCap()));
            }
            frame1 = new RectF();
            ArrayList<Path> strokePaths = layer.getStrokePaths();
            for (int i = 0; i < strokePaths.size(); i++) {
                paint.getFillPath(strokePaths.get(i), newPath);
                newPath.computeBounds(frame1, true);
                if (frame == null) {
                    frame = new RectF(frame1);
                } else {
                    combineFrames(frame, frame1);
                }
                // For an opened arrow, only the first stroke path uses the given cap and join;
                // every later path is measured with a ROUND cap and a MITER join.
                if (i == 0 && isOpenedArrow) {
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeJoin(Paint.Join.MITER);

                }
            }
        }
        layer.setFrame(frame);
        if (layer.hasOverlayFrame()) {
            layer.setOverlayFrame(frame);
        }
    }

    /**
     * Applies the single-layer version to each layer with the same stroke settings; a null list is
     * ignored.
     */
    public void computeBounds(ArrayList<DrawingData.DrawingLayer> layers, DrawingData.StrokeProperties properties, boolean isOpenedArrow) {
        if (layers == null) {
            return;
        }
        for (DrawingData.DrawingLayer layer : layers) {
            computeBounds(layer, properties, isOpenedArrow);
        }
    }

    /**
     * Reads props from the branch matching the node type. GRAPHICFRAME and any other type return
     * null, which updateShapeObject treats as nothing to update.
     */
    public PropertiesProtos.Properties getProperties(ShapeObjectProtos.ShapeObject shape) {
        PropertiesProtos.Properties properties = null;
        ShapeNodeTypeProtos.ShapeNodeType type = shape.getType();
        switch (type) {
            case SHAPE:
                properties = shape.getShape().getProps();
                break;
            case CONNECTOR:
                properties = shape.getConnector().getProps();
                break;
            case PICTURE:
                properties = shape.getPicture().getProps();
                break;
            case GROUPSHAPE:
                properties = shape.getGroupshape().getProps();
                break;
        }
        return properties;
    }

    /**
     * Unlike getProperties, this also covers GRAPHICFRAME; any other type gives null.
     */
    public String getShapeId(ShapeObjectProtos.ShapeObject shape) {
        String shapeId = null;
        ShapeNodeTypeProtos.ShapeNodeType type = shape.getType();
        switch (type) {
            case SHAPE:
                shapeId = shape.getShape().getNvOProps().getNvDProps().getId();
                break;
            case CONNECTOR:
                shapeId = shape.getConnector().getNvOProps().getNvDProps().getId();
                break;
            case PICTURE:
                shapeId = shape.getPicture().getNvOProps().getNvDProps().getId();
                break;
            case GROUPSHAPE:
                shapeId = shape.getGroupshape().getNvOProps().getNvDProps().getId();
                break;
            case GRAPHICFRAME:
                shapeId = shape.getGraphicframe().getNvOProps().getNvDProps().getId();
                break;

        }
        return shapeId;
    }

    /**
     * PRESET geometry is built from the preset type and its modifiers; every other geometry type
     * is read as custom geometry.
     */
    public PathInfo getPathInfo(ShapeGeometryProtos.ShapeGeometry shapeGeom, float width, float height) {
        PathInfo pathInfo;
        Fields.GeometryField.ShapeGeometryType shapeGeomType = shapeGeom.getType();
        PresetProtos.Preset preset = shapeGeom.getPreset();
        if (shapeGeomType.equals(Fields.GeometryField.ShapeGeometryType.PRESET)) {
            pathInfo = PathUtil.getPathInfo(preset.getType(), width, height, preset.getModifiersList());
        } else {
            pathInfo = PathUtil.getCustomPathInfo(shapeGeom.getCustom(), width, height);
        }
        return pathInfo;
    }

    /**
     * Mirrors first and then rotates, both about the center of the transform's own size, taking
     * (0,0) as its top-left corner. Position is not applied. Example: a 100x50 shape with fliph
     * and rotate 90 is mirrored about x=50 and then turned 90 degrees about (50,25). A null
     * transform returns null.
     */
    public Matrix getTransform(TransformProtos.Transform transform) {
        
        if(transform == null) {
            return null;
        }
        
        DimensionProtos.Dimension dim = transform.getDim();
        Matrix transformMatrix = new Matrix();
        transformMatrix.postScale(transform.getFliph() ? -1 : 1, transform.getFlipv() ? -1 : 1,
                dim.getWidth() / 2,
                dim.getHeight() / 2);
        if (transform.hasRotate()) {
            transformMatrix.postRotate(transform.getRotate(), dim.getWidth() / 2,
                    dim.getHeight() / 2);
        }
        return transformMatrix;
    }

    /**
     * Moves every fill and stroke path of the layer in place. It then records the matrix on the
     * layer, either appended after the existing transform or stored as a copy so that later edits
     * to the caller's matrix do not reach the layer. The stored frame is not changed.
     */
    public void transform(DrawingData.DrawingLayer drawingLayer, Matrix matrix) {
        if (drawingLayer == null) {
            return;
        }
        if (drawingLayer.hasFillPaths()) {
            ArrayList<Path> fillPaths = drawingLayer.getFillPaths();
            for (Path fillPath : fillPaths) {
                fillPath.transform(matrix);
            }
        }
        if (drawingLayer.hasStrokePaths()) {
            ArrayList<Path> strokePaths = drawingLayer.getStrokePaths();
            for (Path strokePath : strokePaths) {
                strokePath.transform(matrix);
            }
        }
        if (drawingLayer.hasTransform()) {
            Matrix transMatrix = drawingLayer.getTransform();
            transMatrix.postConcat(matrix);
        } else {
            drawingLayer.setTransform(new Matrix(matrix));
        }

    }

    /**
     * Joins all layer frames, shifts every layer so the joined top-left lands at (0,0), and
     * returns the shift. Example: frames (10,20,50,60) and (5,30,40,90) join to (5,20,50,90), and
     * the result is (-5,-20). Frames must already be set, for example by computeBounds. A null or
     * empty list returns null.
     */
    public Pair<Float, Float> translateToOrigin(ArrayList<DrawingData.DrawingLayer> converterData) {
        if (converterData == null || converterData.size() <= 0) {
            return null;
        }
        // The first frame is copied so that combineFrames does not grow the layer's own stored
        // frame.
        RectF frame = new RectF(converterData.get(0).getFrame());
        for (int i = 1; i < converterData.size(); i++) {
            RectF frame1 = converterData.get(i).getFrame();
            combineFrames(frame, frame1);
        }
        Matrix matrix = new Matrix();
        matrix.postTranslate(-frame.left, -frame.top);
        for (DrawingData.DrawingLayer drawingLayer : converterData) {
            transform(drawingLayer, matrix);
        }
        return new Pair<>(-frame.left, -frame.top);
    }

    /**
     * Returns a new rectangle holding the union of every layer frame, leaving the stored frames
     * untouched; a null or empty list gives null.
     */
    public RectF getFrame(List<DrawingData.DrawingLayer> layers) {
        if (layers != null && layers.size() > 0) {
            RectF pathFrame = new RectF(layers.get(0).getFrame());
            for (int i = 1; i < layers.size(); i++) {
                RectF frame = layers.get(i).getFrame();
                combineFrames(pathFrame, frame);
            }
            return pathFrame;
        } else {
            return null;
        }
    }

    /**
     * Fill paths are measured as in computeBounds. Stroke paths are read at fixed indices 0 to 3
     * for left, top, right and bottom, and each is measured only when the cell style has that
     * border, using that border's own stroke. The cell must be non-null here, and every border
     * that is present needs its path at the matching index.
     */
    public void computeTableCellBounds(DrawingData.DrawingLayer layer, TableProtos.Table.TableRow.TableCell cell) {
        if (layer == null) {
            return;
        }
        RectF drawingLayerFrame = null, pathFrame = null;
        Paint paint = new Paint();
        Path newPath;
        paint.setStyle(Paint.Style.STROKE);
        if (layer.hasFillPaths()) {
            paint.setStrokeWidth(1.0F);
            newPath = new Path();
            pathFrame = new RectF();
            ArrayList<Path> fillPaths = layer.getFillPaths();
            for (Path path : fillPaths) {
                paint.getFillPath(path, newPath);
                newPath.computeBounds(pathFrame, true);
                if (drawingLayerFrame == null) {
                    drawingLayerFrame = new RectF(pathFrame);

                } else {
                    combineFrames(drawingLayerFrame, pathFrame);
                }
            }

        }
        if (layer.hasStrokePaths()) {
            ArrayList<Path> strokePaths = layer.getStrokePaths();
            TableCellBordersProtos.TableCellBorders cellBorders = cell.getProps().getStyle().getBorders();
            if (cellBorders.hasLeft()) {
                Path path = strokePaths.get(0);
                RectF cellBounds = getCellBorderFrame(cellBorders.getLeft(), path);
                if (cellBounds != null) {
                    if (drawingLayerFrame == null) {
                        // getCellBorderFrame returns a new RectF on every call, so adopting it
                        // without a copy shares it with nothing else.
                        drawingLayerFrame = cellBounds;
                    } else {
                        combineFrames(drawingLayerFrame, cellBounds);
                    }
                }
            }
            if (cellBorders.hasTop()) {
                Path path = strokePaths.get(1);
                RectF cellBounds = getCellBorderFrame(cellBorders.getTop(), path);
                if (cellBounds != null) {
                    if (drawingLayerFrame == null) {
                        drawingLayerFrame = cellBounds;
                    } else {
                        combineFrames(drawingLayerFrame, cellBounds);
                    }
                }
            }
            if (cellBorders.hasRight()) {
                Path path = strokePaths.get(2);
                RectF cellBounds = getCellBorderFrame(cellBorders.getRight(), path);
                if (cellBounds != null) {
                    if (drawingLayerFrame == null) {
                        drawingLayerFrame = cellBounds;
                    } else {
                        combineFrames(drawingLayerFrame, cellBounds);
                    }
                }
            }
            if (cellBorders.hasBottom()) {
                Path path = strokePaths.get(3);
                RectF cellBounds = getCellBorderFrame(cellBorders.getBottom(), path);
                if (cellBounds != null) {
                    if (drawingLayerFrame == null) {
                        drawingLayerFrame = cellBounds;
                    } else {
                        combineFrames(drawingLayerFrame, cellBounds);
                    }
                }
            }
        }
        layer.setFrame(drawingLayerFrame);
        if (layer.hasOverlayFrame()) {
            layer.setOverlayFrame(drawingLayerFrame);
        }
    }

    /**
     * Measures one border path with a Paint built from that border's stroke. Width, cap and join
     * that are not set keep the Paint defaults. A null border or path returns null.
     */
    private RectF getCellBorderFrame(TableCellBordersProtos.TableCellBorders.CellBorder border, Path path) {
        if (border == null || path == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        StrokeProtos.Stroke strokeInfo = border.getBorder();
        if (strokeInfo == null) {
            return null;
        }
        if (strokeInfo.hasWidth()) {
            paint.setStrokeWidth(strokeInfo.getWidth());
        }
        if (strokeInfo.hasCaptype()) {
            paint.setStrokeCap(getNativeCap(strokeInfo.getCaptype()));
        }
        if (strokeInfo.hasJointype()) {
            paint.setStrokeJoin(getNativeJoin(strokeInfo.getJointype()));
        }
        RectF frameRect = new RectF();
        Path newPath = new Path();
        paint.getFillPath(path, newPath);
        newPath.computeBounds(frameRect, true);
        return frameRect;
    }

    /**
     * Skips everything when the list or the cell is null, then applies the single-layer version to
     * each layer with the same cell.
     */
    public void computeTableCellBounds(ArrayList<DrawingData.DrawingLayer> arrayList, TableProtos.Table.TableRow.TableCell cell) {
        if (arrayList == null || cell == null) {
            return;
        }
        for (DrawingData.DrawingLayer drawingLayer : arrayList) {
            computeTableCellBounds(drawingLayer, cell);
        }
    }

    /**
     * Works like getTransform, with flips and rotation taken from the group transform, but the
     * pivot is the center of the group size mapped into child units by getGroupedDimension. Either
     * transform being null returns null.
     */
    public Matrix getShapeTransform(TransformProtos.Transform groupTransform, TransformProtos.Transform childTransform) {
        
        if(groupTransform == null || childTransform == null){
            return null;
        }
        Pair<Float, Float> pair = getGroupedDimension(groupTransform, childTransform);
        Matrix transformMatrix = new Matrix();
        transformMatrix.postScale(groupTransform.getFliph() ? -1 : 1, groupTransform.getFlipv() ? -1 : 1,
                pair.first / 2,
                pair.second / 2);
        if (groupTransform.hasRotate()) {
            transformMatrix.postRotate(groupTransform.getRotate(), pair.first / 2,
                    pair.second / 2);
        }
        return transformMatrix;
    }

    /**
     * The per-axis scale is the child's dim divided by its chDim, and the group size is multiplied
     * by it. For group rotations 45..134 or 225..314 the two scales are swapped, because the box
     * is turned on its side. Example: dim 200x100 with chDim 400x400 gives 0.5 and 0.25; a 300x200
     * group gives (150,50) at rotation 0 and (75,100) at rotation 90.
     */
    public Pair<Float ,Float> getGroupedDimension(TransformProtos.Transform groupTransform, TransformProtos.Transform childTransform) {
        DimensionProtos.Dimension dimension = childTransform.getDim();
        DimensionProtos.Dimension chDim = childTransform.getChDim();
        float xScale = dimension.getWidth()/chDim.getWidth();
        float yScale = dimension.getHeight()/chDim.getHeight();
        int rotate = 0;
        if(groupTransform.hasRotate()){
            rotate = groupTransform.getRotate();
        }
        if((rotate > 44 && rotate < 135 ) || (rotate > 224 && rotate < 315)){
            float temp = xScale;
            xScale = yScale;
            yScale = temp;
        }
        DimensionProtos.Dimension dim = groupTransform.getDim();
        float width = dim.getWidth();
        float height = dim.getHeight();
        float chWidth = width * xScale ;
        float chHeight = height * yScale;
        return new Pair<>(chWidth,chHeight);
    }

    /**
     * Maps the group position into child units as (group pos minus child chPos) times the scale.
     * Example without rotation: group pos (100,50), chPos (40,10) and scales 0.5 and 0.25 give
     * (30,10). For quarter-turn rotations, both corrections come from rotating the point (0,0) by
     * -rotate about a center: rotatedOffset uses the center of the group size divided by the
     * swapped scales, and rotatedOriginOffset uses the center of the group's own size.
     */
    public Pair<Float ,Float> getGroupedPosition(TransformProtos.Transform groupTransform, TransformProtos.Transform childTransform) {
        DimensionProtos.Dimension dimension = childTransform.getDim();
        DimensionProtos.Dimension chDim = childTransform.getChDim();
        float xScale = dimension.getWidth()/chDim.getWidth();
        float yScale = dimension.getHeight()/chDim.getHeight();
        int rotate = 0;
        if(groupTransform.hasRotate()){
            rotate = groupTransform.getRotate();
        }
        PointF rotatedOffset = new PointF(0,0);
        PointF rotatedOriginOffset = new PointF(0,0);

        if((rotate > 44 && rotate < 135 ) || (rotate > 224 && rotate < 315)){
            DimensionProtos.Dimension dim = groupTransform.getDim();

            float width = dim.getWidth()/yScale;
            float height = dim.getHeight()/xScale;

            float originWidth = dim.getWidth();
            float originHeight = dim.getHeight();

            rotatedOriginOffset = MathUtil.getRotatedValue(-1*rotate, 0, 0, (float)(originWidth*0.5), (float)(originHeight*0.5));
            rotatedOffset = MathUtil.getRotatedValue(-1*rotate, 0, 0, (float)(width * 0.5), (float)(height * 0.5));
        }
        
        PositionProtos.Position pos1 = groupTransform.getPos();
        PositionProtos.Position pos2 = childTransform.getChPos();

        // rotatedOffset is added before scaling, in unscaled units, and rotatedOriginOffset is
        // subtracted after scaling.
        float chLeft = (pos1.getLeft() + rotatedOffset.x)  - pos2.getLeft();
        float left = (chLeft * xScale) - rotatedOriginOffset.x;
        float chTop = (pos1.getTop() + rotatedOffset.y) - pos2.getTop() ;
        float top = (chTop * yScale) - rotatedOriginOffset.y;
        return new Pair<>(left,top);
    }

    /**
     * Returns a copy of the group shape whose transform pos and dim are replaced by the values
     * mapped through the child's transform. It returns null when the group type has no props.
     * properties must be non-null, because its transform is read.
     */
    public ShapeObjectProtos.ShapeObject updateShapeObject(ShapeObjectProtos.ShapeObject groupShape, PropertiesProtos.Properties properties) {

        PropertiesProtos.Properties groupProp = getProperties(groupShape);
        if (groupProp == null) {
            return null;
        }
        PropertiesProtos.Properties groupedProp = updatePosAndDim(groupProp, properties).build();

        return setProperties(groupShape, groupedProp);
    }

    private PropertiesProtos.Properties.Builder updatePosAndDim(PropertiesProtos.Properties groupProp, PropertiesProtos.Properties childProp) {
        PropertiesProtos.Properties.Builder propertiesBuilder;

        TransformProtos.Transform transform0 = groupProp.getTransform();
        TransformProtos.Transform transform1 = childProp.getTransform();

        Pair<Float, Float> dimension = getGroupedDimension(transform0, transform1);
        Pair<Float, Float> position = getGroupedPosition(transform0, transform1);

        PositionProtos.Position.Builder positionBuilder = PositionProtos.Position.newBuilder();
        positionBuilder.setLeft(position.first);
        positionBuilder.setTop(position.second);

        DimensionProtos.Dimension.Builder dimensionBuilder = DimensionProtos.Dimension.newBuilder();
        dimensionBuilder.setWidth(dimension.first);
        dimensionBuilder.setHeight(dimension.second);

        propertiesBuilder = PropertiesProtos.Properties.newBuilder();
        // Every group property is copied, and only pos and dim are then overwritten, so flips,
        // rotation and the child fields are kept as they were.
        propertiesBuilder.mergeFrom(groupProp);
        propertiesBuilder.getTransformBuilder().setPos(positionBuilder);
        propertiesBuilder.getTransformBuilder().setDim(dimensionBuilder);

        return propertiesBuilder;
    }

    /**
     * Covers the same four types as getProperties and rebuilds from a builder copy, leaving the
     * given shape unchanged. Any other type returns null.
     */
    private ShapeObjectProtos.ShapeObject setProperties(ShapeObjectProtos.ShapeObject shape, PropertiesProtos.Properties properties) {

        ShapeObjectProtos.ShapeObject.Builder builder = shape.toBuilder();
        switch (shape.getType()) {
            case SHAPE:
                builder.getShapeBuilder().setProps(properties);
                return builder.build();

            case CONNECTOR:
                builder.getConnectorBuilder().setProps(properties);
                return builder.build();

            case PICTURE:
                builder.getPictureBuilder().setProps(properties);
                return builder.build();

            case GROUPSHAPE:
                builder.getGroupshapeBuilder().setProps(properties);
                return builder.build();
        }
        return null;
    }
    /**
     * Builds a RelativeLayout tree for the group. Each Converter becomes a ShapeView and each
     * nested GroupConverter recurses into its own layout; any other item is skipped. Child margins
     * are reduced by the group's padding. Because margins are ints, the compound subtraction
     * truncates: a margin of 10 with padding 2.5 becomes 7.
     */
    public RelativeLayout getGroupShapeView(Context context, GroupConverter groupConverter){
        Pair<Float,Float> offset = groupConverter.getPadding();
        RelativeLayout parentLayout = new RelativeLayout(context);
        ArrayList<Object> data = groupConverter.getConverterData();
        if(data != null) {
            for (Object converter : data) {
                if (converter instanceof Converter) {
                    Converter conv = (Converter)converter;
                    ShapeView view = new ShapeView(context, conv);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    if(params != null && offset != null) {
                        // The subtraction edits the params object the view already holds, not a
                        // copy.
                        params.leftMargin -= (float) offset.first;
                        params.topMargin -= (float) offset.second;
                    }
                    parentLayout.addView(view, params);
                } else if (converter instanceof GroupConverter) {
                    GroupConverter groupConv = (GroupConverter)converter;
                    RelativeLayout layout = getGroupShapeView(context, groupConv);
                    // These params belong to the nested converter and are edited in place, then
                    // passed with its layout.
                    RelativeLayout.LayoutParams params = groupConv.getLayoutParams();
                    if(params != null && offset != null) {
                        params.leftMargin -= (float) offset.first;
                        params.topMargin -= (float) offset.second;
                    }
                    parentLayout.addView(layout, params);
                }
            }
        }
        return parentLayout;
    }
}
