package com.zoho.shapes

/** Told when a rendered shape is tapped (hyperlinks and triggers in a slideshow). */
interface ShapeClickEvent {
    fun onShapeClicked(shapeObject: ShapeObjectProtos.ShapeObject)
}
