package com.zoho.shapes.editor

import android.content.Context
import android.graphics.PointF
import android.widget.FrameLayout
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxNewConnectorView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.util.Constants
import com.zoho.shapes.view.ChartView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

// This file shows part 3 of 11 of the EditableArea class. This part holds the
// bounding-box callbacks: rotation, modifier resizing, connector edits, taps and table events.
// Members used here but declared in other parts:
//   private val bboxContainer: BboxContainer
//   private fun onShapeEventEnded(shapeID: String, isEventFromBBox: Boolean)
//   private fun fakeUpdateConnectedConnectors()
//   private val updatedConnectorData: HashMap<String, ConnectorData>
//   private fun onConnectorModified(shapeID: String, transform: TransformProtos.Transform, modifierList: ArrayList<Float>)
//   fun getShapeByID(selectedShapeID: String, findInHierarchy: Boolean): BaseShapeView?
class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener, ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {
    private lateinit var connectorPointsMap: ConnectorPointsMap

    private var iAppsEventListener: IAppsEventListener? = null
    internal lateinit var editorEventListener: EditorEventListener
    private lateinit var iTalkToZoomView: ITalkToZoomView
    internal lateinit var currentSlideState: SlideState

    override fun onBboxRotate(shapeId: String, incrementedAngle: Float, rotationAnglePoint: PointF) {
        if (null != currentSlideState.selectedInnerShapeID) {
            // Only the touch point is recorded for an inner shape; no angle is applied here. The
            // first selected shape must be a GroupShapeView, and smart elements are left
            // untouched.
            if (currentSlideState.selectedInnerShapeID == shapeId && (getShapeByID(currentSlideState.selectedShapesList.first(), true) as GroupShapeView).isSmartElement.not()) {
                (bboxContainer.getBboxByID(shapeId) as BBoxShapeView).rotationTouchPoint = rotationAnglePoint
            }
        } else {
            for (selectedShape in currentSlideState.selectedShapesList) {
                val bBoxView = bboxContainer.getBboxByID(selectedShape)

                when (bBoxView) {
                    is BBoxConnectorView -> {
                        bBoxView.rotate = incrementedAngle
                    }
                    is BBoxFakePictureView -> {
                        // This returns from the whole method, so later selected shapes are not
                        // rotated and fakeUpdateConnectedConnectors is skipped.
                        return  // rotation is not allowed in pictures.
                    }

                    is BBoxNewConnectorView -> {
                        bBoxView.run {
                            val transform = transform
                            //update  point in connector points map.
                            val updatedRotation = if (rotation + incrementedAngle > 360f)
                                rotation + incrementedAngle - 360f
                            else (if (rotation + incrementedAngle < 0f)
                                360f + rotation
                            else rotation) + incrementedAngle

                            rotation = updatedRotation

                            // The connector view is refreshed live while the drag is in progress,
                            // and the points map then follows the new rotation.
                            editorEventListener.fakeUpdateConnector(
                                    shapeID,
                                    transform.pos.left,
                                    transform.pos.top,
                                    transform.dim.width,
                                    transform.dim.height,
                                    transform.fliph,
                                    transform.flipv,
                                    transform.rotAngle,
                                    currentPresetType,
                                    modifiersList
                            )

                            connectorPointsMap.rotate(mapOf(Pair(shapeID, rotation)))
                        }
                    }

                    is BBoxShapeView -> {
                        // Tables and charts keep their angle, but the rotation event below is
                        // still sent with their current value.
                        if (getShapeByID(selectedShape, false) !is TableView && getShapeByID(selectedShape, false) !is ChartView) {
                            val updatedRotation = if (bBoxView.rotation + incrementedAngle > 360f)
                                bBoxView.rotation + incrementedAngle - 360f
                            else (if (bBoxView.rotation + incrementedAngle < 0f)
                                360f + bBoxView.rotation
                            else bBoxView.rotation) + incrementedAngle

                            bBoxView.rotation = updatedRotation
                            bBoxView.rotationTouchPoint = rotationAnglePoint

                            // A group rebuilds the connector points of every inner shape from the
                            // group transform instead of rotating a single entry.
                            if (bBoxView.innerShapeIdSet.isNotEmpty()) {
                                val groupShapeView = getShapeByID(bBoxView.shapeID, false) as GroupShapeView
                                connectorPointsMap.putAll(groupShapeView.getAllShapeObjectsConnectorPointsMap(bBoxView.transform))
                            } else
                                connectorPointsMap.rotate(mapOf(Pair(bBoxView.shapeID, bBoxView.rotation)))
                        }
                        iAppsEventListener?.performEvent(OnEventType.OnFakeUpdate.UpdateShapeRotation(bBoxView.shapeID, bBoxView.rotation))
                    }
                }
            }

            // Runs after the loop so that connectors attached to any rotated shape follow it.
            fakeUpdateConnectedConnectors()
        }
    }

    override fun onBBoxModifiersBeingResized(shapeID: String, modifierList: ArrayList<Float>) {
        editorEventListener.onShapeModifiersBeingResized(shapeID, modifierList)

        // The bounding box must exist for this shape, or this throws.
        val bboxView = bboxContainer.getBboxByID(shapeID)!!
        // Connector bounding boxes have no connection points of their own, so only shapes update
        // the map and their attached connectors.
        if (bboxView !is BBoxNewConnectorView) {
            connectorPointsMap.updateShapeModifiers(shapeID, modifierList)
            fakeUpdateConnectedConnectors()
        }
        iAppsEventListener?.performEvent(OnEventType.OnFakeUpdate.UpdateShapeModifiers(shapeID, modifierList))
    }

    override fun onBBoxModifiersResizeEventEnded(shapeID: String?, modifiersList: ArrayList<Float>?) {
        // Both arguments must be non-null. A null still reaches the editor listener before the
        // iApps call throws.
        editorEventListener.onShapeModifiersUpdated(shapeID, modifiersList, updatedConnectorData)
        iAppsEventListener?.performEvent(OnEventType.OnEventEnded.UpdateShapeModifiers(shapeID!!, modifiersList!!, updatedConnectorData))
    }

    override fun onTextTouch() {
        editorEventListener.onTextTouched()
    }

    override fun getEditorScale(): Float = iTalkToZoomView.zoomScale

    override fun onKeyboardStateChanged(resultCode: Int) {
        editorEventListener.onKeyboardStateChanged(resultCode)
    }

    override fun scrollOnTextCursorFocus(rawX: Float, rawY: Float) {
        iTalkToZoomView.scrollToMakeVisible(rawX, rawY)
    }

    override fun onModifiersChange(shapeID: String, modifierList: ArrayList<Float>) {
        editorEventListener.onConnectorModifierUpdated(shapeID, modifierList)
    }

    override fun onBboxEventEnded(shapeID: String, transform: TransformProtos.Transform) {
        // true marks the end as coming from the bounding box. The transform argument is not
        // forwarded.
        onShapeEventEnded(shapeID, true)
    }

    override fun onBBoxConnectorModified(shapeID: String, transform: TransformProtos.Transform?, modifierList: ArrayList<Float>?) {
        // Both transform and modifierList must be non-null.
        onConnectorModified(shapeID, transform!!, modifierList!!)
        //Re-render the connector's bounding box
        val shapeView = getShapeByID(shapeID, true)
        if (shapeView is ConnectorView) {
            val bboxView = bboxContainer.getBboxByID(shapeID)
            // Only BBoxConnectorView is re-rendered here, not BBoxNewConnectorView.
            if (bboxView is BBoxConnectorView) {
                bboxView.reRender(shapeView)
            }
        }
    }

    override fun onBBoxLongPress(shapeID: String) {
        // These bbox and table events require a current slide; currentSlideID must be non-null or
        // they throw.
        editorEventListener.onEventTriggered(ViewEventType.BBox.LongPressDown(shapeID, currentSlideState.currentSlideID!!))
    }

    override fun onBBoxSingleTapConfirmed(shapeID: String) {
        editorEventListener.onEventTriggered(ViewEventType.BBox.SingleTapConfirmed(shapeID, currentSlideState.currentSlideID!!))
    }

    override fun onBBoxDoubleTap(rawX: Float, rawY: Float, shapeID: String) {
        editorEventListener.onEventTriggered(ViewEventType.BBox.DoubleTapConfirmed(rawX, rawY, shapeID, currentSlideState.currentSlideID!!))
    }

    override fun onTableRowColumnResize(value: Float, index: Int, type: Constants.TableEditActions, maxRowHeight: IntArray) {
        editorEventListener.onEventTriggered(ViewEventType.Table.TableRowOrColumnResize(value, index, type, maxRowHeight, currentSlideState.currentSlideID!!))
    }

    override fun onTableEditActions(index: Int, type: Constants.TableEditActions) {
        // The index is not included in the event, only the action type.
        editorEventListener.onEventTriggered(ViewEventType.Table.TableEditActions(type, currentSlideState.currentSlideID!!))
    }

    override fun onTableStateChange(shapeID: String) {
        editorEventListener.onEventTriggered(ViewEventType.Table.CornerBoxTap(shapeID, currentSlideState.currentSlideID!!))
    }

    override fun onTableMove(viewEventType: ViewEventType) {
        editorEventListener.onEventTriggered(viewEventType)
    }

    override fun onCellList(shapeID: String, cellList: List<String>) {
        editorEventListener.onEventTriggered(ViewEventType.Table.AddCellCellSelectedList(shapeID, cellList, currentSlideState.currentSlideID!!))
    }
}
