package com.zoho.shapes.util

import com.zoho.shapes.PropertiesProtos
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.ShapeObjectProtos.ShapeObjectOrBuilder
import com.zoho.shapes.TransformProtos

/**
 * Reads the parts every kind of shape object has (id, properties, transform) from whichever of
 * shape, connector, picture, group or graphic frame its type names.
 */
object ShapeObjectUtil {

    @JvmStatic
    fun getShapeId(shapeObject: ShapeObjectOrBuilder): String = when (shapeObject.type) {
        ShapeNodeType.CONNECTOR -> shapeObject.connector.nvOProps.nvDProps.id
        ShapeNodeType.PICTURE -> shapeObject.picture.nvOProps.nvDProps.id
        ShapeNodeType.GROUPSHAPE -> shapeObject.groupshape.nvOProps.nvDProps.id
        ShapeNodeType.GRAPHICFRAME -> shapeObject.graphicframe.nvOProps.nvDProps.id
        else -> shapeObject.shape.nvOProps.nvDProps.id
    }

    /** The properties of the object, null for a graphic frame (it has a transform only). */
    @JvmStatic
    fun getProps(shapeObject: ShapeObjectOrBuilder): PropertiesProtos.Properties? = when (shapeObject.type) {
        ShapeNodeType.CONNECTOR -> shapeObject.connector.props
        ShapeNodeType.PICTURE -> shapeObject.picture.props
        ShapeNodeType.GROUPSHAPE -> shapeObject.groupshape.props
        ShapeNodeType.GRAPHICFRAME -> null
        else -> shapeObject.shape.props
    }

    /** The properties builder of the object; a graphic frame has none and throws. */
    @JvmStatic
    fun getShapeProps(shapeObject: ShapeObject.Builder): PropertiesProtos.Properties.Builder = when (shapeObject.type) {
        ShapeNodeType.CONNECTOR -> shapeObject.connectorBuilder.propsBuilder
        ShapeNodeType.PICTURE -> shapeObject.pictureBuilder.propsBuilder
        ShapeNodeType.GROUPSHAPE -> shapeObject.groupshapeBuilder.propsBuilder
        ShapeNodeType.GRAPHICFRAME -> throw IllegalArgumentException("a graphic frame has no properties")
        else -> shapeObject.shapeBuilder.propsBuilder
    }

    @JvmStatic
    fun getTransform(shapeObject: ShapeObjectOrBuilder): TransformProtos.Transform =
        if (shapeObject.type == ShapeNodeType.GRAPHICFRAME) shapeObject.graphicframe.props.transform
        else getProps(shapeObject)!!.transform
}
