package com.zoho.shapes.editor

import android.content.Context
import android.widget.FrameLayout
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorEditingData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorReRouting
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.ShapeView

class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener, ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    /**
     * This listener must be assigned before connectors are updated, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editorEventListener: EditorEventListener
    /**
     * Its selection list decides which connectors are skipped, so it must be set before updates
     * run.
     */
    lateinit var currentSlideState: SlideState

    /**
     * When null, fake updates are not forwarded as iApps events.
     */
    private var iAppsEventListener: IAppsEventListener? = null

    /**
     * Connector point data of the shapes, keyed by shape id.
     */
    private lateinit var connectorPointsMap: ConnectorPointsMap

    /**
     *Updates the unselected connectors that are connected to shapes, re-routing them to the
     *current connector points of those shapes.
     */
    private fun fakeUpdateConnectedConnectors() {
        for (index in 0 until getEditorContainer().childCount) {
            // Every direct child of the editor container must be a BaseShapeView, or this cast
            // throws ClassCastException.
            val childView: BaseShapeView = getEditorContainer().getChildAt(index) as BaseShapeView
            if (childView is ConnectorView) {
                val connectorId = childView.connector.nvOProps.nvDProps.id
                // Connectors in the current selection are skipped and left untouched by this pass.
                if (currentSlideState.selectedShapesList.contains(connectorId)) {
                    continue
                }
                val startConnection = childView.connector.nvOProps.nvODProps.start
                val endConnection = childView.connector.nvOProps.nvODProps.end

                // Only connectors with at least one end attached to a shape are rerouted.
                if (startConnection.id.isNotEmpty() || endConnection.id.isNotEmpty()) {
                    val connectorEditingData = ConnectorEditingData(
                            childView.shapeLeft, childView.shapeTop, childView.shapeWidth,
                            childView.shapeHeight, childView.flipH, childView.flipV,
                            childView.shapeRotation, childView.connector.nvOProps.nvODProps.locks.noAspectChange,
                            childView.connector.props.geom.preset.type.toString(),
                            ArrayList(childView.connector.props.geom.preset.modifiersList))
                    val connectorData: ConnectorEditingData?
                    connectorData = if (connectorPointsMap.containsKey(startConnection.id) && connectorPointsMap.containsKey(endConnection.id)) {
                        val oldStartPosition = connectorEditingData.startPoint
                        val oldEndPosition = connectorEditingData.endPoint
                        // The map entry must be a ShapeConnectorData and the stored index must lie
                        // within its visible connector points. Otherwise the cast or the list
                        // access throws.
                        val currentStartPosition = (connectorPointsMap[startConnection.id]!! as ConnectorPointsMap.ShapeConnectorData).visibleShapeConnectorPoints[startConnection.index]
                        val currentEndPosition = (connectorPointsMap[endConnection.id]!! as ConnectorPointsMap.ShapeConnectorData).visibleShapeConnectorPoints[endConnection.index]
                        // The end is moved by the gap between where it sits and where the shape's
                        // connector point now is. For example, with the current point at (120, 80)
                        // and the old start at (100, 50), the start moves by (20, 30).
                        connectorEditingData.resizeStartPoint(currentStartPosition[0] - oldStartPosition.x, currentStartPosition[1] - oldStartPosition.y)
                        connectorEditingData.resizeEndPoint(currentEndPosition[0] - oldEndPosition.x, currentEndPosition[1] - oldEndPosition.y)
                        // Both connection infos are passed even when only one end was moved, so
                        // rerouting sees both attachments.
                        ConnectorReRouting.getReRoutedConnector(connectorEditingData, connectorPointsMap, ConnectedConnectorInfo(startConnection.id, startConnection.index), ConnectedConnectorInfo(endConnection.id, endConnection.index))
                    } else if (connectorPointsMap.containsKey(startConnection.id)) {
                        val oldStartPosition = connectorEditingData.startPoint
                        val currentStartPosition = (connectorPointsMap[startConnection.id]!! as ConnectorPointsMap.ShapeConnectorData).visibleShapeConnectorPoints[startConnection.index]
                        connectorEditingData.resizeStartPoint(currentStartPosition[0] - oldStartPosition.x, currentStartPosition[1] - oldStartPosition.y)
                        ConnectorReRouting.getReRoutedConnector(connectorEditingData, connectorPointsMap, ConnectedConnectorInfo(startConnection.id, startConnection.index), ConnectedConnectorInfo(endConnection.id, endConnection.index))
                    } else if (connectorPointsMap.containsKey(endConnection.id)) {
                        val oldEndPosition = connectorEditingData.endPoint
                        val currentEndPosition = (connectorPointsMap[endConnection.id]!! as ConnectorPointsMap.ShapeConnectorData).visibleShapeConnectorPoints[endConnection.index]
                        connectorEditingData.resizeEndPoint(currentEndPosition[0] - oldEndPosition.x, currentEndPosition[1] - oldEndPosition.y)
                        ConnectorReRouting.getReRoutedConnector(connectorEditingData, connectorPointsMap, ConnectedConnectorInfo(startConnection.id, startConnection.index), ConnectedConnectorInfo(endConnection.id, endConnection.index))
                    } else {
                        // A null result means neither attached shape has connector points here, so
                        // this connector is not updated and no event is sent.
                        null
                    }
                    if (connectorData != null) {
                        editorEventListener.fakeUpdateConnector(connectorId, connectorData.left, connectorData.top, connectorData.width, connectorData.height, connectorData.flipH, connectorData.flipV, connectorData.rotation, connectorData.presetType, connectorData.modifiersList)

                        // With no iApps listener set, only the editor listener hears about the
                        // update.
                        iAppsEventListener?.let {
                            it.performEvent(OnEventType.OnFakeUpdate.UpdateConnectorData(connectorId, TransformProtos.Transform.newBuilder().apply {
                                posBuilder.left = connectorData.left
                                posBuilder.top = connectorData.top
                                dimBuilder.width = connectorData.width
                                dimBuilder.height = connectorData.height
                                fliph = connectorData.flipH
                                flipv = connectorData.flipV
                                rotAngle = connectorData.rotation
                                // rotate holds the angle truncated toward zero, so 45.7 becomes
                                // 45, while rotAngle keeps the exact value.
                                rotate = connectorData.rotation.toInt()
                            }.build(), connectorData.presetType, connectorData.modifiersList))

                        }
                    }
                }
            } else if (childView is FrameView) {
                // Connectors nested in a frame get the same treatment, but their transform is
                // converted through the frame before and after rerouting.
                for (frameChildView in childView.allInnerShapes) {
                    if (frameChildView is ConnectorView) {
                        val connectorId = frameChildView.connector.nvOProps.nvDProps.id
                        if (currentSlideState.selectedShapesList.contains(connectorId)) {
                            continue
                        }
                        val startConnection = frameChildView.connector.nvOProps.nvODProps.start
                        val endConnection = frameChildView.connector.nvOProps.nvODProps.end

                        if (startConnection.id.isNotEmpty() || endConnection.id.isNotEmpty()) {
                            // The inner connector's transform is built against the frame, so the
                            // editing data starts in the same space as the connector points it is
                            // compared with.
                            val innerShapesTransform = CreateBBox.generateTransform(frameChildView, childView)

                            val connectorEditingData = ConnectorEditingData(
                                    innerShapesTransform.pos.left,
                                    innerShapesTransform.pos.top,
                                    innerShapesTransform.dim.width,
                                    innerShapesTransform.dim.height, innerShapesTransform.fliph,
                                    innerShapesTransform.flipv,
                                    innerShapesTransform.rotAngle,
                                    frameChildView.connector.nvOProps.nvODProps.locks.noAspectChange,
                                    frameChildView.connector.props.geom.preset.type.toString(),
                                    ArrayList(frameChildView.connector.props.geom.preset.modifiersList))
                            val connectorData: ConnectorEditingData?
                            connectorData = if (connectorPointsMap.containsKey(startConnection.id) && connectorPointsMap.containsKey(endConnection.id)) {
                                val oldStartPosition = connectorEditingData.startPoint
                                val oldEndPosition = connectorEditingData.endPoint
                                val currentStartPosition = (connectorPointsMap[startConnection.id]!! as ConnectorPointsMap.ShapeConnectorData).visibleShapeConnectorPoints[startConnection.index]
                                val currentEndPosition = (connectorPointsMap[endConnection.id]!! as ConnectorPointsMap.ShapeConnectorData).visibleShapeConnectorPoints[endConnection.index]
                                connectorEditingData.resizeStartPoint(currentStartPosition[0] - oldStartPosition.x, currentStartPosition[1] - oldStartPosition.y)
                                connectorEditingData.resizeEndPoint(currentEndPosition[0] - oldEndPosition.x, currentEndPosition[1] - oldEndPosition.y)
                                ConnectorReRouting.getReRoutedConnector(connectorEditingData, connectorPointsMap, ConnectedConnectorInfo(startConnection.id, startConnection.index), ConnectedConnectorInfo(endConnection.id, endConnection.index))
                            } else if (connectorPointsMap.containsKey(startConnection.id)) {
                                val oldStartPosition = connectorEditingData.startPoint
                                val currentStartPosition = (connectorPointsMap[startConnection.id]!! as ConnectorPointsMap.ShapeConnectorData).visibleShapeConnectorPoints[startConnection.index]
                                connectorEditingData.resizeStartPoint(currentStartPosition[0] - oldStartPosition.x, currentStartPosition[1] - oldStartPosition.y)
                                ConnectorReRouting.getReRoutedConnector(connectorEditingData, connectorPointsMap, ConnectedConnectorInfo(startConnection.id, startConnection.index), ConnectedConnectorInfo(endConnection.id, endConnection.index))
                            } else if (connectorPointsMap.containsKey(endConnection.id)) {
                                val oldEndPosition = connectorEditingData.endPoint
                                val currentEndPosition = (connectorPointsMap[endConnection.id]!! as ConnectorPointsMap.ShapeConnectorData).visibleShapeConnectorPoints[endConnection.index]
                                connectorEditingData.resizeEndPoint(currentEndPosition[0] - oldEndPosition.x, currentEndPosition[1] - oldEndPosition.y)
                                ConnectorReRouting.getReRoutedConnector(connectorEditingData, connectorPointsMap, ConnectedConnectorInfo(startConnection.id, startConnection.index), ConnectedConnectorInfo(endConnection.id, endConnection.index))
                            } else {
                                null
                            }
                            if (connectorData != null) {
                                val transform = TransformProtos.Transform.newBuilder().apply {
                                    posBuilder.left = connectorData.left
                                    posBuilder.top = connectorData.top
                                    dimBuilder.width = connectorData.width
                                    dimBuilder.height = connectorData.height
                                    fliph = connectorData.flipH
                                    flipv = connectorData.flipV
                                    rotAngle = connectorData.rotation
                                    rotate = connectorData.rotation.toInt()
                                }.build()
                                // The rerouted transform is mapped back through the frame before
                                // it is reported. It pairs with generateTransform above, and
                                // changing one without the other misplaces the connector.
                                val groupScaledTransform = CreateBBox.reGenerateTransform(transform, childView)
                                // Unlike top-level connectors, updates to connectors inside a
                                // frame raise no iApps event.
                                editorEventListener.fakeUpdateConnector(connectorId, groupScaledTransform.pos.left, groupScaledTransform.pos.top, groupScaledTransform.dim.width, groupScaledTransform.dim.height, groupScaledTransform.fliph, groupScaledTransform.flipv, groupScaledTransform.rotAngle, connectorData.presetType, connectorData.modifiersList)
                            }
                        }
                    }
                }
            }
        }
    }
}
