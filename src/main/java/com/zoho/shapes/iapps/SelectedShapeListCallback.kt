package com.zoho.shapes.iapps

import com.zoho.shapes.ShapeObjectProtos.ShapeObject

/** Told of the selection after each new slide state, and of each undo/redo event applied. */
interface SelectedShapeListCallback {
    fun onShapesSelected(selectedShapes: List<ShapeObject>)
    fun onUndoRedoEvent(onUndoRedoEvent: OnEventType.OnUndoRedoEvent)
}
