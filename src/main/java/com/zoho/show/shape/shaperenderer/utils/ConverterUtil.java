/*
 * Attaches fill, stroke and overlay Paints to each DrawingData.DrawingLayer of a rendered shape,
 * picture, connector or table cell, with PaintUtil building the actual Paint objects. It also
 * clips layer fill paths to a picture frame or crop rectangle, builds reflection copies of layers
 * and interleaves them with their sources. Every paint method composes one matrix per layer:
 * points are mapped by the shared matrix first and then by the layer's own transform.
 * setConnectorFill only acts on layers that already hold stroke paints, so setConnectorStroke has
 * to run on those layers first.
 */
package com.zoho.show.shape.shaperenderer.utils;

import Show.Fields.FillField.FillType;
import Show.Fields.GeometryField.PresetShapeGeometry;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;
import android.util.SparseArray;

import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.EffectsProtos.Effects;
import com.zoho.shapes.EffectsProtos.Effects.Reflection;
import com.zoho.shapes.EffectsProtos.Effects.Shadow;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.OffsetProtos.Offset;
import com.zoho.shapes.PictureFillProtos.PictureFill;
import com.zoho.shapes.PictureFillProtos.PictureFill.PictureFillType;
import com.zoho.shapes.PictureProtos.Picture;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.TableCellBordersProtos.TableCellBorders;
import com.zoho.shapes.TableProtos.Table;
import com.zoho.show.shape.shaperenderer.DrawingData;
import com.zoho.show.shape.shaperenderer.DrawingData.DrawingLayer;
import com.zoho.show.shape.shaperenderer.DrawingData.DrawingLayerType;

import java.util.ArrayList;
import java.util.List;

public class ConverterUtil {

    /**
     * Builds every Paint in this class; its shapeUtil member also supplies color tweaks, path
     * copies, transforms and bounds.
     */
    private PaintUtil paintUtil;

    ConverterUtil(PaintUtil paintUtil) {
        this.paintUtil = paintUtil;
    }

    /**
     * Does nothing when the properties carry no fill or the fill type is GRP. A frame-type picture
     * fill clips fill paths to the frame and shrinks the caller's bounds in place, and those
     * shrunken bounds then feed every fill paint built here.
     */
    public void setShapeFill(Matrix matrix, ArrayList<DrawingData.DrawingLayer> drawingLayers, Properties props, RectF bounds, SparseArray<String> customColorList) {
        if (props.hasFill()) {
            PresetShapeGeometry type = props.getGeom().getPreset().getType();
            ArrayList<ColorTweaks> tweaks = null;
            if (type != null) {
                // Tweaks stay null when the preset type is null, and PaintUtil receives that null.
                tweaks = paintUtil.shapeUtil.getTweaks(type);
            }
            Fill fill = props.getFill();
            FillType fillType1 = fill.getType();
            if (fillType1.equals(FillType.GRP)) {
                return;
            }

            Path framePath = null;
            // Frame offsets are fractions of the bounds. With bounds (10,20,110,220) and frame
            // left .1, right .2, top .05, bottom .15, the rectangle becomes (20,30,90,190).
            if (fillType1.equals(FillType.PICT) && fill.hasPict()) {
                PictureFill pict = fill.getPict();
                if (pict.hasType()) {
                    PictureFillType pictureFillType = pict.getType();
                    if (pictureFillType.hasType()) {
                        if (pictureFillType.getType().equals(PictureFillType.FillPictureAs.FRAME)) {
                            if (pictureFillType.hasFrame()) {
                                Offset frame = pictureFillType.getFrame();
                                // The original top-left is captured here because the lines below
                                // overwrite bounds.left and bounds.top before the rectangle is
                                // moved back into place.
                                Pair point = new Pair(bounds.left, bounds.top);
                                float width = bounds.width() * (1.0F - frame.getLeft() - frame.getRight());
                                float height = bounds.height() * (1.0F - frame.getTop() - frame.getBottom());
                                // The inset rectangle is first placed relative to the origin: left
                                // = 100 * .1 = 10 and top = 200 * .05 = 10. The offset below then
                                // shifts it by the saved corner.
                                bounds.left = bounds.width() * frame.getLeft();
                                bounds.top = bounds.height() * frame.getTop();
                                bounds.right = bounds.left + width;
                                bounds.bottom = bounds.top + height;
                                bounds.offset((float) point.first, (float) point.second);
                                framePath = new Path();
                                framePath.addRect(bounds, Path.Direction.CW);
                            }
                        }
                    }
                }
            }
            // Clipping happens before any paint is built, so the paints are computed against the
            // final frame bounds.
            if (framePath != null && drawingLayers != null) {
                intersectPath(matrix, drawingLayers, framePath);
            }
            if (drawingLayers != null) {
                Shadow shadow = null;
                if (props.hasEffects()) {
                    Effects effects = props.getEffects();
                    if (effects.hasShadow()) {
                        shadow = effects.getShadow();
                    }
                }
                Matrix tempMatrix;
                for (DrawingLayer drawingLayer : drawingLayers) {
                    // A fresh identity matrix is used for each layer. postConcat maps points
                    // through the shared matrix first and then through the layer's transform.
                    tempMatrix = new Matrix();
                    if (matrix != null) {
                        tempMatrix.postConcat(matrix);
                    }
                    if (drawingLayer.hasTransform()) {
                        tempMatrix.postConcat(drawingLayer.getTransform());
                    }
                    DrawingLayerType drawingLayerType = drawingLayer.getDrawingLayerType();
                    // SHAPE and SHAPE_REFLECTION layers get shadow-free fill paints. SHADOW and
                    // every other type get the shadow, which is null when the properties have no
                    // shadow effect, plus a shadow alpha overlay.
                    if (drawingLayerType.equals(DrawingData.DrawingLayerType.SHAPE)) {
                        drawingLayer.setFillPaints(paintUtil.getFillPaintList(bounds, tweaks, tempMatrix, fill, null, customColorList));
                    } else if (drawingLayerType.equals(DrawingLayerType.SHADOW)) {
                        drawingLayer.setFillPaints(paintUtil.getFillPaintList(bounds, tweaks, tempMatrix, fill, shadow, customColorList));
                        // The overlay list is created only when the layer has none. Otherwise the
                        // alpha paint is appended to the overlays already there.
                        if (!drawingLayer.hasOverLay()) {
                            drawingLayer.setOverlayPaints(new ArrayList<>());
                        }
                        drawingLayer.getOverlayPaints().add(paintUtil.getShadowAlphaPaint(shadow));
                    } else if (drawingLayerType.equals(DrawingLayerType.SHAPE_REFLECTION)) {
                        drawingLayer.setFillPaints(paintUtil.getFillPaintList(bounds, tweaks, tempMatrix, fill, null, customColorList));
                    } else {
                        drawingLayer.setFillPaints(paintUtil.getFillPaintList(bounds, tweaks, tempMatrix, fill, shadow, customColorList));
                        if (!drawingLayer.hasOverLay()) {
                            drawingLayer.setOverlayPaints(new ArrayList<>());
                        }
                        drawingLayer.getOverlayPaints().add(paintUtil.getShadowAlphaPaint(shadow));
                    }
                }

            }
        }
    }

    /**
     * Intersects every fill path of every layer, in place, with the given rectangle path mapped
     * into that layer's space. Stroke paths and layers without fill paths are left unchanged.
     */
    private void intersectPath(Matrix matrix, ArrayList<DrawingLayer> drawingLayers, Path intersectingPath) {
        if (drawingLayers == null || intersectingPath == null) {
            return;
        }
        Matrix tempMatrix = new Matrix();
        for (DrawingLayer drawingLayer : drawingLayers) {
            // A new copy is made for each layer so that one layer's transform is not stacked onto
            // the next layer's.
            Path tempPath = new Path(intersectingPath);
            tempMatrix.reset();
            if (matrix != null) {
                tempMatrix.postConcat(matrix);
            }
            if (drawingLayer.hasTransform()) {
                tempMatrix.postConcat(drawingLayer.getTransform());
            }
            tempPath.transform(tempMatrix);
            if (drawingLayer.hasFillPaths()) {
                for (Path path : drawingLayer.getFillPaths()) {
                    // Path.op replaces each fill path with its intersection with the clip, so
                    // anything outside the rectangle is lost for later passes.
                    path.op(tempPath, Path.Op.INTERSECT);
                }
            }
        }
    }

    /**
     * SHAPE and SHAPE_REFLECTION layers get stroke paints with the given tweaks and no shadow. All
     * other layer types get the shadow and null tweaks.
     */
    public void setShapeStroke(Matrix matrix, ArrayList<DrawingData.DrawingLayer> drawingLayers, Stroke stroke, RectF bounds, Shadow shadow, SparseArray<String> customColorList, ArrayList<ColorTweaks> tweaks) {
        if (drawingLayers != null) {
            for (DrawingData.DrawingLayer drawingLayer : drawingLayers) {
                Matrix tempMatrix = new Matrix();
                if (matrix != null) {
                    tempMatrix.postConcat(matrix);
                }
                if (drawingLayer.hasTransform()) {
                    tempMatrix.postConcat(drawingLayer.getTransform());
                }
                DrawingData.DrawingLayerType drawingLayerType = drawingLayer.getDrawingLayerType();
                if (drawingLayerType.equals(DrawingData.DrawingLayerType.SHAPE) || drawingLayerType.equals(DrawingData.DrawingLayerType.SHAPE_REFLECTION)) {
                    drawingLayer.setStrokePaints(paintUtil.getStrokePaints(stroke, bounds, tempMatrix, null, customColorList, tweaks));
                } else {
                    drawingLayer.setStrokePaints(paintUtil.getStrokePaints(stroke, bounds, tempMatrix, shadow, customColorList, null));
                }
            }
        }
    }

    /**
     * Returns null for a null list. Otherwise it returns one new layer per input layer, in the
     * same order. Each new layer has copied path lists and transform and is mapped through the
     * given matrix, with its bounds recomputed.
     */
    public ArrayList<DrawingLayer> getReflectionLayers(List<DrawingLayer> drawingLayers, Matrix matrix, DrawingData.StrokeProperties strokeProperties, boolean keepStroke) {
        ArrayList<DrawingLayer> drawingLayers1 = null;
        if (drawingLayers != null) {
            drawingLayers1 = new ArrayList<>();
            for (DrawingLayer drawingLayer : drawingLayers) {
                DrawingLayer drawingLayer1 = new DrawingLayer();
                DrawingLayerType drawingLayerType = drawingLayer.getDrawingLayerType();
                // Only SHAPE maps to SHAPE_REFLECTION. Every other type, including a reflection
                // type, becomes SHADOW_REFLECTION.
                drawingLayerType = drawingLayerType.equals(DrawingLayerType.SHAPE) ? DrawingLayerType.SHAPE_REFLECTION : DrawingLayerType.SHADOW_REFLECTION;
                drawingLayer1.setDrawingLayerType(drawingLayerType);
                ArrayList<Path> fillPaths = new ArrayList<>();
                ArrayList<Path> strokePaths = new ArrayList<>();
                paintUtil.shapeUtil.copy(drawingLayer.getFillPaths(), fillPaths);
                paintUtil.shapeUtil.copy(drawingLayer.getStrokePaths(), strokePaths);
                drawingLayer1.setFillPaths(fillPaths);
                drawingLayer1.setStrokePaths(strokePaths);
                // new Matrix(src) copies the values, so the transform applied through shapeUtil
                // below cannot change the source layer's matrix.
                Matrix transform = drawingLayer.hasTransform() ? new Matrix(drawingLayer.getTransform()) : null;
                drawingLayer1.setTransform(transform);
                paintUtil.shapeUtil.transform(drawingLayer1, matrix);
                paintUtil.shapeUtil.computeBounds(drawingLayer1, strokeProperties, keepStroke);
                drawingLayers1.add(drawingLayer1);
            }
        }
        return drawingLayers1;
    }

    /**
     * Interleaves the two lists and empties both as it goes. With [S, H] and [R1, R2] the result
     * is [R1, S, R2, H]. The second list must be at least as long as the first, or remove(0)
     * throws IndexOutOfBoundsException. Leftover entries in the second list stay there and are not
     * returned.
     */
    public ArrayList<DrawingLayer> mergeLayers(List<DrawingLayer> drawingLayers, ArrayList<DrawingLayer> drawingLayers1) {
        ArrayList<DrawingLayer> mergedLayers = new ArrayList<>();
        while (drawingLayers.size() > 0) {
            mergedLayers.add(drawingLayers1.remove(0));
            mergedLayers.add(drawingLayers.remove(0));
        }
        return mergedLayers;
    }

    /**
     * Reads the preset geometry without first checking a fill. With a crop, it enlarges the
     * caller's bounds in place to the full uncropped picture size, clips fill paths to that
     * rectangle and passes the enlarged bounds to every picture paint.
     */
    public void setPicturePaint(Matrix matrix, ArrayList<DrawingLayer> drawingLayers, Properties properties, Picture picture, RectF bounds, SparseArray<String> customColorList) {
        PresetShapeGeometry type = properties.getGeom().getPreset().getType();
        ArrayList<ColorTweaks> tweaks = null;
        if (type != null) {
            tweaks = paintUtil.shapeUtil.getTweaks(type);
        }
        Path framePath = null;
        if (picture.hasCrop()) {
            Offset offset = picture.getCrop();
            // Crop fractions describe how much of the full picture is cut away. With bounds
            // (0,0,100,100) and crop left .1, right .1, top 0, bottom .5, the size becomes 125 x
            // 200 and the rectangle becomes (-12.5,0,112.5,200).
            float width = bounds.width() / (1.0F - offset.getLeft() - offset.getRight());
            float height = bounds.height() / (1.0F - offset.getTop() - offset.getBottom());
            bounds.left = bounds.left - (width * offset.getLeft());
            bounds.top = bounds.top - (height * offset.getTop());
            bounds.right = bounds.left + width;
            bounds.bottom = bounds.top + height;
            framePath = new Path();
            framePath.addRect(bounds, Path.Direction.CW);
        }

        if (framePath != null && drawingLayers != null) {
            intersectPath(matrix, drawingLayers, framePath);
        }

        if (drawingLayers != null) {
            Shadow shadow = null;
            Reflection reflection = null;
            // Both effects stay null when the properties have no effects.
            if (properties.hasEffects()) {
                Effects effects = properties.getEffects();
                shadow = effects.hasShadow() ? effects.getShadow() : null;
                reflection = effects.hasReflection() ? effects.getReflection() : null;
            }
            for (DrawingLayer drawingLayer : drawingLayers) {
                Matrix tempMatrix = new Matrix();
                if (matrix != null) {
                    tempMatrix.postConcat(matrix);
                }
                if (drawingLayer.hasTransform()) {
                    tempMatrix.postConcat(drawingLayer.getTransform());
                }
                DrawingLayerType drawingLayerType = drawingLayer.getDrawingLayerType();
                // The color tweaks go to every picture paint. The shadow goes only to non-SHAPE
                // and non-SHAPE_REFLECTION layers.
                if (drawingLayerType.equals(DrawingLayerType.SHAPE)) {
                    drawingLayer.setFillPaints(paintUtil.getPicturePaint(bounds, picture, tempMatrix, null, customColorList, tweaks));
                } else if (drawingLayerType.equals(DrawingLayerType.SHADOW)) {
                    drawingLayer.setFillPaints(paintUtil.getPicturePaint(bounds, picture, tempMatrix, shadow, customColorList, tweaks));
                    if (!drawingLayer.hasOverLay()) {
                        drawingLayer.setOverlayPaints(new ArrayList<>());
                    }
                    drawingLayer.getOverlayPaints().add(paintUtil.getShadowAlphaPaint(shadow));
                } else if (drawingLayerType.equals(DrawingLayerType.SHAPE_REFLECTION)) {
                    drawingLayer.setFillPaints(paintUtil.getPicturePaint(bounds, picture, tempMatrix, null, customColorList, tweaks));
                    if (!drawingLayer.hasOverLay()) {
                        drawingLayer.setOverlayPaints(new ArrayList<>());
                    }
                    // A reflection layer's overlay is a shader paint built from the layer's own
                    // frame and the reflection effect, not a shadow alpha paint.
                    drawingLayer.getOverlayPaints().add(paintUtil.getReflectionShaderPaint(drawingLayer.getFrame(), reflection));
                } else {
                    drawingLayer.setFillPaints(paintUtil.getPicturePaint(bounds, picture, tempMatrix, shadow, customColorList, tweaks));
                    if (!drawingLayer.hasOverLay()) {
                        drawingLayer.setOverlayPaints(new ArrayList<>());
                    }
                    drawingLayer.getOverlayPaints().add(paintUtil.getShadowAlphaPaint(shadow));
                }
            }

        }
    }

    /**
     * Works like setShapeStroke but never passes tweaks. It then gives a connector layer with
     * several stroke paths extra copies of its first paint.
     */
    public void setConnectorStroke(Matrix matrix, ArrayList<DrawingData.DrawingLayer> drawingLayers, Stroke stroke, RectF bounds, Shadow shadow, SparseArray<String> customColorList) {
        if (drawingLayers != null) {
            for (DrawingData.DrawingLayer drawingLayer : drawingLayers) {
                Matrix tempMatrix = new Matrix();
                if (matrix != null) {
                    tempMatrix.postConcat(matrix);
                }
                if (drawingLayer.hasTransform()) {
                    tempMatrix.postConcat(drawingLayer.getTransform());
                }
                DrawingLayerType drawingLayerType = drawingLayer.getDrawingLayerType();
                if (drawingLayerType.equals(DrawingLayerType.SHAPE) || drawingLayerType.equals(DrawingLayerType.SHAPE_REFLECTION)) {
                    drawingLayer.setStrokePaints(paintUtil.getStrokePaints(stroke, bounds, tempMatrix, null, customColorList, null));
                } else {
                    drawingLayer.setStrokePaints(paintUtil.getStrokePaints(stroke, bounds, tempMatrix, shadow, customColorList, null));
                }
                // For n stroke paths, n - 1 copies of the first stroke paint are appended with a
                // round cap and miter join. For example, 3 paths and a returned list [p0] give
                // [p0, c1, c2].
                if (drawingLayer.hasStrokePaths() && drawingLayer.getStrokePaths().size() > 1 && drawingLayer.hasStrokePaints()) {
                    for (int i = 1; i < drawingLayer.getStrokePaths().size(); i++) {
                        Paint temp = new Paint(drawingLayer.getStrokePaints().get(0));
                        temp.setStrokeCap(Paint.Cap.ROUND);
                        temp.setStrokeJoin(Paint.Join.MITER);
                        drawingLayer.getStrokePaints().add(temp);
                    }
                }
            }
        }
    }

    /**
     * Replaces a layer's fill paints with one FILL-style copy of its first stroke paint per fill
     * path. Layers with no fill paths or no stroke paints keep their current fill paints.
     */
    public void setConnectorFill(ArrayList<DrawingLayer> drawingLayers) {
        if (drawingLayers != null) {
            for (DrawingData.DrawingLayer drawingLayer : drawingLayers) {
                if (drawingLayer.hasFillPaths() && drawingLayer.hasStrokePaints() && drawingLayer.getStrokePaints().size() > 0) {
                    ArrayList<Paint> fillPaints = new ArrayList<>();
                    for (int i = 0; i < drawingLayer.getFillPaths().size(); i++) {
                        Paint connectorPaint = new Paint(drawingLayer.getStrokePaints().get(0));
                        connectorPaint.setStyle(Paint.Style.FILL);
                        fillPaints.add(connectorPaint);
                    }
                    drawingLayer.setFillPaints(fillPaints);
                }
            }

        }
    }

    /**
     * Returns without changes when the layers or the cell are null. Only SHAPE layers get new
     * stroke paints, always drawn without shadow or tweaks.
     */
    public void setTableStrokePaints(Matrix matrix, ArrayList<DrawingData.DrawingLayer> drawingLayers, Table.TableRow.TableCell props, RectF value, SparseArray<String> customColorList) {
        if (drawingLayers == null || props == null) {
            return;
        }
        for (DrawingLayer drawingLayer : drawingLayers) {
            if (drawingLayer.getDrawingLayerType().equals(DrawingLayerType.SHAPE)) {
                Matrix tempMatrix = new Matrix();
                if (matrix != null) {
                    tempMatrix.postConcat(matrix);
                }
                if (drawingLayer.hasTransform()) {
                    tempMatrix.postConcat(drawingLayer.getTransform());
                }
                // The list always holds four entries in the order left, top, right, bottom. A side
                // with no border, or with no paints returned, is a null entry so that the
                // positions stay fixed.
                ArrayList<Paint> strokePaints = new ArrayList<>();
                ArrayList<Paint> strokePaint;
                TableCellBorders borders = props.getProps().getStyle().getBorders();
                if (borders.hasLeft()) {
                    Stroke stroke = borders.getLeft().getBorder();
                    strokePaint = paintUtil.getStrokePaints(stroke, value, tempMatrix, null, customColorList, null);
                    // Only the first paint returned for a border is kept.
                    strokePaints.add(strokePaint != null ? strokePaint.get(0) : null);
                } else {
                    strokePaints.add(null);
                }

                if (borders.hasTop()) {
                    Stroke stroke = borders.getTop().getBorder();
                    strokePaint = paintUtil.getStrokePaints(stroke, value, tempMatrix, null, customColorList, null);
                    strokePaints.add(strokePaint != null ? strokePaint.get(0) : null);
                } else {
                    strokePaints.add(null);
                }

                if (borders.hasRight()) {
                    Stroke stroke = borders.getRight().getBorder();
                    strokePaint = paintUtil.getStrokePaints(stroke, value, tempMatrix, null, customColorList, null);
                    strokePaints.add(strokePaint != null ? strokePaint.get(0) : null);
                } else {
                    strokePaints.add(null);
                }

                if (borders.hasBottom()) {
                    Stroke stroke = borders.getBottom().getBorder();
                    strokePaint = paintUtil.getStrokePaints(stroke, value, tempMatrix, null, customColorList, null);
                    strokePaints.add(strokePaint != null ? strokePaint.get(0) : null);
                } else {
                    strokePaints.add(null);
                }

                // This replaces any stroke paints the layer already had.
                drawingLayer.setStrokePaints(strokePaints);
            }

        }

    }
}
