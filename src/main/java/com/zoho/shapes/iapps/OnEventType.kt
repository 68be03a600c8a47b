/*
 * Defines the events passed to an IAppsEventListener's performEvent. OnFakeUpdate carries one
 * change to a single shape, found by its id. OnEventEnded carries the final transforms, modifiers
 * or connector data, some in maps keyed by string. OnUndoRedoEvent holds the new value, and mostly
 * the old one too, together with the shape's list index. OnTriggerNewState hands over a whole
 * SlideState, and OnUpdateBBox carries no data.
 */
package com.zoho.shapes.iapps

import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.util.ShapeObjectUtil

sealed class OnEventType {

    /**
     * shapeId is open, so each subclass overrides it with its own constructor property and passes
     * the same value up.
     */
    sealed class OnFakeUpdate(open val shapeId: String) : OnEventType() {

        class UpdateShapeTransform(override val shapeId: String, val transform : Transform) : OnFakeUpdate(shapeId)
        class UpdateShapeRotation(override val shapeId: String, val rotation : Float) : OnFakeUpdate(shapeId)
        class UpdateShapeModifiers(override val shapeId: String, val modifiersList: List<Float>) : OnFakeUpdate(shapeId)
        /**
         * Transform, preset type and modifiers travel together, so a connector changes in one
         * event.
         */
        class UpdateConnectorData(override val shapeId: String, val transform: Transform, val presetType : String, val modifiersList: List<Float>) : OnFakeUpdate(shapeId)
        class UpdateFillTransparency(override val shapeId: String, val transparency: Float) : OnFakeUpdate(shapeId)
        class UpdateFillColor(override val shapeId: String, val colorInt: Int) : OnFakeUpdate(shapeId)
        class UpdateStrokeTransparency(override val shapeId: String, val transparency: Float) : OnFakeUpdate(shapeId)
        class UpdateStrokeColor(override val shapeId: String, val colorInt: Int) : OnFakeUpdate(shapeId)
        class UpdateStrokeWidth(override val shapeId: String, val strokeWidth: Float) : OnFakeUpdate(shapeId)
        class UpdateShape(override val shapeId: String, val shapeObject: ShapeObjectProtos.ShapeObject) : OnFakeUpdate(shapeId)
    }

    sealed class OnEventEnded : OnEventType() {
        /**
         * The maps let one event carry results for several shapes and connectors at once.
         */
        class UpdateShapeTransform(
            val updatedTransformMap : Map<String, Transform>,
            val updatedConnectorData  : Map<String, ConnectorData>
            ) : OnEventEnded()

        class UpdateShapeModifiers(
            val shapeId: String,
            val modifiersList : List<Float>,
            val updatedConnectorData : Map<String, ConnectorData>
        ) : OnEventEnded()

        class UpdateConnector(
            val shapeId: String,
            val newConnectorData : ConnectorData,
        ) : OnEventEnded()
    }

    class OnTriggerNewState(
        val slideState: SlideState
    ) : OnEventType()

    sealed class OnUndoRedoEvent(open val shapeId : String, open val shapeIndex : Int) : OnEventType() {

        class UpdateShapeTransform(override val shapeId: String, override val shapeIndex: Int, val newTransform: Transform, val oldTransform: Transform) : OnUndoRedoEvent(shapeId, shapeIndex)
        class UpdateShapeModifiers(override val shapeId: String, override val shapeIndex: Int, val newModifiersList: List<Float> , val oldModifiersList: List<Float>) : OnUndoRedoEvent(shapeId, shapeIndex)
        class UpdateConnector(override val shapeId: String, override val shapeIndex: Int, val newConnectorData : ConnectorData, val oldConnectorData: ConnectorData) : OnUndoRedoEvent(shapeId, shapeIndex)
        /**
         * Insert, delete and update variants take their id from the shape object through
         * ShapeObjectUtil.getShapeId, so the id always matches the object.
         */
        class InsertSelectedShape(val shapeObject: ShapeObjectProtos.ShapeObject, override val shapeIndex: Int) : OnUndoRedoEvent(ShapeObjectUtil.getShapeId(shapeObject), shapeIndex)
        class DeleteSelectedShape (val shapeObject: ShapeObjectProtos.ShapeObject, override val shapeIndex: Int) : OnUndoRedoEvent(ShapeObjectUtil.getShapeId(shapeObject), shapeIndex)
        /**
         * The id comes from the new object, not the old one.
         */
        class UpdateSelectedShape (val newShapeObject: ShapeObjectProtos.ShapeObject, val oldShapeObject: ShapeObjectProtos.ShapeObject, override val shapeIndex: Int) : OnUndoRedoEvent(ShapeObjectUtil.getShapeId(newShapeObject), shapeIndex)
    }

    /**
     * A singleton with no payload, so every use is the same instance.
     */
    object OnUpdateBBox : OnEventType()

}
