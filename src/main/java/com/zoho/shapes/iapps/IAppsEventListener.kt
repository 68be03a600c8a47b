/*
 * Receives editor events and exposes the current shapes so a shape's list position can be found by
 * id.
 */
package com.zoho.shapes.iapps

import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.util.ShapeObjectUtil

interface IAppsEventListener {

    fun performEvent(onEventType: OnEventType)

    val shapesList : List<ShapeObjectProtos.ShapeObject>

    fun getShapeIndex(shapeId : String) : Int {
        shapesList.forEachIndexed { index, shape ->
            if (ShapeObjectUtil.getShapeId(shape) == shapeId) {
                return index
            }
        }
        // Reached only when no shape matches, so callers never get -1.
        throw Exception("NO SHAPE FOUND WITH ID: $shapeId")
    }
}
