package com.zoho.shapes.editor

import android.content.Context
import android.widget.FrameLayout
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxNewConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorEditingData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorReRouting
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxCropPictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.ShapeView

/**
 * Hosts the bbox container, and turns bbox touch and resize callbacks into editor events and fake
 * updates for the selected shapes and connectors.
 */
class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener,
    ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    internal lateinit var editorEventListener: EditorEventListener
    internal lateinit var currentSlideState: SlideState
    /**
     * Connector points are keyed by shape. Resizes keep this map current before connectors are
     * re-routed against it.
     */
    private lateinit var connectorPointsMap: ConnectorPointsMap
    private var iAppsEventListener: IAppsEventListener? = null

    private var isShapeEditing = false

    override fun onFlowChartConnectorEventEnded(
        rawX: Float,
        rawY: Float,
        endPointX: Float,
        endPointY: Float
    ) {
        val connectorView =
            getBboxContainer().run {
                // Takes the first ConnectorView child of the bbox container. The `!!` throws if
                // the container holds none, so this must only run while a connector is being
                // drawn.
                getBboxContainer().getChildAt((0 until childCount).firstOrNull { getChildAt(it) is ConnectorView }!!) as ConnectorView
            }

        // Editing data of the actual connector view, built from its own transform
        val actualConnectorTransform = CreateBBox.generateTransform(connectorView, null)
        // The modifiers are copied into a new list, so the editing data does not share the view's
        // own list.
        val actualConnectorData = ConnectorEditingData(
            actualConnectorTransform.pos.left, actualConnectorTransform.pos.top,
            actualConnectorTransform.dim.width, actualConnectorTransform.dim.height,
            actualConnectorTransform.fliph, actualConnectorTransform.flipv,
            actualConnectorTransform.rotAngle, connectorView.isAspectRatioMaintained,
            connectorView.presetType, ArrayList(connectorView.modifiersList)
        )

        // Handling ConnectedConnectedInfo
        val startPointConnectedConnectorInfo = ConnectedConnectorInfo(
            connectorView.startConnection.id, connectorView.startConnection.index
        )
        val endPointConnectedConnectorInfo = ConnectedConnectorInfo(
            connectorView.endConnection.id, connectorView.endConnection.index
        )

        // Re-routing reads connectorPointsMap, so the map must already hold the current connection
        // points of the attached shapes.
        val reRoutedConnector = ConnectorReRouting.getReRoutedConnector(
            actualConnectorData, connectorPointsMap,
            startPointConnectedConnectorInfo, endPointConnectedConnectorInfo
        )

        val connectorTransform = TransformProtos.Transform.newBuilder()
            .apply {
                posBuilder.left = reRoutedConnector.left
                posBuilder.top = reRoutedConnector.top
                dimBuilder.width = reRoutedConnector.width
                dimBuilder.height = reRoutedConnector.height
                fliph = reRoutedConnector.flipH
                flipv = reRoutedConnector.flipV
                // rotate keeps only the truncated whole degrees, while rotAngle keeps the exact
                // value. For example, 45.7 becomes rotate 45 and rotAngle 45.7, and -10.5 becomes
                // rotate -10.
                rotate = reRoutedConnector.rotation.toInt()
                rotAngle = reRoutedConnector.rotation
            }

        // An empty end shape id means the connector's end is not attached to any shape. That case
        // asks for a new shape at the raw touch point. Otherwise the connector joins an existing
        // shape.
        if (endPointConnectedConnectorInfo.shapeId.isEmpty()) {
            editorEventListener.onEventTriggered(
                ViewEventType.BBox.ConnectorPointUp.NewShapeFromUI(
                    currentSlideState.currentSlideID!!, rawX, rawY,
                    connectorTransform.build(),
                    reRoutedConnector.presetType,
                    reRoutedConnector.modifiersList,
                    startPointConnectedConnectorInfo,
                    endPointX,
                    endPointY,
                    reRoutedConnector.angleOfAttachment.second
                )
            )
        } else {
            editorEventListener.onEventTriggered(
                ViewEventType.BBox.ConnectorPointUp.ExistingShape(
                    currentSlideState.currentSlideID!!,
                    connectorTransform = connectorTransform.build(),
                    shapePresetType = reRoutedConnector.presetType,
                    modifiersList = reRoutedConnector.modifiersList,
                    startConnectedConnectorInfo = startPointConnectedConnectorInfo,
                    endConnectedConnectorInfo = endPointConnectedConnectorInfo
                )
            )

            // Connector points are hidden only after joining an existing shape. In the new-shape
            // case they stay visible.
            getBboxContainer().hideShapeConnectorPoints()
        }
    }


    override fun onBBoxDown(
        shapeID: String,
        bBoxTouchMode: BBoxView.BBoxTouchMode,
        angle: Float
    ): Boolean {
        for (selectedShapeID in currentSlideState.selectedShapesList) {
            // Every selected id must resolve to a shape. A missing one throws NullPointerException
            // naming that id.
            val shapeView = getShapeByID(selectedShapeID, true) ?: throw NullPointerException(
                "The shape is missing...  $selectedShapeID"
            )
            // A null bbox or one that is not a BBoxShapeView is skipped by the safe casts below.
            val bboxView = getBboxContainer().getBboxByID(selectedShapeID)
            // Same ShapeView in Touch mode Skipping
            if (shapeView.shapeId == shapeID) {
                // The touched shape is skipped. Only the other selected bboxes get setInitialDimen
                // followed by onBBoxDown, so they record their start size before following the
                // drag.
                continue
            }
            (bboxView as? BBoxShapeView)?.setInitialDimen()
            (bboxView as? BBoxShapeView)?.onBBoxDown(bBoxTouchMode, angle)
        }

        // The Down event is sent after the other selected bboxes are prepared. It needs
        // currentSlideID to be non-null.
        editorEventListener.onEventTriggered(
            ViewEventType.BBox.Down(currentSlideState.currentSlideID!!)
        )

        // Returns false while a shape is being edited.
        return !isShapeEditing
    }


    override fun onBBoxResize(
        shapeID: String,
        bBox_touch_mode: BBoxView.BBoxTouchMode,
        angle: Float,
        xPer: Float,
        yPer: Float
    ) {
        // While an inner shape is selected, only that inner shape is resized. The early return
        // also skips fakeUpdateConnectedConnectors at the end.
        if (currentSlideState.selectedInnerShapeID != null) {
            if (shapeID == currentSlideState.selectedInnerShapeID) {
                // Resizing the innerShape
                val shapeFromSlide = getShapeByID(currentSlideState.selectedShapesList.first(), true)

                // This throws ClassCastException if the first selected shape is not a group.
                val parentShapeView = shapeFromSlide as GroupShapeView
                // Smart elements are skipped, only normal group shapes are resized here
                if (!parentShapeView.isSmartElement) {
                    // This throws if the inner shape has no bbox.
                    val innerShapeBBoxView = getBboxContainer().getBboxByID(shapeID)!!

                    // Common resizing of all shape views
                    (innerShapeBBoxView as BBoxShapeView).apply {
                        onBBoxResize(xPer, yPer, angle)
                        updateLayoutParams()
                    }
                }
            }
            return
        } else {
            for (selectedShapeID in currentSlideState.selectedShapesList) {
                val shapeInformation = getShapeInformation(selectedShapeID, true)
                val shapeFromSlide = shapeInformation.shapeView!!

                val parentGroupShape = shapeInformation.parentShapeView
                val bboxView = getBboxContainer().getBboxByID(selectedShapeID)

                // Kotlin's when takes the first matching branch. A view that matches several of
                // these types is handled by the earliest one.
                when (bboxView) {
                    // Handling the crop Resize
                    is BBoxFakePictureView -> {
                        // When the touched shape is this fake picture, it is resized itself and
                        // reported through cropFakeUpdatePictureTransform. Otherwise the crop
                        // picture bbox is resized, and its transform is copied into the fake
                        // picture, which is then redrawn.
                        if (shapeFromSlide.shapeId == shapeID) {
                            bboxView.apply {
                                onBBoxResize(xPer, yPer, angle)
                                updateLayoutParams()
                            }.also {
                                // Fake updating the cropPicture Transform with helperBBoxView's transform
                                val helperTransform = it.transform
                                editorEventListener.cropFakeUpdatePictureTransform(
                                    shapeID, helperTransform.pos.left,
                                    helperTransform.pos.top, helperTransform.dim.width,
                                    helperTransform.dim.height, helperTransform.fliph,
                                    helperTransform.flipv
                                )
                            }
                        } else {
                            val cropPictureBBoxView =
                                getBboxContainer().getBboxByID("BBOX_CROP_PICTURE_VIEW") as BBoxCropPictureView
                            cropPictureBBoxView.apply {
                                onBBoxResize(xPer, yPer, angle)
                                updateLayoutParams()
                            }.also {
                                val helperTransform = it.transform
                                // Update the crop Picture View position and dimensions of the cropped picture
                                (bboxView as BBoxFakePictureView).apply {
                                    setCropPictureDimensions(
                                        helperTransform.pos.left,
                                        helperTransform.pos.top,
                                        helperTransform.dim.width,
                                        helperTransform.dim.height,
                                        helperTransform.fliph,
                                        helperTransform.flipv
                                    )
                                }.run {
                                    reDrawBBoxView()
                                }
                            }
                        }
                        // Returns after the first fake picture. Remaining selected shapes are not
                        // resized and connected connectors are not fake updated.
                        return
                    }

                    // Handling ConnectorResize
                    is BBoxNewConnectorView -> {
                        (bboxView as BBoxNewConnectorView).apply {
                            onBBoxResize(xPer, yPer, angle)
                            updateLayoutParams()
                        }.also {
                            val newConnectorTransform = it.transform

                            // Only the touched connector is re-routed along its start and end
                            // connections. Other selected connectors report their resized
                            // transform with their current preset type.
                            if (shapeFromSlide.shapeId == shapeID) {
                                // The touched connector is re-routed along its connections
                                val actualConnectorData = ConnectorEditingData(
                                    newConnectorTransform.pos.left, newConnectorTransform.pos.top,
                                    newConnectorTransform.dim.width, newConnectorTransform.dim.height,
                                    newConnectorTransform.fliph, newConnectorTransform.flipv,
                                    newConnectorTransform.rotAngle, it.maintainAspectRatio,
                                    it.shapeGeometryType, it.modifiersList
                                )

                                val reRoutedConnector = ConnectorReRouting.getReRoutedConnector(
                                    actualConnectorData, connectorPointsMap,
                                    it.startConnectedConnectorInfo, it.endConnectedConnectorInfo
                                )

                                // The re-routed transform is regenerated against the parent group
                                // before it is reported.
                                val generatedTransform =
                                    CreateBBox.reGenerateTransform(
                                        TransformProtos.Transform.newBuilder()
                                            .apply {
                                                posBuilder.left = reRoutedConnector.left
                                                posBuilder.top = reRoutedConnector.top
                                                dimBuilder.width = reRoutedConnector.width
                                                dimBuilder.height = reRoutedConnector.height
                                                fliph = reRoutedConnector.flipH
                                                flipv = reRoutedConnector.flipV
                                                rotate = reRoutedConnector.rotation.toInt()
                                                rotAngle = reRoutedConnector.rotation
                                            }.build(), parentGroupShape
                                    )

                                editorEventListener.fakeUpdateConnector(
                                    it.shapeID, generatedTransform.pos.left,
                                    generatedTransform.pos.top, generatedTransform.dim.width,
                                    generatedTransform.dim.height, generatedTransform.fliph,
                                    generatedTransform.flipv, generatedTransform.rotAngle,
                                    reRoutedConnector.presetType, reRoutedConnector.modifiersList
                                )

                                // Performing onFakeUpdate to Listener
                                iAppsEventListener?.performEvent(
                                    OnEventType.OnFakeUpdate.UpdateConnectorData(
                                        it.shapeID, generatedTransform,
                                        reRoutedConnector.presetType, reRoutedConnector.modifiersList
                                    )
                                )
                            } else {
                                val generatedTransform =
                                    CreateBBox.reGenerateTransform(
                                        newConnectorTransform, parentGroupShape
                                    )

                                editorEventListener.fakeUpdateConnector(
                                    it.shapeID, generatedTransform.pos.left,
                                    generatedTransform.pos.top, generatedTransform.dim.width,
                                    generatedTransform.dim.height, generatedTransform.fliph,
                                    generatedTransform.flipv, generatedTransform.rotAngle,
                                    it.currentPresetType, it.modifiersList
                                )

                                // Performing onFakeUpdate to Listener
                                iAppsEventListener?.performEvent(
                                    OnEventType.OnFakeUpdate.UpdateConnectorData(
                                        it.shapeID, generatedTransform,
                                        it.shapeGeometryType, it.modifiersList
                                    )
                                )
                            }

                            // The map stores the bbox's own resized transform, not the re-routed
                            // or regenerated one.
                            connectorPointsMap.resize(
                                mapOf(
                                    it.shapeID to newConnectorTransform
                                )
                            )
                        }
                    }

                    // Handling normal shape Resize
                    is BBoxShapeView -> {
                        bboxView.apply {
                            onBBoxResize(xPer, yPer, angle)

                            updateLayoutParams()
                        }.also {
                            // For a group, the connector points of every inner object are
                            // recomputed from the group transform. For a single shape, only its
                            // own entry is resized.
                            if (it.innerShapeIdSet.isNotEmpty()) {
                                // This throws ClassCastException if a bbox with inner shapes does
                                // not belong to a GroupShapeView.
                                val shapeView = getShapeByID(it.shapeID, true) as GroupShapeView

                                connectorPointsMap.putAll(
                                    shapeView.getAllShapeObjectsConnectorPointsMap(it.transform)
                                )
                            } else {
                                connectorPointsMap.resize(mapOf(it.shapeID to it.transform))
                            }

                            iAppsEventListener?.performEvent(
                                OnEventType.OnFakeUpdate.UpdateShapeTransform(it.shapeID, it.transform)
                            )
                        }
                    }

                    is BBoxConnectorView -> {
                        // Plain connector bboxes only update their transform. They do not touch
                        // connectorPointsMap or the listeners.
                        bboxView.updateTransform(bBox_touch_mode, xPer, yPer)
                    }
                }
            }
        }

        // connected Connectors should be fake updated whenever a shape view is resized
        fakeUpdateConnectedConnectors()
    }

}
