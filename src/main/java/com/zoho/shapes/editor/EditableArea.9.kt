package com.zoho.shapes.editor

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.widget.FrameLayout
import com.zoho.shapes.DimensionProtos
import com.zoho.shapes.PathAnimationProtos
import com.zoho.shapes.PathObjectProtos.PathObject.PathType
import com.zoho.shapes.PositionProtos
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.CreateBBox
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
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.CapsuleView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.PictureView
import com.zoho.shapes.view.ShapeView

class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener,
    ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    private var iAppsEventListener: IAppsEventListener? = null
    private lateinit var iTalkToZoomView: ITalkToZoomView
    internal lateinit var editorEventListener: EditorEventListener
    private lateinit var connectorPointsMap: ConnectorPointsMap

    internal lateinit var currentSlideState: SlideState

    private fun generatePath(pathAnimation: PathAnimationProtos.PathAnimation): Path {
        val points = pathAnimation.listList
        val path = Path()
        for (pointFormed in points) {
            if (pointFormed.type == PathType.CC) {
                // A cubic needs two control points and an end point. Slots not filled because
                // ccCount is under 3 stay at 0f.
                val cc = Array(3) { FloatArray(2) }
                for (i in 0 until pointFormed.ccCount) {
                    // Multiplying by 1f gives the Float values the Path API takes.
                    cc[i][0] = pointFormed.getCc(i).x * 1f
                    cc[i][1] = (pointFormed.getCc(i).y * 1f)
                }
                path.cubicTo(
                    cc[0][0],
                    cc[0][1],
                    cc[1][0],
                    cc[1][1],
                    cc[2][0],
                    cc[2][1]
                )
            } else if (pointFormed.type == PathType.M) {
                // An M point without m set is skipped, so later segments go on from the previous
                // point.
                if (pointFormed.hasM()) {
                    val p = pointFormed.m
                    path.moveTo(p.x * 1f, p.y * 1f)
                }
            } else if (pointFormed.type == PathType.L) {
                if (pointFormed.hasL()) {
                    val p = pointFormed.l
                    path.lineTo(p.x * 1f, p.y * 1f)
                }
            } else if (pointFormed.type == PathType.QC) {
                val p1 = pointFormed.getQc(0)
                val p2 = pointFormed.getQc(1)

                path.quadTo(
                    p1.x,
                    p1.y,
                    p2.x,
                    p2.y
                )
            }
            // Closing is checked after every point type, so one point can add a segment and then
            // close the subpath, with the closing line drawn from that segment's end.
            if (pointFormed.hasC() && pointFormed.c) {
                path.close()
            }
        }
        return path
    }

    private fun getShapeTop(shapeCapsuleView: BaseShapeView): Float {
        var shapeTop = 0f
        // Offsets of shapes inside a capsule are added up the nesting. For example, a top of 10
        // inside a group whose top is 40 on the slide gives 50.
        if (shapeCapsuleView.parent is CapsuleView) {
            shapeTop += shapeCapsuleView.shapeTop
            // The grandparent is used so the CapsuleView wrapper is passed over and the
            // GroupShapeView is reached.
            val shapeView = shapeCapsuleView.parent.parent
            shapeTop += getShapeTop(shapeView as GroupShapeView)
        } else {
            shapeTop = shapeCapsuleView.shapeTop
        }
        return shapeTop
    }

    private fun getShapeLeft(shapeCapsuleView: BaseShapeView): Float {
        var shapeLeft = 0f
        if (shapeCapsuleView.parent is CapsuleView) {
            shapeLeft += shapeCapsuleView.shapeLeft
            val shapeView = shapeCapsuleView.parent.parent
            shapeLeft += getShapeLeft(shapeView as GroupShapeView)
        } else {
            shapeLeft = shapeCapsuleView.shapeLeft
        }
        return shapeLeft
    }

    /**
     * Rebuilt on every read, so it always reflects the current children. The container's full
     * extent goes in first, then each non-connector shape's rotated bounds.
     */
    private val gridLines
        get() = GridLines().apply {
            add(
                0f, 0f,
                editorContainer.layoutParams.width.toFloat(),
                editorContainer.layoutParams.height.toFloat()
            )

            val childCount = editorContainer.childCount
            for (index in 0 until childCount) {
                // Every child of editorContainer must be a BaseShapeView, or this cast throws
                // ClassCastException.
                val baseShapeView = editorContainer.getChildAt(index) as BaseShapeView
                if (baseShapeView !is ConnectorView) {
                    add(
                        baseShapeView.rotatedLeft,
                        baseShapeView.rotatedTop,
                        baseShapeView.rotatedShapeWidth,
                        baseShapeView.rotatedShapeHeight
                    )
                }

            }
        }

    // Builds a fresh map of connection points for all shapes, including those inside frames
    private fun getConnectorPointsMap(): ConnectorPointsMap = ConnectorPointsMap().apply {
            val childCount = editorContainer.childCount
            for (index in 0 until childCount) {
                val baseShapeView = editorContainer.getChildAt(index) as BaseShapeView
                if (baseShapeView is ShapeView) {
                    if (baseShapeView.connectors != null) {
                        addConnectorPoint(
                            baseShapeView.shapeId,
                            baseShapeView.shape.props.geom.preset.type.toString(),
                            baseShapeView.connectors, baseShapeView.shapeLeft, baseShapeView.shapeTop,
                            baseShapeView.shapeWidth, baseShapeView.shapeHeight,
                            baseShapeView.flipH, baseShapeView.flipV, baseShapeView.shapeRotation,
                            baseShapeView.isAspectRatioMaintained, baseShapeView.modifiers
                        )
                    }
                } else if (baseShapeView is PictureView) {
                    if (baseShapeView.connectors != null) {
                        addConnectorPoint(
                            baseShapeView.shapeId,
                            baseShapeView.picture.props.geom.preset.type.toString(),
                            baseShapeView.connectors, baseShapeView.shapeLeft, baseShapeView.shapeTop,
                            baseShapeView.shapeWidth, baseShapeView.shapeHeight,
                            baseShapeView.flipH, baseShapeView.flipV, baseShapeView.shapeRotation,
                            baseShapeView.isAspectRatioMaintained, baseShapeView.modifiers
                        )
                    }
                } else if (baseShapeView is GroupShapeView) {
                    putAll(baseShapeView.getAllShapeObjectsConnectorPointsMap())
                } else if (baseShapeView is FrameView) {
                    // Frames are added without a connectors null check and with no modifiers, and
                    // then their inner shapes are added.
                    addConnectorPoint(
                        baseShapeView.shapeId,
                        baseShapeView.preset.toString(),
                        baseShapeView.connectors, baseShapeView.shapeLeft, baseShapeView.shapeTop,
                        baseShapeView.shapeWidth, baseShapeView.shapeHeight,
                        baseShapeView.flipH, baseShapeView.flipV, baseShapeView.shapeRotation,
                        baseShapeView.isAspectRatioMaintained, emptyList()
                    )
                    val allInnerShapes = baseShapeView.allInnerShapes
                    for (eachShapeView in allInnerShapes) {
                        // Inner shapes use the transform derived with the enclosing frame in place
                        // of their own shapeLeft and shapeTop.
                        val transComp =
                            CreateBBox.generateTransform(
                                eachShapeView,
                                baseShapeView
                            )
                        if (eachShapeView is ShapeView) {
                            if (eachShapeView.connectors != null) {
                                addConnectorPoint(
                                    eachShapeView.shapeId,
                                    eachShapeView.shape.props.geom.preset.type.toString(),
                                    eachShapeView.connectors, transComp.pos.left, transComp.pos.top,
                                    transComp.dim.width,
                                    transComp.dim.height,
                                    transComp.fliph, transComp.flipv, transComp.rotAngle,
                                    eachShapeView.isAspectRatioMaintained,
                                    eachShapeView.modifiers
                                )
                            }
                        } else if (eachShapeView is PictureView) {
                            if (eachShapeView.connectors != null) {
                                addConnectorPoint(
                                    eachShapeView.shapeId,
                                    eachShapeView.picture.props.geom.preset.type.toString(),
                                    eachShapeView.connectors, transComp.pos.left, transComp.pos.top,
                                    transComp.dim.width,
                                    transComp.dim.height,
                                    transComp.fliph, transComp.flipv, transComp.rotAngle,
                                    eachShapeView.isAspectRatioMaintained,
                                    eachShapeView.modifiers
                                )
                            }
                        } else if (eachShapeView is GroupShapeView) {
                            // transComp is passed so points of a group nested in a frame use the
                            // frame-derived transform.
                            putAll(eachShapeView.getAllShapeObjectsConnectorPointsMap(transComp))
                        }
                    }
                }
            }
        }

    private fun updateBBoxPosition(
        xPositionDiff: Float,
        yPositionDiff: Float,
        primaryShapeID: String,
        isSnapEnable: Boolean
    ) {
        var dx: Float = xPositionDiff
        var dy: Float = yPositionDiff

        // Only the primary shape snaps. The snapped delta is then applied to every selected shape,
        // so the selection moves together.
        if (isSnapEnable) {
            val bbox = bboxContainer.getBboxByID(primaryShapeID)
            if (bbox is BBoxShapeView) {
                val (x, y) = bbox.snapTranslate(
                    dx, dy
                )
                dx = x
                dy = y
            }
        }

        // A selected inner shape moves alone and returns early. Frame highlighting and connected
        // connectors are left as they were.
        if (currentSlideState.selectedInnerShapeID != null && primaryShapeID == currentSlideState.selectedInnerShapeID
        ) {
            val shapeView =
                bboxContainer.getBboxByID(primaryShapeID)!! as BBoxShapeView
            shapeView.translate(dx, dy)
            return
        }

        val framesList = mutableListOf<String>()
        for (id in currentSlideState.selectedShapesList) {
            // Every selected ID must have a bbox. A missing one throws with that ID in the
            // message.
            val bbox: BBoxView = bboxContainer.getBboxByID(id)
                ?: throw NullPointerException("The shape is missing...  $id")

            if (bbox is BBoxFakePictureView) {
                bbox.translate(dx, dy)
                val transform = bbox.transform
                // The picture's transform is reported after the translate, so the listener gets
                // the moved position.
                editorEventListener.cropFakeUpdatePictureTransform(
                    id,
                    transform.pos.left, transform.pos.top,
                    transform.dim.width,
                    transform.dim.height,
                    transform.fliph, transform.flipv
                )
                val fakeBBoxView = bbox
                fakeBBoxView.reDrawBBoxView()
            } else if (bbox is BBoxNewConnectorView) {
                bbox.translate(dx, dy)
                // The search goes through the hierarchy so a connector's parent is found. The bbox
                // transform is regenerated against that parent before it is reported.
                val baseShapeView = getShapeInformation(id, true).parentShapeView
                val transComp = CreateBBox.reGenerateTransform(bbox.transform, baseShapeView)
                val dim: DimensionProtos.Dimension = transComp.dim
                val pos: PositionProtos.Position = transComp.pos

                editorEventListener.fakeUpdateConnector(
                    id,
                    pos.left, pos.top,
                    dim.width, dim.height,
                    transComp.fliph, transComp.flipv, transComp.rotAngle,
                    bbox.currentPresetType, bbox.modifiersList
                )

                iAppsEventListener?.performEvent(
                    OnEventType.OnFakeUpdate.UpdateConnectorData(id, transComp, bbox.shapeGeometryType, bbox.modifiersList)
                )

                // bbox deltas are divided by zoomScale before the points map is moved. At zoom 2,
                // a 10 px drag moves the points by 5.
                connectorPointsMap.translate(
                    dx / iTalkToZoomView.zoomScale, dy / iTalkToZoomView.zoomScale,
                    setOf(bbox.shapeID)
                )
            } else if (bbox is BBoxShapeView && !bbox.shapeLock) {
                bbox.translate(dx, dy)

                // A bbox holding inner shapes moves the points of every inner ID, not its own ID.
                if (bbox.innerShapeIdSet.isNotEmpty()) {
                    connectorPointsMap.translate(
                        dx / iTalkToZoomView.zoomScale, dy / iTalkToZoomView.zoomScale,
                        bbox.innerShapeIdSet
                    )
                } else {
                    connectorPointsMap.translate(
                        dx / iTalkToZoomView.zoomScale, dy / iTalkToZoomView.zoomScale,
                        setOf(bbox.shapeID)
                    )
                }

                iAppsEventListener?.performEvent(
                    OnEventType.OnFakeUpdate.UpdateShapeTransform(
                        bbox.shapeID,
                        bbox.transform
                    )
                )
            } else if (bbox is BBoxConnectorView) {
                bbox.translate(dx, dy)
            }

            // Highlight the frame under the centre of the moved shape
            val pos = (bbox as BBoxShapeView).transform.pos
            val dim = bbox.transform.dim
            // Centre of the moved box. For example, left 100 and width 40 give x 120.
            val x = (pos.left + dim.width / 2)
            val y = (pos.top + dim.height / 2)
            val frameId = findPossibleFrameId(x, y)
            // A centre over the slide itself yields the current slide ID, which is not a frame, so
            // nothing is listed.
            if (frameId != currentSlideState.currentSlideID) {
                framesList.add(frameId)
            }

        }

        // Every frame is reset on each call, so an earlier highlight clears once no moved shape's
        // centre is over that frame.
        allFrames.forEach { frame ->
            if (framesList.contains(frame.shapeId)) {
                frame.setBackgroundColor(Color.GRAY)
            } else {
                frame.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // Runs after all bboxes have moved, so connected connectors are updated from the final
        // positions.
        fakeUpdateConnectedConnectors()

    }


    override fun getShapeByID(selectedShapeID: String, findInHierarchy: Boolean): BaseShapeView? {
        return getShapeInformation(selectedShapeID, findInHierarchy).shapeView
    }

    override fun getAnchorById(selectedShapeID: String) = anchorContainer.getShapeByID(selectedShapeID)

    /**
     * Children are read from the last index to the first, so later-added frames come first in the
     * list.
     */
    private val allFrames : List<FrameView>
        get() {
            ((editorContainer.childCount - 1) downTo 0).map { index ->
                editorContainer.getChildAt(index)
            }.also { childViews ->
                return childViews.filter { it is FrameView }.map { it as FrameView }
            }

             }

}
