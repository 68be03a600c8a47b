/*
 * Reads common parts of a ShapeObject, such as its id, properties, transform, size, position,
 * geometry, fill, picture and text body. The content of a ShapeObject sits in one of several typed
 * sub-messages, chosen by its node type. Each accessor reads getType(), goes into the matching
 * branch, and returns null when the type has no branch. Higher-level helpers build on lower ones:
 * getShapeGeometry feeds getPreset and getGeomType, getPreset feeds getPresetType, and
 * getShapeProps feeds getShapeFill, which in turn drives hasPictureFill and getPicture. The class
 * holds no state, and every method is static.
 */
package com.zoho.show.shape.shaperenderer.utils;

import Show.Fields;
import Show.Fields.FillField;
import Show.Fields.FillField.FillType;

import android.graphics.Color;

import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.DimensionProtos.Dimension;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.PictureValueProtos.PictureValue;
import com.zoho.shapes.PositionProtos.Position;
import com.zoho.shapes.PresetProtos.Preset;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TransformProtos.Transform;

public class ShapeObjectUtil {

    /**
     * Returns the node-type tag that every other accessor here switches on to pick which
     * sub-message holds the content.
     */
    public static ShapeNodeType getShapeType(ShapeObject object) {
        return object.getType();
    }

    /**
     * Returns the sub-message for SHAPE, PICTURE, CONNECTOR or GROUPSHAPE as a plain Object, so
     * callers must cast it according to the type; any other node type, GRAPHICFRAME included,
     * gives null.
     */
    public static Object getShape (ShapeObject shapeObject){
         ShapeNodeType shapeNodeType = shapeObject.getType();
         if (shapeNodeType.equals(ShapeNodeType.SHAPE)){
             return shapeObject.getShape();
         }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)){
            return shapeObject.getPicture();
        }
        if (shapeNodeType.equals(ShapeNodeType.CONNECTOR)){
            return shapeObject.getConnector();
        }
        if (shapeNodeType.equals(ShapeNodeType.GROUPSHAPE)){
            return shapeObject.getGroupshape();
        }
         return null;
    }

    /**
     * Each branch follows the same chain, from the sub-message to getNvOProps, then getNvDProps,
     * then getId. GRAPHICFRAME is handled here as a fifth case, and a type outside the five leaves
     * the result null. Only one branch can match because the type is a single value, so the
     * separate ifs act as a chain.
     */
    public static String getShapeID(ShapeObject shapeObject) {
        String shapeID = null;
        ShapeNodeType shapeNodeType = shapeObject.getType();
        if (shapeNodeType.equals(ShapeNodeType.SHAPE)) {
            shapeID = shapeObject.getShape().getNvOProps().getNvDProps().getId();
        }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)) {
            shapeID = shapeObject.getPicture().getNvOProps().getNvDProps().getId();
        }
        if (shapeNodeType.equals(ShapeNodeType.CONNECTOR)) {
            shapeID = shapeObject.getConnector().getNvOProps().getNvDProps().getId();
        }
        if (shapeNodeType.equals(ShapeNodeType.GROUPSHAPE)) {
            shapeID = shapeObject.getGroupshape().getNvOProps().getNvDProps().getId();
        }
        if (shapeNodeType.equals(ShapeNodeType.GRAPHICFRAME)) {
            shapeID = shapeObject.getGraphicframe().getNvOProps().getNvDProps().getId();
        }
        return shapeID;
    }

    /**
     * Builder variant that reads the builder's current sub-messages, so it works before build().
     * It covers only SHAPE, PICTURE, CONNECTOR and GROUPSHAPE and returns null for any other type,
     * GRAPHICFRAME included.
     */
    public static String getShapeID (ShapeObject.Builder shapeObjectBuilder){
        String shapeID = null;
        ShapeNodeType shapeNodeType = shapeObjectBuilder.getType();
        if (shapeNodeType.equals(ShapeNodeType.SHAPE)){
            shapeID = shapeObjectBuilder.getShape().getNvOProps().getNvDProps().getId();
        }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)){
            shapeID = shapeObjectBuilder.getPicture().getNvOProps().getNvDProps().getId();
        }
        if (shapeNodeType.equals(ShapeNodeType.CONNECTOR)){
            shapeID = shapeObjectBuilder.getConnector().getNvOProps().getNvDProps().getId();
        }
        if (shapeNodeType.equals(ShapeNodeType.GROUPSHAPE)){
            shapeID = shapeObjectBuilder.getGroupshape().getNvOProps().getNvDProps().getId();
        }
        return shapeID;
    }

    /**
     * Returns the properties message for the four handled node types. A null result means the type
     * is unhandled, not that properties are missing, since protobuf getters return a default
     * instance for an unset field.
     */
    public static Properties getShapeProps (ShapeObject shapeObject){
        ShapeNodeType shapeNodeType = shapeObject.getType();
        if (shapeNodeType.equals(ShapeNodeType.SHAPE)){
            return shapeObject.getShape().getProps();
        }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)){
            return shapeObject.getPicture().getProps();
        }
        if (shapeNodeType.equals(ShapeNodeType.CONNECTOR)){
            return shapeObject.getConnector().getProps();
        }
        if (shapeNodeType.equals(ShapeNodeType.GROUPSHAPE)){
            return shapeObject.getGroupshape().getProps();
        }
        return null;
    }

    /**
     * Same lookup as the ShapeObject overload, run on a builder's current unbuilt state.
     */
    public static Properties getShapeProps (ShapeObject.Builder shapeObjectBuilder){
        ShapeNodeType shapeNodeType = shapeObjectBuilder.getType();
        if (shapeNodeType.equals(ShapeNodeType.SHAPE)){
            return shapeObjectBuilder.getShape().getProps();
        }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)){
            return shapeObjectBuilder.getPicture().getProps();
        }
        if (shapeNodeType.equals(ShapeNodeType.CONNECTOR)){
            return shapeObjectBuilder.getConnector().getProps();
        }
        if (shapeNodeType.equals(ShapeNodeType.GROUPSHAPE)){
            return shapeObjectBuilder.getGroupshape().getProps();
        }
        return null;
    }

    /**
     * Returns props.transform for the four handled types and null otherwise; an unset transform
     * comes back as a default instance, not null.
     */
    public static Transform getShapeTransform (ShapeObject shapeObject) {
        ShapeNodeType shapeNodeType = shapeObject.getType();
        if (shapeNodeType.equals(ShapeNodeType.SHAPE)){
            return shapeObject.getShape().getProps().getTransform();
        }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)){
            return shapeObject.getPicture().getProps().getTransform();
        }
        if (shapeNodeType.equals(ShapeNodeType.CONNECTOR)){
            return shapeObject.getConnector().getProps().getTransform();
        }
        if (shapeNodeType.equals(ShapeNodeType.GROUPSHAPE)){
            return shapeObject.getGroupshape().getProps().getTransform();
        }
        return null;
    }

    /**
     * Reads the dim part of the transform; the result is null only for an unhandled node type.
     */
    public static Dimension getShapeDimensions (ShapeObject shapeObject){
        ShapeNodeType shapeNodeType = shapeObject.getType();
        if (shapeNodeType.equals(ShapeNodeType.SHAPE)){
            return shapeObject.getShape().getProps().getTransform().getDim();
        }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)){
            return shapeObject.getPicture().getProps().getTransform().getDim();
        }
        if (shapeNodeType.equals(ShapeNodeType.CONNECTOR)){
            return shapeObject.getConnector().getProps().getTransform().getDim();
        }
        if (shapeNodeType.equals(ShapeNodeType.GROUPSHAPE)){
            return shapeObject.getGroupshape().getProps().getTransform().getDim();
        }
        return null;
    }

    /**
     * Reads the pos part of the transform, with the same null rule as getShapeDimensions.
     */
    public static Position getShapePosition(ShapeObject shapeObject){
        ShapeNodeType shapeNodeType = shapeObject.getType();
        if(shapeNodeType.equals(ShapeNodeType.SHAPE)){
            return shapeObject.getShape().getProps().getTransform().getPos();
        }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)){
            return shapeObject.getPicture().getProps().getTransform().getPos();
        }
        if (shapeNodeType.equals(ShapeNodeType.CONNECTOR)){
            return shapeObject.getConnector().getProps().getTransform().getPos();
        }
        if (shapeNodeType.equals(ShapeNodeType.GROUPSHAPE)){
            return shapeObject.getGroupshape().getProps().getTransform().getPos();
        }
        return null;
    }

    /**
     * Requires a node type that getShapeGeometry handles, because its result is dereferenced
     * without a null check.
     */
    public static Fields.GeometryField.ShapeGeometryType getGeomType(ShapeObject shapeObject) {
        ShapeGeometry shapeGeometry = getShapeGeometry(shapeObject);
        return shapeGeometry.getType();
    }

    /**
     * Returns props.geom for the four handled types and null otherwise; getPreset, getPresetType
     * and getGeomType all go through here.
     */
    public static ShapeGeometry getShapeGeometry(ShapeObject shapeObject){
        ShapeNodeType shapeNodeType = shapeObject.getType();
        if (shapeNodeType.equals(ShapeNodeType.SHAPE)){
            return shapeObject.getShape().getProps().getGeom();
        }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)){
            return shapeObject.getPicture().getProps().getGeom();
        }
        if (shapeNodeType.equals(ShapeNodeType.CONNECTOR)){
            return shapeObject.getConnector().getProps().getGeom();
        }
        if (shapeNodeType.equals(ShapeNodeType.GROUPSHAPE)){
            return shapeObject.getGroupshape().getProps().getGeom();
        }
        return null;
    }

    /**
     * The geometry is used directly, so the node type must be one of the four handled by
     * getShapeGeometry.
     */
    public static Preset getPreset( ShapeObject shapeObject){
        return getShapeGeometry(shapeObject).getPreset();
    }

    /**
     * Chains through getPreset to getShapeGeometry, so it carries the same node-type precondition.
     */
    public static Fields.GeometryField.PresetShapeGeometry getPresetType(ShapeObject shapeObject){
        Preset preset = getPreset(shapeObject);
        return  preset.getType();
    }

    /**
     * Returns null both for an unhandled node type and for properties whose fill field is unset.
     * Checking hasFill keeps a default Fill from being returned in place of a real one.
     */
    public static Fill getShapeFill(ShapeObject shapeObject) {
        Fill shapeFill = null;
        Properties props = ShapeObjectUtil.getShapeProps (shapeObject);
        if(props != null && props.hasFill()){
            shapeFill = props.getFill();
        }
        return shapeFill;
    }

    /**
     * Returns 0 when the transform has no rotate field and the stored value otherwise. The
     * transform is used without a null check, so the node type must be one handled by
     * getShapeTransform.
     */
    public static float getRotation(ShapeObject shapeObject) {
        float rotation = 0;
        Transform transform = getShapeTransform(shapeObject);
        if(transform.hasRotate()){
            rotation = transform.getRotate();
        }
        return rotation;
    }

    /**
     * True in two cases: any PICTURE node, and a SHAPE whose fill is set with type PICT. A SHAPE
     * with a solid fill or no fill gives false, and so does a connector or group shape.
     */
    public static boolean hasPictureFill(ShapeObject shapeObject){
        boolean result = false;
        ShapeNodeType shapeNodeType = getShapeType(shapeObject);
        if (shapeNodeType.equals(ShapeNodeType.SHAPE)){
            Fill fill = getShapeFill(shapeObject);
            if (fill != null){
                result = fill.getType().equals(FillField.FillType.PICT);
            }
        }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)){
            result = true;
        }
        return result;
    }

    /**
     * Mirrors hasPictureFill. For a SHAPE, the value comes from a PICT fill; for a PICTURE node,
     * it comes from the picture's own value; any other case returns null.
     */
    public static PictureValue getPicture (ShapeObject shapeObject){
        PictureValue pictureValue = null;
        ShapeNodeType shapeNodeType = getShapeType(shapeObject);
        if (shapeNodeType.equals(ShapeNodeType.SHAPE)){
            Fill shapeFill = getShapeFill(shapeObject);
            if (shapeFill != null){
                FillType fillType = shapeFill.getType();
                if (fillType.equals(FillField.FillType.PICT)){
                    pictureValue = shapeFill.getPict().getValue();
                }
            }
        }
        if (shapeNodeType.equals(ShapeNodeType.PICTURE)){
            pictureValue = shapeObject.getPicture().getValue();
        }
        return pictureValue;
    }

    /**
     * Only SHAPE nodes yield a text body, and only when one is set; any other node type, or a
     * shape without text, gives null.
     */
    public static TextBody getTextBody(ShapeObject shapeObject){
        TextBody textBody = null;
        ShapeNodeType shapeNodeType = getShapeType(shapeObject);
        if (shapeNodeType.equals(ShapeNodeType.SHAPE)){
            if (shapeObject.getShape().hasTextBody()){
                textBody = shapeObject.getShape().getTextBody();
            }
        }
        return textBody;
    }


    public static void setSolidFill (ShapeObject.Builder shapeObject, int color){
        SolidFillProtos.SolidFill.newBuilder();
        ColorProtos.Color.Builder colorBuilder = ColorProtos.Color.newBuilder();
        colorBuilder.addRgb(Color.red(color));
        colorBuilder.addRgb(Color.green(color));
        colorBuilder.addRgb(Color.blue(color));
    }

}
