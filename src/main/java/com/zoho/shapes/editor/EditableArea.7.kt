package com.zoho.shapes.editor

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxCropPictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.PictureViewType.CropData
import com.zoho.shapes.editor.renderer.PictureViewType.CropPosition
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.util.MathUtil
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.ShapeView

class EditableArea @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), ShapeEventListener, ZoomViewListener,
        SlideRenderer, ShapeView.AutoFitListener {
    private lateinit var connectorPointsMap: ConnectorPointsMap

    internal lateinit var currentSlideState: SlideState


    private fun getUpdatedConnectorData(): HashMap<String, ConnectorData> {
        return HashMap<String, ConnectorData>().apply {
            editorContainer.children.forEach { child ->
                val view = child as BaseShapeView

                if (view is ConnectorView) {
                    val id = view.connector.nvOProps.nvDProps.id
                    // Selected connectors are left out of the result.
                    if (!currentSlideState.selectedShapesList.contains(id)) {
                        val connector = view.connector
                        // A connector attached at neither end cannot be moved by another shape, so
                        // it gets no entry.
                        if (connector.nvOProps.nvODProps.start.id.isEmpty() && connector.nvOProps.nvODProps.end.id.isEmpty()) return@forEach

                        // Only connectors whose start or end shape id is a key in
                        // connectorPointsMap are recorded; others keep their position.
                        if (connectorPointsMap.containsKey(connector.nvOProps.nvODProps.start.id) || connectorPointsMap.containsKey(connector.nvOProps.nvODProps.end.id)) {
                            val transform = TransformProtos.Transform.newBuilder()
                            transform.pos = transform.pos.toBuilder().setLeft(view.shapeLeft).setTop(view.shapeTop).build()
                            transform.dim = transform.dim.toBuilder().setWidth(view.shapeWidth).setHeight(view.shapeHeight).build()
                            transform.fliph = view.flipH
                            transform.flipv = view.flipV
                            transform.rotAngle = view.shapeRotation
                            transform.rotate = view.shapeRotation.toInt()

                            put(
                                id, ConnectorData(view.shapeLeft, view.shapeTop, view.shapeWidth, view.shapeHeight, view.flipH, view.flipV, view.shapeRotation, view.presetType, view.modifiersList,
                                    ConnectedConnectorInfo(view.startConnection.id, view.startConnection.index),
                                    ConnectedConnectorInfo(
                                        view.endConnection.id,
                                        view.endConnection.index
                                    )
                                )
                            )
                        }
                    }
                } else if (view is FrameView) {
                    val frameID = view.shapeId
                    view.allInnerShapes.filterIsInstance<ConnectorView>().forEach {
                        val id = it.shapeId
                        // Selected connectors inside a frame are left out of the result.
                        if (!currentSlideState.selectedShapesList.contains(id)) {
                            val connector = it.connector
                            // A connector attached at neither end cannot be moved by another
                            // shape, so it gets no entry.
                            if (connector.nvOProps.nvODProps.start.id.isEmpty() && connector.nvOProps.nvODProps.end.id.isEmpty()) return@forEach

                            // The key joins the connector id and its frame id, for example
                            // "c1_f2", so it stays apart from top-level connectors keyed by the
                            // bare id.
                            put(
                                "${id}_$frameID",
                                ConnectorData(
                                    it.shapeLeft, it.shapeTop, it.shapeWidth, it.shapeHeight,
                                    it.flipH, it.flipV, it.shapeRotation,
                                    it.presetType, it.modifiersList,
                                    ConnectedConnectorInfo(it.startConnection.id, it.startConnection.index),
                                    ConnectedConnectorInfo(it.endConnection.id, it.endConnection.index)
                                )
                            )

                        }

                    }
                }
            }
        }
    }

    // The point is inside when, for every rotated edge, it lies on the same side as the frame's center.
    private fun isPointInsideFrameBoundary(frameTransform: Transform, xPos: Float, yPos: Float): Boolean {
        // The rotation is cut to whole degrees before the corners are rotated about the center.
        val angle = frameTransform.rotAngle.toInt()
        val centerX = frameTransform.pos.left + (frameTransform.dim.width / 2)
        val centerY = frameTransform.pos.top + (frameTransform.dim.height / 2)
        val center = PointF().apply {
            x = centerX
            y = centerY
        }
        val targetPoint = PointF().apply {
            x = xPos
            y = yPos
        }
        val pointLeftTop = MathUtil.getRotatedValue(angle, frameTransform.pos.left, frameTransform.pos.top, centerX, centerY)
        val pointRightTop = MathUtil.getRotatedValue(angle, frameTransform.pos.left + frameTransform.dim.width, frameTransform.pos.top, centerX, centerY)
        val pointRightBottom = MathUtil.getRotatedValue(angle, frameTransform.pos.left + frameTransform.dim.width, frameTransform.pos.top + frameTransform.dim.height, centerX, centerY)
        val pointLeftBottom = MathUtil.getRotatedValue(angle, frameTransform.pos.left, frameTransform.pos.top + frameTransform.dim.height, centerX, centerY)

        // A point lying exactly on an edge gives a product of zero and counts as inside.
        return ((MathUtil.getLineFunction(center, pointLeftTop, pointRightTop) * MathUtil.getLineFunction(targetPoint, pointLeftTop, pointRightTop) >= 0) && (MathUtil.getLineFunction(center, pointRightTop, pointRightBottom) * MathUtil.getLineFunction(
            targetPoint,
            pointRightTop,
            pointRightBottom
        ) >= 0) && (MathUtil.getLineFunction(center, pointRightBottom, pointLeftBottom) * MathUtil.getLineFunction(
            targetPoint,
            pointRightBottom,
            pointLeftBottom
        ) >= 0) && (MathUtil.getLineFunction(center, pointLeftBottom, pointLeftTop) * MathUtil.getLineFunction(
            targetPoint,
            pointLeftBottom,
            pointLeftTop
        ) >= 0))
    }

    private fun findPossibleFrameId(xPos: Float, yPos: Float): String {
        // The first frame in allFrames that contains the point wins, so overlapping frames resolve
        // by list order.
        allFrames.forEach { view ->
            val frameTransform: Transform = view.frameTransform
            if (isPointInsideFrameBoundary(frameTransform, xPos, yPos)) return view.shapeId
        }
        // With no frame hit, the slide id is returned, and this throws if currentSlideID is null.
        return currentSlideState.currentSlideID!!
    }

    private fun modifyGridLines() {
        val currentGridLines = gridLines
        bboxContainer.children.forEach { view ->
            if (view is BBoxFakePictureView || view is BBoxCropPictureView) return@forEach
            (view as? BBoxShapeView)?.updateGridLines(currentGridLines)
        }
    }

    /**
     * The flag picks which of the two positions takes the new transform; the other is copied
     * unchanged.
     */
    private fun getUpdatedCropData(transform: Transform, cropData: CropData, isBBoxFakePictureView: Boolean = false): CropData {
        return transform.pos.run {
            val xPosition = left
            val yPosition = top
            val width = transform.dim.width
            val height = transform.dim.height
            // The fake picture position is replaced, and the crop picture position is kept.
            if (isBBoxFakePictureView)
                CropData(
                    cropData.preset,
                    CropPosition(transform.fliph, transform.flipv, xPosition, yPosition, width, height),
                    cropData.cropPicturePosition
                )
            else
                CropData(
                    cropData.preset,
                    cropData.fakePicturePosition,
                    CropPosition(transform.fliph, transform.flipv, xPosition, yPosition, width, height)
                )
        }
    }

    private fun onConnectorModified(shapeID: String, transform: Transform, modifierList: ArrayList<Float>) {
        getShapeByID(shapeID, true)?.let {
            if (it is ConnectorView) {
                // The connector is changed on a builder copy, and only the built result is passed
                // to fakeUpdatePosition.
                val connectorBuilder = it.connector.toBuilder()
                connectorBuilder.propsBuilder.transform = transform
                modifierList.indices.forEach { index ->
                    if (connectorBuilder.propsBuilder.geomBuilder.presetBuilder.modifiersCount == 0) connectorBuilder.propsBuilder.geomBuilder.presetBuilder.addModifiers(0f)
                    connectorBuilder.propsBuilder.geomBuilder.presetBuilder.setModifiers(index, modifierList[index])
                }
                it.fakeUpdatePosition(connectorBuilder.build())
            }
        }
    }
}
