/*
 * Prepares slide protobuf messages for rendering. It strips placeholder shapes from a slide, finds
 * the shape that matches a placeholder by id or by type, and builds bare shape objects at a given
 * position and size. getSlideToRender copies the slide through its builder and swaps in the
 * filtered shape list, so the input Slide is left as it was. Placeholder lookup reads the
 * drawing-props id through getShapeId. It then falls back to matching by type, where text-like
 * placeholder types are folded into CONTENT.
 */
package com.zoho.graphikos.slideshow.util;

import Show.Fields;

import com.zoho.shapes.DimensionProtos.Dimension;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.PositionProtos.Position;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.SlideProtos.Slide;

import java.util.ArrayList;
import java.util.List;

public class RenderUtils {

    public static Slide getSlideToRender(Slide slide) {
        Slide.Builder slideToRender = slide.toBuilder();

        // Shape order is kept, and only entries whose non-visual props carry a placeholder are
        // dropped.
        List<ShapeObject> shapeObjects = removePlaceHolders(slide.getShapesList());

        slideToRender.clearShapes();
        slideToRender.addAllShapes(shapeObjects);
        return slideToRender.build();
    }

    /**
     * Tries three passes in order: exact id match, then exact placeholder type, then type after
     * folding TXTBODY, TXT, SUBTITLE and CONTENT together. It returns null if none of them match.
     * For example, a requested SUBTITLE matches a TXT shape only in the third pass, where both
     * become CONTENT.
     */
    public static ShapeObject getShapeObject(Slide slide, String placeHolderId, Fields.ShapeField.PlaceHolderType placeHolderType) {
        List<ShapeObject> shapeObjects = slide.getShapesList();

        for(ShapeObject shapeObject: shapeObjects) {
            String shapeId = getShapeId(shapeObject);
            if (shapeId != null && shapeId.equals(placeHolderId)) {
                return shapeObject;
            }
        }

        for(ShapeObject shapeObject: shapeObjects) {
            // This reads through getShape() whatever the node type is, so for non-shape objects
            // protobuf returns default messages and the comparison uses default values.
            if(shapeObject.getShape().getNvOProps().getNvProps().getPlaceHolder().getType() == placeHolderType) {
                return shapeObject;
            }
        }

        for(ShapeObject shapeObject: shapeObjects) {
            Fields.ShapeField.PlaceHolderType pType = updateCommonPlaceholderType(shapeObject.getShape().getNvOProps().getNvProps().getPlaceHolder().getType());
            // Folding the parameter again on each iteration gives the same result every time,
            // because CONTENT maps to CONTENT.
            placeHolderType = updateCommonPlaceholderType(placeHolderType);
            if(pType == placeHolderType) {
                return shapeObject;
            }
        }

        return null;
    }

    /**
     * Maps the four text-like types to CONTENT and returns any other type unchanged.
     */
    private static Fields.ShapeField.PlaceHolderType updateCommonPlaceholderType(Fields.ShapeField.PlaceHolderType type) {
        switch (type) {
            case TXTBODY:
            case TXT:
            case SUBTITLE:
            case CONTENT:
                return Fields.ShapeField.PlaceHolderType.CONTENT;
        }
        return type;
    }

    /**
     * Returns the drawing-props id for SHAPE, CONNECTOR, GROUPSHAPE, PICTURE or GRAPHICFRAME
     * nodes, and null for any other node type.
     */
    private static String getShapeId(ShapeObject shapeObject) {

        ShapeNodeType shapeNodeType = shapeObject.getType();

        NonVisualDrawingProps nvDrawingProps = null;

        if (shapeNodeType.equals(ShapeNodeType.SHAPE)) {
            nvDrawingProps = shapeObject.getShape().getNvOProps().getNvDProps();
        } else if (shapeNodeType.equals(ShapeNodeType.CONNECTOR)) {
            nvDrawingProps = shapeObject.getConnector().getNvOProps().getNvDProps();
        } else if (shapeNodeType.equals(ShapeNodeType.GROUPSHAPE)) {
            nvDrawingProps = shapeObject.getGroupshape().getNvOProps().getNvDProps();
        } else if (shapeNodeType.equals(ShapeNodeType.PICTURE)) {
            nvDrawingProps = shapeObject.getPicture().getNvOProps().getNvDProps();
        } else if (shapeNodeType.equals(ShapeNodeType.GRAPHICFRAME)) {
            nvDrawingProps = shapeObject.getGraphicframe().getNvOProps().getNvDProps();
        }

        if (nvDrawingProps != null) {
            return nvDrawingProps.getId();
        }

        return null;
    }

    /**
     * Returns an unbuilt SHAPE builder with only position, dimension and id set, so callers can
     * add more before build(). Left and top are ints, while width and height are floats.
     */
    public static ShapeObject.Builder makeShapeObject(int left, int top, float width, float height, String placeHolderId) {

        ShapeObject.Builder s = ShapeObject.newBuilder();
        Shape.Builder shapeBuilder = Shape.newBuilder();

        Properties.Builder shapeProps = Properties.newBuilder();

        Transform.Builder shapeTransform = Transform.newBuilder();

        Position.Builder pos = Position.newBuilder();

        pos.setLeft(left);
        pos.setTop(top);

        shapeTransform.setPos(pos);

        Dimension.Builder dim = Dimension.newBuilder();

        dim.setHeight(height);
        dim.setWidth(width);

        shapeTransform.setDim(dim);

        shapeProps.setTransform(shapeTransform);

        shapeBuilder.setProps(shapeProps);

        NonVisualShapeProps.Builder nvOProps = NonVisualShapeProps.newBuilder();
        NonVisualDrawingProps.Builder nvDProps = NonVisualDrawingProps.newBuilder();
        nvDProps.setId(placeHolderId);
        nvOProps.setNvDProps(nvDProps);
        shapeBuilder.setNvOProps(nvOProps);

        s.setShape(shapeBuilder);
        s.setType(ShapeNodeType.SHAPE);

        return s;
    }
    /**
     * PICTURE nodes are not inspected here, so pictures stay in the list even when marked as
     * placeholders.
     */
    private static List<ShapeObject> removePlaceHolders(List<ShapeObject> shapeObjects) {
        // Copying the input allows removal, since protobuf repeated-field lists cannot be
        // modified.
        List<ShapeObject> shapeObjectsWithoutRemovedPlaceholder = new ArrayList<>(shapeObjects);

        // Walks backwards so that removing index i does not shift the entries still to be visited.
        for (int i = shapeObjectsWithoutRemovedPlaceholder.size() - 1; i >= 0; i--) {
            ShapeObject shapeObject = shapeObjectsWithoutRemovedPlaceholder.get(i);
            NonVisualProps nvProps = null;
            switch (shapeObject.getType()) {
                case SHAPE:
                    nvProps = shapeObject.getShape().getNvOProps().getNvProps();
                    break;
                case GROUPSHAPE:
                    nvProps = shapeObject.getGroupshape().getNvOProps().getNvProps();
                    break;
                case CONNECTOR:
                    nvProps = shapeObject.getConnector().getNvOProps().getNvProps();
                    break;
                case GRAPHICFRAME:
                    nvProps = shapeObject.getGraphicframe().getNvOProps().getNvProps();
                    break;
            }
            if (nvProps != null) {
                boolean isPlaceholder = nvProps.hasPlaceHolder();
                if (isPlaceholder) {
                    shapeObjectsWithoutRemovedPlaceholder.remove(i);
                }
            }
        }
        return shapeObjectsWithoutRemovedPlaceholder;
    }

}
