package com.zoho.show.shape.shaperenderer;

import Show.Fields.FillField.FillType;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Pair;
import android.widget.RelativeLayout;

import com.zoho.shapes.DimensionProtos.Dimension;
import com.zoho.shapes.EffectsProtos.Effects.Reflection;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.PositionProtos.Position;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;

import java.util.ArrayList;

/**
 * This class is used to convert a ShapeObject of type GROUPSHAPE.
 * It contains ArrayList that contains converted Converter and GroupConverter objects.
 * Child shapes of type GROUPSHAPE are converted to GroupConverter, all other child shapes to Converter.
 * It also contains bound that is the layout of the group of shapes and shapeWrapper that is wrapped shapeObject.
 * It also contains padding that is the left and top of the bound.
 */
public class GroupConverter {

    /* Layout of the group of shapes. */
    private RectF bound;

    /* Collection of converted objects of Converter/GroupConverters*/
    private ArrayList<Object> converterData;

    /* ShapeWrapper that is wrapped ShapeObject */
    private ShapeWrapper shapeWrapper;

    /**
     * Shared renderer utilities, taken from the singleton in both constructors.
     */
    private RendererUtil rendererUtil;

    /* Left and top of the bound. */
    private Pair<Float, Float> padding;

    /* Cached for shape Id */
    private String shapeId;


    /**
     * Left of this group's transform position, set by convert. Children subtract it to turn a
     * point in this group's space into their own space, and getFrame and getFillFrame add it back
     * to return to the parent's space.
     */
    private float shapeLeft;
    private float shapeTop;

    /**
     * Public entry for a top-level group. Nested groups come from the private constructor and get
     * shadow, reflection and paints through this group's recursive calls instead.
     */
    public GroupConverter(ShapeWrapper shapeWrapper) {
        this.shapeWrapper = shapeWrapper;
        rendererUtil = RendererUtil.getInstance();
        ShapeObject shapeObject = shapeWrapper.getShapeObject();
        shapeId = rendererUtil.shapeUtil.getShapeId(shapeObject);
        Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
        // convert must run first because setShadow, setReflection and setPaints only walk
        // converterData. setBound runs last so the bound covers the children after those steps.
        convert(properties);
        setShadow();
        setReflection();
        setPaints(false);
        setBound();
    }

    /**
     * This constructor is used to create a GroupConverter by merging the given properties
     * into the ShapeObject's properties.
     * This constructor set's updated ShapeObject to ShapeWrapper and set's bound and padding.
     * It will not set shadow, reflection or paints.
     * @param shapeWrapper ShapeWrapper that is generally a clone
     * @param properties to be updated with shapeObject's properties
     */
    private GroupConverter(ShapeWrapper shapeWrapper, Properties properties) {
        // Does not set shadow, reflection or paints. The enclosing group applies them by
        // recursion.
        rendererUtil = RendererUtil.getInstance();
        ShapeObject shapeObject = shapeWrapper.getShapeObject();
        shapeId = rendererUtil.shapeUtil.getShapeId(shapeObject);
        ShapeObject shapeObjectClone = rendererUtil.shapeUtil.updateShapeObject(shapeObject, properties);
        // The merged clone must be on the wrapper before convert, because convert reads the group
        // shape from shapeWrapper and not from the argument.
        shapeWrapper.setShapeObject(shapeObjectClone);
        // Must be assigned before convert, which reads this.shapeWrapper.
        this.shapeWrapper = shapeWrapper;
        Properties updatedProperties = rendererUtil.shapeUtil.getProperties(shapeObjectClone);
        convert(updatedProperties);
        setBound();
    }

    /**
     * This method will re-convert the group with the properties of it's ShapeObject.
     */
    public void reConvert() {
        // Rebuilds every child from scratch, in the same order as the public constructor.
        ShapeObject shapeObject = shapeWrapper.getShapeObject();
        Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
        convert(properties);
        setShadow();
        setReflection();
        setPaints(false);
        setBound();
    }

    /**
     * For each ShapeObject, it's type is checked and they are converted either to Converter or GroupConverter class based on it's type
     * This method will iterate it's child ShapeObject's; if the child is of type GROUPSHAPE then
     * it will be converted into GroupConverter, Else it will be converted to Converter.
     * Final model of the SHAPEOBJECT is stored into converterData.
     * @param properties updatedProperties for which shapes has to be converted.
     */
    private void convert(Properties properties) {
        // A new list on every call, so a reConvert drops the earlier children. This runs before
        // the null check, so null properties leave an empty list, not null.
        converterData = new ArrayList<>();
        ShapeObject.GroupShape groupShape = shapeWrapper.getShapeObject().getGroupshape();
        int childShapeCount = groupShape.getShapesCount();
        if (properties == null) {
            return;
        }
        Matrix matrix = new Matrix();
        Transform transform = properties.getTransform();
        Dimension dimension = transform.getDim();
        Position position = transform.getPos();
        shapeLeft = position.getLeft();
        shapeTop = position.getTop();
        ShapeObject shapeObject;
        ShapeWrapper shapeWrapperClone;
        for (int count = 0; count < childShapeCount; count++) {
            shapeObject = groupShape.getShapes(count);
            if (shapeObject.getType().equals(ShapeNodeType.GROUPSHAPE)) {
                shapeWrapperClone = shapeWrapper.copy(shapeObject);
                // Nested groups and leaf shapes are both built with this group's properties, not
                // with their own.
                GroupConverter groupConverter = new GroupConverter(shapeWrapperClone, properties);
                // Pivot is this group's centre written in the nested group's space. Example: width
                // 200 and nested left 30 give pivot x 100 - 30 = 70.
                groupConverter.transform(transform, dimension.getWidth()/2-groupConverter.getShapeLeft(), dimension.getHeight()/2-groupConverter.getShapeTop());
                converterData.add(groupConverter);
            } else {
                shapeWrapperClone = shapeWrapper.copy(shapeObject);
                Converter converter = new Converter(shapeWrapperClone, properties);
                    // One matrix is reused for all leaf children, so it is reset before each one.
                    matrix.reset();
                    // The flip is posted before the rotation, so it is applied first. Both use the
                    // same pivot, this group's centre moved into the child's space.
                    matrix.postScale(transform.getFliph()? -1 : 1, transform.getFlipv() ? -1 : 1, dimension.getWidth()/2-converter.getShapeLeft(), dimension.getHeight()/2-converter.getShapeTop());
                    if (transform.hasRotate()) {
                        matrix.postRotate(transform.getRotate(), dimension.getWidth()/2-converter.getShapeLeft(), dimension.getHeight()/2-converter.getShapeTop());
                    }
                    converter.transform(matrix);
                converterData.add(converter);
            }
        }
    }

    /**
     * This method will apply transformation on already converted shapes.
     * The transformation is taken from the given transform, not from it's child shapes.
     * @param transform transform that contains flip and rotation values.
     * @param shapeLeft is the width/2 - shapeLeft of bound
     * @param shapeTop is the height/2 - shapeTop of bound
     */
    private void transform(Transform transform, float shapeLeft, float shapeTop) {
        if (converterData != null) {
            Matrix matrix = new Matrix();
            Converter converter;
            for (Object object : converterData) {
                if (object instanceof Converter) {
                    converter = (Converter) object;
                    matrix.reset();
                    matrix.postScale(transform.getFliph()? -1 : 1, transform.getFlipv() ? -1 : 1, shapeLeft-converter.getShapeLeft(), shapeTop-converter.getShapeTop());
                    if (transform.hasRotate()) {
                        matrix.postRotate(transform.getRotate(), shapeLeft-converter.getShapeLeft(), shapeTop-converter.getShapeTop());
                    }
                    converter.transform(matrix);
                } else if (object instanceof GroupConverter) {
                    GroupConverter groupConverter = (GroupConverter) object;
                    // Each deeper level subtracts its own left and top, so the pivot stays at the
                    // same outer point in ever deeper coordinates.
                    groupConverter.transform(transform, shapeLeft - groupConverter.getShapeLeft(), shapeTop - groupConverter.getShapeTop());
                }
            }
        }
    }

    /**
     * This method will set shadow to all it's converted shapes.
     * Nested GroupConverters are handled recursively and their bound is recomputed afterwards.
     */
    private void setShadow() {
        if (converterData != null) {
            ShapeObject shapeObject = shapeWrapper.getShapeObject();
            if (rendererUtil.shapeUtil.getProperties(shapeObject) == null) {
                return;
            }
            for (Object object : converterData) {
                if (object instanceof Converter) {
                    ((Converter) object).setShadow();
                } else if (object instanceof GroupConverter) {
                    GroupConverter groupConverter = (GroupConverter) object;
                    groupConverter.setShadow();
                    // Recomputed so this group's later setBound reads the nested group's layout
                    // params as they are after setShadow.
                    groupConverter.setBound();
                }
            }
        }
    }

    /**
     * This method will set reflection to all it's converted shapes.
     * If the group itself has a reflection, it is applied to the whole group.
     * Otherwise nested GroupConverters are handled recursively and their bound is recomputed afterwards.
     */
    private void setReflection() {
        if (converterData != null) {
            ShapeObject shapeObject = shapeWrapper.getShapeObject();
            Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
            if (properties == null) {
                return;
            }
            if (properties.hasEffects() && properties.getEffects().hasReflection()) {
                // A reflection on the group takes priority. The children's own reflections are
                // then not applied.
                setGroupReflection(properties);
            } else {
                for (Object object : converterData) {
                    if (object instanceof Converter) {
                        ((Converter) object).setReflection();
                    } else if (object instanceof GroupConverter) {
                        GroupConverter groupConverter = (GroupConverter) object;
                        groupConverter.setReflection();
                        groupConverter.setBound();
                    }
                }
            }
        }
    }

    /**
     * This method will set the group's reflection to all it's converted shapes.
     * The reflection will be set according to the ShapeObject's reflection Properties.
     * Nested GroupConverters are handled recursively and their bound is recomputed afterwards.
     * @param properties properties holding the group's reflection
     */
    private void setGroupReflection(Properties properties) {
        if (converterData == null || properties == null) {
            return;
        }
        RectF frame = getFrame(false);
        // No child frame means nothing to reflect.
        if (frame == null) {
            return;
        }
        Dimension dimension = properties.getTransform().getDim();
        Reflection reflection = properties.getEffects().getReflection();
        float frameHeight = frame.height();
        // With no distance the radius is 0, and the mirrored copy is only moved by frameBottom.
        float radius =  reflection.hasDistance() ? reflection.getDistance().getRadius() : 0;
        // Equals 2 × frame height − group height. Example: frame height 120 and group height 100
        // give 140.
        float frameBottom = frame.height()-dimension.getHeight()+frameHeight;
        Matrix matrix = new Matrix();
        Converter converter;
        GroupConverter groupConverter;
        for (Object object : converterData) {
            if (object instanceof Converter) {
                converter = (Converter) object;
                matrix.reset();
                Pair<Float, Float> padding = converter.getPadding();
                // The mirror pivot is the group centre in the child's space, shifted by the
                // child's padding.
                matrix.postScale(1, -1, dimension.getWidth()/2-converter.getShapeLeft()+ (padding != null ? padding.first : 0 ), dimension.getHeight()/2-converter.getShapeTop()+(padding != null ? padding.second : 0 ));
                // The flip about the pivot is done first, then the copy moves down by frameBottom
                // plus the reflection distance.
                matrix.postTranslate(0, frameBottom+radius);
                converter.setReflection(matrix,  reflection, frameBottom);
            } else if (object instanceof GroupConverter) {
                groupConverter = (GroupConverter) object;
                groupConverter.setGroupReflection(properties, dimension.getWidth()/2-groupConverter.getShapeLeft()+(padding != null ? padding.first : 0), dimension.getHeight()/2-groupConverter.getShapeTop()+(padding != null ? padding.second : 0), frameBottom, radius, reflection);
                groupConverter.setBound();
            }
        }
    }

    /**
     * This method will return the combined frame of all it's shapes (ShapeObject's frame will not be considered)
     * @param isGroup if true then the frame is offset by the group's left and top.
     * @return RectF combined frame, or null if there is none.
     */
    private RectF getFrame(boolean isGroup) {
        RectF mergeFrame = null;
        if (converterData != null) {
            RectF frame = null;
            for (Object object : converterData) {
                if (object instanceof Converter) {
                    // Frames are read in the child's own space. A nested group offsets its merged
                    // frame into this group's space.
                    frame = ((Converter) object).getFrame();
                } else if (object instanceof GroupConverter) {
                    frame = ((GroupConverter) object).getFrame(true);
                }
                // Children with no frame are skipped. The first non-null frame starts the merge as
                // a copy, so the child's RectF is not changed.
                if (frame != null) {
                    if (mergeFrame == null) {
                        mergeFrame = new RectF(frame);
                    } else {
                        rendererUtil.shapeUtil.combineFrames(mergeFrame, frame);
                    }
                }
            }
        }
        if (isGroup && mergeFrame != null) {
            // Moves the merged frame from this group's space into the parent's space.
            mergeFrame.offset(shapeLeft, shapeTop);
        }
        return mergeFrame;
    }

    /**
     * This method will set the parent group's reflection to all it's converted shapes.
     * Nested GroupConverters are handled recursively and their bound is recomputed afterwards.
     * @param properties properties of the group holding the reflection
     * @param shapeLeft is the width/2 - shapeLeft of frame
     * @param shapeTop is the height/2  - shapeTop of frame
     * @param frameBottom is the frame height - shape height + frame height
     * @param radius is the radius of reflection object.
     * @param reflection contains reflection properties.
     */
    private void setGroupReflection(Properties properties, float shapeLeft, float shapeTop, float frameBottom, float radius, Reflection reflection) {
        if (converterData == null || properties == null) {
            return;
        }
        Matrix matrix = new Matrix();
        Converter converter;
        GroupConverter groupConverter;
        for (Object object : converterData) {
            if (object instanceof Converter) {
                converter = (Converter) object;
                matrix.reset();
                Pair<Float, Float> padding = converter.getPadding();
                // Same mirror and shift as for a top-level group. The pivot comes from the parent,
                // already moved into this group's space.
                matrix.postScale(1, -1, shapeLeft-converter.getShapeLeft()+ (padding != null ? padding.first : 0 ), shapeTop-converter.getShapeTop()+(padding != null ? padding.second : 0 ));
                matrix.postTranslate(0, frameBottom+radius);
                converter.setReflection(matrix,  reflection, frameBottom);
            } else if (object instanceof GroupConverter) {
                groupConverter = (GroupConverter) object;
                groupConverter.setGroupReflection(properties, shapeLeft-groupConverter.getShapeLeft()+(padding != null ? padding.first : 0), shapeTop-groupConverter.getShapeTop()+(padding != null ? padding.second : 0), frameBottom, radius, reflection);
                groupConverter.setBound();
            }
        }
    }

    /**
     * This method will set paints to the shape.
     * @param hasFill is the determinig shape contains fill or not.
     *                If any parent shape is already contains fill, then this child shape will consider that parent shapes fill as it's
     *                own fill.
     */
    private void setPaints(boolean hasFill) {
        // hasFill is true when an enclosing group has a fill. Its fill then wins over this group's
        // own fill.
        if (converterData != null) {
            ShapeObject shapeObject = shapeWrapper.getShapeObject();
            Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
            if (properties == null) {
                return;
            }
            if (!hasFill) {
                hasFill = properties.hasFill();
                // A fill of type NONE still sets hasFill to true. Nested groups then skip their
                // own fill, but no group fill is applied.
                if (hasFill && !properties.getFill().getType().equals(FillType.NONE)) {
                    setGroupFill(properties);
                }
            }
            Transform transform = properties.getTransform();
            for (Object object : converterData) {
                if (object instanceof Converter) {
                    ((Converter) object).setPaints(transform);
                } else if (object instanceof GroupConverter) {
                    ((GroupConverter) object).setPaints(hasFill);
                }
            }
        }
    }

    /**
     * This method will set the group's fill paints to it's shapes
     * This will be used when the GroupConverter's ShapeObject Properties contain a fill.
     * Initially GroupConverter's fill frame is calculated and that frame will be used for the fill calculations
     */
    private void setGroupFill(Properties properties) {
        // The fill frame covers all children, so one fill stretches over the whole group and is
        // not repeated per shape.
        RectF fillFrame = getFillFrame(false);
        if (fillFrame != null) {
            properties.getTransform();
            Fill fill = properties.getFill();
            for (Object object : converterData) {
                if (object instanceof Converter) {
                    ((Converter) object).setGroupFill(fill, fillFrame, null);
                } else if (object instanceof GroupConverter) {
                    GroupConverter groupConverter = (GroupConverter) object;
                    Matrix matrix = new Matrix();
                    // Maps fill coordinates from this group's space into the nested group's space.
                    matrix.postTranslate(-groupConverter.getShapeLeft(), -groupConverter.getShapeTop());
                    groupConverter.setGroupFill(fill, fillFrame, matrix);
                }
            }
        }
    }

    /**
     * This method will set the parent group's fill paints to it's shapes
     * @param fill fill of the parent group
     * @param fillFrame frame of the parent GroupConverter
     * @param matrix transformation matrix to be applied to this shape
     */
    private void setGroupFill(Fill fill, RectF fillFrame, Matrix matrix) {
        if (converterData != null) {
            for (Object object : converterData) {
                if (object instanceof Converter) {
                    ((Converter) object).setGroupFill(fill, fillFrame, matrix);
                } else if (object instanceof GroupConverter) {
                    GroupConverter groupConverter = (GroupConverter) object;
                    // A copy, so each nested group adds its own offset without changing the matrix
                    // its siblings get.
                    Matrix newMatrix = new Matrix(matrix);
                    newMatrix.postTranslate(-groupConverter.getShapeLeft(), -groupConverter.getShapeTop());
                    groupConverter.setGroupFill(fill, fillFrame, newMatrix);
                }
            }
        }
    }

    /**
     * This method will return the combined fill bound of all it's shapes (ShapeObject's frame will not be considered)
     * @param isGroup if true then the group's transform is applied to it's shapes and the frame is offset by the group's left and top.
     * @return RectF combined fill frame, or null if there is none.
     */
    private RectF getFillFrame(boolean isGroup) {
        if (converterData != null) {
            ShapeObject shapeObject = shapeWrapper.getShapeObject();
            Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
            if (properties == null) {
                return null;
            }
            Transform transform = properties.getTransform();
            Dimension dimension = transform.getDim();
            Matrix matrix = new Matrix();
            RectF mergeFrame = null;
            RectF frame = null;
            for (Object object : converterData) {
                if (object instanceof Converter) {
                    Converter converter = (Converter) object;
                    matrix.reset();
                    matrix.postScale(transform.getFliph()? -1 : 1, transform.getFlipv() ? -1 : 1, dimension.getWidth()/2-converter.getShapeLeft(), dimension.getHeight()/2-converter.getShapeTop());
                    if (transform.hasRotate()) {
                        matrix.postRotate(transform.getRotate(), dimension.getWidth()/2-converter.getShapeLeft(), dimension.getHeight()/2-converter.getShapeTop());
                    }
                    // Only nested groups (isGroup) apply their flip and rotation to the leaf
                    // bounds. The outermost group passes null.
                    frame = converter.getGroupFillBound(isGroup ? matrix : null, transform);
                } else if (object instanceof GroupConverter) {
                    frame = ((GroupConverter) object).getFillFrame(true);
                }
                if (frame != null) {
                    if (mergeFrame == null) {
                        mergeFrame = new RectF(frame);
                    } else {
                        rendererUtil.shapeUtil.combineFrames(mergeFrame, frame);
                    }
                }
            }
            // Moves the frame from this group's space into the parent's space, as getFrame does.
            if (isGroup && mergeFrame != null) {
                mergeFrame.offset(shapeLeft, shapeTop);
            }
            return mergeFrame;
        }
        return null;
    }


    /**
     * This method will set the bound of the GroupConverter
     * Group Converter bound is set by combining the layout params of the child shapes from the ArrayList.
     *
     * Initially the layout of the first converter is assigned to the bound,
     * sequentially layout of the next converters will be compared with the bound.
     * if layout.left < bound.left,then bound.left will be layout.left
     * if layout.top < bound.top, then bound.top will be layout.top
     * if layout.right > bound.right, then bound.right will be layout.right
     * if layout.bottom > bound.bottom, then bound.bottom will be layout.bottom
     */
    private void setBound() {
        bound = null;
        if (converterData != null) {
            RelativeLayout.LayoutParams layoutParams = null;
            for (Object object : converterData) {
                if (object instanceof Converter) {
                    layoutParams = ((Converter) object).getLayoutParams();
                } else if (object instanceof GroupConverter) {
                    layoutParams = ((GroupConverter) object).getLayoutParams();
                }
                if (layoutParams != null) {
                    // The first non-null layout sets the bound. Later ones can only widen it.
                    // Children with null layout params are left out.
                    if (bound == null) {
                        bound = new RectF(layoutParams.leftMargin, layoutParams.topMargin,
                                layoutParams.leftMargin + layoutParams.width,
                                layoutParams.topMargin + layoutParams.height);
                    } else {
                        bound.left = bound.left < layoutParams.leftMargin ? bound.left : layoutParams.leftMargin;
                        bound.top = bound.top < layoutParams.topMargin ? bound.top : layoutParams.topMargin;
                        bound.right = bound.right > layoutParams.leftMargin + layoutParams.width ? bound.right
                                : layoutParams.leftMargin + layoutParams.width;
                        bound.bottom = bound.bottom > layoutParams.topMargin + layoutParams.height ? bound.bottom
                                : layoutParams.topMargin + layoutParams.height;
                    }
                }
            }
            if (bound != null) {
                // Left and top of the bound in this group's local space. Children use it as their
                // offset.
                padding = new Pair<>(bound.left, bound.top);
            }
        }
    }

    /**
     * This methods will return the layout params of the GroupConverter.
     * It will return the left, top, width and height of the shape.
     * @return RelativeLayout.LayoutParams layout params of the container view
     */
    public RelativeLayout.LayoutParams getLayoutParams() {
        ShapeObject shapeObject = shapeWrapper.getShapeObject();
        Properties properties = rendererUtil.shapeUtil.getProperties(shapeObject);
        if (properties == null) {
            return null;
        }
        Transform transform = properties.getTransform();
        Position position = transform.getPos();
        // The size is the rounded bound. If setBound found no child layout, there is no bound and
        // no layout params.
        if (bound == null) {
            return null;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(bound.width()), Math.round(bound.height()));
        // The float position plus the rounded bound offset is truncated to int. Example: 10.6 +
        // round(4.4) = 14.6 gives 14.
        layoutParams.leftMargin = (int) (position.getLeft() + Math.round(bound.left));
        layoutParams.topMargin = (int) (position.getTop() + Math.round(bound.top));
        return layoutParams;
    }

    /**
     * This methods will return the padding of the converter(GroupConverter)
     * Padding is the left and top of the bound
     * @return Pair containing the left and top of the bound.
     */
    public Pair<Float, Float> getPadding() {
        return padding;
    }

    public ArrayList<Object> getConverterData() {
        return converterData;
    }

    private float getShapeLeft() {
        return shapeLeft;
    }

    private float getShapeTop() {
        return shapeTop;
    }

    /**
     * @return shape id of the group's ShapeObject
     */
    public String getShapeId() {
        return shapeId;
    }
}
