/*
 * Keeps a caller-owned list of shape protos in step with the views drawn by a SlideRenderer, and
 * records undoable edits. Every change enters through performEvent. Fake updates change only
 * views, as a live preview. An ended event compares final values with shapesList and turns real
 * differences into undo/redo events that carry new and old values. Those events change both a view
 * and the matching shapesList entry, and batches of them go to an UndoRedoStore. List positions in
 * shapesList and in the view container are treated as the same index, so inserts and deletes
 * change both at one index. slideRenderer must be assigned before any event is sent.
 */
package com.zoho.shapes.iapps

import Show.Fields

import com.zoho.shapes.ShapeApi
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType.SHAPE
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.renderer.CreateSlideState
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.util.ShapeObjectUtil
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.ShapeView

import java.util.ArrayList
import java.util.EmptyStackException

import kotlin.math.roundToInt

/**
 * Edits the caller's shapesList in place. shapeApi builds a view for each inserted shape, and
 * isSnapEnabled is passed into every slide state this class creates.
 */
@Suppress("unused")
class IAppsEventListenerImpl(
    override val shapesList: MutableList<ShapeObject>,
    private val shapeApi: ShapeApi,
    @Suppress("MemberVisibilityCanBePrivate")
    val isSnapEnabled: Boolean = false
) : IAppsEventListener {

    /**
     * Holds batches of undo/redo events. Each ended event and each recording public method pushes
     * one batch, even an empty one, and undo and redo pull a batch back out to replay.
     */
    private val undoRedoStore = UndoRedoStore()
    /**
     * Optional listener for new selections and applied undo/redo events; while it is null those
     * notifications are skipped.
     */
    private var selectedShapeListCallback: SelectedShapeListCallback? = null
    /**
     * Assigned from outside; every event branch and most public methods go through it, so using
     * them first throws UninitializedPropertyAccessException.
     */
    internal lateinit var slideRenderer: SlideRenderer

    /**
     * Routes by event kind. OnUpdateBBox is a single value compared with ==, the others are
     * classes matched with is, and an event matching none of them is ignored.
     */
    override fun performEvent(onEventType: OnEventType) {
        if (onEventType is OnEventType.OnFakeUpdate) {
            performOnFakeUpdate(onEventType)
        } else if (onEventType is OnEventType.OnEventEnded) {
            performOnEventEnded(onEventType)
        } else if (onEventType is OnEventType.OnTriggerNewState) {
            // The state is rendered first so the renderer's selection, which getSelectedShapesList
            // reads, is already the new one when the callback runs.
            slideRenderer.renderSlide(onEventType.slideState, true)
            selectedShapeListCallback?.onShapesSelected(getSelectedShapesList())
        } else if (onEventType == OnEventType.OnUpdateBBox) {
            slideRenderer.updateBBox()
        } else if (onEventType is OnEventType.OnUndoRedoEvent) {
            // The change is applied to views and shapesList before the callback hears of it, so a
            // listener reading shapesList sees the new values.
            performOnUndoRedoEvent(onEventType)
            selectedShapeListCallback?.onUndoRedoEvent(onEventType)
        }
    }

    /**
     * Changes only views, never shapesList or the undo store; only OnEventEnded or an undo/redo
     * event makes a change lasting.
     */
    private fun performOnFakeUpdate(onFakeUpdate: OnEventType.OnFakeUpdate) {
        if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateConnectorData) {
            // The unchecked cast throws if the id resolves to no view or to a view that is not a
            // ConnectorView.
            val connectorView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, false) as ConnectorView
            connectorView.fakeUpdateConnectorData(
                onFakeUpdate.transform.pos.left,
                onFakeUpdate.transform.pos.top,
                onFakeUpdate.transform.dim.width,
                onFakeUpdate.transform.dim.height,
                onFakeUpdate.transform.fliph,
                onFakeUpdate.transform.flipv,
                onFakeUpdate.transform.rotAngle,
                onFakeUpdate.presetType,
                ArrayList(onFakeUpdate.modifiersList)
            )
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateShapeRotation) {
            // !! throws NullPointerException when no view has this id; each branch below that uses
            // !! behaves the same way.
            val baseShapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, false)!!
            baseShapeView.fakeUpdateRotation(onFakeUpdate.rotation)
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateShapeModifiers) {
            val baseShapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, false)

            // Any other view type, or a missing view, is skipped without error.
            if (baseShapeView is ShapeView) {
                baseShapeView.fakeUpdateModifiers(onFakeUpdate.modifiersList)
            } else if (baseShapeView is ConnectorView) {
                baseShapeView.fakeUpdateModifiers(onFakeUpdate.modifiersList)
            }
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateShapeTransform) {
            // Each transform field is pushed to the view separately; only rotAngle is applied, the
            // integer rotate field is not passed.
            val baseShapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, false)!!
            baseShapeView.fakeUpdateShapeLeft(onFakeUpdate.transform.pos.left)
            baseShapeView.fakeUpdateShapeTop(onFakeUpdate.transform.pos.top)
            baseShapeView.fakeUpdateWidth(onFakeUpdate.transform.dim.width)
            baseShapeView.fakeUpdateHeight(onFakeUpdate.transform.dim.height)
            baseShapeView.fakeUpdateFlipH(onFakeUpdate.transform.fliph)
            baseShapeView.fakeUpdateFlipV(onFakeUpdate.transform.flipv)
            baseShapeView.fakeUpdateRotation(onFakeUpdate.transform.rotAngle)

        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateFillTransparency) {
            val baseShapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, false)!!
            baseShapeView.fakeUpdateFillTransparency(onFakeUpdate.transparency)
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateFillColor) {
            val baseShapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, false)!!
            baseShapeView.fakeUpdateFillColor(onFakeUpdate.colorInt)
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateStrokeTransparency) {
            val baseShapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, false)!!
            baseShapeView.fakeUpdateStrokeTransparency(onFakeUpdate.transparency)
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateStrokeColor) {
            val baseShapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, false)!!
            baseShapeView.fakeUpdateStrokeColor(onFakeUpdate.colorInt)
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateStrokeWidth) {
            val baseShapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, false)!!
            baseShapeView.fakeUpdateStrokeWidth(onFakeUpdate.strokeWidth)
        } else if (onFakeUpdate is OnEventType.OnFakeUpdate.UpdateShape) {
            val baseShapeView = slideRenderer.getShapeByID(onFakeUpdate.shapeId, false)!!
            // Swaps the whole proto on the view and redraws it; this is the preview step used by
            // fakeUpdateSelectedShapes.
            baseShapeView.shapeObject = onFakeUpdate.shapeObject
            baseShapeView.reRender()
        }
    }

    /**
     * Collects undo/redo events only for values that really differ from shapesList, stores the
     * batch, then applies it through performEvent and refreshes the bounding box.
     */
    private fun performOnEventEnded(onEventEnded: OnEventType.OnEventEnded) {
        val undoRedoEventList = arrayListOf<OnEventType.OnUndoRedoEvent>()
        if (onEventEnded is OnEventType.OnEventEnded.UpdateShapeModifiers) {
            // Old modifiers come from the shape branch or the connector branch of the proto,
            // chosen by node type.
            val shapeIndex = getShapeIndex(onEventEnded.shapeId)
            val modifierList =
                if (shapesList[shapeIndex].type == SHAPE)
                    shapesList[shapeIndex].shape.props.geom.preset.modifiersList else
                    shapesList[shapeIndex].connector.props.geom.preset.modifiersList

            // Nothing is recorded unless the modifier list changed; the event's connector data is
            // checked only in that case as well.
            if (isModifiersUpdated(modifierList, onEventEnded.modifiersList)) {
                // The old list is read again from shapesList, which is still unchanged here
                // because shapesList is only written when the batch is applied below.
                undoRedoEventList.add(
                    OnEventType.OnUndoRedoEvent.UpdateShapeModifiers(
                        onEventEnded.shapeId, shapeIndex,
                        onEventEnded.modifiersList,
                        if (shapesList[shapeIndex].type == SHAPE)
                            shapesList[shapeIndex].shape.props.geom.preset.modifiersList else
                            shapesList[shapeIndex].connector.props.geom.preset.modifiersList
                    )
                )
                onEventEnded.updatedConnectorData.forEach { (id, data) ->
                    updateUndoRedoListWithConnectorData(
                        undoRedoEventList, id, data
                    )
                }
            }
        } else if (onEventEnded is OnEventType.OnEventEnded.UpdateShapeTransform) {
            // Becomes true once any shape's transform really changed; the event's connector data
            // is considered only then.
            var shouldUpdateConnector = false

            onEventEnded.updatedTransformMap.forEach { (id, newTransform) ->
                val shapeIndex = getShapeIndex(id)
                val oldTransform = ShapeObjectUtil.getTransform(shapesList[shapeIndex])

                // Example: left going from 10.2 to 10.4 rounds to 10 both times and is ignored,
                // while 10.4 to 10.6 becomes 10 to 11 and is recorded.
                if (isTransformUpdated(oldTransform, newTransform)) {
                    shouldUpdateConnector = true
                    undoRedoEventList.add(
                        OnEventType.OnUndoRedoEvent.UpdateShapeTransform(
                            id, shapeIndex,
                            newTransform,
                            oldTransform
                        )
                    )
                }
            }
            if (shouldUpdateConnector) {
                onEventEnded.updatedConnectorData.forEach { (id, connectorData) ->
                    updateUndoRedoListWithConnectorData(
                        undoRedoEventList,
                        id,
                        connectorData
                    )
                }
            }
        } else if (onEventEnded is OnEventType.OnEventEnded.UpdateConnector) {
            // A connector edit is compared directly, with no other condition.
            updateUndoRedoListWithConnectorData(
                undoRedoEventList,
                onEventEnded.shapeId,
                onEventEnded.newConnectorData
            )
        }
        // The batch is stored before it is applied, and is stored even when no difference was
        // found.
        undoRedoStore.newOperationPerformed(undoRedoEventList)
        // Applying the recorded events is what writes final values into shapesList; the fake
        // updates sent during the gesture only touched views.
        undoRedoEventList.forEach { performEvent(it) }
        // The bounding box is refreshed once, after all events in the batch have been applied.
        performEvent(OnEventType.OnUpdateBBox)
    }

    /**
     * Applies one event to the view and to shapesList at the index saved in the event. It runs on
     * first application and for every list the store returns on undo or redo, so that index must
     * still name the same shape at replay time.
     */
    private fun performOnUndoRedoEvent(onUndoRedoEvent: OnEventType.OnUndoRedoEvent) {
        when (onUndoRedoEvent) {
            is OnEventType.OnUndoRedoEvent.UpdateShapeTransform -> {
                // Moves the view through the fake-update path, then writes the transform into a
                // rebuilt proto, since protobuf messages are immutable.
                performEvent(
                    OnEventType.OnFakeUpdate.UpdateShapeTransform(
                        onUndoRedoEvent.shapeId,
                        onUndoRedoEvent.newTransform
                    )
                )
                val finalShape = shapesList[onUndoRedoEvent.shapeIndex].toBuilder()
                ShapeObjectUtil.getShapeProps(finalShape).transform = onUndoRedoEvent.newTransform
                shapesList[onUndoRedoEvent.shapeIndex] = finalShape.build()
            }
            is OnEventType.OnUndoRedoEvent.UpdateShapeModifiers -> {
                performEvent(
                    OnEventType.OnFakeUpdate.UpdateShapeModifiers(
                        onUndoRedoEvent.shapeId,
                        onUndoRedoEvent.newModifiersList
                    )
                )
                val finalShape =
                    shapesList[onUndoRedoEvent.shapeIndex].toBuilder()
                // Clearing first replaces the list; addAllModifiers alone would append to the old
                // values.
                ShapeObjectUtil.getShapeProps(finalShape).geomBuilder.presetBuilder.apply {
                    clearModifiers()
                    addAllModifiers(onUndoRedoEvent.newModifiersList)
                }
                shapesList[onUndoRedoEvent.shapeIndex] = finalShape.build()
            }
            is OnEventType.OnUndoRedoEvent.UpdateConnector -> {
                // Builds a whole transform from the connector data; rotate gets the truncated
                // angle, so 45.7 becomes 45.
                val transform = TransformProtos.Transform.newBuilder().apply {
                    posBuilder.left = onUndoRedoEvent.newConnectorData.left
                    posBuilder.top = onUndoRedoEvent.newConnectorData.top
                    dimBuilder.width = onUndoRedoEvent.newConnectorData.width
                    dimBuilder.height = onUndoRedoEvent.newConnectorData.height
                    fliph = onUndoRedoEvent.newConnectorData.flipH
                    flipv = onUndoRedoEvent.newConnectorData.flipV
                    rotAngle = onUndoRedoEvent.newConnectorData.rotation
                    rotate = onUndoRedoEvent.newConnectorData.rotation.toInt()
                }.build()

                // Geometry, modifiers, both end attachments and preset type all go into one
                // rebuilt connector proto.
                val finalConnector = shapesList[onUndoRedoEvent.shapeIndex].toBuilder().also { connector ->
                    connector.connectorBuilder.propsBuilder.transform = transform
                    connector.connectorBuilder.propsBuilder.geomBuilder.presetBuilder.apply {
                        clearModifiers()
                        addAllModifiers(onUndoRedoEvent.newConnectorData.modifierList)
                    }
                    connector.connectorBuilder.nvOPropsBuilder.nvODPropsBuilder.startBuilder.id =
                        onUndoRedoEvent.newConnectorData.startConnectedConnectorInfo.shapeId
                    connector.connectorBuilder.nvOPropsBuilder.nvODPropsBuilder.startBuilder.index =
                        onUndoRedoEvent.newConnectorData.startConnectedConnectorInfo.connectorIndex
                    connector.connectorBuilder.nvOPropsBuilder.nvODPropsBuilder.endBuilder.id =
                        onUndoRedoEvent.newConnectorData.endConnectedConnectorInfo.shapeId
                    connector.connectorBuilder.nvOPropsBuilder.nvODPropsBuilder.endBuilder.index =
                        onUndoRedoEvent.newConnectorData.endConnectedConnectorInfo.connectorIndex
                    // Turns the stored preset name back into the enum; names outside the handled
                    // set fall back to ELBOW_CONNECTOR3.
                    connector.connectorBuilder.propsBuilder.geomBuilder.presetBuilder.type = getShapeGeometryType(
                        onUndoRedoEvent.newConnectorData.presetType
                    )
                }

                // Unlike the other branches, the model is updated first; the view is then given
                // the new proto and redrawn.
                shapesList[onUndoRedoEvent.shapeIndex] = finalConnector.build()
                val connectorView =
                    (slideRenderer.getShapeByID(onUndoRedoEvent.shapeId, updateShapeList = true)
                            as ConnectorView).also { connectorView ->
                        connectorView.shapeObject= shapesList[onUndoRedoEvent.shapeIndex]
                    }
                connectorView.reRender()
            }
            is OnEventType.OnUndoRedoEvent.InsertSelectedShape -> {
                // View first, then model, at the same index so the container and shapesList stay
                // aligned; an index above size makes add throw IndexOutOfBoundsException.
                slideRenderer.addViewToEditorContainer(
                    shapeApi.getShapeView(onUndoRedoEvent.shapeObject),
                    onUndoRedoEvent.shapeIndex
                )
                shapesList.add(onUndoRedoEvent.shapeIndex, onUndoRedoEvent.shapeObject)
            }
            is OnEventType.OnUndoRedoEvent.DeleteSelectedShape -> {
                // Removes the view and the model entry at one index, so a batch of deletes must
                // run from the highest index down.
                slideRenderer.deleteViewFromEditorContainer(onUndoRedoEvent.shapeIndex)
                shapesList.removeAt(onUndoRedoEvent.shapeIndex)
            }
            is OnEventType.OnUndoRedoEvent.UpdateSelectedShape -> {
                // Looks the view up by position, not by id; !! throws if no view sits at that
                // index. The view is redrawn before shapesList is written.
                slideRenderer.getShapeByIndex(onUndoRedoEvent.shapeIndex)!!
                    .also { baseShapeView ->
                        baseShapeView.shapeObject = onUndoRedoEvent.newShapeObject
                        baseShapeView.reRender()
                        shapesList[onUndoRedoEvent.shapeIndex] = onUndoRedoEvent.newShapeObject
                    }
            }
        }
    }

    /**
     * Snapshots the connector's current state from shapesList as ConnectorData and records an
     * UpdateConnector event, new data then old, only if the incoming data differs. The entry is
     * read through its connector branch, so the id should name a connector.
     */
    private fun updateUndoRedoListWithConnectorData(
        undoRedoEventList: ArrayList<OnEventType.OnUndoRedoEvent>,
        shapeId: String,
        connectorData: ConnectorData
    ) {
        val shapeIndex = getShapeIndex(shapeId)
        val currentTransform = ShapeObjectUtil.getTransform(shapesList[shapeIndex])
        val currentConnectorData = ConnectorData(left = currentTransform.pos.left,
            top = currentTransform.pos.top,
            width = currentTransform.dim.width,
            height = currentTransform.dim.height,
            flipH = currentTransform.fliph,
            flipV = currentTransform.flipv,
            rotation = currentTransform.rotAngle,
            presetType = shapesList[shapeIndex].connector.props.geom.preset.type.toString(),
            modifierList = shapesList[shapeIndex].connector.props.geom.preset.modifiersList,
            startConnectedConnectorInfo = ConnectedConnectorInfo(
                shapesList[shapeIndex].connector.nvOProps.nvODProps.start.id,
                shapesList[shapeIndex].connector.nvOProps.nvODProps.start.index
            ),
            endConnectedConnectorInfo = ConnectedConnectorInfo(
                shapesList[shapeIndex].connector.nvOProps.nvODProps.end.id,
                shapesList[shapeIndex].connector.nvOProps.nvODProps.end.index
            )
        )

        if(isConnectorDataUpdated(currentConnectorData, connectorData)) {
            undoRedoEventList.add(
                OnEventType.OnUndoRedoEvent.UpdateConnector(shapeId,shapeIndex, connectorData, currentConnectorData)
            )
        }
    }

    /**
     * Matches the string against each handled connector geometry's toString; any unmatched string
     * yields ELBOW_CONNECTOR3.
     */
    private fun getShapeGeometryType(string: String): Fields.GeometryField.PresetShapeGeometry {
        return when (string) {
            Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR2.toString() -> Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR2
            Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3.toString() -> Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3
            Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR4.toString() -> Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR4
            Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR5.toString() -> Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR5
            Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR2.toString() -> Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR2
            Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR3.toString() -> Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR3
            Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR4.toString() -> Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR4
            Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR5.toString() -> Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR5
            Fields.GeometryField.PresetShapeGeometry.LINE.toString() -> Fields.GeometryField.PresetShapeGeometry.LINE
            else -> Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3
        }
    }

    /**
     * Position and size count as changed only when their rounded values differ, so sub-unit drift
     * is ignored, while flips, rotAngle and rotate must match exactly. roundToInt throws
     * IllegalArgumentException on NaN.
     */
    private fun isTransformUpdated(
        oldTransform: TransformProtos.Transform,
        transform: TransformProtos.Transform
    ) = oldTransform.pos.left.roundToInt() != transform.pos.left.roundToInt() ||
            oldTransform.pos.top.roundToInt() != transform.pos.top.roundToInt() ||
            oldTransform.dim.width.roundToInt() != transform.dim.width.roundToInt() ||
            oldTransform.dim.height.roundToInt() != transform.dim.height.roundToInt() ||
            oldTransform.fliph != transform.fliph ||
            oldTransform.flipv != transform.flipv ||
            oldTransform.rotAngle != transform.rotAngle ||
            oldTransform.rotate != transform.rotate


    /**
     * Exact and order-sensitive: different lengths count as a change, otherwise floats are
     * compared by position, so [0.5, 1.0] against [1.0, 0.5] counts as updated.
     */
    private fun isModifiersUpdated(oldModifiers: List<Float>, newModifiers: List<Float>): Boolean {
        if (oldModifiers.size != newModifiers.size) {
            return true
        }
        for (index in oldModifiers.indices) {
            if (oldModifiers[index] != newModifiers[index]) {
                return true
            }
        }
        return false
    }

    /**
     * Checks rounded geometry, then modifiers, then preset name and both end attachments, and
     * returns at the first difference; rotation is compared exactly, unlike position and size.
     */
    private fun isConnectorDataUpdated(
        oldConnectorData: ConnectorData,
        newConnectorData: ConnectorData
    ): Boolean {
        if (oldConnectorData.left.roundToInt() != newConnectorData.left.roundToInt() ||
            oldConnectorData.top.roundToInt() != newConnectorData.top.roundToInt() ||
            oldConnectorData.width.roundToInt() != newConnectorData.width.roundToInt() ||
            oldConnectorData.height.roundToInt() != newConnectorData.height.roundToInt() ||
            oldConnectorData.flipH != newConnectorData.flipH ||
            oldConnectorData.flipV != newConnectorData.flipV ||
            oldConnectorData.rotation != newConnectorData.rotation
        ) {
            return true
        }
        if (isModifiersUpdated(oldConnectorData.modifierList, newConnectorData.modifierList)) {
            return true
        }
        if (oldConnectorData.presetType != newConnectorData.presetType ||
            oldConnectorData.startConnectedConnectorInfo.shapeId != newConnectorData.startConnectedConnectorInfo.shapeId ||
            oldConnectorData.startConnectedConnectorInfo.connectorIndex != newConnectorData.startConnectedConnectorInfo.connectorIndex ||
            oldConnectorData.endConnectedConnectorInfo.shapeId != newConnectorData.endConnectedConnectorInfo.shapeId ||
            oldConnectorData.endConnectedConnectorInfo.connectorIndex != newConnectorData.endConnectedConnectorInfo.connectorIndex
        ) {
            return true
        }

        return false
    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    fun setSelectedShapesListCallback(selectedShapeListCallback: SelectedShapeListCallback) {
        this.selectedShapeListCallback = selectedShapeListCallback
    }

    /**
     * Renders a fresh state with an empty selection set and notifies the callback through
     * OnTriggerNewState; nothing goes to the undo store.
     */
    fun deSelectAllShapes() {
        performEvent(
            OnEventType.OnTriggerNewState(
                CreateSlideState.getSlideState(
                    "TEST",
                    setOf(),
                    isSnapEnabled
                )
            )
        )
    }

    /**
     * Defaults to appending at the end of shapesList. The shape is inserted, then selected by its
     * id in a new slide state, and only after that is the one-event batch stored.
     */
    fun insertNewShape(shapeObject: ShapeObject, shapeIndex: Int = shapesList.size) {
        val undoRedoList = listOf(
            OnEventType.OnUndoRedoEvent.InsertSelectedShape(
                shapeObject, shapeIndex
            )
        )
        undoRedoList.forEach { performEvent(it) }
        val slideState = CreateSlideState.getSlideState(
            "TEST",
            setOf(ShapeObjectUtil.getShapeId(shapeObject)),
            isSnapEnabled,
        )
        performEvent(OnEventType.OnTriggerNewState(slideState))
        undoRedoStore.newOperationPerformed(undoRedoList)
    }

    fun deleteSelectedShapes() {
        val undoRedoList = arrayListOf<OnEventType.OnUndoRedoEvent>()
        val indicesOfSelectedShapes = slideRenderer.indicesOfSelectedShapesList()
        // Descending order keeps indices valid: with 1 and 3 selected, deleting 3 first leaves 1
        // untouched, while deleting 1 first would shift the old 3 to 2.
        indicesOfSelectedShapes.sortedByDescending { it.toInt() }.forEach {
            val index = it.toInt()
            // The proto is captured before removal, so the event still holds the deleted shape.
            undoRedoList.add(
                OnEventType.OnUndoRedoEvent.DeleteSelectedShape(
                    shapesList[index],
                    shapeIndex = index
                )
            )
        }
        undoRedoList.forEach { performEvent(it) }
        // Clearing the selection comes after the deletes and is not part of the recorded batch.
        deSelectAllShapes()
        undoRedoStore.newOperationPerformed(undoRedoList)
    }

    /**
     * Same steps as deleteSelectedShapes, but over every index the renderer reports instead of
     * only the selected ones.
     */
    fun deleteAllShapes() {
        val undoRedoList = arrayListOf<OnEventType.OnUndoRedoEvent>()
        val indicesOfAllShapes = slideRenderer.indicesOfAllShapesList()
        indicesOfAllShapes.sortedByDescending { it.toInt() }.forEach {
            val index = it.toInt()
            undoRedoList.add(
                OnEventType.OnUndoRedoEvent.DeleteSelectedShape(
                    shapesList[index],
                    shapeIndex = index
                )
            )
        }
        undoRedoList.forEach { performEvent(it) }
        deSelectAllShapes()
        undoRedoStore.newOperationPerformed(undoRedoList)
    }

    /**
     * Needs exactly one new proto per selected shape, matched by id. A count difference throws
     * ShapeCountMisMatchException, and a selected id without a match throws
     * ShapeIdMisMatchException. Events are only collected in the loop, so a throw leaves views,
     * shapesList and the store unchanged.
     */
    @Throws(ShapeIdMisMatchException::class, ShapeCountMisMatchException::class)
    fun updateSelectedShapes(newShapesList: List<ShapeObject>) {
        val shapesListIndexList = slideRenderer.indicesOfSelectedShapesList()
        if (newShapesList.size != shapesListIndexList.size) {
            throw ShapeCountMisMatchException(newShapesList.size, shapesListIndexList.size)
        }
        val undoRedoList = arrayListOf<OnEventType.OnUndoRedoEvent>()
        shapesListIndexList.forEach {
            val index = it.toInt()
            val shapeId = ShapeObjectUtil.getShapeId(shapesList[index])
            var newShapeObject: ShapeObject? = null
            // The first proto with a matching id wins; later duplicates are ignored.
            newShapesList.forEach { shapeObject ->
                if (newShapeObject == null && shapeId == ShapeObjectUtil.getShapeId(shapeObject))
                    newShapeObject = shapeObject
            }
            if (newShapeObject == null)
                throw ShapeIdMisMatchException(shapeId)

            // Keeps new proto, old proto and index together so the change can be replayed either
            // way.
            undoRedoList.add(
                OnEventType.OnUndoRedoEvent.UpdateSelectedShape(
                    newShapeObject!!,
                    shapesList[index],
                    index
                )
            )
        }
        undoRedoList.forEach { performEvent(it) }
        undoRedoStore.newOperationPerformed(undoRedoList)
    }

    /**
     * Previews the value on each selected shape's view by id; shapesList and the undo store stay
     * unchanged. The four methods below work the same way for their own property.
     */
    fun fakeUpdateFillTransparency(transparency: Float) {
        slideRenderer.indicesOfSelectedShapesList().forEach {
            val index = it.toInt()
            val shapeId = ShapeObjectUtil.getShapeId(shapesList[index])
            performEvent(OnEventType.OnFakeUpdate.UpdateFillTransparency(shapeId, transparency))
        }
    }

    fun fakeUpdateFillColor(colorInt: Int) {
        slideRenderer.indicesOfSelectedShapesList().forEach {
            val index = it.toInt()
            val shapeId = ShapeObjectUtil.getShapeId(shapesList[index])
            performEvent(OnEventType.OnFakeUpdate.UpdateFillColor(shapeId, colorInt))
        }
    }

    fun fakeUpdateStrokeTransparency(transparency: Float) {
        slideRenderer.indicesOfSelectedShapesList().forEach {
            val index = it.toInt()
            val shapeId = ShapeObjectUtil.getShapeId(shapesList[index])
            performEvent(OnEventType.OnFakeUpdate.UpdateStrokeTransparency(shapeId, transparency))
        }
    }

    fun fakeUpdateStrokeColor(colorInt: Int) {
        slideRenderer.indicesOfSelectedShapesList().forEach {
            val index = it.toInt()
            val shapeId = ShapeObjectUtil.getShapeId(shapesList[index])
            performEvent(OnEventType.OnFakeUpdate.UpdateStrokeColor(shapeId, colorInt))
        }
    }

    fun fakeUpdateStrokeWidth(strokeWidth: Float) {
        slideRenderer.indicesOfSelectedShapesList().forEach {
            val index = it.toInt()
            val shapeId = ShapeObjectUtil.getShapeId(shapesList[index])
            performEvent(OnEventType.OnFakeUpdate.UpdateStrokeWidth(shapeId, strokeWidth))
        }
    }

    /**
     * Same count and id checks as updateSelectedShapes, but each match is only previewed on its
     * view. Events are sent inside the loop, so a later mismatch throws after earlier shapes were
     * already previewed.
     */
    @Throws(ShapeIdMisMatchException::class, ShapeCountMisMatchException::class)
    fun fakeUpdateSelectedShapes(newShapesList: List<ShapeObject>) {
        val shapesListIndexList = slideRenderer.indicesOfSelectedShapesList()
        if (newShapesList.size != shapesListIndexList.size) {
            throw ShapeCountMisMatchException(newShapesList.size, shapesListIndexList.size)
        }

        shapesListIndexList.forEach {
            val index = it.toInt()
            val shapeId = ShapeObjectUtil.getShapeId(shapesList[index])
            var currentShapeObject: ShapeObject? = null
            newShapesList.forEach { shapeObject ->
                if (currentShapeObject == null && shapeId == ShapeObjectUtil.getShapeId(shapeObject))
                    currentShapeObject = shapeObject
            }
            if (currentShapeObject == null)
                throw ShapeIdMisMatchException(shapeId)
            performEvent(
                OnEventType.OnFakeUpdate.UpdateShape(shapeId, currentShapeObject!!)
            )
        }
    }

    /**
     * Builds a new list in the order the renderer reports selected indices, holding the current
     * shapesList entries.
     */
    fun getSelectedShapesList(): List<ShapeObject> {
        val shapesListIndexList = slideRenderer.indicesOfSelectedShapesList()
        val selectedShapesList = arrayListOf<ShapeObject>()
        shapesListIndexList.forEach { selectedShapesList.add(shapesList[it.toInt()]) }
        return selectedShapesList
    }

    /**
     * Declared to throw EmptyStackException. Each event in the list the store returns goes through
     * performEvent, so views, shapesList and the callback are all updated, and the bounding box is
     * refreshed last.
     */
    @Throws(EmptyStackException::class)
    fun performUndoOperation() {
        val undoList = undoRedoStore.performUndoOperation()
        undoList.forEach { performEvent(it) }
        performEvent(OnEventType.OnUpdateBBox)
    }

    /**
     * Mirrors performUndoOperation, but replays the list the store returns for redo.
     */
    @Throws(EmptyStackException::class)
    fun performRedoOperation() {
        val redoList = undoRedoStore.performRedoOperation()
        redoList.forEach { performEvent(it) }
        performEvent(OnEventType.OnUpdateBBox)
    }
}
