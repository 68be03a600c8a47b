package com.zoho.shapes.view

import android.content.Context
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import Show.Fields

/** A connector: drawn as its preset line between the corners of its box. */
class ConnectorView(context: Context, shapeObject: ShapeObject, scale: Float) : ShapeView(context, shapeObject, scale) {

    /** Moves and reshapes the connector as an edit goes on; presetType names a PresetShapeGeometry. */
    fun fakeUpdateConnectorData(
        left: Float, top: Float, width: Float, height: Float,
        flipH: Boolean, flipV: Boolean, rotation: Float,
        presetType: String, modifiers: ArrayList<Float>
    ) {
        val builder = shapeObject.toBuilder()
        builder.connectorBuilder.propsBuilder.geomBuilder.presetBuilder.apply {
            val known = Fields.GeometryField.PresetShapeGeometry.values().firstOrNull { it.name == presetType }
            if (known != null) type = known
        }
        shapeObject = builder.build()
        shapeLeft = left
        shapeTop = top
        shapeWidth = width
        shapeHeight = height
        this.flipH = flipH
        this.flipV = flipV
        shapeRotation = rotation
        fakeUpdateModifiers(modifiers)
        applyTransform()
    }
}
