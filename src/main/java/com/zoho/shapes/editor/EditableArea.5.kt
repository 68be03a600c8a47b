package com.zoho.shapes.editor

import android.graphics.Color
import android.widget.FrameLayout
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxNewConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorEditingData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorReRouting
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxCropPictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.PictureViewType
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

public class EditableArea : FrameLayout, ShapeEventListener, ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {
    private lateinit var connectorPointsMap: ConnectorPointsMap
    internal lateinit var editorEventListener: EditorEventListener
    private var iAppsEventListener: IAppsEventListener? = null
    internal lateinit var currentSlideState: SlideState

    // Collects the final transforms, connector and crop data after a shape edit and passes them to the listeners
    private fun onShapeEventEnded(shapeID : String , isEventFromBBox :Boolean) {

        // The crop-picture bounding box uses a fixed ID rather than a shape ID. It is handled
        // before the selection loop and returns early, so only crop data is reported and no
        // shape-modified event fires. The current picture view type must be CropMode, or the cast
        // throws.
        if (shapeID == "BBOX_CROP_PICTURE_VIEW") {

            val bbox = getBboxContainer().getBboxByID(shapeID) as BBoxCropPictureView

            val cropDataAfterModify = getUpdatedCropData(bbox.getTransform(), (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData)
            editorEventListener.onUpdateCropData(cropDataAfterModify)
            hideGridLines()
            return
        } else if (!currentSlideState.selectedShapesList.contains(shapeID) && shapeID == currentSlideState.selectedInnerShapeID) {

            // An inner shape is being edited on its own. Its parent comes from the first selected
            // shape, so the selection list must not be empty here, or first() throws.
            val parentShape = getShapeInformation(currentSlideState.selectedShapesList.first(), true).parentShapeView

            val bbox = getBboxContainer().getBboxByID(shapeID) as BBoxShapeView
            bbox.isRotating(false)
            // The bbox transform is converted back relative to the parent before it is reported.
            editorEventListener.onInnerShapeModified(CreateBBox.reGenerateTransform(bbox.getTransform(), parentShape), getUpdatedConnectorData())
            return
        }

        val shapeTransformMapForMC = hashMapOf<String, TransformProtos.Transform>()
        val shapeTransformMapForMO = hashMapOf<String, TransformProtos.Transform>()
        val tableRowColMap = HashMap<String, Pair<Int, Int>>()
        (currentSlideState.selectedShapesList).forEach { shapeId ->
            val tempPair = Pair(0, 0)
            val shapeInformation = getShapeInformation(shapeId, true)
            val parentShape = shapeInformation.parentShapeView

            val baseBBoxView = getBboxContainer().getBboxByID(shapeId)
            // This returns from the whole method, not just this iteration. Remaining shapes,
            // onShapeModified and the frame background reset are all skipped.
            if (baseBBoxView is BBoxFakePictureView) {
                val cropDataAfterModify = getUpdatedCropData(baseBBoxView.getTransform(), (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData, true)
                editorEventListener.onUpdateCropData(cropDataAfterModify)
                hideGridLines()
                return
            }else if (currentSlideState.selectedShapesList.size == 1 && baseBBoxView is BBoxNewConnectorView && isEventFromBBox){
                val connectorEditingData = ConnectorEditingData(
                        baseBBoxView.transform.pos.left,
                        baseBBoxView.transform.pos.top,
                        baseBBoxView.transform.dim.width,
                        baseBBoxView.transform.dim.height,
                        baseBBoxView.transform.fliph,
                        baseBBoxView.transform.flipv,
                        baseBBoxView.transform.rotAngle,
                        baseBBoxView.maintainAspectRatio,
                        baseBBoxView.shapeGeometryType,
                        baseBBoxView.modifiersList)

                val reRoutedConnector = ConnectorReRouting.getReRoutedConnector(
                    connectorEditingData,
                    connectorPointsMap,
                    baseBBoxView.startConnectedConnectorInfo,
                    baseBBoxView.endConnectedConnectorInfo)
                val newTransform = TransformProtos.Transform.newBuilder().apply {
                    posBuilder.setLeft(reRoutedConnector.left)
                    posBuilder.setTop(reRoutedConnector.top)
                    dimBuilder.setWidth(reRoutedConnector.width)
                    dimBuilder.setHeight(reRoutedConnector.height)
                    setFliph(reRoutedConnector.flipH)
                    setFlipv(reRoutedConnector.flipV)
                    // The integer rotation is truncated, for example 45.7 becomes 45. The exact
                    // angle is kept in rotAngle.
                    setRotate(reRoutedConnector.rotation.toInt())
                    setRotAngle(reRoutedConnector.rotation)
                }.build()

                // A connector inside a parent is reported as connectorID_parentID.
                val tempId = if (shapeInformation.parentShapeView != null) {
                    baseBBoxView.shapeID + "_" + shapeInformation.parentShapeView.shapeId
                }else {
                    baseBBoxView.shapeID
                }
                editorEventListener.onConnectorModified(
                        tempId,
                        newTransform,
                    reRoutedConnector.presetType,
                    reRoutedConnector.modifiersList ,
                        baseBBoxView.startConnectedConnectorInfo,
                        baseBBoxView.endConnectedConnectorInfo
                )

                iAppsEventListener?.performEvent(OnEventType.OnEventEnded.UpdateConnector(
                    baseBBoxView.shapeID, ConnectorData(
                        reRoutedConnector.left,
                        reRoutedConnector.top,
                        reRoutedConnector.width,
                        reRoutedConnector.height,
                        reRoutedConnector.flipH,
                        reRoutedConnector.flipV,
                        reRoutedConnector.rotation,
                            reRoutedConnector.presetType,
                            reRoutedConnector.modifiersList,
                            baseBBoxView.startConnectedConnectorInfo,
                            baseBBoxView.endConnectedConnectorInfo
                    )))
            }
            else {
                if (baseBBoxView is BBoxShapeView) {
                    baseBBoxView.setResizing(false)
                    baseBBoxView.isRotating(false)
                    baseBBoxView.reDrawBBoxView()

                    if (parentShape == null) {
                        val shape = shapeInformation.shapeView!!
                        if (shape is FrameView) {
                            // A frame is keyed as its own ID twice, joined by "_". This separates
                            // it from a plain shape key.
                            shapeTransformMapForMC.put(shapeId + "_" + shapeId, baseBBoxView.getTransform()) //FrameID -> Transform
                            if (isEventFromBBox) {
                                // Inner shape transforms are regenerated from the frame's new
                                // transform only for bbox-driven edits.
                                shapeTransformMapForMC.putAll(shape.generateTransformForInnerShapes(baseBBoxView.getTransform()))
                            }
                        } else {
                            // The bbox centre decides which frame the shape lands in. For example,
                            // left 100 and width 50 give 125.
                            val left = baseBBoxView.getTransform().pos.left + (baseBBoxView.getTransform().dim.width / 2)
                            val top = baseBBoxView.getTransform().pos.top + (baseBBoxView.getTransform().dim.height / 2)
                            val possibleParentFrameID = findPossibleFrameId(left, top)

                            // A top-level shape's parent is the slide. If its centre now falls in
                            // another frame, it is recorded as a move instead of a modification.
                            if (possibleParentFrameID != currentSlideState.currentSlideID!!) {
                                // shapeId_oldParentId_newFrameId -> Transform for shapes moved into another frame
                                shapeTransformMapForMO.put(shapeId + "_" + currentSlideState.currentSlideID!! + "_" + possibleParentFrameID, baseBBoxView.getTransform())
                                // This skips the tableRowColMap entry for this shape as well.
                                return@forEach
                            } else {
                                shapeTransformMapForMC.put(shapeId, baseBBoxView.getTransform())
                            }
                        }
                    } else {
                        // Only frames give a non-empty parent ID. Shapes in a group or other
                        // parent compare against "", as top-level shapes do against the slide ID.
                        val parentId = when (parentShape) {
                            is GroupShapeView -> {
                                ""
                            }
                            is FrameView -> {
                                parentShape.shapeId
                            }
                            else -> {
                                ""
                            }
                        }

                        val left = baseBBoxView.getTransform().pos.left + (baseBBoxView.getTransform().dim.width / 2)
                        val top = baseBBoxView.getTransform().pos.top + (baseBBoxView.getTransform().dim.height / 2)
                        val possibleParentFrameID = findPossibleFrameId(left, top)

                        if (possibleParentFrameID != parentId) {
                            shapeTransformMapForMO.put(shapeId + "_" + parentId + "_" + possibleParentFrameID, baseBBoxView.getTransform())
                            return@forEach
                        } else {
                            // An empty parent ID leaves the key as the bare shape ID.
                            val tempShapeId = if (parentId.isEmpty()) shapeId else shapeId + "_" + parentId
                            shapeTransformMapForMC.put(tempShapeId, CreateBBox.reGenerateTransform(baseBBoxView.getTransform(), parentShape))
                        }
                    }
                } else if (baseBBoxView is BBoxConnectorView) {
                    shapeTransformMapForMC[shapeId] = baseBBoxView.transform!!.toBuilder().build()
                }
            }

            if(getShapeByID(shapeId, true) is TableView) {
                // Tables record their height then width, truncated to Int. Every other shape gets
                // (0, 0).
                tableRowColMap[shapeId] = Pair(getShapeByID(shapeId, true)!!.getShapeHeight().toInt(), getShapeByID(shapeId, true)!!.getShapeWidth().toInt())
            }else {
                tableRowColMap[shapeId] = tempPair
            }
        }

        editorEventListener.onShapeModified(
                shapeTransformMapForMC,
                getUpdatedConnectorData().apply { shapeTransformMapForMC.keys.forEach { this.remove(it) } },
                tableRowColMap,
                shapeTransformMapForMO
        )

        iAppsEventListener?.performEvent(OnEventType.OnEventEnded.UpdateShapeTransform(shapeTransformMapForMC, getUpdatedConnectorData().apply { shapeTransformMapForMC.keys.forEach { this.remove(it) } }))

        // Every frame's background is reset to transparent once the edit ends.
        getAllFrames().forEach { frame ->
            frame.setBackgroundColor(Color.TRANSPARENT)
        }

        hideGridLines()
    }

    /**
     * Alignment guides and connector points are hidden before the grid lines are rebuilt.
     */
    private fun hideGridLines() {
        getBboxContainer().hideHGrid()
        getBboxContainer().hideVGrid()
        getBboxContainer().hideShapeConnectorPoints()
        modifyGridLines()
    }
}
