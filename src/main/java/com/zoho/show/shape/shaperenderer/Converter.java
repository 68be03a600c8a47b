/*
 * Turns one shape proto held by a ShapeWrapper into DrawingData: Android Paths grouped into
 * layers, with fill, stroke and overlay Paints, plus the frame and offsets needed to place them in
 * a view. Each constructor picks one build path. The standalone path runs convert, which builds
 * geometry, shadow, origin shift, bounds, reflection and paints in one pass. The table-cell path
 * sizes and strokes the shape from the cell. The grouped path builds only the geometry layer; the
 * package-private steps (setShadow, setPaints, setGroupFill, both setReflection variants,
 * transform) then refine it, and each does nothing unless a constructor already produced layers.
 * All paths share frame, padding, shapeLeft/shapeTop, pathInfo, strokeProperties and drawingData,
 * which getFrame, getLayoutParams and the text-box helpers read afterwards.
 */
package com.zoho.show.shape.shaperenderer;

import Show.Fields;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Pair;
import android.widget.RelativeLayout;

import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.DimensionProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.MarkerProtos;
import com.zoho.shapes.PositionProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.shape.shaperenderer.utils.ConnectorUtil;
import com.zoho.show.shape.shaperenderer.utils.MathUtil;
import com.zoho.show.shape.shaperenderer.utils.PathInfo;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the main class which converts the proto structured ShapeObject to Android specific Format
 */
public class Converter {
    /**
     * Union of all current layer frames, in the layers' own origin-shifted coordinates; it is
     * recomputed after every step that adds, moves or replaces layers, and is null until a
     * conversion has run.
     */
    private RectF frame;

    //Contains shape and its shadow layers.
    private DrawingData drawingData;

    /**
     * Slide position of the shape, taken from the transform's position or, for grouped shapes,
     * from the position computed against the group transform; it stays 0 when neither is set.
     */
    private float shapeLeft, shapeTop;

    //Used to shift holding coordinates from origin to proper position inside the shape view.
    private Pair<Float, Float> padding;
    /**
     * Source of the shape proto and of the tag handed to every paint builder; the standalone and
     * table-cell constructors also store the shape id in it under "shapeID".
     */
    private ShapeWrapper shapeWrapper;
    /**
     * Shared singleton that exposes the shapeUtil, converterUtil, paintUtil and connectorUtil
     * helpers used for every geometry and paint step.
     */
    private RendererUtil rendererUtil;

    //Holds shape type of the current shape.
    private ShapeNodeTypeProtos.ShapeNodeType shapeNodeType;

    //Holds Shape ID of the current shape.
    private String shapeID;

    /**
     * Size used to build pathInfo and the preset frame for fills; it stays 0 when the transform or
     * grouped dimension gives none.
     */
    private float shapeWidth;
    private float shapeHeight;

    //Contains geometry information of the shape, stroke and fill paths, others.
    private PathInfo pathInfo;
    /**
     * Width, join and cap copied from the stroke proto and passed to every bounds and
     * reflection-layer computation; only convert and convertGroupedShape create it, so it stays
     * null on the table-cell path.
     */
    private DrawingData.StrokeProperties strokeProperties;

    /**
     * Builds a standalone shape completely: it records node type and id, publishes the id on the
     * wrapper, then runs convert, so layers, paints, padding and frame are ready when the
     * constructor returns.
     */
    public Converter(ShapeWrapper shapeWrapper) {
        this.shapeWrapper = shapeWrapper;
        rendererUtil = RendererUtil.getInstance();
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        shapeNodeType = shapeObject.getType();
        shapeID = rendererUtil.shapeUtil.getShapeId(shapeObject);
        shapeWrapper.put("shapeID", shapeID);
        convert();
    }

    /**
     * Same setup as the standalone constructor, but the build runs through convertTableCell, so
     * bounds and stroke paints come from the cell rather than from a stroke proto.
     */
    public Converter(ShapeWrapper shapeWrapper, TableProtos.Table.TableRow.TableCell tableCell) {
        this.shapeWrapper = shapeWrapper;
        rendererUtil = RendererUtil.getInstance();
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        shapeNodeType = shapeObject.getType();
        shapeID = rendererUtil.shapeUtil.getShapeId(shapeObject);
        shapeWrapper.put("shapeID", shapeID);
        convertTableCell(tableCell);
    }

    /**
     * Package-private grouped variant; unlike the others it does not put "shapeID" into the
     * wrapper, and it builds only the geometry layer, leaving shadow, padding, paints and
     * reflection to the later setters.
     */
    Converter(ShapeWrapper shapeWrapper, PropertiesProtos.Properties groupProperties) {
        this.shapeWrapper = shapeWrapper;
        rendererUtil = RendererUtil.getInstance();
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        shapeNodeType = shapeObject.getType();
        shapeID = rendererUtil.shapeUtil.getShapeId(shapeObject);
        convertGroupedShape(groupProperties);
    }

    /**
     * Builds the single geometry layer for a shape inside a group, sizing and placing it from the
     * shape transform combined with the group transform; no shadow, padding or paints are produced
     * here.
     */
    private void convertGroupedShape(PropertiesProtos.Properties groupProperties) {
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        PropertiesProtos.Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
        if (properties == null) return;
        TransformProtos.Transform groupTransform = groupProperties.getTransform();
        TransformProtos.Transform shapeTransform = properties.getTransform();
        // Position relative to the group; when the helper returns null, shapeLeft and shapeTop
        // keep their default 0.
        Pair<Float, Float> groupedPosition = rendererUtil.shapeUtil.getGroupedPosition(shapeTransform, groupTransform);
        if (groupedPosition != null) {
            shapeLeft = groupedPosition.first;
            shapeTop = groupedPosition.second;
        }

        strokeProperties = new DrawingData.StrokeProperties();
        StrokeProtos.Stroke stroke = null;
        // A stroke on the group takes precedence, so when the group has one, the child's own
        // stroke is ignored for width, join, cap and connector markers.
        if (groupProperties.hasStroke()) {
            stroke = groupProperties.getStroke();
        } else if (properties.hasStroke()) {
            stroke = properties.getStroke();
        }
        if (stroke != null) {
            if (stroke.hasWidth()) {
                strokeProperties.setStrokeWidth(stroke.getWidth());
            }
            if (stroke.hasJointype()) {
                strokeProperties.setJoin(stroke.getJointype());
            }
            if (stroke.hasCaptype()) {
                strokeProperties.setCap(stroke.getCaptype());
            }
        }
        ShapeGeometryProtos.ShapeGeometry shapeGeometry = properties.getGeom();
        // Grouped size drives the path geometry; if it is null, width and height stay 0 and
        // pathInfo is built at zero size.
        Pair<Float, Float> groupedDimension = rendererUtil.shapeUtil.getGroupedDimension(shapeTransform, groupTransform);
        if (groupedDimension != null) {
            shapeWidth = groupedDimension.first;
            shapeHeight = groupedDimension.second;
        }
        pathInfo = rendererUtil.shapeUtil.getPathInfo(shapeGeometry, shapeWidth, shapeHeight);
        drawingData = new DrawingData();
        ArrayList<DrawingData.DrawingLayer> drawingLayers = new ArrayList<>();
        // Combined shape-and-group matrix; it is stored on drawingData because setPaints later
        // reads it back from there instead of rebuilding it.
        Matrix matrix = rendererUtil.shapeUtil.getShapeTransform(shapeTransform, groupTransform);
        drawingData.setShapeTransform(matrix);
        DrawingData.DrawingLayer drawingLayer = getShapeDrawingLayer(pathInfo, matrix, stroke, null);
        if (drawingLayer != null) {
            drawingLayers.add(drawingLayer);
        }
        // Bounds are computed without translateToOrigin, so padding is still null and frame stays
        // in untranslated coordinates until setShadow runs.
        rendererUtil.shapeUtil.computeBounds(drawingLayers, strokeProperties, shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR));
        frame = rendererUtil.shapeUtil.getFrame(drawingLayers);
        drawingData.setDrawingLayers(drawingLayers);
    }

    /**
     * Adds mirrored reflection layers when the shape's effects carry a reflection, then recomputes
     * frame; without a reflection it only recomputes frame from a copy of the current layers.
     */
    void setReflection() {
        if (drawingData == null || !drawingData.hasLayers()) {
            return;
        }
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        PropertiesProtos.Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
        if (properties == null) return;

        // Works on a copy so the list inside drawingData is replaced only at the end through
        // setDrawingLayers.
        ArrayList<DrawingData.DrawingLayer> drawingLayers = new ArrayList<>(drawingData.getLayers());

        EffectsProtos.Effects effects = null;

        if (properties.hasEffects()) {
            effects = properties.getEffects();
        }

        if (effects != null) {
            if (effects.hasReflection()) {
                EffectsProtos.Effects.Reflection reflection = effects.getReflection();
                drawingLayers = getReflectionDrawingLayer(drawingLayers, reflection);
            }
        }

        frame = rendererUtil.shapeUtil.getFrame(drawingLayers);
        drawingData.setDrawingLayers(drawingLayers);
    }

    /**
     * Returns the frame of the shape with the width and height of the frame and
     * the difference between the original position and translateToOrigin position
     * as the originX and originY of the frame.
     */
    public RectF getFrame() {
        // Returns null when no conversion has produced a frame yet.
        RectF rect = null;
        if (frame != null) {
            rect = new RectF(frame);
            // Example: frame (0,0,100,50), shapeLeft 200, shapeTop 80 and padding (10,5) give
            // (190,75,290,125); with null padding the offset is just the shape position.
            rect.offset(shapeLeft - (padding != null ? padding.first : 0), shapeTop - (padding != null ? padding.second : 0));
        }
        return rect;
    }

    /**
     * Reflection variant driven by a caller-supplied transform: existing layers are mapped through
     * that transform, faded by a black-to-transparent DST_IN gradient of the given height, and
     * merged back with the originals.
     */
    void setReflection(Matrix transform, EffectsProtos.Effects.Reflection reflection, float height) {
        if (drawingData == null || !drawingData.hasLayers()) {
            return;
        }

        List<DrawingData.DrawingLayer> drawingLayers = new ArrayList<>(drawingData.getLayers());

        // Builds the reflected copies of the current layers by mapping them through the given
        // transform.
        ArrayList<DrawingData.DrawingLayer> drawingLayerList =
                rendererUtil.converterUtil.getReflectionLayers(drawingLayers, transform, strokeProperties,
                        shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR));

        rendererUtil.shapeUtil.computeBounds(drawingLayerList, strokeProperties,
                shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR));

        for (DrawingData.DrawingLayer drawingLayer : drawingLayerList) {
            // Only layers that do not yet have an overlay receive the fade; their overlay frame
            // starts as a copy of their own frame.
            if (!drawingLayer.hasOverLay()) {
                drawingLayer.setOverlayFrame(new RectF(drawingLayer.getFrame()));
                if (!drawingLayer.hasOverLay()) {
                    // Guarantees the overlay paint list exists before the fade paint is appended.
                    drawingLayer.setOverlayPaints(new ArrayList<Paint>());
                }
                // Start alpha is the reflection's start fraction scaled to 0–255, e.g. 0.5 gives
                // 127 after the int cast truncates 127.5; with no alpha the fade starts fully
                // opaque at 255.
                int alpha = reflection.hasAlpha()
                        ? (int) (reflection.getAlpha().getSt() * 255) : 255;
                int color = Color.argb(alpha,0, 0, 0);
                // The end fraction shortens the gradient, e.g. height 200 and end 0.6 make it run
                // over 120 px, after which CLAMP keeps it transparent; with no pos it spans the
                // whole height.
                float pos = 1F;
                if (reflection.hasPos()) {
                    pos = reflection.getPos().getEnd();
                }
                // The gradient runs from y=0 to y=height*pos; the local matrix moves it down to
                // the overlay frame's top, so the fade begins at the reflected layer's upper edge.
                Shader shader = new LinearGradient(0, 0, 0, height * pos, color, Color.TRANSPARENT, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                matrix.postTranslate(0, drawingLayer.getOverlayFrame().top);
                shader.setLocalMatrix(matrix);
                Paint paint = new Paint();
                // DST_IN keeps the already drawn reflection pixels scaled by the shader's alpha,
                // so the reflection fades from the start alpha to invisible along the gradient.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                paint.setShader(shader);
                drawingLayer.getOverlayPaints().add(paint);
            }
        }

        // Originals and reflections are merged into one list, and bounds and frame are computed
        // again over the merged set.
        ArrayList<DrawingData.DrawingLayer> mergedList = rendererUtil.converterUtil.mergeLayers(drawingLayers, drawingLayerList);
        rendererUtil.shapeUtil.computeBounds(mergedList, strokeProperties,
                shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR));
        frame = rendererUtil.shapeUtil.getFrame(mergedList);
        drawingData.setDrawingLayers(mergedList);
    }

    /**
     * Creates drawing layers for reflection.
     * The given layers are mirrored vertically, shifted below the shape by the reflection distance
     * and merged with the given layers.
     */
    private ArrayList<DrawingData.DrawingLayer> getReflectionDrawingLayer(List<DrawingData.DrawingLayer> drawingLayers, EffectsProtos.Effects.Reflection reflection) {
        // The base distance comes from the layer heights (see getReflectionDistance), and the
        // reflection's distance radius adds an extra gap, e.g. height 100 plus radius 10 gives
        // 110.
        float reflectionDist = getReflectionDistance(drawingLayers);
        if (reflection.hasDistance()) {
            reflectionDist += reflection.getDistance().getRadius();
        }

        RectF frame = rendererUtil.shapeUtil.getFrame(drawingLayers);
        if (drawingLayers != null) {
            Matrix matrix = new Matrix();
            // Flipping about the union's centre and then shifting by the distance puts the mirror
            // image below: a frame 0..100 with centre 50 maps to 0..100 and then 110..210, leaving
            // a 10 px gap under the shape.
            matrix.postScale(1, -1, frame.centerX(), frame.centerY());
            matrix.postTranslate(0, reflectionDist);
            ArrayList<DrawingData.DrawingLayer> drawingLayerList =
                    rendererUtil.converterUtil.getReflectionLayers(drawingLayers, matrix, strokeProperties,
                            shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR));
            if (drawingLayerList != null) {
                // This local frame is offset to where the copies now sit, and the same RectF
                // instance becomes both frame and overlay frame of every returned reflection
                // layer.
                frame.offset(0, reflectionDist);

                for (DrawingData.DrawingLayer drawingLayer : drawingLayerList) {
                    drawingLayer.setFrame(frame);
                    drawingLayer.setOverlayFrame(frame);
                    if (!drawingLayer.hasOverLay()) {
                        drawingLayer.setOverlayPaints(new ArrayList<Paint>());
                    }
                    // Only SHAPE_REFLECTION layers get the fade paint from paintUtil; any other
                    // layer type returned here receives only the frames.
                    if (drawingLayer.getDrawingLayerType() == DrawingData.DrawingLayerType.SHAPE_REFLECTION) {
                        Paint paint = rendererUtil.paintUtil.getReflectionShaderPaint(drawingLayer.getFrame(), reflection);
                        drawingLayer.getOverlayPaints().add(paint);
                    }
                }
                return rendererUtil.converterUtil.mergeLayers(drawingLayers, drawingLayerList);
            }
        }
        // When getReflectionLayers returns null, the input layers come back unchanged in a new
        // list.
        return drawingLayers != null ? new ArrayList<>(drawingLayers) : null;
    }


    /**
     * Returns the union height, reduced by twice the amount the first layer's bottom lies below
     * the second's. convert puts the shadow at index 0, so with a shape 0..100 and a shadow
     * reaching 110, the union height 110 becomes 110 - 2*10 = 90. Flipping about the centre 55
     * maps the shape to 10..110, and shifting by 90 gives 100..200, so the mirrored shape starts
     * exactly at the shape's bottom edge.
     */
    private float getReflectionDistance(List<DrawingData.DrawingLayer> drawingLayers) {
        float height = rendererUtil.shapeUtil.getFrame(drawingLayers).height();
        if (drawingLayers.size() > 1) {
            if (drawingLayers.get(0).getFrame().bottom > drawingLayers.get(1).getFrame().bottom) {
                float top = drawingLayers.get(0).getFrame().bottom - drawingLayers.get(1).getFrame().bottom;
                height = height - (top * 2);
            }
        }
        return height;
    }

    /**
     * Returns the shape's preset frame at its grouped size, mapped through the shape-and-group
     * matrix and then through parentTransform when given, and finally offset by the slide
     * position. It reads pathInfo handles, so it needs a prior grouped conversion.
     */
    RectF getGroupFillBound(Matrix parentTransform, TransformProtos.Transform groupTransform) {
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        PropertiesProtos.Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
        if (properties == null) return null;
        TransformProtos.Transform transform = properties.getTransform();
        Matrix matrix = rendererUtil.shapeUtil.getShapeTransform(transform, groupTransform);
        RectF rectF;

        if (parentTransform != null) {
            // postConcat makes the parent transform apply after the shape-and-group matrix.
            matrix.postConcat(parentTransform);
        }

        ShapeGeometryProtos.ShapeGeometry shapeGeometry = properties.getGeom();
        PresetProtos.Preset preset = shapeGeometry.getPreset();

        Pair<Float, Float> groupedDimension = rendererUtil.shapeUtil.getGroupedDimension(transform, groupTransform);
        rectF = rendererUtil.shapeUtil.getShapeFrame(preset, groupedDimension.first, groupedDimension.second, pathInfo.getHandles());
        matrix.mapRect(rectF);

        rectF.offset(shapeLeft, shapeTop);
        return rectF;
    }

    /**
     * Paint step for grouped shapes. It reuses the matrix stored by convertGroupedShape, builds
     * the stroke frame from the stroke paths and the fill frame from the preset at grouped size,
     * and sets stroke paints before fill paints as convert does.
     */
    void setPaints(TransformProtos.Transform parentGroupTransform) {
        if (drawingData == null || !drawingData.hasLayers()) return;
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        PropertiesProtos.Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
        if (properties == null) return;
        TransformProtos.Transform shapeTransform = properties.getTransform();
        ShapeGeometryProtos.ShapeGeometry shapeGeometry = properties.getGeom();
        Pair<Float, Float> groupedDimension = rendererUtil.shapeUtil.getGroupedDimension(shapeTransform, parentGroupTransform);
        ArrayList<DrawingData.DrawingLayer> drawingLayers = new ArrayList<>(drawingData.getLayers());
        RectF strokeFrame = rendererUtil.shapeUtil.getStrokeFrame(pathInfo.getStrokePaths(), strokeProperties);
        setStrokePaints(drawingData.getShapeTransform(), drawingLayers, properties, strokeFrame);
        RectF shapeFrame = rendererUtil.shapeUtil.getShapeFrame(shapeGeometry.getPreset(), groupedDimension.first, groupedDimension.second, pathInfo.getHandles());
        setFillPaints(drawingData.getShapeTransform(), drawingLayers, properties, shapeFrame);

    }

    /**
     * Creates shadow Drawing layer from the shape Drawing layer which will be added below the shape.
     */
    void setShadow() {
        // Runs on grouped shapes after their geometry is built; this is where such shapes get
        // their padding.
        if (drawingData == null || !drawingData.hasLayers()) return;

        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        PropertiesProtos.Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
        if (properties == null) return;
        TransformProtos.Transform transform = properties.getTransform();
        ArrayList<DrawingData.DrawingLayer> drawingLayers = new ArrayList<>(drawingData.getLayers());


        if (properties.hasEffects()) {
            EffectsProtos.Effects effects = properties.getEffects();
            if (effects.hasShadow()) {
                EffectsProtos.Effects.Shadow shadow = effects.getShadow();
                DrawingData.DrawingLayer shadowLayer;
                // Only OUTER shadows create a layer here; any other shadow type leaves the layers
                // unchanged.
                if (shadow.getType().equals(Fields.EffectsField.ShadowType.OUTER)) {
                    if (drawingLayers.size() > 0) {
                        shadowLayer = getShadowDrawingLayer(drawingLayers.get(0), transform, shadow);
                        if (shadowLayer != null) {
                            // Inserted at index 0 so the shadow is drawn first, beneath the shape
                            // layer.
                            drawingLayers.add(0, shadowLayer);
                        }
                    }
                }
            }
        }
        // Shifts all layers so their union starts at the origin and keeps the shift as padding,
        // which getFrame and getLayoutParams subtract from the slide position.
        padding = rendererUtil.shapeUtil.translateToOrigin(drawingLayers);
        rendererUtil.shapeUtil.computeBounds(drawingLayers, strokeProperties,
                shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR));
        frame = rendererUtil.shapeUtil.getFrame(drawingLayers);
        drawingData.setDrawingLayers(drawingLayers);
    }


    /**
     * Builds a table cell as a single shape layer with no shadow or reflection. strokeProperties
     * is never created on this path; the cell's borders drive both bounds and stroke paints
     * instead.
     */
    private void convertTableCell(TableProtos.Table.TableRow.TableCell tableCell) {
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        PropertiesProtos.Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
        if (properties == null) return;
        TransformProtos.Transform transform = properties.getTransform();
        PositionProtos.Position position = transform.getPos();
        if (position != null) {
            shapeLeft = position.getLeft();
            shapeTop = position.getTop();
        }
        ShapeGeometryProtos.ShapeGeometry shapeGeometry = properties.getGeom();
        DimensionProtos.Dimension dimension = transform.getDim();
        if (dimension != null) {
            shapeWidth = dimension.getWidth();
            shapeHeight = dimension.getHeight();
        }

        pathInfo = rendererUtil.shapeUtil.getPathInfo(shapeGeometry, shapeWidth, shapeHeight);
        drawingData = new DrawingData();
        ArrayList<DrawingData.DrawingLayer> drawingLayers = new ArrayList<>();
        Matrix matrix = rendererUtil.shapeUtil.getTransform(transform);
        drawingData.setShapeTransform(matrix);
        DrawingData.DrawingLayer drawingLayer = getShapeDrawingLayer(pathInfo, matrix, null, tableCell);
        if (drawingLayer != null) {
            drawingLayers.add(drawingLayer);
        }
        // Padding is taken before cell bounds and paints are computed, so those steps work on the
        // origin-shifted paths.
        padding = rendererUtil.shapeUtil.translateToOrigin(drawingLayers);
        rendererUtil.shapeUtil.computeTableCellBounds(drawingLayers, tableCell);
        RectF shapeFrame = rendererUtil.shapeUtil.getShapeFrame(shapeGeometry.getPreset(), shapeWidth, shapeHeight, pathInfo.getHandles());
        // Stroke paints come from the cell through converterUtil rather than setStrokePaints,
        // because this path has no stroke proto.
        rendererUtil.converterUtil.setTableStrokePaints(matrix, drawingLayers, tableCell, shapeFrame, shapeWrapper.getTag());
        setFillPaints(matrix, drawingLayers, properties, shapeFrame);
        frame = rendererUtil.shapeUtil.getFrame(drawingLayers);
        drawingData.setDrawingLayers(drawingLayers);
    }

    /**
     * This is the entry method which creates drawing layers and stores it.
     * The layers are moved to the origin and the shift is kept as padding,
     * which is used to place the shape at its exact position.
     */
    public void convert() {
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        PropertiesProtos.Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
        if (properties == null) return;
        TransformProtos.Transform transform = properties.getTransform();
        PositionProtos.Position position = transform.getPos();
        if (position != null) {
            shapeLeft = position.getLeft();
            shapeTop = position.getTop();
        }

        // A fresh StrokeProperties on every call; only width, join and cap are copied, and only
        // when the proto sets them, so anything else keeps the class defaults.
        strokeProperties = new DrawingData.StrokeProperties();
        StrokeProtos.Stroke stroke = null;
        if (properties.hasStroke()) {
            stroke = properties.getStroke();
        }
        if (stroke != null) {
            if (stroke.hasWidth()) {
                strokeProperties.setStrokeWidth(stroke.getWidth());
            }
            if (stroke.hasJointype()) {
                strokeProperties.setJoin(stroke.getJointype());
            }
            if (stroke.hasCaptype()) {
                strokeProperties.setCap(stroke.getCaptype());
            }
        }
        ShapeGeometryProtos.ShapeGeometry shapeGeometry = properties.getGeom();
        DimensionProtos.Dimension dimension = transform.getDim();
        if (dimension != null) {
            shapeWidth = dimension.getWidth();
            shapeHeight = dimension.getHeight();
        }

        pathInfo = rendererUtil.shapeUtil.getPathInfo(shapeGeometry, shapeWidth, shapeHeight);
        drawingData = new DrawingData();
        ArrayList<DrawingData.DrawingLayer> drawingLayers = new ArrayList<>();
        // Shape matrix built from the transform alone; it is kept on drawingData because
        // getTextBoxCorners maps the text box through it.
        Matrix matrix = rendererUtil.shapeUtil.getTransform(transform);
        drawingData.setShapeTransform(matrix);
        DrawingData.DrawingLayer drawingLayer;

        drawingLayer = getShapeDrawingLayer(pathInfo, matrix, stroke, null);
        if (drawingLayer != null) {
            drawingLayers.add(drawingLayer);
        }

        EffectsProtos.Effects effects = null;
        if (properties.hasEffects()) {
            effects = properties.getEffects();
            if (effects.hasShadow()) {
                EffectsProtos.Effects.Shadow shadow = effects.getShadow();
                DrawingData.DrawingLayer shadowLayer;
                // Same rule as setShadow: only an OUTER shadow yields a layer, placed at index 0
                // under the shape.
                if (shadow.getType() == Fields.EffectsField.ShadowType.OUTER) {
                    if (drawingLayers.size() > 0) {
                        shadowLayer = getShadowDrawingLayer(drawingLayers.get(0), transform, shadow);
                        if (shadowLayer != null) {
                            drawingLayers.add(0, shadowLayer);
                        }
                    }
                }
            }
        }

        //Move the layers by the translate
        padding = rendererUtil.shapeUtil.translateToOrigin(drawingLayers);
        // Bounds are computed after the origin shift so the layer frames that the reflection step
        // measures are already origin-relative.
        rendererUtil.shapeUtil.computeBounds(drawingLayers, strokeProperties, shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR));

        if (effects != null) {
            if (effects.hasReflection()) {
                EffectsProtos.Effects.Reflection reflection = effects.getReflection();
                // Reflection must follow translation and bounds because getReflectionDrawingLayer
                // reads layer frames to place the mirrored copies.
                drawingLayers = getReflectionDrawingLayer(drawingLayers, reflection);
            }
        }

        //Set the Paint of fill and stroke path
        RectF strokeFrame = rendererUtil.shapeUtil.getStrokeFrame(pathInfo.getStrokePaths(), strokeProperties);
        setStrokePaints(matrix, drawingLayers, properties, strokeFrame);
        setFillPaints(matrix, drawingLayers, properties, rendererUtil.shapeUtil.getShapeFrame(shapeGeometry.getPreset(), shapeWidth, shapeHeight, pathInfo.getHandles()));
        // Final union of all layers, which is what getFrame and getLayoutParams expose.
        frame = rendererUtil.shapeUtil.getFrame(drawingLayers);
        drawingData.setDrawingLayers(drawingLayers);
    }

    /**
     * Creates shadow layer from the shape layer.
     * The copied paths are offset by the shadow distance along the shadow angle,
     * mirrored for horizontally or vertically flipped shapes.
     */
    private DrawingData.DrawingLayer getShadowDrawingLayer(DrawingData.DrawingLayer drawingLayer, TransformProtos.Transform transform, EffectsProtos.Effects.Shadow shadow) {
        if (drawingLayer == null) {
            return null;
        }
        float dX = 0, dY = 0;
        float shadowRadius = 0;
        float shadowAngle = 0;
        // Without a distance both offsets stay 0, and the shadow sits exactly under the shape.
        boolean shadowHasDistance = shadow.hasDistance();
        if (shadowHasDistance) {
            EffectsProtos.Effects.Distance distance = shadow.getDistance();
            if (distance.hasRadius()) {
                shadowRadius = distance.getRadius();
            }
            if (distance.hasAngle()) {
                shadowAngle = (float) Math.toRadians(distance.getAngle());
            }
            // Polar offset with y growing downward, e.g. radius 10 at 45° gives dX ≈ 7.07 and dY ≈
            // 7.07; a horizontal flip negates dX and a vertical flip negates dY.
            dX = (float) (shadowRadius * Math.cos(shadowAngle));
            dY = (float) (shadowRadius * Math.sin(shadowAngle));
            if (transform.getFliph()) {
                dX *= -1;
            }
            if (transform.getFlipv()) {
                dY *= -1;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postTranslate(dX, dY);

        DrawingData.DrawingLayer shadowLayer = new DrawingData.DrawingLayer();
        shadowLayer.setDrawingLayerType(DrawingData.DrawingLayerType.SHADOW);
        ArrayList<Path> fillPathList = new ArrayList<>();
        ArrayList<Path> strokePathList = new ArrayList<>();
        // The shape layer's fill and stroke paths are put into new lists for the shadow layer, and
        // these paths are then translated by (dX, dY).
        rendererUtil.shapeUtil.copy(drawingLayer.getFillPaths(), fillPathList);
        rendererUtil.shapeUtil.copy(drawingLayer.getStrokePaths(), strokePathList);
        shadowLayer.setFillPaths(fillPathList);
        shadowLayer.setStrokePaths(strokePathList);

        rendererUtil.shapeUtil.transform(shadowLayer, matrix);
        rendererUtil.shapeUtil.computeBounds(shadowLayer, strokeProperties, shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR));
        // The overlay frame of the shadow is its own computed frame.
        shadowLayer.setOverlayFrame(shadowLayer.getFrame());
        return shadowLayer;

    }

    /**
     * Creates the stroke paint of the each stroke path.
     * Stroke type such as connector, shape, picture would have separate method.
     */
    private void setStrokePaints(Matrix matrix,
                                 ArrayList<DrawingData.DrawingLayer> drawingLayers,
                                 PropertiesProtos.Properties properties,
                                 RectF strokeFrame) {
        // With no stroke proto the layers get no stroke paints at all.
        if (!properties.hasStroke()) {
            return;
        }
        StrokeProtos.Stroke stroke = properties.getStroke();
        // The shadow, when present, is passed along so converterUtil can build stroke paints for
        // the shadow layer as well.
        EffectsProtos.Effects.Shadow shadow = null;
        if (properties.hasEffects()) {
            EffectsProtos.Effects effects = properties.getEffects();
            if (effects.hasShadow()) {
                shadow = effects.getShadow();
            }
        }
        ArrayList<ColorTweaksProtos.ColorTweaks> myColorTweakList;
        switch (shapeNodeType) {
            case SHAPE:
                // SHAPE strokes use colour tweaks looked up by preset geometry type; PICTURE
                // strokes get none, and other node types get no stroke paints.
                Fields.GeometryField.PresetShapeGeometry preset = properties.getGeom().getPreset().getType();
                myColorTweakList = rendererUtil.shapeUtil.getStrokeTweaks(preset);
                rendererUtil.converterUtil.setShapeStroke(matrix, drawingLayers, stroke, strokeFrame, shadow, shapeWrapper.getTag(), myColorTweakList);
                break;
            case PICTURE:
                rendererUtil.converterUtil.setShapeStroke(matrix, drawingLayers, stroke, strokeFrame, shadow, shapeWrapper.getTag(), null);
                break;
            case CONNECTOR:
                rendererUtil.converterUtil.setConnectorStroke(matrix, drawingLayers, stroke, strokeFrame, shadow, shapeWrapper.getTag());
                break;
            default:
                break;
        }
    }


    /**
     * Creates the fill paint of the each fill path.
     * Fill type such as connector, shape, picture would have separate method.
     */
    private void setFillPaints(Matrix matrix, ArrayList<DrawingData.DrawingLayer> drawingLayers, PropertiesProtos.Properties properties, RectF fillFrame) {
        // Shapes get fills from their properties, pictures from the picture proto, and connectors
        // only through setConnectorFill, which receives the layers alone; other node types get no
        // fill paints.
        switch (shapeNodeType) {
            case SHAPE:
                rendererUtil.converterUtil.setShapeFill(matrix, drawingLayers, properties, fillFrame, shapeWrapper.getTag());
                break;
            case PICTURE:
                ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
                rendererUtil.converterUtil.setPicturePaint(matrix, drawingLayers, properties, shapeObject.getPicture(), fillFrame, shapeWrapper.getTag());
                break;
            case CONNECTOR:
                rendererUtil.converterUtil.setConnectorFill(drawingLayers);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the Drawing layer of Fill and stroke.
     * This drawing layer is used to draw the current specific shape.
     * Shape Paths saved in PathInfo class is copied into the drawing layer.
     */

    private DrawingData.DrawingLayer getShapeDrawingLayer(PathInfo pathInfo, Matrix matrix, StrokeProtos.Stroke stroke, TableProtos.Table.TableRow.TableCell tableCell) {
        DrawingData.DrawingLayer shapeDrawingLayer = new DrawingData.DrawingLayer();
        shapeDrawingLayer.setDrawingLayerType(DrawingData.DrawingLayerType.SHAPE);
        ArrayList<Path> strokeList = new ArrayList<>();
        rendererUtil.shapeUtil.copy(pathInfo.getStrokePaths(), strokeList);
        // For connectors the first stroke path is the line, and head and tail markers are built
        // around its end points; all other node types just copy their fill paths.
        if (shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR)) {
            // A connector without a stroke proto keeps only its untouched stroke paths and gets no
            // fill paths.
            if (stroke != null) {
                float strokeWidth = stroke.getWidth();
                Fields.StrokeField.CapType capType = stroke.getCaptype();
                PathMeasure pathMeasure = new PathMeasure();
                // The end points are measured at distance 0 and at the full length before any
                // shortening, so markers are anchored to the line's original ends.
                pathMeasure.setPath(strokeList.get(0), false);
                float length = pathMeasure.getLength();
                float[] mCoordinates = new float[2];
                pathMeasure.getPosTan(0, mCoordinates, null);
                PointF fromPoint = new PointF(mCoordinates[0], mCoordinates[1]);
                pathMeasure.getPosTan(length, mCoordinates, null);
                PointF toPoint = new PointF(mCoordinates[0], mCoordinates[1]);
                float headMarkerReduceValue = 0;
                float tailMarkerReduceValue = 0;
                Path hMarkerPath = null;
                Path tMarkerPath = null;

                if (stroke.hasHeadend()) {
                    MarkerProtos.Marker headend = stroke.getHeadend();
                    // Each reduce value depends on marker, stroke width and cap type;
                    // getReducedPath shortens the line by these amounts at the head and tail and
                    // also returns each marker's rotation.
                    headMarkerReduceValue = rendererUtil.connectorUtil.getValueToReduce(headend, strokeWidth, capType);
                    hMarkerPath = rendererUtil.connectorUtil.getMarker(headend, strokeWidth);
                }
                if (stroke.hasTailend()) {
                    MarkerProtos.Marker tailend = stroke.getTailend();
                    tailMarkerReduceValue = rendererUtil.connectorUtil.getValueToReduce(tailend, strokeWidth, capType);
                    tMarkerPath = rendererUtil.connectorUtil.getMarker(tailend, strokeWidth);
                }

                Path path = strokeList.get(0);
                ConnectorUtil.MarkerTransform markerTransform;
                markerTransform = rendererUtil.connectorUtil.getReducedPath(path, headMarkerReduceValue, tailMarkerReduceValue);
                Path reducedPath = markerTransform.getReducedPath();
                strokeList.set(0, reducedPath);
                if (hMarkerPath != null) {
                    // Each marker is moved to its end point first and then rotated about that
                    // point by the negated rotation from markerTransform.
                    Matrix markerMatrix = new Matrix();
                    markerMatrix.postTranslate(fromPoint.x, fromPoint.y);
                    markerMatrix.postRotate(-markerTransform.getHMarkerRotate(), fromPoint.x, fromPoint.y);
                    hMarkerPath.transform(markerMatrix);
                }
                if (tMarkerPath != null) {
                    Matrix markerMatrix = new Matrix();
                    markerMatrix.postTranslate(toPoint.x, toPoint.y);
                    markerMatrix.postRotate(-markerTransform.getTMarkerRotate(), toPoint.x, toPoint.y);
                    tMarkerPath.transform(markerMatrix);
                }
                ArrayList<Path> dummyFillPath = null;
                if (hMarkerPath != null) {
                    // Markers that are not OPEN become fill paths; OPEN markers are stroked
                    // together with the line.
                    if (!stroke.getHeadend().getType().equals(Fields.StrokeField.MarkerType.OPEN)) {
                        dummyFillPath = new ArrayList<>();
                        dummyFillPath.add(hMarkerPath);
                    } else {
                        strokeList.add(hMarkerPath);
                    }
                }
                if (tMarkerPath != null) {
                    if (!stroke.getTailend().getType().equals(Fields.StrokeField.MarkerType.OPEN)) {
                        if (dummyFillPath == null) {
                            dummyFillPath = new ArrayList<>();
                        }
                        dummyFillPath.add(tMarkerPath);
                    } else {
                        strokeList.add(tMarkerPath);
                    }
                }

                // A fill list is set only when at least one marker is filled; otherwise the
                // connector layer has stroke paths only.
                if (dummyFillPath != null) {
                    shapeDrawingLayer.setFillPaths(dummyFillPath);
                }
            }
        } else {
            ArrayList<Path> fillList = new ArrayList<>();
            rendererUtil.shapeUtil.copy(pathInfo.getFillPaths(), fillList);
            shapeDrawingLayer.setFillPaths(fillList);
        }
        shapeDrawingLayer.setStrokePaths(strokeList);
        // All paths are mapped into place with the shape matrix, and the layer's own transform is
        // then set to null.
        rendererUtil.shapeUtil.transform(shapeDrawingLayer, matrix);
        shapeDrawingLayer.setTransform(null);

        // Table cells take their bounds from the cell; every other layer uses the stroke
        // properties and the connector flag.
        if (tableCell == null) {
            rendererUtil.shapeUtil.computeBounds(shapeDrawingLayer, strokeProperties, shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR));
        } else {
            rendererUtil.shapeUtil.computeTableCellBounds(shapeDrawingLayer, tableCell);
        }
        return shapeDrawingLayer;
    }

    /**
     * drawingData contains layers of paths and the paints used to draw them.
     *
     * @return drawing data which contains the needed path and paint to draw.
     */
    public DrawingData getDrawingData() {
        return drawingData;
    }

    /**
     * Size is the rounded frame, e.g. 100.4 × 50.6 gives 100 × 51, and the margins are the slide
     * position minus padding; it reads frame, so a conversion must have produced one.
     */
    public RelativeLayout.LayoutParams getLayoutParams() {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(frame.width()), Math.round(frame.height()));
        layoutParams.leftMargin = Math.round(shapeLeft - (padding != null ? padding.first : 0));
        layoutParams.topMargin = Math.round(shapeTop - (padding != null ? padding.second : 0));
        return layoutParams;
    }

    /**
     * Applies the matrix to every layer's paths, recomputes each layer's bounds and then the union
     * frame; shapeLeft, shapeTop and padding are left as they are.
     */
    public void transform(Matrix matrix) {
        if (matrix != null && drawingData != null && drawingData.hasLayers()) {
            List<DrawingData.DrawingLayer> layers = drawingData.getLayers();
            for (DrawingData.DrawingLayer layer : layers) {
                rendererUtil.shapeUtil.transform(layer, matrix);
                rendererUtil.shapeUtil.computeBounds(layer, strokeProperties, shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR));
            }
            frame = rendererUtil.shapeUtil.getFrame(layers);
        }
    }

    float getShapeLeft() {
        return shapeLeft;
    }

    float getShapeTop() {
        return shapeTop;
    }

    public ShapeWrapper getShapeWrapper() {
        return shapeWrapper;
    }

    /**
     * Replaces the fill paints of shape, shadow and reflection layers with paints built from a
     * group's fill over the given group frame. It uses fill tweaks for the preset type rather than
     * stroke tweaks; other layer types keep their paints.
     */
    void setGroupFill(FillProtos.Fill gFill, RectF frame, Matrix groupTransform) {
        if (drawingData == null || !drawingData.hasLayers()) return;
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        PropertiesProtos.Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);

        // The paint matrix applies the group transform, then a shift by minus the shape's slide
        // position, and per layer that layer's own transform, in that order.
        Matrix matrix = new Matrix();
        if (groupTransform != null) {
            matrix.postConcat(groupTransform);
        }
        matrix.postTranslate(-shapeLeft, -shapeTop);

        if (properties == null) return;
        ShapeGeometryProtos.ShapeGeometry shapeGeometry = properties.getGeom();
        Fields.GeometryField.PresetShapeGeometry type = shapeGeometry.getPreset().getType();
        ArrayList<ColorTweaksProtos.ColorTweaks> mTweaks = rendererUtil.shapeUtil.getTweaks(type);
        List<DrawingData.DrawingLayer> drawingLayers = drawingData.getLayers();
        for (DrawingData.DrawingLayer drawingLayer : drawingLayers) {
            DrawingData.DrawingLayerType layerType = drawingLayer.getDrawingLayerType();
            if (layerType.equals(DrawingData.DrawingLayerType.SHAPE)) {
                Matrix tempMatrix = new Matrix(matrix);
                tempMatrix.postConcat(drawingLayer.getTransform());
                ArrayList<Paint> paintList = rendererUtil.paintUtil.getFillPaintList(frame, mTweaks, tempMatrix, gFill, null, shapeWrapper.getTag());
                drawingLayer.setFillPaints(paintList);
            } else if (layerType.equals(DrawingData.DrawingLayerType.SHADOW)) {
                // Shadow layers get the shape's shadow effect passed in, so their fill paints
                // differ from the plain shape and reflection layers.
                EffectsProtos.Effects.Shadow shadow = properties.getEffects().getShadow();
                Matrix tempMatrix = new Matrix(matrix);
                tempMatrix.postConcat(drawingLayer.getTransform());
                ArrayList<Paint> paintList = rendererUtil.paintUtil.getFillPaintList(frame, mTweaks, tempMatrix, gFill, shadow, shapeWrapper.getTag());
                drawingLayer.setFillPaints(paintList);
            } else if (layerType.equals(DrawingData.DrawingLayerType.SHAPE_REFLECTION)) {
                Matrix tempMatrix = new Matrix(matrix);
                tempMatrix.postConcat(drawingLayer.getTransform());
                ArrayList<Paint> paintList = rendererUtil.paintUtil.getFillPaintList(frame, mTweaks, tempMatrix, gFill, null, shapeWrapper.getTag());
                drawingLayer.setFillPaints(paintList);
            }
        }
    }

    /**
     * Maps the four corners of pathInfo's text box through the shape matrix and then the last
     * layer's transform. Without a horizontal flip the order is top-left, top-right, bottom-right,
     * bottom-left. It returns null when there is no pathInfo, text box or layer.
     */
    private ArrayList<PointF> getTextBoxCorners() {
        RectF textbox;
        if (pathInfo != null) {
            textbox = pathInfo.getmTextBox();
            if (textbox != null) {
                if (drawingData != null && drawingData.hasLayers()) {
                    List<DrawingData.DrawingLayer> drawingLayers = drawingData.getLayers();
                    DrawingData.DrawingLayer drawingLayer = drawingLayers.get(drawingLayers.size() - 1);
                    Matrix matrix = new Matrix();
                    if (drawingData.hasShapeTransform()) {
                        matrix.postConcat(drawingData.getShapeTransform());
                    }
                    if (drawingLayer.hasTransform()) {
                        matrix.postConcat(drawingLayer.getTransform());
                    }
                    boolean flipH = false;
                    PropertiesProtos.Properties properties = rendererUtil.shapeUtil.getProperties(shapeWrapper.shapeObject);
                    if (properties != null) {
                        flipH = properties.getTransform().getFliph();
                    }
                    ArrayList<PointF> corners = new ArrayList<>();
                    float[] f = new float[2];
                    f[0] = textbox.left;
                    // Under a horizontal flip the top and bottom y values swap, so the first two
                    // corners come from the bottom edge and the last two from the top edge.
                    f[1] = flipH ? textbox.bottom : textbox.top;
                    matrix.mapPoints(f);
                    corners.add(new PointF(f[0], f[1]));
                    f[0] = textbox.right;
                    f[1] = flipH ? textbox.bottom : textbox.top;
                    matrix.mapPoints(f);
                    corners.add(new PointF(f[0], f[1]));
                    f[0] = textbox.right;
                    f[1] = flipH ? textbox.top : textbox.bottom;
                    matrix.mapPoints(f);
                    corners.add(new PointF(f[0], f[1]));
                    f[0] = textbox.left;
                    f[1] = flipH ? textbox.top : textbox.bottom;
                    matrix.mapPoints(f);
                    corners.add(new PointF(f[0], f[1]));
                    return corners;
                }
            }
        }
        return null;
    }

    /**
     * Angle of the edge from corner 0 to corner 1 in degrees, normalised to [0, 360), e.g. corners
     * (0,0) and (-10,0) give atan2(0,-10) = 180. Flipped shapes subtract 180. With no corners the
     * result is 0, or -180 when flipped.
     */
    public float getRotatedAngle() {
        ArrayList<PointF> corners = getTextBoxCorners();
        float angle = 0f;
        if (corners != null) {
            angle = (float) (Math.atan2((corners.get(1).y - corners.get(0).y), (corners.get(1).x - corners.get(0).x)) * 180 / Math.PI);
        }
        if (angle < 0) {
            angle += 360;
        }
        boolean flipH = false;
        PropertiesProtos.Properties properties = rendererUtil.shapeUtil.getProperties(shapeWrapper.shapeObject);
        if (properties != null) {
            flipH = properties.getTransform().getFliph();
        }
        if (flipH) {
            angle -= 180;
        }
        return angle;
    }

    public RectF getUnRotatedTextbox() {
        ArrayList<PointF> corners = getTextBoxCorners();
        RectF unRotateframe = null;
        if (corners != null) {
            // The rotation is read from the bottom edge (corner 3 to corner 2), and the pivot is
            // where the diagonals 0–2 and 1–3 cross, which is the centre of the mapped box.
            double angle = 360 - MathUtil.angleBetweenPoints(corners.get(3), corners.get(2));
            PointF c = MathUtil.lineToLineIntersection(corners.get(0), corners.get(2), corners.get(1), corners.get(3));
            // Corners 0 and 2 are rotated back by the angle truncated to an int, and the rectangle
            // is spanned between these two rotated corners.
            PointF tempTopLeft = MathUtil.getRotatedValue((int) -angle, corners.get(0).x, corners.get(0).y, c.x, c.y);
            PointF topRight = MathUtil.getRotatedValue((int) -angle, corners.get(2).x, corners.get(2).y, c.x, c.y);
            unRotateframe = new RectF(tempTopLeft.x, tempTopLeft.y, topRight.x, topRight.y);
        }
        return unRotateframe;
    }

    public String getShapeID() {
        return shapeID;
    }

    /**
     * Shift applied by translateToOrigin; null until translation has run, which for grouped shapes
     * means until setShadow.
     */
    public Pair<Float, Float> getPadding() {
        return padding;
    }
}
