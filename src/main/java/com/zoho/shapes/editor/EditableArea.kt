/*
 * Hosts one slide's editing surface as a stack of six fixed layers: shapes, anchors, comments,
 * reactions, bounding boxes and highlights. It turns the callbacks it receives from shapes,
 * bounding boxes and text into live previews. For example, it moves bounding boxes, re-routes
 * connectors through connectorPointsMap and shades frames. It also passes those callbacks on as
 * events to editorEventListener and, when one is set, to iAppsEventListener. New state arrives
 * only through renderSlide, which compares the incoming SlideState with currentSlideState and
 * rebuilds only what changed. connectorPointsMap is rebuilt by updateSelectedShapes, and each
 * move, resize or rotate handler reads it, then calls fakeUpdateConnectedConnectors so unselected
 * attached connectors follow. When a gesture ends, onShapeEventEnded gathers the final transforms
 * and connector geometry and passes them to the listeners.
 */
package com.zoho.shapes.editor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.ActionMode
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.indices
import com.zoho.shapes.ConnectorProtos
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorEditingData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorReRouting
import com.zoho.shapes.editor.container.AnchorContainer
import com.zoho.shapes.editor.container.BboxContainer
import com.zoho.shapes.editor.container.CommentsContainer
import com.zoho.shapes.editor.container.EditorContainer
import com.zoho.shapes.editor.container.ReactionContainer
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.view.AudioView
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.delegate.CompositeTouchDelegate

import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxNewConnectorView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxCropPictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.view.GroupShapeView
import android.graphics.PointF
import com.zoho.shapes.util.Constants
import com.zoho.shapes.view.ChartView
import com.zoho.shapes.view.TableView
import android.view.MenuItem
import android.view.ViewParent
import com.orhanobut.logger.Logger
import com.zoho.collaboration.CollaborationProtos.DocumentContentOperation
import com.zoho.shapes.AutoFitProtos.AutoFit.AutoFitType
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType.SHAPE
import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.text.FilterData
import com.zoho.shapes.util.ShapeObjectUtil
import android.graphics.Color
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.renderer.PictureViewType
import com.zoho.shapes.view.FrameView
import android.util.AttributeSet
import androidx.core.view.children
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.editor.renderer.PictureViewType.CropData
import com.zoho.shapes.editor.renderer.PictureViewType.CropPosition
import com.zoho.shapes.util.MathUtil
import android.graphics.Path
import android.util.Log
import com.zoho.shapes.view.CombinedShapeView
import com.zoho.shapes.view.PictureView
import com.zoho.shapes.DimensionProtos
import com.zoho.shapes.PathAnimationProtos
import com.zoho.shapes.PathObjectProtos.PathObject.PathType
import com.zoho.shapes.PositionProtos
import com.zoho.shapes.view.CapsuleView
import android.content.ClipboardManager
import android.graphics.RectF
import android.os.Build
import com.zoho.common.ElementCategoryProtos.ElementCategory.ElementCategoryType
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.editor.PopUpMenuStyle.ChartPopUp
import com.zoho.shapes.editor.PopUpMenuStyle.ImagePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.InnerShapePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.RbBoardPopUp
import com.zoho.shapes.editor.PopUpMenuStyle.RbShapePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.ShapePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.SlidePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.TableCellPopUp
import com.zoho.shapes.editor.PopUpMenuStyle.TablePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.WbShapePopUp
import com.zoho.shapes.editor.PopUpMenuStyle.WbSlidePopUp
import com.zoho.shapes.editor.renderer.SelectionType
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import com.zoho.shapes.ShapeNodeTypeProtos
import com.zoho.shapes.editor.perceiver.EditTextActionListener
import com.zoho.shapes.editor.renderer.SlidePopupVisibility
import com.zoho.shapes.view.AnchorView
import java.util.HashMap
import kotlin.Pair
/**
 * The only constructor takes listeners and slide state, so the view cannot be inflated from layout
 * XML; the lint warning about that is suppressed. isCurrentSlide drives the first render, and
 * productName is passed to every shape bounding box this class creates.
 */
@SuppressLint("ViewConstructor")
class EditableArea(
    context: Context,
    private var editorEventListener: EditorEventListener,
    private var iTalkToZoomView: ITalkToZoomView,
    private val slideState: SlideState,
    private val isCurrentSlide: Boolean,
    private val productName: BBoxView.ProductName
) : FrameLayout(context), ShapeEventListener, ZoomViewListener, SlideRenderer,
    ShapeView.AutoFitListener {

    /**
     * A factory that must be assigned from outside before onInsertFlowChartConnector runs, because
     * that method hands it to CreateBBox; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getConnectorView: (ConnectorProtos.Connector) -> BaseShapeView
    /**
     * Assigned only in updateSelectedShapes. The resize, rotate, move, modifier, flow-chart
     * connector and connected-connector handlers all read it, so each of them throws if no
     * bounding-box rebuild has happened yet.
     */
    private lateinit var connectorPointsMap: ConnectorPointsMap

    /**
     * A fixed 6dp converted to pixels with the screen density, so at density 2.0 it is 12px; it is
     * handed to each CreateBBox factory together with the grid lines.
     */
    private val snapVolume = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, context.resources.displayMetrics)
    /**
     * Optional second listener; every use goes through ?., so when none is set the mirrored
     * fake-update and event-ended notifications are simply not sent.
     */
    private var iAppsEventListener: IAppsEventListener? = null
    /**
     * The state applied by the last accepted renderSlide call. It starts as a default SlideState,
     * so the first render compares against empty values, and nearly every handler reads the slide
     * ID, selection, inner-shape ID and snap flag from it.
     */
    var currentSlideState = SlideState()
    /**
     * Set true on Shape.Down and Table.DoubleTapConfirmed and false on Shape.Up; onBBoxDown
     * returns its negation, so bounding-box touches are declined while a shape gesture or text
     * edit is active.
     */
    private var isShapeEditing = false
    /**
     * Holds the action mode started by showPopUp so hidePopUp can clear and finish it later.
     */
    private var popupActionMode: ActionMode? = null

    init {

        // Turning off clipping lets layers and their children draw outside their own bounds, which
        // bounding-box handles and highlight paths near the slide edge need.
        clipChildren = false
        clipToPadding = false
        // Layers are inserted at explicit indices that match the companion constants, because
        // every getter fetches a layer with getChildAt and a hard cast. The !! makes construction
        // throw when the given state has no slide ID.
        addView(EditorContainer(context, this, iTalkToZoomView, slideState.currentSlideID!!), EDITOR_CONTAINER_INDEX)
        // The bounding-box layer is created here but added only after indices 1 to 3 exist; adding
        // a child at index 4 while fewer than four children are present would throw
        // IndexOutOfBoundsException.
        val bboxContainer = BboxContainer(context, iTalkToZoomView, this)
        addView(AnchorContainer(context, editorEventListener), ANCHOR_CONTAINER_INDEX)
        addView(CommentsContainer(context, iTalkToZoomView), COMMENTS_CONTAINER_INDEX)
        addView(ReactionContainer(context), REACTIONS_CONTAINER_INDEX)
        addView(bboxContainer, BBOX_CONTAINER_INDEX)
        addView(HighLightContainer(context), HIGHLIGHT_CONTAINER_INDEX)
        // Registers this view so the zoom view's callbacks reach the ZoomViewListener methods
        // here.
        iTalkToZoomView.setZoomViewListener(this)
        // setDelegate itself posts its work, so the hit rectangle it reads comes from a laid-out
        // view.
        setDelegate()
        // The first render is posted so it runs after construction and the current layout pass;
        // popup placement and highlight sizing read width, height and layer layout params.
        post {
            renderSlide(slideState, isCurrentSlide)
        }
    }

    /**
     * Posting defers the zoom view's menu update until after the current message instead of
     * running it inside the caller's stack.
     */
    override fun updateMenuState(isMenuVisible: Boolean) {
        post {
            iTalkToZoomView.updateMenuState(isMenuVisible)
        }
    }

    override fun reRenderCommentsContainer(commentThreadsPosition: List<CommentThreadPosition>) {
        // The callback wraps editorEventListener so interactions with the rebuilt comment markers
        // reach the same listener.
        getCommentsContainer().reRender(commentThreadsPosition, CommentsReRenderCallback(editorEventListener))
    }

    override fun reRenderCommentListPosition(shapeId: String, transform: TransformProtos.Transform) {
        getCommentsContainer().reRenderCommentListPosition(shapeId, transform)
    }

    override fun deleteCommentListPosition(shapeId: String) {
        getCommentsContainer().deleteCommentListPosition(shapeId)
    }

    override fun insertNewCommentThreads(commentThreadsPosition: List<CommentThreadPosition>) {
        // Adds markers for new threads without rebuilding the existing ones; the insert callback
        // again routes through editorEventListener.
        getCommentsContainer().insertNewCommentListPosition(commentThreadsPosition, CommentListInsertCallback(editorEventListener))
    }

    override fun reRenderReaction(reactionPositionsList: List<ReactionsPosition>) {
        // Rebuilds every reaction; one callback reports rendering and the other reports taps, both
        // to editorEventListener.
        getReactionContainer().reRenderReactions(
            reactionPositionsList, ReactionRenderCallback(
                editorEventListener
            ), ReactionTapCallback(editorEventListener)
        )
    }

    /**
     * Resets every audio player except the one with shapeId. If shapeId is not found, every
     * AudioView is reset. For example, with audio views A and B and shapeId A, only B is reset.
     */
    override fun reRenderAudioView(shapeId: String) {
        val selectedInformation = getShapeInformation(shapeId, true).shapeView
        // Every child of the editor layer is cast to BaseShapeView, so a child of any other type
        // would throw here.
        for (index in 0 until getEditorContainer().childCount) {
            val childView = getEditorContainer().getChildAt(index) as BaseShapeView
            if (selectedInformation == null) {
                if (childView is AudioView)
                    childView.resetPlayer()
            } else if (childView is AudioView && childView.shapeId != selectedInformation.shapeId) {
                childView.resetPlayer()
            }
        }
    }

    fun setIAppsEventListener(iAppsEventListener: IAppsEventListener) {
        this.iAppsEventListener = iAppsEventListener

    }

    /**
     * One LayoutParams instance is given to all six layers, so they share the same width and
     * height; the highlight layer later reads this size for slide and path highlights.
     */
    fun setDimensions(width: Int, height: Int) {
        val params =
            LayoutParams(width, height)
        getEditorContainer().layoutParams = params
        getBboxContainer().layoutParams = params
        getHighlightContainer().layoutParams = params
        getAnchorContainer().layoutParams = params
        getCommentsContainer().layoutParams = params
        getReactionContainer().layoutParams = params
    }
    /**
     * Shifts all six layers by the same left and top before sizing them, so shapes, boxes,
     * comments and highlights stay aligned; for example, left 40 moves every layer 40px right.
     */
    internal fun setDimensions(left: Float, top: Float, width: Int, height: Int) {
        getEditorContainer().translationX = left
        getEditorContainer().translationY = top
        getBboxContainer().translationX = left
        getBboxContainer().translationY = top
        getHighlightContainer().translationX = left
        getHighlightContainer().translationY = top
        getAnchorContainer().translationX = left
        getAnchorContainer().translationY = top
        getCommentsContainer().translationX = left
        getCommentsContainer().translationY = top
        getReactionContainer().translationX = left
        getReactionContainer().translationY = top
        setDimensions(width, height)
    }
    internal fun updateBoardPosition(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        scaleX: Float,
        scaleY: Float
    ) {
        // Packs the board's edges and scaleX into a whiteboard layout event for the listener.
        val viewEventType = ViewEventType.WhiteBoardLayout.UpdateBoardPosition(left, top, right, bottom, scaleX)
        editorEventListener.onEventTriggered(viewEventType)
    }

    fun setDelegate() {
        // Posted so getHitRect reports this view's laid-out bounds rather than an empty rectangle.
        post {
            val editorContainer = getEditorContainer()
            val bboxContainer = getBboxContainer()
            val anchorContainer = getAnchorContainer()
            val commentsContainer = getCommentsContainer()
            val reactionContainer = getReactionContainer()

            // The delegate's area is this view's hit rectangle in its parent's coordinates.
            val parentRect = Rect()
            getHitRect(parentRect)

            // The order in which we send the view matters
            val touchDelegate = CompositeTouchDelegate(
                parentRect,
                arrayListOf(
                    reactionContainer,
                    commentsContainer,
                    bboxContainer,
                    anchorContainer,
                    editorContainer
                )
            )
            (editorContainer.parent as? View)?.touchDelegate = touchDelegate
        }
    }

    /**
     * Every ViewGroup addView overload ends in this three-argument form. Once the six layers
     * exist, any further add throws, which keeps the index constants valid for the getters below.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (childCount == 6)
            throw UnsupportedOperationException("Cannot add views to Editable Area")
        super.addView(child, index, params)
    }

    fun getEditorContainer(): EditorContainer {
        // The getters rely on the fixed index order; a wrong child type at an index surfaces as a
        // ClassCastException.
        return getChildAt(EDITOR_CONTAINER_INDEX) as EditorContainer
    }

     fun getCommentsContainer(): CommentsContainer {
        return getChildAt(COMMENTS_CONTAINER_INDEX) as CommentsContainer
    }

    private fun getReactionContainer(): ReactionContainer {
        return getChildAt(REACTIONS_CONTAINER_INDEX) as ReactionContainer
    }

    private fun getBboxContainer(): BboxContainer {
        return getChildAt(BBOX_CONTAINER_INDEX) as BboxContainer
    }

    fun getHighlightContainer(): HighLightContainer {
        return getChildAt(HIGHLIGHT_CONTAINER_INDEX) as HighLightContainer
    }

    fun getAnchorContainer(): AnchorContainer {
        return getChildAt(ANCHOR_CONTAINER_INDEX) as AnchorContainer
    }

    /**
     * Every bounding-box child is cast to BBoxView, and each one receives the new snap setting.
     */
    private fun setIsSnapEnable(isAutoSnappingOn: Boolean) {
        for (i in 0 until getBboxContainer().childCount) {
            val bboxView = getBboxContainer().getChildAt(i) as BBoxView
            bboxView.setSnapEnable(isAutoSnappingOn)
        }
    }

    /**
     * The scribble layer belongs to the zoom view rather than to these six layers.
     */
    private fun getScribbleContainer(): ScribbleContainer = iTalkToZoomView.getScribbleContainer()



    private fun setIsGridVisible(isGridVisible: Boolean) {
        getBboxContainer().setIsGridVisible(isGridVisible)
    }

    override fun changeFocusCursorToShape() {
        editorEventListener.changeFocusCursorToShape()
    }

    /**
     * Starts a flow-chart connector drag. A temporary connector view is added to the bounding-box
     * layer, where onResizeFlowChartConnector and onFlowChartConnectorEventEnded later look it up,
     * and a ConnectorPointDown event is sent for the current slide.
     */
    override fun onInsertFlowChartConnector(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        startConnectedConnectorInfo: ConnectedConnectorInfo
    ) {
        val newConnectorView = CreateBBox.createFlowChartConnectorView(
            startX,
            startY,
            endX,
            endY,
            startConnectedConnectorInfo,
            getConnectorView
        )
        // The view must land in the bounding-box layer, because the resize and end handlers search
        // only that layer for a ConnectorView.
        getBboxContainer().addView(newConnectorView)
        editorEventListener.onEventTriggered(ViewEventType.BBox.ConnectorPointDown(currentSlideState.currentSlideID!!))
    }

    override fun onResizeFlowChartConnector(
        endX: Float,
        endY: Float,
        endConnectedConnectorInfo: ConnectedConnectorInfo
    ) {
        // Takes the first ConnectorView child of the bounding-box layer; the !! throws if
        // onInsertFlowChartConnector has not added one.
        val index = getBboxContainer().indices.firstOrNull {
            getBboxContainer().getChildAt(it) is ConnectorView
        }!!
        val editedConnector = getBboxContainer().getChildAt(index) as ConnectorView
        // With no parent given, the transform is the connector's own current geometry.
        val existingTransform = CreateBBox.generateTransform(editedConnector, null)
        // Editing data is seeded from the current geometry so resizeEndPoint can move only the end
        // while the start stays fixed.
        val editingData = ConnectorEditingData(
            existingTransform.pos.left,
            existingTransform.pos.top,
            existingTransform.dim.width,
            existingTransform.dim.height,
            existingTransform.fliph,
            existingTransform.flipv,
            existingTransform.rotAngle,
            editedConnector.isAspectRatioMaintained,
            editedConnector.presetType,
            ArrayList(editedConnector.modifiersList)
        )

        // Only the dragged end moves; the start keeps the position and connection it had at
        // insertion.
        editingData.resizeEndPoint(endX, endY)
        // The start connection comes from the connector view's own record, so re-routing keeps it
        // attached to the shape it started from.
        val startConnectedConnectorInfo = ConnectedConnectorInfo(
            editedConnector.startConnection.id, editedConnector.startConnection.index
        )
        // Re-routing uses both connection records and the current connection points to pick the
        // connector's final box, preset and modifiers.
        val result: ConnectorEditingData =
            ConnectorReRouting.getReRoutedConnector(
                editingData, connectorPointsMap,
                startConnectedConnectorInfo, endConnectedConnectorInfo
            )

        // rotate stores the integer part while rotAngle keeps the fraction; for example, 45.7
        // degrees becomes rotate 45 and rotAngle 45.7.
        val transform = TransformProtos.Transform.newBuilder().apply {
            posBuilder.left = result.left
            posBuilder.top = result.top

            dimBuilder.width = result.width
            dimBuilder.height = result.height

            fliph = result.flipH
            flipv = result.flipV
            rotate = result.rotation.toInt()
            rotAngle = result.rotation
        }.build()
        // Passed through reGenerateTransform with a null parent before being applied, the same
        // step used for other top-level connectors.
        val populate = CreateBBox.reGenerateTransform(transform, null)
        // Applies the preview to the temporary view and records the end connection, which the end
        // handler later reads to decide between a new shape and an existing one.
        editedConnector.fakeUpdateConnectorData(
            populate.pos.left,
            populate.pos.top,
            populate.dim.width,
            populate.dim.height,
            populate.fliph,
            populate.flipv,
            populate.rotAngle,
            result.presetType,
            result.modifiersList,
            endConnectedConnectorInfo.shapeId,
            endConnectedConnectorInfo.connectorIndex
        )
    }

    companion object {
        /**
         * These indices are also drawing order, since a FrameLayout draws later children on top.
         * The highlight layer therefore draws above the bounding boxes, which draw above comments,
         * reactions, anchors and shapes.
         */
        const val EDITOR_CONTAINER_INDEX = 0
        const val ANCHOR_CONTAINER_INDEX = 1
        const val COMMENTS_CONTAINER_INDEX = 2
        const val REACTIONS_CONTAINER_INDEX = 3
        const val BBOX_CONTAINER_INDEX = 4
        const val HIGHLIGHT_CONTAINER_INDEX = 5
    }

    /**
     * Finishes a flow-chart connector drag. It re-routes the temporary connector once more and
     * reports either a connection to an existing shape or a drop on empty space.
     */
    override fun onFlowChartConnectorEventEnded(
        rawX: Float,
        rawY: Float,
        endPointX: Float,
        endPointY: Float
    ) {
        val connectorView =
            getBboxContainer().run {
                // The same lookup as in the resize handler; it throws if no ConnectorView is in
                // the bounding-box layer.
                getBboxContainer().getChildAt((0 until childCount).firstOrNull { getChildAt(it) is ConnectorView }!!) as ConnectorView
            }

        // Editing data of the actual connector view, built from its own transform
        val actualConnectorTransform = CreateBBox.generateTransform(connectorView, null)
        // Editing data is rebuilt from the view's transform so re-routing starts from the last
        // previewed geometry.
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
        // The end connection is whatever onResizeFlowChartConnector last stored; an empty ID means
        // the drag ended away from any shape's connection point.
        val endPointConnectedConnectorInfo = ConnectedConnectorInfo(
            connectorView.endConnection.id, connectorView.endConnection.index
        )

        // Both connection records take part, so the final route can differ from the last preview.
        val reRoutedConnector = ConnectorReRouting.getReRoutedConnector(
            actualConnectorData, connectorPointsMap,
            startPointConnectedConnectorInfo, endPointConnectedConnectorInfo
        )

        // The builder is left unbuilt because each branch below builds it into its own event.
        val connectorTransform = TransformProtos.Transform.newBuilder()
            .apply {
                posBuilder.left = reRoutedConnector.left
                posBuilder.top = reRoutedConnector.top
                dimBuilder.width = reRoutedConnector.width
                dimBuilder.height = reRoutedConnector.height
                fliph = reRoutedConnector.flipH
                flipv = reRoutedConnector.flipV
                rotate = reRoutedConnector.rotation.toInt()
                rotAngle = reRoutedConnector.rotation
            }

        // With no end shape, the event carries the raw touch point, the end point and the second
        // element of the attachment angle, so the listener can place a new shape there. The shape
        // connection points stay visible in this branch.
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
            // When the end is attached, both connection records go with the event, and the
            // connection points are hidden afterwards.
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

            getBboxContainer().hideShapeConnectorPoints()
        }
    }


    /**
     * Prepares every other selected shape's bounding box for the gesture with setInitialDimen and
     * onBBoxDown, so a multi-selection resizes or rotates together. It then reports BBox.Down, and
     * returns false while isShapeEditing is set so the touch is not taken.
     */
    override fun onBBoxDown(
        shapeID: String,
        bBoxTouchMode: BBoxView.BBoxTouchMode,
        angle: Float
    ): Boolean {
        for (selectedShapeID in currentSlideState.selectedShapesList) {
            // A selected ID that cannot be found anywhere in the hierarchy throws here.
            val shapeView = getShapeByID(selectedShapeID, true) ?: throw NullPointerException(
                "The shape is missing...  $selectedShapeID"
            )
            val bboxView = getBboxContainer().getBboxByID(selectedShapeID)
            // Same ShapeView in Touch mode Skipping
            if (shapeView.shapeId == shapeID) {
                // The touched shape's own bounding box already handles its down event, so
                // preparing it again is skipped.
                continue
            }
            (bboxView as? BBoxShapeView)?.setInitialDimen()
            (bboxView as? BBoxShapeView)?.onBBoxDown(bBoxTouchMode, angle)
        }

        editorEventListener.onEventTriggered(
            ViewEventType.BBox.Down(currentSlideState.currentSlideID!!)
        )

        return !isShapeEditing
    }


    /**
     * Applies a resize step. With an inner shape selected, only that inner bounding box is
     * resized. Otherwise each selected bounding box is handled by type: crop boxes, new
     * connectors, ordinary shapes and old-style connectors. Afterwards, unselected attached
     * connectors are moved to follow.
     */
    override fun onBBoxResize(
        shapeID: String,
        bBox_touch_mode: BBoxView.BBoxTouchMode,
        angle: Float,
        xPer: Float,
        yPer: Float
    ) {
        // The inner-shape branch always returns before fakeUpdateConnectedConnectors, so
        // connectors attached to an inner shape are not previewed during the resize.
        if (currentSlideState.selectedInnerShapeID != null) {
            if (shapeID == currentSlideState.selectedInnerShapeID) {
                // Resizing the innerShape
                val shapeFromSlide = getShapeByID(currentSlideState.selectedShapesList.first(), true)

                val parentShapeView = shapeFromSlide as GroupShapeView
                // Smart elements are skipped, only normal group shapes are resized here
                if (!parentShapeView.isSmartElement) {
                    // The inner shape's bounding box must exist when the inner shape is selected;
                    // the !! throws otherwise.
                    val innerShapeBBoxView = getBboxContainer().getBboxByID(shapeID)!!

                    // Common resizing of all shape views
                    (innerShapeBBoxView as BBoxShapeView).apply {
                        // The box recomputes its geometry from the percentage change and angle,
                        // then re-lays itself out at the new size.
                        onBBoxResize(xPer, yPer, angle)
                        updateLayoutParams()
                    }
                }
            }
            return
        } else {
            // With no inner shape selected, each selected shape's bounding box is updated in turn.
            for (selectedShapeID in currentSlideState.selectedShapesList) {
                val shapeInformation = getShapeInformation(selectedShapeID, true)
                // A selected ID that cannot be resolved throws on the !!.
                val shapeFromSlide = shapeInformation.shapeView!!

                // The parent group or frame is used to convert connector transforms back into
                // parent-relative form before they are reported.
                val parentGroupShape = shapeInformation.parentShapeView
                val bboxView = getBboxContainer().getBboxByID(selectedShapeID)

                when (bboxView) {
                    // Handling the crop Resize
                    is BBoxFakePictureView -> {
                        // When the fake picture box itself is dragged, its new transform is pushed
                        // to the picture so the visible image follows the box.
                        if (shapeFromSlide.shapeId == shapeID) {
                            bboxView.apply {
                                onBBoxResize(xPer, yPer, angle)
                                updateLayoutParams()
                            }.also {
                                // Fake updating the cropPicture Transform with helperBBoxView's transform
                                val helperTransform = it.transform
                                // Flips are passed along, but rotation is not part of the crop
                                // preview.
                                editorEventListener.cropFakeUpdatePictureTransform(
                                    shapeID, helperTransform.pos.left,
                                    helperTransform.pos.top, helperTransform.dim.width,
                                    helperTransform.dim.height, helperTransform.fliph,
                                    helperTransform.flipv
                                )
                            }
                        } else {
                            // Otherwise the crop rectangle is being dragged; it is found by its
                            // fixed ID, and its new transform becomes the crop dimensions drawn
                            // inside the fake picture box.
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
                                    // A redraw is needed so the crop overlay inside the fake
                                    // picture box reflects the new dimensions.
                                    reDrawBBoxView()
                                }
                            }
                        }
                        // Returns from the whole method, so crop mode never reaches the other
                        // selected shapes or the connected-connector update below.
                        return
                    }

                    // Handling ConnectorResize
                    is BBoxNewConnectorView -> {
                        (bboxView as BBoxNewConnectorView).apply {
                            // The connector's bounding box takes the raw resize first; the
                            // re-routing below works from that geometry.
                            onBBoxResize(xPer, yPer, angle)
                            updateLayoutParams()
                        }.also {
                            val newConnectorTransform = it.transform

                            // The connector being dragged is re-routed through its connections.
                            // Other selected connectors are only carried along, keeping their
                            // current preset and modifiers.
                            if (shapeFromSlide.shapeId == shapeID) {
                                // The touched connector is re-routed along its connections
                                val actualConnectorData = ConnectorEditingData(
                                    newConnectorTransform.pos.left, newConnectorTransform.pos.top,
                                    newConnectorTransform.dim.width, newConnectorTransform.dim.height,
                                    newConnectorTransform.fliph, newConnectorTransform.flipv,
                                    newConnectorTransform.rotAngle, it.maintainAspectRatio,
                                    it.shapeGeometryType, it.modifiersList
                                )

                                // Re-routing may change the connector's preset, modifiers and box
                                // to keep its ends on the attached shapes' connection points.
                                val reRoutedConnector = ConnectorReRouting.getReRoutedConnector(
                                    actualConnectorData, connectorPointsMap,
                                    it.startConnectedConnectorInfo, it.endConnectedConnectorInfo
                                )

                                // reGenerateTransform with the parent group converts the
                                // slide-level geometry back into the parent's coordinates before
                                // the listener sees it.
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

                                // A fake update only previews the change on the view; nothing is
                                // committed until the gesture ends.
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
                                // For connectors that are selected but not touched, the
                                // bounding-box transform is reported after conversion, without
                                // re-routing.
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

                            // The connector's own entry in the points map is set from the
                            // bounding-box transform taken before re-routing.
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
                            // The shape's bounding box recomputes its size from the percentage
                            // change and angle.
                            onBBoxResize(xPer, yPer, angle)

                            updateLayoutParams()
                        }.also {
                            // A bounding box with inner shape IDs stands for a group, so every
                            // inner shape's connection points are recomputed from the group's new
                            // transform. A plain shape only has its single entry resized.
                            if (it.innerShapeIdSet.isNotEmpty()) {
                                val shapeView = getShapeByID(it.shapeID, true) as GroupShapeView

                                connectorPointsMap.putAll(
                                    shapeView.getAllShapeObjectsConnectorPointsMap(it.transform)
                                )
                            } else {
                                // resize takes a map so several shapes could be updated at once;
                                // here it holds only this shape.
                                connectorPointsMap.resize(mapOf(it.shapeID to it.transform))
                            }

                            // The iApps listener receives the preview transform, not a committed
                            // one.
                            iAppsEventListener?.performEvent(
                                OnEventType.OnFakeUpdate.UpdateShapeTransform(it.shapeID, it.transform)
                            )
                        }
                    }

                    is BBoxConnectorView -> {
                        // Old-style connector boxes apply the resize themselves from the touch
                        // mode and percentages.
                        bboxView.updateTransform(bBox_touch_mode, xPer, yPer)
                    }
                }
            }
        }

        // connected Connectors should be fake updated whenever a shape view is resized
        fakeUpdateConnectedConnectors()
    }

    /**
     * Applies a rotation step. With an inner shape selected, only that box's touch point is
     * recorded. Otherwise each selected box is rotated by type, its connection points are updated,
     * and attached connectors are moved to follow.
     */
    override fun onBboxRotate(shapeId: String, incrementedAngle: Float, rotationAnglePoint: PointF) {
        if (null != currentSlideState.selectedInnerShapeID) {
            // The cast of the first selected shape to GroupShapeView throws if it is not a group;
            // smart-element groups do not take the touch point.
            if (currentSlideState.selectedInnerShapeID == shapeId && (getShapeByID(currentSlideState.selectedShapesList.first(), true) as GroupShapeView).isSmartElement.not()) {
                (bboxContainer.getBboxByID(shapeId) as BBoxShapeView).rotationTouchPoint = rotationAnglePoint
            }
        } else {
            // Each selected shape is rotated by the same increment.
            for (selectedShape in currentSlideState.selectedShapesList) {
                val bBoxView = bboxContainer.getBboxByID(selectedShape)

                when (bBoxView) {
                    is BBoxConnectorView -> {
                        // Old-style connector boxes take the increment as their rotate value
                        // directly.
                        bBoxView.rotate = incrementedAngle
                    }
                    is BBoxFakePictureView -> {
                        // The return exits the whole method, so no other selected shape rotates
                        // and no connectors are updated while a crop box is selected.
                        return  // rotation is not allowed in pictures.
                    }

                    is BBoxNewConnectorView -> {
                        // The new angle is wrapped into range. For example, 350 plus 20 is 370 and
                        // becomes 10, while 10 plus -30 is below zero and becomes 360 + 10 - 30 =
                        // 340. Otherwise the increment is simply added.
                        bBoxView.run {
                            val transform = transform
                            //update  point in connector points map.
                            val updatedRotation = if (rotation + incrementedAngle > 360f)
                                rotation + incrementedAngle - 360f
                            else (if (rotation + incrementedAngle < 0f)
                                360f + rotation
                            else rotation) + incrementedAngle

                            rotation = updatedRotation

                            // Reports the connector's transform together with its current preset
                            // and modifiers as a preview.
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

                            // The connector's points in the map are rotated to the box's new
                            // rotation so other connectors routed against it see the new
                            // positions.
                            connectorPointsMap.rotate(mapOf(Pair(shapeID, rotation)))
                        }
                    }

                    is BBoxShapeView -> {
                        // Tables and charts are not rotated, but the iApps listener below still
                        // receives their current rotation.
                        if (getShapeByID(selectedShape, false) !is TableView && getShapeByID(selectedShape, false) !is ChartView) {
                            // The same wrap as for connectors: 355 plus 10 gives 5, and 5 plus -10
                            // gives 355.
                            val updatedRotation = if (bBoxView.rotation + incrementedAngle > 360f)
                                bBoxView.rotation + incrementedAngle - 360f
                            else (if (bBoxView.rotation + incrementedAngle < 0f)
                                360f + bBoxView.rotation
                            else bBoxView.rotation) + incrementedAngle

                            bBoxView.rotation = updatedRotation
                            // Stores where the rotation handle was touched, together with the new
                            // angle.
                            bBoxView.rotationTouchPoint = rotationAnglePoint

                            // A group refreshes the connection points of all its inner shapes from
                            // its new transform, while a single shape only has its stored rotation
                            // changed.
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

            // Runs after every selected shape is rotated, so attached connectors are re-routed
            // once against the final positions.
            fakeUpdateConnectedConnectors()
        }
    }

    /**
     * Previews a modifier drag. For shapes other than new connectors, the changed modifiers move
     * the shape's connection points, so the points map and attached connectors are updated too.
     */
    override fun onBBoxModifiersBeingResized(shapeID: String, modifierList: ArrayList<Float>) {
        editorEventListener.onShapeModifiersBeingResized(shapeID, modifierList)

        // The bounding box must exist for this shape ID; the !! throws otherwise.
        val bboxView = bboxContainer.getBboxByID(shapeID)!!
        if (bboxView !is BBoxNewConnectorView) {
            connectorPointsMap.updateShapeModifiers(shapeID, modifierList)
            fakeUpdateConnectedConnectors()
        }
        // The iApps listener gets the same modifier list as a fake update.
        iAppsEventListener?.performEvent(OnEventType.OnFakeUpdate.UpdateShapeModifiers(shapeID, modifierList))
    }

    override fun onBBoxModifiersResizeEventEnded(shapeID: String?, modifiersList: ArrayList<Float>?) {
        // The listener is called even when the IDs or lists are null. The !! on the next line is
        // evaluated only when an iApps listener is set, because ?. skips argument evaluation when
        // the receiver is null.
        editorEventListener.onShapeModifiersUpdated(shapeID, modifiersList, updatedConnectorData)
        iAppsEventListener?.performEvent(OnEventType.OnEventEnded.UpdateShapeModifiers(shapeID!!, modifiersList!!, updatedConnectorData))
    }

    override fun onTextTouch() {
        editorEventListener.onTextTouched()
    }

    /**
     * The zoom view's scale is what callers use to turn screen distances into slide distances.
     */
    override fun getEditorScale(): Float = iTalkToZoomView.zoomScale

    override fun onKeyboardStateChanged(resultCode: Int) {
        editorEventListener.onKeyboardStateChanged(resultCode)
    }

    override fun scrollOnTextCursorFocus(rawX: Float, rawY: Float) {
        // Asks the zoom view to scroll so the text cursor's screen point becomes visible.
        iTalkToZoomView.scrollToMakeVisible(rawX, rawY)
    }

    override fun onModifiersChange(shapeID: String, modifierList: ArrayList<Float>) {
        editorEventListener.onConnectorModifierUpdated(shapeID, modifierList)
    }

    /**
     * The given transform is ignored; onShapeEventEnded reads the final transforms from the
     * bounding-box views instead.
     */
    override fun onBboxEventEnded(shapeID: String, transform: TransformProtos.Transform) {
        onShapeEventEnded(shapeID, true)
    }

    /**
     * Applies the final connector geometry to the view, then rebuilds its old-style bounding box
     * from that view; the !! on both arguments throws when either is null.
     */
    override fun onBBoxConnectorModified(shapeID: String, transform: TransformProtos.Transform?, modifierList: ArrayList<Float>?) {
        onConnectorModified(shapeID, transform!!, modifierList!!)
        //Re-render the connector's bounding box
        val shapeView = getShapeByID(shapeID, true)
        if (shapeView is ConnectorView) {
            val bboxView = bboxContainer.getBboxByID(shapeID)
            if (bboxView is BBoxConnectorView) {
                bboxView.reRender(shapeView)
            }
        }
    }

    override fun onBBoxLongPress(shapeID: String) {
        // Like the other BBox and Table forwards below, this one throws on the !! when the current
        // state has no slide ID.
        editorEventListener.onEventTriggered(ViewEventType.BBox.LongPressDown(shapeID, currentSlideState.currentSlideID!!))
    }

    override fun onBBoxSingleTapConfirmed(shapeID: String) {
        editorEventListener.onEventTriggered(ViewEventType.BBox.SingleTapConfirmed(shapeID, currentSlideState.currentSlideID!!))
    }

    override fun onBBoxDoubleTap(rawX: Float, rawY: Float, shapeID: String) {
        editorEventListener.onEventTriggered(ViewEventType.BBox.DoubleTapConfirmed(rawX, rawY, shapeID, currentSlideState.currentSlideID!!))
    }

    override fun onTableRowColumnResize(value: Float, index: Int, type: Constants.TableEditActions, maxRowHeight: IntArray) {
        // maxRowHeight is passed through unchanged with the resize value, index and action type.
        editorEventListener.onEventTriggered(ViewEventType.Table.TableRowOrColumnResize(value, index, type, maxRowHeight, currentSlideState.currentSlideID!!))
    }

    override fun onTableEditActions(index: Int, type: Constants.TableEditActions) {
        editorEventListener.onEventTriggered(ViewEventType.Table.TableEditActions(type, currentSlideState.currentSlideID!!))
    }

    override fun onTableStateChange(shapeID: String) {
        editorEventListener.onEventTriggered(ViewEventType.Table.CornerBoxTap(shapeID, currentSlideState.currentSlideID!!))
    }

    override fun onTableMove(viewEventType: ViewEventType) {
        // The caller has already built the event, so it is forwarded as is.
        editorEventListener.onEventTriggered(viewEventType)
    }

    override fun onCellList(shapeID: String, cellList: List<String>) {
        editorEventListener.onEventTriggered(ViewEventType.Table.AddCellCellSelectedList(shapeID, cellList, currentSlideState.currentSlideID!!))
    }
    /**
     * Turns each proposed text replacement into INSERT and DELETE TextActions for the listener. It
     * compares the incoming slice source[start, end) with the replaced slice destString[dStart,
     * dEnd), tags the actions with the text's hierarchy, and returns null on every path, so it
     * never supplies replacement text.
     */
    override fun filter(
        attachedShapeView: ShapeView,
        filterData: FilterData
    ): CharSequence? {

        Logger.d("start ${filterData.start}  end  ${filterData.end}  dStart  ${filterData.dStart}   dEnd   ${filterData.dEnd}  char  ${filterData.source}   destText   ${filterData.destString}")

        // Each keystroke lets the zoom view follow the cursor, when the text container reports a
        // cursor position.
        attachedShapeView.textContainer.cursorPosition?.let { iTalkToZoomView.updateViewOnKeyStroke(it) }
        // startText is equal to endText then there is no addition of character.
        // the start pos and the end pos will be same

        if(filterData.start == filterData.end && filterData.dStart == filterData.dEnd) return null

        var start = filterData.start
        var dStart = filterData.dStart
        while (start != filterData.end && dStart != filterData.dEnd) {
            if (filterData.source[start] - filterData.destString[dStart] != 0) break
            start++
            dStart++
        }

        // The hierarchy describes which object holds the text: a table graphic frame, a group, or
        // a single shape. The auto-fit type is read from that same object.
        val hierarchy = ShapeObjectProtos.ShapeObject.newBuilder()
        val textActionList: ArrayList<TextAction> = arrayListOf()
        var parentView: ViewParent? = attachedShapeView.parent
        var autoFitType: AutoFitType

        // A text view whose direct parent is a table is a cell. Otherwise the first selected shape
        // decides whether the text belongs to a group or to a plain shape.
        when (parentView) {

            is TableView -> {
                hierarchy.type = GRAPHICFRAME
                hierarchy.graphicframe = parentView.graphicFrame
                autoFitType = ShapeObjectUtil.getAutoFitType(hierarchy.build())
                // Setting renderText and selectedCell on the table lets it re-render that cell
                // with the new text.
                parentView.renderText = true
                parentView.selectedCell = attachedShapeView
            }

            else -> {
                // first() throws if nothing is selected.
                val shapeView = getShapeByID(currentSlideState.selectedShapesList.first(), true)
                if (shapeView is GroupShapeView) {
                    parentView = shapeView
                    hierarchy.type = GROUPSHAPE
                    hierarchy.groupshape = parentView.groupShape
                    parentView.renderText = true
                    // The group is told which inner shape is being edited so it re-renders only
                    // that one.
                    parentView.selectedInnerShape = attachedShapeView
                    autoFitType = ShapeObjectUtil.getAutoFitType(hierarchy.build())

                } else {
                    hierarchy.type = SHAPE
                    hierarchy.shape = attachedShapeView.shape
                    autoFitType = ShapeObjectUtil.getAutoFitType(hierarchy.build())
                }
            }
        }


        // source is the proposed new text and dest is the existing text it replaces; the cases
        // below are chosen by comparing the two.
        val source = filterData.source.subSequence(filterData.start, filterData.end).toString()
        val dest = filterData.destString.substring(filterData.dStart, filterData.dEnd)

        // Pure append: for example, dest "ca" at 4..6 and source "cat" gives an INSERT of "t" at
        // 6..6.
        if (source.length > dest.length && source.substring(
                0,
                dest.length
            ) == dest
        ) { // new characters are inserted after the existing text

            val textAction = TextAction(
                filterData.dStart + dest.length,
                filterData.dStart + dest.length,
                source.substring(dest.length),
                DocumentContentOperation.Component.OperationType.INSERT,
                autoFitType,
                hierarchy.build()
            )

            // For table cells and group children, the action also carries the inner view's ID so
            // the change lands in the right child.
            if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                attachedShapeView.shapeId
            )
            textActionList.add(textAction)
        } else if (source.length > dest.length && source.substring(
                0,
                dest.length
            ) != dest
        ) { // after auto correction text...
            // The new text is longer but does not extend the old text, as with autocorrect. The
            // old range is deleted, then the whole source is inserted at dStart: dest "teh" and
            // source "the " become DELETE "teh" and INSERT "the ".
            var textAction = TextAction(
                filterData.dStart,
                filterData.dEnd,
                dest,
                DocumentContentOperation.Component.OperationType.DELETE,
                autoFitType,
                hierarchy.build()
            )
            if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                attachedShapeView.shapeId
            )
            textActionList.add(textAction)

            textAction = TextAction(
                filterData.dStart,
                filterData.dStart,
                source,
                DocumentContentOperation.Component.OperationType.INSERT,
                autoFitType,
                hierarchy.build()
            )
            if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                attachedShapeView.shapeId
            )
            textActionList.add(textAction)

        } else if (source.length < dest.length) {
            // the character is removed from end
            if (filterData.start == filterData.end && filterData.source.isEmpty()) { // user hits the backspace
                // A backspace deletes the whole replaced range; for example, dStart 5 and dEnd 6
                // removes the character at index 5.
                val textAction = TextAction(
                    filterData.dStart,
                    filterData.dEnd,
                    dest,
                    DocumentContentOperation.Component.OperationType.DELETE,
                    autoFitType,
                    hierarchy.build()
                )
                if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                    attachedShapeView.shapeId
                )
                textActionList.add(textAction)

            } else if (source == dest.substring(0, source.length)) { // characters removed at end
                // The new text is a prefix of the old, so only the tail is removed. With start 0,
                // end 2, source "ca", dest "cat" and dStart 4, dEnd 7, si is 4 + 2 = 6, ei is 7,
                // and "t" is deleted.
                val si = filterData.dStart + filterData.end
                val ei = filterData.dEnd
                val value = filterData.destString.substring(si, ei)
                val textAction = TextAction(
                    si,
                    ei,
                    value,
                    DocumentContentOperation.Component.OperationType.DELETE,
                    autoFitType,
                    hierarchy.build()
                )
                if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                    attachedShapeView.shapeId
                )
                textActionList.add(textAction)
            } else if (source != dest.substring(0, source.length)) { // auto correction
                // Shorter text that is not a prefix of the old is handled as a replacement: the
                // old range is deleted, then source is inserted at dStart.
                var textAction = TextAction(
                    filterData.dStart,
                    filterData.dEnd,
                    dest,
                    DocumentContentOperation.Component.OperationType.DELETE,
                    autoFitType,
                    hierarchy.build()
                )
                if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                    attachedShapeView.shapeId
                )
                textActionList.add(textAction)

                textAction = TextAction(
                    filterData.dStart,
                    filterData.dStart,
                    source,
                    DocumentContentOperation.Component.OperationType.INSERT,
                    autoFitType,
                    hierarchy.build()
                )
                if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                    attachedShapeView.shapeId
                )
                textActionList.add(textAction)
            }
        } else if (source != dest) { // spell check

            // Equal-length text that differs is also handled as a replacement; identical text adds
            // no action, but the listener still receives the empty list.
            var textAction = TextAction(
                filterData.dStart,
                filterData.dEnd,
                dest,
                DocumentContentOperation.Component.OperationType.DELETE,
                autoFitType,
                hierarchy.build()
            )
            if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                attachedShapeView.shapeId
            )
            textActionList.add(textAction)

            textAction = TextAction(
                filterData.dStart,
                filterData.dStart,
                source,
                DocumentContentOperation.Component.OperationType.INSERT,
                autoFitType,
                hierarchy.build()
            )
            if (parentView is TableView || parentView is GroupShapeView) textAction.setChildShapeID(
                attachedShapeView.shapeId
            )
            textActionList.add(textAction)

        }
        // Table text goes to a separate listener method; group and plain-shape edits share
        // onTextModified.
        when (parentView) {
            is TableView -> editorEventListener.onTableTextModified(textActionList)
            else -> editorEventListener.onTextModified(textActionList)
        }

        return null
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        editorEventListener.onTextSelectionChanged(selStart, selEnd)
    }

    /**
     * Passes a cut to the listener. A non-null parent ID marks the table-cell case, where the
     * table is told to re-render that cell. Otherwise, if the first selected shape is a group, the
     * action is rebuilt with the group's hierarchy and the group's ID.
     */
    override fun onTextCut(textAction: TextAction) {

        val shapeID = textAction.shapeID


        val parentShapeID = getParentShapeID(shapeID)
        var isHierarchyEnabled = false
        var selectedShapeID: String? = null
        var parentView: BaseShapeView? = null
        if (parentShapeID != null) { // Table view
            parentView = getShapeByID(parentShapeID, true)
            if (parentView != null && parentView is TableView) {
                parentView.renderText = true
                parentView.selectedCell = getShapeByID(textAction.shapeID, true) as ShapeView?
            }
        } else if (currentSlideState.selectedShapesList.isNotEmpty()) { // check for group shape
            // The group case takes the first selected shape, and the !! throws if that shape
            // cannot be found.
            selectedShapeID = currentSlideState.selectedShapesList.first()
            parentView = getShapeByID(selectedShapeID, true)!!
            if (parentView is GroupShapeView) {
                // Only an inner shape that belongs to the group is marked for re-render, but the
                // hierarchy is attached for any group selection.
                if (parentView.setOfShapeIdInGroupShape.contains(textAction.shapeID)) {
                    parentView.renderText = true
                    parentView.selectedInnerShape =
                        getShapeByID(textAction.shapeID, true) as ShapeView?
                }
                isHierarchyEnabled = true
            }
        }

        if (isHierarchyEnabled) {
            val hierarchy = ShapeObjectProtos.ShapeObject.newBuilder()
            if (parentView == null) throw NullPointerException("null cannot be cast to non-null type com.zoho.shapes.view.GroupShapeView")
            val proto = (parentView as GroupShapeView).groupShape
            hierarchy.type = GROUPSHAPE
            hierarchy.groupshape = proto
            // The rebuilt action copies range, text, operation and auto-fit type, and swaps in the
            // group hierarchy. The child ID names the edited inner shape and the shape ID names
            // the group.
            val updatedAction = TextAction(
                textAction.si,
                textAction.ei,
                textAction.value,
                textAction.opType,
                textAction.autoFitType,
                hierarchy.build()
            )
            updatedAction.setChildShapeID(textAction.shapeID)
            updatedAction.setShapeID(selectedShapeID)
            editorEventListener.onTextCut(updatedAction)
        } else {
            // Without a group, the action goes to the listener unchanged.
            editorEventListener.onTextCut(textAction)
        }
    }

    override fun onTextCopy(selStart: Int, selEnd: Int) {
        editorEventListener.onTextCopy(selStart, selEnd)
    }

    /**
     * Marks the table cell or group inner shape that receives the paste for re-render, then
     * forwards only the selection range. The group lookup here does not search inside nested
     * views.
     */
    override fun onTextPaste(selStart: Int, selEnd: Int, shapeView: ShapeView ) {

        val shapeID = shapeView.shapeId

        val parentShapeID = getParentShapeID(shapeID)
        if (parentShapeID != null) {
            val parentView = getShapeByID(parentShapeID, true)
            if (parentView != null && parentView is TableView) {
                parentView.renderText = true
                parentView.selectedCell = getShapeByID(shapeView.shapeId, true) as ShapeView?
            }
        } else if (currentSlideState.selectedShapesList.isNotEmpty()) { // check for group shape
            val parentView = getShapeByID(currentSlideState.selectedShapesList.first(), false)
            if (parentView is GroupShapeView && (parentView.setOfShapeIdInGroupShape.contains(
                    shapeView.shapeId
                ))
            ) {
                parentView.renderText = true
                parentView.selectedInnerShape = shapeView
            }
        }
        editorEventListener.onTextPaste(selStart, selEnd)
    }

    override fun textFormat() {
        editorEventListener.textFormat()
    }

    override fun addComment() {
        editorEventListener.addComment()
    }

    fun onItemSelected(item: MenuItem): Boolean {
        // first() throws when nothing is selected.
        return editorEventListener.onItemSelected(item, currentSlideState.selectedShapesList.first())
    }


    private fun onShapeMove(
        shapeID: String,
        diffX: Float,
        diffY: Float,
        isSnapEnable: Boolean = currentSlideState.isSnapEnabled
    ) {
        // Moves are applied only when shapeID is in the selected list; any other ID returns
        // without change. Snapping defaults to the state's setting.
        if (!currentSlideState.selectedShapesList.contains(shapeID)) return
        updateBBoxPosition(diffX, diffY, shapeID, isSnapEnable)

    }

    private fun onShapeRotate(shapeID: String, angle: Float, point: PointF) {
        // When snapping is on and the target is a shape bounding box, the angle is first passed
        // through the box's snapRotate.
        var incrementedAngle = angle
        val bBoxView = getBboxContainer().getBboxByID(shapeID)
        // INFO: Here we implement the Snap rotating angle if enabled
        if (bBoxView is BBoxShapeView && currentSlideState.isSnapEnabled) {
            incrementedAngle = bBoxView.snapRotate(angle)
        }

        onBboxRotate(shapeID, incrementedAngle, point)
    }

    // INFO: This method is hit when a double tap is done on a particular shape
    private fun onShapeDoubleTap(rawXY: Array<Float>) {
        // Index 0 holds the raw x and index 1 the raw y.
        iTalkToZoomView.onShapeDoubleTap(rawXY[0], rawXY[1])
    }
    // Collects the final transforms, connector and crop data after a shape edit and passes them to the listeners
    private fun onShapeEventEnded(shapeID : String , isEventFromBBox :Boolean) {

        // The crop rectangle's final transform becomes the new crop-picture position, and the
        // method returns before any shape transforms are gathered.
        if (shapeID == "BBOX_CROP_PICTURE_VIEW") {

            val bbox = getBboxContainer().getBboxByID(shapeID) as BBoxCropPictureView

            // The cast to CropMode throws if the state is not in crop mode.
            val cropDataAfterModify = getUpdatedCropData(bbox.getTransform(), (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData)
            editorEventListener.onUpdateCropData(cropDataAfterModify)
            hideGridLines()
            return
        } else if (!currentSlideState.selectedShapesList.contains(shapeID) && shapeID == currentSlideState.selectedInnerShapeID) {

            val parentShape = getShapeInformation(currentSlideState.selectedShapesList.first(), true).parentShapeView

            val bbox = getBboxContainer().getBboxByID(shapeID) as BBoxShapeView
            bbox.isRotating(false)
            editorEventListener.onInnerShapeModified(CreateBBox.reGenerateTransform(bbox.getTransform(), parentShape), getUpdatedConnectorData())
            return
        }

        // shapeTransformMapForMC gathers transforms of shapes that stay in their container.
        // shapeTransformMapForMO gathers those whose centre now lies in a different frame, keyed
        // as shapeId_oldParent_newFrame.
        val shapeTransformMapForMC = hashMapOf<String, TransformProtos.Transform>()
        val shapeTransformMapForMO = hashMapOf<String, TransformProtos.Transform>()
        // Each shape gets a pair here: a table's height and width truncated to Int, or (0, 0) for
        // anything else.
        val tableRowColMap = HashMap<String, Pair<Int, Int>>()
        (currentSlideState.selectedShapesList).forEach { shapeId ->
            val tempPair = Pair(0, 0)
            // Each selected shape's parent decides the key format and whether its transform is
            // converted to parent-relative form.
            val shapeInformation = getShapeInformation(shapeId, true)
            val parentShape = shapeInformation.parentShapeView

            val baseBBoxView = getBboxContainer().getBboxByID(shapeId)
            // A fake picture box commits the fake-picture part of the crop data, then returns from
            // the whole method, so onShapeModified is not called.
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
                    setRotate(reRoutedConnector.rotation.toInt())
                    setRotAngle(reRoutedConnector.rotation)
                }.build()

                // A connector inside a parent is reported with the parent ID appended; for
                // example, connector "c1" in parent "g1" becomes "c1_g1".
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

                // The iApps listener receives the same final geometry and both connection records
                // under the bare connector ID.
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
                // Clearing the resizing and rotating flags before the redraw lets the box drop its
                // gesture-time drawing.
                if (baseBBoxView is BBoxShapeView) {
                    baseBBoxView.setResizing(false)
                    baseBBoxView.isRotating(false)
                    baseBBoxView.reDrawBBoxView()

                    if (parentShape == null) {
                        val shape = shapeInformation.shapeView!!
                        // A frame is keyed by its own ID twice. When the gesture came from the
                        // bounding box, the frame's inner shapes get new transforms too, because
                        // they move with the frame.
                        if (shape is FrameView) {
                            shapeTransformMapForMC.put(shapeId + "_" + shapeId, baseBBoxView.getTransform()) //FrameID -> Transform
                            if (isEventFromBBox) {
                                shapeTransformMapForMC.putAll(shape.generateTransformForInnerShapes(baseBBoxView.getTransform()))
                            }
                        } else {
                            // The shape's centre decides containment; for example, left 100 and
                            // width 50 give centre x 125.
                            val left = baseBBoxView.getTransform().pos.left + (baseBBoxView.getTransform().dim.width / 2)
                            val top = baseBBoxView.getTransform().pos.top + (baseBBoxView.getTransform().dim.height / 2)
                            // This returns the slide ID when no frame contains the centre.
                            val possibleParentFrameID = findPossibleFrameId(left, top)

                            // A top-level shape whose centre now lies inside a frame is keyed for
                            // MO. The return@forEach skips the table-size entry for this shape.
                            if (possibleParentFrameID != currentSlideState.currentSlideID!!) {
                                // shapeId_oldParentId_newFrameId -> Transform for shapes moved into another frame
                                shapeTransformMapForMO.put(shapeId + "_" + currentSlideState.currentSlideID!! + "_" + possibleParentFrameID, baseBBoxView.getTransform())
                                return@forEach
                            } else {
                                shapeTransformMapForMC.put(shapeId, baseBBoxView.getTransform())
                            }
                        }
                    } else {
                        // A frame parent gives its own ID; a group or any other parent gives an
                        // empty string.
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

                        // For a shape inside a frame, a centre still inside that frame keeps it in
                        // MC keyed id_frameId; a centre elsewhere moves it to MO keyed
                        // id_frameId_target.
                        if (possibleParentFrameID != parentId) {
                            shapeTransformMapForMO.put(shapeId + "_" + parentId + "_" + possibleParentFrameID, baseBBoxView.getTransform())
                            return@forEach
                        } else {
                            val tempShapeId = if (parentId.isEmpty()) shapeId else shapeId + "_" + parentId
                            // The transform is converted back into the parent's coordinates before
                            // it is stored.
                            shapeTransformMapForMC.put(tempShapeId, CreateBBox.reGenerateTransform(baseBBoxView.getTransform(), parentShape))
                        }
                    }
                } else if (baseBBoxView is BBoxConnectorView) {
                    // Old-style connectors keep the box's transform as is; the !! throws if the
                    // box has none.
                    shapeTransformMapForMC[shapeId] = baseBBoxView.transform!!.toBuilder().build()
                }
            }

            // Height comes first in the pair and width second, both truncated to Int.
            if(getShapeByID(shapeId, true) is TableView) {
                tableRowColMap[shapeId] = Pair(getShapeByID(shapeId, true)!!.getShapeHeight().toInt(), getShapeByID(shapeId, true)!!.getShapeWidth().toInt())
            }else {
                tableRowColMap[shapeId] = tempPair
            }
        }

        // Connector data whose keys match an MC key is removed, so a connector committed through
        // the shape map is not reported a second time.
        editorEventListener.onShapeModified(
                shapeTransformMapForMC,
                getUpdatedConnectorData().apply { shapeTransformMapForMC.keys.forEach { this.remove(it) } },
                tableRowColMap,
                shapeTransformMapForMO
        )

        // The connector map is computed again for the iApps listener, with the same removals.
        iAppsEventListener?.performEvent(OnEventType.OnEventEnded.UpdateShapeTransform(shapeTransformMapForMC, getUpdatedConnectorData().apply { shapeTransformMapForMC.keys.forEach { this.remove(it) } }))

        // Clears the grey frame highlights that updateBBoxPosition set during the drag.
        getAllFrames().forEach { frame ->
            frame.setBackgroundColor(Color.TRANSPARENT)
        }

        hideGridLines()
    }

    /**
     * Hides the snap guides and connection points, then refreshes the grid lines stored in each
     * shape bounding box from the current shape positions.
     */
    private fun hideGridLines() {
        getBboxContainer().hideHGrid()
        getBboxContainer().hideVGrid()
        getBboxContainer().hideShapeConnectorPoints()
        modifyGridLines()
    }
    /**
     *Updates the unselected connectors that are connected to shapes, re-routing them to the
     *current connector points of those shapes.
     */
    private fun fakeUpdateConnectedConnectors() {
        // Looks only at top-level connectors and frames; connectors nested in groups are not
        // reached by this loop.
        for (index in 0 until getEditorContainer().childCount) {
            val childView: BaseShapeView = getEditorContainer().getChildAt(index) as BaseShapeView
            if (childView is ConnectorView) {
                val connectorId = childView.connector.nvOProps.nvDProps.id
                // Selected connectors are skipped because their own bounding-box handlers already
                // update them.
                if (currentSlideState.selectedShapesList.contains(connectorId)) {
                    continue
                }
                val startConnection = childView.connector.nvOProps.nvODProps.start
                val endConnection = childView.connector.nvOProps.nvODProps.end

                // A connector with neither end attached has nothing to follow.
                if (startConnection.id.isNotEmpty() || endConnection.id.isNotEmpty()) {
                    val connectorEditingData = ConnectorEditingData(
                            childView.shapeLeft, childView.shapeTop, childView.shapeWidth,
                            childView.shapeHeight, childView.flipH, childView.flipV,
                            childView.shapeRotation, childView.connector.nvOProps.nvODProps.locks.noAspectChange,
                            childView.connector.props.geom.preset.type.toString(),
                            ArrayList(childView.connector.props.geom.preset.modifiersList))
                    // Each attached end found in the points map is moved by the distance from its
                    // stored endpoint to the shape's current connection point. For example, a
                    // stored start of (100, 50) and a current point of (110, 50) gives
                    // resizeStartPoint(10, 0). Then the whole connector is re-routed.
                    val connectorData: ConnectorEditingData?
                    connectorData = if (connectorPointsMap.containsKey(startConnection.id) && connectorPointsMap.containsKey(endConnection.id)) {
                        val oldStartPosition = connectorEditingData.startPoint
                        val oldEndPosition = connectorEditingData.endPoint
                        // The map entry is cast to ShapeConnectorData and indexed by the
                        // connection index; the cast or the index throws if the entry has another
                        // type or fewer points.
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
                        // When neither attached shape is in the map, the connector is left
                        // unchanged.
                        null
                    }
                    if (connectorData != null) {
                        // Only a preview is applied; the listener gets the re-routed box, preset
                        // and modifiers under the connector's own ID.
                        editorEventListener.fakeUpdateConnector(connectorId, connectorData.left, connectorData.top, connectorData.width, connectorData.height, connectorData.flipH, connectorData.flipV, connectorData.rotation, connectorData.presetType, connectorData.modifiersList)

                        iAppsEventListener?.let {
                            it.performEvent(OnEventType.OnFakeUpdate.UpdateConnectorData(connectorId, TransformProtos.Transform.newBuilder().apply {
                                posBuilder.left = connectorData.left
                                posBuilder.top = connectorData.top
                                dimBuilder.width = connectorData.width
                                dimBuilder.height = connectorData.height
                                fliph = connectorData.flipH
                                flipv = connectorData.flipV
                                rotAngle = connectorData.rotation
                                rotate = connectorData.rotation.toInt()
                            }.build(), connectorData.presetType, connectorData.modifiersList))

                        }
                    }
                }
            } else if (childView is FrameView) {
                // Connectors inside a frame get the same treatment, except that their geometry is
                // first converted to slide coordinates.
                for (frameChildView in childView.allInnerShapes) {
                    if (frameChildView is ConnectorView) {
                        val connectorId = frameChildView.connector.nvOProps.nvDProps.id
                        if (currentSlideState.selectedShapesList.contains(connectorId)) {
                            continue
                        }
                        val startConnection = frameChildView.connector.nvOProps.nvODProps.start
                        val endConnection = frameChildView.connector.nvOProps.nvODProps.end

                        if (startConnection.id.isNotEmpty() || endConnection.id.isNotEmpty()) {
                            // generateTransform with the frame turns the inner connector's
                            // geometry into slide coordinates so it can be compared with the
                            // points map.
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
                                // The result is converted back into frame coordinates before the
                                // preview; these inner connectors are not reported to the iApps
                                // listener.
                                val groupScaledTransform = CreateBBox.reGenerateTransform(transform, childView)
                                editorEventListener.fakeUpdateConnector(connectorId, groupScaledTransform.pos.left, groupScaledTransform.pos.top, groupScaledTransform.dim.width, groupScaledTransform.dim.height, groupScaledTransform.fliph, groupScaledTransform.flipv, groupScaledTransform.rotAngle, connectorData.presetType, connectorData.modifiersList)
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Collects current geometry and connection records for unselected connectors with at least one
     * attached end. A top-level connector is included only when an attached shape is in
     * connectorPointsMap. A connector inside a frame is keyed id_frameId and included without that
     * check.
     */
    private fun getUpdatedConnectorData(): HashMap<String, ConnectorData> {
        return HashMap<String, ConnectorData>().apply {
            editorContainer.children.forEach { child ->
                val view = child as BaseShapeView

                if (view is ConnectorView) {
                    val id = view.connector.nvOProps.nvDProps.id
                    if (!currentSlideState.selectedShapesList.contains(id)) {
                        val connector = view.connector
                        // return@forEach moves to the next child, acting like continue.
                        if (connector.nvOProps.nvODProps.start.id.isEmpty() && connector.nvOProps.nvODProps.end.id.isEmpty()) return@forEach

                        if (connectorPointsMap.containsKey(connector.nvOProps.nvODProps.start.id) || connectorPointsMap.containsKey(connector.nvOProps.nvODProps.end.id)) {
                            val transform = TransformProtos.Transform.newBuilder()
                            transform.pos = transform.pos.toBuilder().setLeft(view.shapeLeft).setTop(view.shapeTop).build()
                            transform.dim = transform.dim.toBuilder().setWidth(view.shapeWidth).setHeight(view.shapeHeight).build()
                            transform.fliph = view.flipH
                            transform.flipv = view.flipV
                            transform.rotAngle = view.shapeRotation
                            transform.rotate = view.shapeRotation.toInt()

                            // The stored data is the connector view's current geometry, which may
                            // already hold a fake-update preview.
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
                    // Frame inner connectors are keyed with the frame ID so onShapeEventEnded's
                    // key removal does not match them against bare IDs.
                    val frameID = view.shapeId
                    view.allInnerShapes.filterIsInstance<ConnectorView>().forEach {
                        val id = it.shapeId
                        if (!currentSlideState.selectedShapesList.contains(id)) {
                            val connector = it.connector
                            if (connector.nvOProps.nvODProps.start.id.isEmpty() && connector.nvOProps.nvODProps.end.id.isEmpty()) return@forEach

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
        // The angle is truncated to whole degrees before the four corners are rotated about the
        // frame centre. A point on an edge counts as inside because each test uses >= 0.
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

        // For each edge, multiplying the line function at the centre by its value at the target is
        // non-negative only when both lie on the same side or the target lies on the line.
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

    /**
     * Returns the first frame whose rotated bounds contain the point. allFrames lists the topmost
     * frame first, so the topmost containing frame wins; with no match, the slide ID is returned.
     */
    private fun findPossibleFrameId(xPos: Float, yPos: Float): String {
        allFrames.forEach { view ->
            val frameTransform: Transform = view.frameTransform
            if (isPointInsideFrameBoundary(frameTransform, xPos, yPos)) return view.shapeId
        }
        return currentSlideState.currentSlideID!!
    }

    /**
     * Crop boxes are skipped; every other shape bounding box receives a freshly computed set of
     * grid lines.
     */
    private fun modifyGridLines() {
        val currentGridLines = gridLines
        bboxContainer.children.forEach { view ->
            if (view is BBoxFakePictureView || view is BBoxCropPictureView) return@forEach
            (view as? BBoxShapeView)?.updateGridLines(currentGridLines)
        }
    }

    /**
     * Replaces one of the two crop positions with the given transform and keeps the other and the
     * preset: the fake-picture position when the flag is set, the crop-picture position otherwise.
     * For example, a fake picture moved to (10, 20) sized 300 by 200 changes only
     * fakePicturePosition.
     */
    private fun getUpdatedCropData(transform: Transform, cropData: CropData, isBBoxFakePictureView: Boolean = false): CropData {
        return transform.pos.run {
            val xPosition = left
            val yPosition = top
            val width = transform.dim.width
            val height = transform.dim.height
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

    /**
     * Builds a copy of the connector with the new transform and modifiers and previews it on the
     * view.
     */
    private fun onConnectorModified(shapeID: String, transform: Transform, modifierList: ArrayList<Float>) {
        getShapeByID(shapeID, true)?.let {
            if (it is ConnectorView) {
                val connectorBuilder = it.connector.toBuilder()
                connectorBuilder.propsBuilder.transform = transform
                // The modifier list is padded with zeros up to each index before it is set. For
                // example, a connector with one modifier given three values gets two 0f entries
                // added, then indices 0 to 2 set.
                modifierList.indices.forEach { index ->
                    while (connectorBuilder.propsBuilder.geomBuilder.presetBuilder.modifiersCount <= index) connectorBuilder.propsBuilder.geomBuilder.presetBuilder.addModifiers(0f)
                    connectorBuilder.propsBuilder.geomBuilder.presetBuilder.setModifiers(index, modifierList[index])
                }
                // fakeUpdatePosition applies the built connector to the view for display.
                it.fakeUpdatePosition(connectorBuilder.build())
            }
        }
    }
    /**
     * Rebuilds the bounding-box layer from the current selection. It clears the old boxes,
     * computes grid lines and a fresh connectorPointsMap, then adds one or more boxes for each
     * selected shape according to its view type.
     */
    private fun updateSelectedShapes() {
        removeAllBBox()
        val bboxContainer = getBboxContainer()
        val gridLines = getGridLines()
        // Every later move, resize and rotate handler reads this map, so it is refreshed on each
        // rebuild to match the shapes' current positions.
        connectorPointsMap = getConnectorPointsMap()

        currentSlideState.selectedShapesList.forEach { selectedShapeID ->
            // to figure out if the current shape is present inside parentShape
            // if it is present, then parentShapeID will be the ID of the parentShape
            // otherwise it is null
            val shapeInformation = getShapeInformation(selectedShapeID, true)
            val currentID = shapeInformation.shapeView
            val parentShapeView = shapeInformation.parentShapeView

            when (currentID) {
                is TableView -> {
                    // A table always gets its adjustment view, then either a cell box when a cell
                    // is selected or an ordinary shape box.
                    bboxContainer.addView(
                            CreateBBox.createTableAdjustmentView(
                                    context, currentSlideState, currentID, parentShapeView,
                                    iTalkToZoomView
                            )
                    )
                    if (currentSlideState.isCellSelected) {
                        bboxContainer.addView(
                                CreateBBox.createBBoxTableCellView(
                                        context, currentSlideState, currentID, parentShapeView,
                                        iTalkToZoomView
                                )
                        )
                    } else {
                        bboxContainer.addView(
                                CreateBBox.createBBoxShapeView(
                                        context, currentSlideState, currentID, parentShapeView,
                                        connectorPointsMap, gridLines, snapVolume, iTalkToZoomView,
                                        productName
                                )
                        )
                    }
                }
                is ConnectorView -> bboxContainer.addView(
                        CreateBBox.createBBoxNewConnectorView(
                                context, currentSlideState, currentID, parentShapeView,
                                connectorPointsMap, gridLines, snapVolume, iTalkToZoomView
                        )
                )
                is PictureView -> {
                    // In crop mode, the picture is first previewed at the stored fake position. A
                    // fake picture box and a crop box are then added from the same crop data; each
                    // !! throws if that position field is missing.
                    if (currentSlideState.isPictureCropping) {
                        val cropData = (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData
                        val fakePosition = cropData.fakePicturePosition
                        editorEventListener.cropFakeUpdatePictureTransform(selectedShapeID, fakePosition.left!!, fakePosition.top!!, fakePosition.width!!, fakePosition.height!!, fakePosition.flipH!!, fakePosition.flipV!!)

                        bboxContainer.addView(CreateBBox.createBBoxFakePictureView(context, currentSlideState, currentID, parentShapeView, connectorPointsMap, snapVolume, iTalkToZoomView, cropData))
                        bboxContainer.addView(CreateBBox.createBBoxCropPictureView(context, currentID, parentShapeView, connectorPointsMap, snapVolume, iTalkToZoomView, cropData))
                    } else {
                        bboxContainer.addView(
                                CreateBBox.createBBoxShapeView(
                                        context, currentSlideState, currentID,
                                        parentShapeView, connectorPointsMap, gridLines, snapVolume,
                                        iTalkToZoomView, productName
                                )
                        )
                    }
                }
                is GroupShapeView -> {
                    bboxContainer.addView(
                            CreateBBox.createBBoxShapeView(
                                    context, currentSlideState, currentID,
                                    parentShapeView, connectorPointsMap, gridLines, snapVolume,
                                    iTalkToZoomView, productName
                            )
                    )
                    // With an inner shape selected, its box is added after the group's box, so it
                    // is drawn above it.
                    if (currentSlideState.selectedInnerShapeID != null) {
                        bboxContainer.addView(
                                CreateBBox.createBBoxInnerShapeView(
                                        context, currentSlideState, currentID, parentShapeView,
                                        connectorPointsMap, gridLines, snapVolume, iTalkToZoomView,
                                        productName
                                )
                        )
                    }
                }
                is ShapeView, is ChartView, is CombinedShapeView, is FrameView, is AudioView ->
                    bboxContainer.addView(
                            CreateBBox.createBBoxShapeView(
                                    context, currentSlideState, currentID, parentShapeView,
                                    connectorPointsMap, gridLines, snapVolume, iTalkToZoomView,
                                    productName
                            )
                    )
            }
        }
    }

    /**
     * Update the current highlighted shapes in the slide.
     */
    override fun updateHighlightedShapes() {
        // Every call clears the whole highlight layer and rebuilds it from highlightedShapesList.
        val highlightContainer = getHighlightContainer()
        highlightContainer.removeAllViews()
        highlightContainer.setClipChildren(false)
        highlightContainer.setClipToPadding(false)

        // Each highlighted ID gets one outline view; any path-preview views for the shape are
        // added before it, so the outline is drawn on top of them.
        currentSlideState.highlightedShapesList.forEach { highlightedShapeId ->
            val highlightedView = HighlightView(context, Path(), PointF(0f, 0f))

            // check if the highlighted shape is current slide itself.
            if (currentSlideState.currentSlideID != null &&
                    currentSlideState.currentSlideID == highlightedShapeId
            ) {
                // Highlighting the slide itself sizes the outline to the whole highlight layer.
                val layoutParams = highlightContainer.layoutParams
                highlightedView.width = layoutParams.width.toFloat()
                highlightedView.height = layoutParams.height.toFloat()
            } else {
                // shape to highlight.
                val highlightedShape = getShapeByID(highlightedShapeId, true)

                if (highlightedShape == null) {
                    // A highlighted ID that resolves to no view throws.
                    throw NullPointerException("The shape is missing...  $highlightedShapeId")
                } else if (highlightedShape is ShapeView) {
                    // Path previews use the shape's centre as their origin.
                    val centerX: Float = highlightedShape.shapeLeft + highlightedShape.shapeWidth / 2
                    val centerY: Float = highlightedShape.shapeTop + highlightedShape.shapeHeight / 2

                    // draw pathAnim
                    currentSlideState.pathPreviewAnimList.forEach { animId ->
                        highlightedShape.shape.props.animDataList.forEach { animationData ->
                            if (animationData.id == animId) {
                                // Path previews are searched in three places: shape animation
                                // data, shape animations, and each paragraph's animation data.
                                // Every match adds a view the size of the whole layer.
                                val pathAnimation = animationData.emphasis.path

                                val path = generatePath(pathAnimation)
                                val highLightPathView = HighlightView(
                                        context, path, PointF(centerX, centerY)
                                )
                                highLightPathView.setClipToOutline(false)
                                val layoutParams = highlightContainer.layoutParams
                                highLightPathView.width = layoutParams.width.toFloat()
                                highLightPathView.height = layoutParams.height.toFloat()
                                Log.e("EA", path.isEmpty.toString() + "")
                                highlightContainer.addView(highLightPathView,
                                        FrameLayout.LayoutParams(highLightPathView.width.toInt(),
                                                highLightPathView.height.toInt()))
                            }
                        }
                        highlightedShape.shape.props.animList.forEach { animation ->
                            if (animation.data.id == animId) {
                                val pathAnimation = animation.data.emphasis.path

                                val path = generatePath(pathAnimation)
                                val highLightPathView = HighlightView(
                                        context, path, PointF(centerX, centerY)
                                )
                                highLightPathView.setClipToOutline(false)
                                val layoutParams = highlightContainer.layoutParams
                                highLightPathView.width = layoutParams.width.toFloat()
                                highLightPathView.height = layoutParams.height.toFloat()
                                highlightContainer.addView(highLightPathView,
                                        FrameLayout.LayoutParams(highLightPathView.width.toInt(),
                                                highLightPathView.height.toInt()))
                            }
                        }
                        highlightedShape.shape.textBody.parasList.forEach { para ->
                            para.animationDatasList.forEach { animationData ->
                                if (animationData.id == animId) {
                                    val pathAnimation = animationData.emphasis.path

                                    val path = generatePath(pathAnimation)
                                    val highLightPathView = HighlightView(
                                            context, path, PointF(centerX, centerY)
                                    )
                                    highLightPathView.setClipToOutline(false)
                                    val layoutParams = highlightContainer.layoutParams
                                    highLightPathView.width = layoutParams.width.toFloat()
                                    highLightPathView.height = layoutParams.height.toFloat()
                                    highlightContainer.addView(highLightPathView,
                                            FrameLayout.LayoutParams(highLightPathView.width.toInt(),
                                                    highLightPathView.height.toInt()))
                                }
                            }
                        }
                    }
                } else if (highlightedShape is ConnectorView) {
                    // draw pathAnim
                    currentSlideState.pathPreviewAnimList.forEach { animId ->
                        val centerX: Float = highlightedShape.shapeLeft + highlightedShape.shapeWidth / 2
                        // Connectors, pictures and groups search only their props' animation list
                        // for matching IDs.
                        val centerY: Float = highlightedShape.shapeTop + highlightedShape.shapeHeight / 2

                        highlightedShape.connector.props.animList.forEach { animation ->
                            if (animation.data.id == animId) {
                                val pathAnimation = animation.data.emphasis.path

                                val path = generatePath(pathAnimation)
                                val highLightPathView = HighlightView(
                                        context, path, PointF(centerX, centerY)
                                )
                                highLightPathView.setClipToOutline(false)
                                val layoutParams = highlightContainer.layoutParams
                                highLightPathView.width = layoutParams.width.toFloat()
                                highLightPathView.height = layoutParams.height.toFloat()
                                highlightContainer.addView(highLightPathView,
                                        FrameLayout.LayoutParams(highLightPathView.width.toInt(),
                                                highLightPathView.height.toInt()))
                            }
                        }
                    }

                } else if (highlightedShape is PictureView) {
                    // draw pathAnim
                    currentSlideState.pathPreviewAnimList.forEach { animId ->
                        val centerX: Float = highlightedShape.shapeLeft + highlightedShape.shapeWidth / 2
                        val centerY: Float = highlightedShape.shapeTop + highlightedShape.shapeHeight / 2

                        highlightedShape.picture.props.animList.forEach { animation ->
                            if (animation.data.id == animId) {
                                val pathAnimation = animation.data.emphasis.path

                                val path = generatePath(pathAnimation)
                                val highLightPathView = HighlightView(
                                        context, path, PointF(centerX, centerY)
                                )
                                highLightPathView.setClipToOutline(false)
                                val layoutParams = highlightContainer.layoutParams
                                highLightPathView.width = layoutParams.width.toFloat()
                                highLightPathView.height = layoutParams.height.toFloat()
                                highlightContainer.addView(highLightPathView,
                                        FrameLayout.LayoutParams(highLightPathView.width.toInt(),
                                                highLightPathView.height.toInt()))
                            }
                        }
                    }
                } else if (highlightedShape is GroupShapeView) {
                    // draw pathAnim
                    currentSlideState.pathPreviewAnimList.forEach { animId ->
                        val centerX: Float = highlightedShape.shapeLeft + highlightedShape.shapeWidth / 2
                        val centerY: Float = highlightedShape.shapeTop + highlightedShape.shapeHeight / 2

                        highlightedShape.groupShape.props.animList.forEach { animation ->
                            if (animation.data.id == animId) {
                                val pathAnimation = animation.data.emphasis.path

                                val path = generatePath(pathAnimation)
                                val highLightPathView = HighlightView(
                                        context, path, PointF(centerX, centerY)
                                )
                                highLightPathView.setClipToOutline(false)
                                val layoutParams = highlightContainer.layoutParams
                                highLightPathView.width = layoutParams.width.toFloat()
                                highLightPathView.height = layoutParams.height.toFloat()
                                highlightContainer.addView(highLightPathView,
                                        FrameLayout.LayoutParams(highLightPathView.width.toInt(),
                                                highLightPathView.height.toInt()))
                            }
                        }
                    }
                }
                // Connectors use their laid-out view size, while other shapes use their shape size
                // times their scale.
                highlightedView.width =
                        if (highlightedShape is ConnectorView) highlightedShape.width.toFloat() else (highlightedShape.shapeWidth * highlightedShape.scale)
                highlightedView.height =
                        if (highlightedShape is ConnectorView) highlightedShape.height.toFloat() else (highlightedShape.shapeHeight * highlightedShape.scale)

                // Connectors use their view translation; other shapes use positions summed through
                // any capsule and group parents.
                val translationX = if (highlightedShape is ConnectorView) {
                    highlightedShape.translationX
                } else {
                    getShapeLeft(highlightedShape)
                }
                val translationY = if (highlightedShape is ConnectorView) {
                    highlightedShape.translationY
                } else {
                    getShapeTop(highlightedShape)
                }

                highlightedView.translationX = translationX
                highlightedView.translationY = translationY

                // Pivoting at the centre makes the outline rotate about the same point as the
                // shape.
                highlightedView.pivotX = highlightedView.width / 2
                highlightedView.pivotY = highlightedView.height / 2

                highlightedView.rotation = highlightedShape.shapeRotation
            }

            highlightContainer.addView(
                    highlightedView, FrameLayout.LayoutParams(
                    highlightedView.width.toInt(), highlightedView.height.toInt()
            )
            )
        }
    }

    /**
     * Converts a path-animation command list into an Android Path: M moves, L draws a line, CC
     * draws a cubic curve and QC a quadratic one. An entry flagged c closes the current contour
     * after its command.
     */
    private fun generatePath(pathAnimation: PathAnimationProtos.PathAnimation): Path {
        val points = pathAnimation.listList
        val path = Path()
        for (pointFormed in points) {
            if (pointFormed.type == PathType.CC) {
                // The cubic's three control points start at (0, 0), so with fewer than three
                // stored points the remaining ones stay at the origin.
                val cc = Array(3) { FloatArray(2) }
                for (i in 0 until pointFormed.ccCount) {
                    // Multiplying by 1f yields a Float for the Path call.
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
                // A quadratic entry needs two stored points; getQc throws if fewer are present.
                val p1 = pointFormed.getQc(0)
                val p2 = pointFormed.getQc(1)

                path.quadTo(
                    p1.x,
                    p1.y,
                    p2.x,
                    p2.y
                )
            }
            if (pointFormed.hasC() && pointFormed.c) {
                path.close()
            }
        }
        return path
    }

    /**
     * Adds a shape's top to that of each enclosing group, found through a CapsuleView parent,
     * recursively. For example, an inner top of 20 inside a group at top 100 gives 120. The
     * capsule's parent is cast to GroupShapeView.
     */
    private fun getShapeTop(shapeCapsuleView: BaseShapeView): Float {
        var shapeTop = 0f
        if (shapeCapsuleView.parent is CapsuleView) {
            shapeTop += shapeCapsuleView.shapeTop
            val shapeView = shapeCapsuleView.parent.parent
            shapeTop += getShapeTop(shapeView as GroupShapeView)
        } else {
            shapeTop = shapeCapsuleView.shapeTop
        }
        return shapeTop
    }

    /**
     * Same walk as getShapeTop for the left edge; for example, 15 inside a group at left 200 gives
     * 215.
     */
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
     * Recomputed on every read: one rectangle for the whole slide plus the rotated bounds of every
     * top-level shape that is not a connector.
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
            // Frames are always added, with empty modifiers. Shapes and pictures are added only
            // when they define connection points. Groups add every inner shape through their own
            // helper.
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
                        // Inner shapes of a frame are converted to slide coordinates so their
                        // connection points share the coordinate space of top-level shapes.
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
                            putAll(eachShapeView.getAllShapeObjectsConnectorPointsMap(transComp))
                        }
                    }
                }
            }
        }

    /**
     * Moves every selected box by one delta. Snapping is computed once from the primary box's
     * snapTranslate, and the snapped delta is applied to all boxes. The method then previews each
     * change, keeps connectorPointsMap in step, shades frames under moved centres and re-routes
     * attached connectors.
     */
    private fun updateBBoxPosition(
        xPositionDiff: Float,
        yPositionDiff: Float,
        primaryShapeID: String,
        isSnapEnable: Boolean
    ) {
        var dx: Float = xPositionDiff
        var dy: Float = yPositionDiff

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

        // An inner shape moves only its own box; no connector, frame or listener updates follow.
        if (currentSlideState.selectedInnerShapeID != null && primaryShapeID == currentSlideState.selectedInnerShapeID
        ) {
            val shapeView =
                bboxContainer.getBboxByID(primaryShapeID)!! as BBoxShapeView
            shapeView.translate(dx, dy)
            return
        }

        // Collects frames whose area contains a moved shape's centre, so they can be shaded below.
        val framesList = mutableListOf<String>()
        for (id in currentSlideState.selectedShapesList) {
            // A selected ID without a box throws.
            val bbox: BBoxView = bboxContainer.getBboxByID(id)
                ?: throw NullPointerException("The shape is missing...  $id")

            if (bbox is BBoxFakePictureView) {
                bbox.translate(dx, dy)
                val transform = bbox.transform
                // A fake picture box previews the picture at its new position, then redraws its
                // crop overlay.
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
                // The connector's points in the map move by the delta divided by the zoom scale,
                // turning screen pixels into slide units; for example, 30px at zoom 1.5 moves them
                // 20.
                bbox.translate(dx, dy)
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

                connectorPointsMap.translate(
                    dx / iTalkToZoomView.zoomScale, dy / iTalkToZoomView.zoomScale,
                    setOf(bbox.shapeID)
                )
            } else if (bbox is BBoxShapeView && !bbox.shapeLock) {
                // Shape boxes move only when the box's shapeLock is false.
                bbox.translate(dx, dy)

                // For a group, all of its inner shapes' connection points move; otherwise only the
                // shape's own points move.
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
            // The centre is the box's left plus half its width and its top plus half its height.
            val dim = bbox.transform.dim
            val x = (pos.left + dim.width / 2)
            val y = (pos.top + dim.height / 2)
            val frameId = findPossibleFrameId(x, y)
            // A centre that lies on no frame returns the slide ID, which does not shade anything.
            if (frameId != currentSlideState.currentSlideID) {
                framesList.add(frameId)
            }

        }

        // Frames under a moved centre turn gray and all others go transparent; onShapeEventEnded
        // resets all of them to transparent.
        allFrames.forEach { frame ->
            if (framesList.contains(frame.shapeId)) {
                frame.setBackgroundColor(Color.GRAY)
            } else {
                frame.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // Runs after every selected box has moved, so connectors are re-routed against the final
        // positions.
        fakeUpdateConnectedConnectors()

    }


    override fun getShapeByID(selectedShapeID: String, findInHierarchy: Boolean): BaseShapeView? {
        // With findInHierarchy set, the lookup also searches inside nested views.
        return getShapeInformation(selectedShapeID, findInHierarchy).shapeView
    }

    override fun getAnchorById(selectedShapeID: String) = anchorContainer.getShapeByID(selectedShapeID)

    /**
     * Walks the editor layer from the last child to the first, so the frame drawn on top comes
     * first; findPossibleFrameId relies on this order.
     */
    private val allFrames : List<FrameView>
        get() {
            ((editorContainer.childCount - 1) downTo 0).map { index ->
                editorContainer.getChildAt(index)
            }.also { childViews ->
                return childViews.filter { it is FrameView }.map { it as FrameView }
            }

             }

    private fun getShapeInformation(shapeId: String, findInHierarchy: Boolean): EditorContainer.ShapeInformation {
        return editorContainer.getShapeInformation(shapeId, findInHierarchy)
    }

    @Deprecated(message = "not necessary use view.parent")
    private fun getParentShapeID(selectedShapeID: String): String {
        return editorContainer.getParentShapeId(selectedShapeID)
    }

    /**
     * Grid lines are hidden while the old boxes still exist, because hideGridLines works through
     * the bounding-box layer and its boxes.
     */
    private fun removeAllBBox() {
        hideGridLines()
        bboxContainer.removeAllViews()
    }

    override fun reDrawBBox() {
        updateSelectedShapes()
    }

    /**
     * The popup position is stored as ratios of this view's size. Posting waits for a laid-out
     * size: ratio 0.5 on a width of 1000 gives x 500.
     */
    private fun restorePopUp(slidePopUpRatioX: Float, slidePopUpRatioY: Float, menuStyle: PopUpMenuStyle) {
        post { showPopUp(slidePopUpRatioX * width, slidePopUpRatioY * height, menuStyle) }
    }

    /**
     * Builds the popup's action-mode callback from flags gathered over the selection, then starts
     * it. Slide styles start it on the zoom view; shape styles start it on the first selected
     * shape's box. It does nothing while this view has focus.
     */
    private fun showPopUp(rawX: Float, rawY: Float, menuStyle: PopUpMenuStyle) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var isLocked = false
        var isGroupShape = true
        var isConnector = true
        for (shape in currentSlideState.selectedShapesList) {
            val selectedShape = getShapeByID(shape, false)
            // The first connector found sets isConnector false and stops the scan, so shapes after
            // it do not affect the other flags.
            if (selectedShape is ConnectorView) {
                isConnector = false
                break;
            }
            if (selectedShape != null) {
                // isLocked is overwritten by each shape scanned, so it ends with the last non-null
                // shape's lock state.
                isLocked = selectedShape.isShapeLocked
            }
            if (isGroupShape) {
                // isGroupShape becomes false at the first group shape and stays false after that.
                isGroupShape = selectedShape?.shapeType != ShapeNodeType.GROUPSHAPE
            }
        }
        // From API 23 the callback also gets the raw touch point, for floating action modes; older
        // versions use the legacy callback without a position.
        val actionModeCallBack = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PopUpCallbackApi23(
                this,
                rawX,
                rawY,
                menuStyle,
                clipboard,
                isLocked,
                isGroupShape,
                isConnector
            ) else
            PopUpCallbackLegacy(menuStyle, clipboard, isLocked, isConnector, this)
        if (!hasFocus()) {
            if (menuStyle == SlidePopUp || menuStyle == RbBoardPopUp || menuStyle == WbSlidePopUp) {
                val actionMode = iTalkToZoomView.startZoomViewActionMode(actionModeCallBack)
                if (actionMode != null) {
                    popupActionMode = actionMode
                }
            } else if (menuStyle == ShapePopUp || menuStyle == InnerShapePopUp || menuStyle == ChartPopUp || menuStyle == TableCellPopUp || menuStyle == TablePopUp ||
                    menuStyle == ImagePopUp || menuStyle == RbShapePopUp || menuStyle == WbShapePopUp
            ) {

                // Returns without a popup if the first selected shape has no box or the system
                // does not start an action mode.
                if (currentSlideState.selectedShapesList.isNotEmpty()) {
                    val actionMode =
                        getActionMode(
                            bboxContainer.getBboxByID(
                                currentSlideState.selectedShapesList.first()
                            ) ?: return, actionModeCallBack
                        ) ?: return
                    popupActionMode = actionMode
                }
            }
        }
    }

    /**
     * Handles drag selection: 0 is the press, 1 the drag and 2 the release. The first two only
     * report events; the release computes which shapes the drag rectangle touches.
     */
    private fun dragEventSelection(dragEventType: Int, x: Float, y: Float) {
        val dragSelectionView = iTalkToZoomView.getDragSelectionView()
        when (dragEventType) {
            0 -> {
                currentSlideState.currentSlideID?.let{
                    editorEventListener.onEventTriggered(ViewEventType.Slide.DragSelectionDown(x, y, it))
                }
            }
            1 -> {
                currentSlideState.currentSlideID?.let{
                    editorEventListener.onEventTriggered(ViewEventType.Slide.DragSelectionMove(x, y, it))
                }
            }
            2 -> {
                if (currentSlideState.currentSlideID != null) {
                    val selectedIDs = mutableSetOf<String>()
                    // The same array is reused for the selection view's screen location and then
                    // for each shape's location.
                    val location = intArrayOf(0, 0)
                    dragSelectionView.getLocationOnScreen(location)
                    val zoomScale = iTalkToZoomView.getZoomScale()
                    val shapeRect = RectF()
                    val childCount = editorContainer.childCount
                    val tempSelectionRect = RectF(dragSelectionView.getRectF())
                    // Moving the selection rectangle into screen coordinates lets it be compared
                    // with each shape's screen bounds.
                    tempSelectionRect.offset(location[0].toFloat(), location[1].toFloat())
                    loop@ for (i in 0 until childCount) {
                        val view = editorContainer.getChildAt(
                            i
                        ) as BaseShapeView
                        if (view is GroupShapeView && view.isSmartElement) {
                            /**
                             * Smart elements are not drag selected
                             */
                            continue@loop
                        }
                        view.getLocationOnScreen(location)
                        shapeRect.left = location[0].toFloat()
                        shapeRect.top = location[1].toFloat()
                        // View sizes are multiplied by the zoom scale to match screen pixels; for
                        // example, a 100 by 50 view at zoom 2 covers 200 by 100.
                        shapeRect.right = location[0] + view.width * zoomScale
                        shapeRect.bottom = location[1] + view.height * zoomScale
                        // RectF.intersect also clips shapeRect, but every field of shapeRect is
                        // reassigned on the next pass.
                        if (shapeRect.intersect(tempSelectionRect)) {
                            selectedIDs.add(view.shapeId)
                        }
                    }
                    editorEventListener.onEventTriggered(
                        ViewEventType.Slide.DragSelectionUp(
                            x,
                            y,
                            selectedIDs,
                            currentSlideState.currentSlideID!!
                        )
                    )
                }
            }
        }
    }

    private fun getActionMode(
        firstShape: View,
        actionModeCallBack: ActionMode.Callback
    ): ActionMode? {
        // From API 23 a floating action mode is requested so the menu appears near the shape;
        // older versions get the default primary mode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            firstShape.startActionMode(
                actionModeCallBack,
                ActionMode.TYPE_FLOATING
            )
        } else {
            firstShape.startActionMode(actionModeCallBack)
        }
    }

    private fun hidePopUp() {
        // Clearing the menu before finishing removes its items right away; with no stored action
        // mode, both calls do nothing.
        popupActionMode?.menu?.clear()
        popupActionMode?.finish()
    }

    /**
     * Every event goes to editorEventListener. The iApps listener additionally receives a new
     * state for a single tap, selecting just the tapped shape, and only when that listener is set
     * are move, rotate and up events also handled locally through handleEvent.
     */
    override fun onEventTriggered(viewEventType: ViewEventType) {
        editorEventListener.onEventTriggered(viewEventType)
        iAppsEventListener?.let {
            if (viewEventType is ViewEventType.Shape.SingleTapConfirmed){
                it.performEvent(OnEventType.OnTriggerNewState(currentSlideState.copy(selectedShapesList = setOf(viewEventType.id))))
            } else if (viewEventType is ViewEventType.Shape.Move || viewEventType is ViewEventType.Shape.Rotate || viewEventType is ViewEventType.Shape.Up){
                handleEvent(viewEventType)
            }
        }
    }

    private fun removeFocus() {
        editorContainer.removeFocus()
    }

    override fun getLayoutWidth(): Int = width
    override fun getLayoutHeight(): Int = height

    /**
     * Applies view-side effects for events: touch-interception rules, shape moves and rotations,
     * gesture end, text focus on taps and double taps, drag selection, and bounding-box redraws
     * after slide double taps and zooms.
     */
    override fun handleEvent(viewEventType: ViewEventType) {
        when (viewEventType) {
            is ViewEventType.Anchor.Down -> {
                // Stops ancestor views from intercepting the touch stream while an anchor or shape
                // is being dragged.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            is ViewEventType.None -> {

            }
            is ViewEventType.Shape.Down -> {
                parent.requestDisallowInterceptTouchEvent(true)
                isShapeEditing = true
            }
            is ViewEventType.Shape.SingleTapUp -> {
                if (currentSlideState.selectionType is SelectionType.Cursor) {
                    setFocusAndZoomToCursorLocation(getShapeByID(viewEventType.id, true),viewEventType.rawX , viewEventType.rawY)
                }
            }
            is ViewEventType.Shape.ZoomBegin -> {
                iTalkToZoomView.startZoom()
                // Zoom gestures hand control back to the zoom view, so ancestors may intercept
                // again.
                parent.requestDisallowInterceptTouchEvent(false)
            }
            is ViewEventType.Shape.ZoomEnd -> {
                iTalkToZoomView.endZoom()
            }
            is ViewEventType.Shape.ResetShapeTouchListener -> {

                currentSlideState.selectedShapesList.forEach {
                    // Each selected group has its touch listener re-attached; an unknown ID throws
                    // on the !!.
                    val groupShapeView = getShapeByID(it, false)!!
                    if (groupShapeView is GroupShapeView) {
                        editorContainer.addNewShapeTouchListener(groupShapeView)
                    }
                }

            }
            is ViewEventType.Shape.Move -> {
                parent.requestDisallowInterceptTouchEvent(true)
                // Dragging the selected inner shape moves only it, with snapping off, unless its
                // group is a smart element. The !! on baseParentShapeId throws if the event lacks
                // it.
                if (currentSlideState.selectedInnerShapeID != null && viewEventType.id == currentSlideState.selectedInnerShapeID) {
                    if (!(getShapeByID(viewEventType.baseParentShapeId!!, true) as GroupShapeView).isSmartElement) {
                        // Move the selected inner shape itself
                        onShapeMove(viewEventType.id, viewEventType.diffX, viewEventType.diffY, false)
                    }
                } else {
                    // Other moves act on the topmost parent, so touching a child of a group moves
                    // the whole group.
                    val id = viewEventType.baseParentShapeId ?: viewEventType.id
                    if (currentSlideState.selectedShapesList.isNotEmpty()) {
                        onShapeMove(id, viewEventType.diffX, viewEventType.diffY)
                    }else{
                        // With nothing selected, the drag pans the zoom view instead.
                        iTalkToZoomView.translate(viewEventType.diffX, viewEventType.diffY)
                    }
                }
            }
            is ViewEventType.Shape.Rotate -> {
                parent.requestDisallowInterceptTouchEvent(true)
                /**
                 * if baseParentShapeId is null then use default value - shapeID
                 */
                val id =
                    viewEventType.baseParentShapeId ?: viewEventType.id
                // Rotation also targets the topmost parent when one is given.
                onShapeRotate(id, viewEventType.angle, viewEventType.rotationalAnglePoint)
            }
            is ViewEventType.Shape.Up -> {
                // The end of a gesture commits through onShapeEventEnded, using the inner shape's
                // own ID when it is the selected inner shape.
                val id: String = if (currentSlideState.selectedInnerShapeID != null && viewEventType.id == currentSlideState.selectedInnerShapeID) {
                    viewEventType.id
                } else {
                    viewEventType.baseParentShapeId ?: viewEventType.id
                }
                onShapeEventEnded(id, false)
                isShapeEditing = false
            }
            is ViewEventType.Table.SingleTapUp -> {
                if (currentSlideState.selectionType is SelectionType.Cursor ) {
                    setFocusAndZoomToCursorLocation(getShapeByID(viewEventType.childId, true), viewEventType.rawX , viewEventType.rawY)
                }
            }
            is ViewEventType.Table.DoubleTapConfirmed -> {
                // A double tap on a table cell enters text editing and places the cursor at the
                // tap.
                isShapeEditing = true
                setFocusAndZoomToCursorLocation(getShapeByID(viewEventType.childId, true),viewEventType.rawX,viewEventType.rawY)
            }
            is ViewEventType.Shape.DoubleTapConfirmed -> {
                val selectedShapeView = getShapeByID(viewEventType.id, true)
                val isSelectedShapeHasGroupParent: Boolean
                val isInnerObjectSelected: Boolean
                var isFollowerGroup = false
                val baseParentShapeId = viewEventType.baseParentShapeId
                if (baseParentShapeId != null) {
                    // The base parent must exist; the !! throws otherwise.
                    val baseParentShapeView = getShapeByID(baseParentShapeId, true)!!
                    isSelectedShapeHasGroupParent = baseParentShapeView.shapeType == ShapeNodeType.GROUPSHAPE
                    if (isSelectedShapeHasGroupParent) {
                        isInnerObjectSelected = currentSlideState.selectedInnerShapeID != null
                        val baseParentGroupShape = baseParentShapeView as GroupShapeView
                        if (baseParentGroupShape.groupShape.category.type == ElementCategoryType.FOLLOWER) {
                            isFollowerGroup = true
                        }
                    } else {
                        isInnerObjectSelected = false
                    }
                } else {
                    isSelectedShapeHasGroupParent = false
                    isInnerObjectSelected = false
                }
                //Focus the text only for shapes without a group parent, selected inner shapes of a group
                //or shapes inside a follower group
                if (!isSelectedShapeHasGroupParent || (isSelectedShapeHasGroupParent && isInnerObjectSelected) || isFollowerGroup) {
                    // Places the cursor in the tapped shape's text when the focus rule above
                    // allows it.
                    setFocusAndZoomToCursorLocation(selectedShapeView, viewEventType.rawX , viewEventType.rawY)
                }
            }
            is ViewEventType.BBox.DoubleTapConfirmed -> {
                setFocusAndZoomToCursorLocation(getShapeByID(viewEventType.id, true), viewEventType.rawX , viewEventType.rawY)
            }
            is ViewEventType.Slide.DoubleTapConfirmed -> {
                // Rebuilds the bounding boxes for the current selection.
                reDrawBBox()
            }

            is ViewEventType.Slide.LongPressDown -> {
                // A long press starts a drag selection at the press point.
                dragEventSelection(0, viewEventType.x , viewEventType.y)
            }
            is ViewEventType.Slide.LongPressAndDrag -> {
                dragEventSelection(1, viewEventType.x , viewEventType.y)
            }
            is ViewEventType.Slide.LongPressDragUp -> {
                dragEventSelection(2, viewEventType.x , viewEventType.y)
            }
            is ViewEventType.Slide.DragSelectionDown -> {
                // These three events drive the selection rectangle drawn by the zoom view.
                iTalkToZoomView.getDragSelectionView().onDragEvent(0, viewEventType.x , viewEventType.y)
            }
            is ViewEventType.Slide.DragSelectionMove -> {
                iTalkToZoomView.getDragSelectionView().onDragEvent(1, viewEventType.x , viewEventType.y)
            }
            is ViewEventType.Slide.DragSelectionUp -> {
                iTalkToZoomView.getDragSelectionView().onDragEvent(2, viewEventType.x , viewEventType.y)
            }


            is ViewEventType.Slide.ZoomEnd -> {
                // Boxes are rebuilt after a zoom so their handles match the new scale.
                reDrawBBox()
            }
            is ViewEventType.WhiteBoardLayout.ReRenderCommentsLayout -> {
                // Comments are rescaled after a whiteboard layout change.
                commentsContainer.reScaleCommentsLayout()
            }
        }
    }

    /**
     * Acts only on ShapeView. It places the text cursor at the raw touch point, reports the new
     * selection, then passes the cursor's screen point to the zoom view to bring it into view.
     */
    private fun setFocusAndZoomToCursorLocation(shape: BaseShapeView?, rawX: Float, rawY: Float){
        (shape as? ShapeView)?.let {
            it.textContainer.editText.setFocusAt(rawX, rawY)
            onSelectionChanged(it.textContainer.editText.selectionStart, it.textContainer.editText.selectionEnd)
            it.textContainer.getCursorPosition()?.let { dragDropSelectedShape -> onShapeDoubleTap(dragDropSelectedShape) }
        }
    }
    override fun getEditorContainerLocationOnScreen(): IntArray {
        val location = intArrayOf(0, 0)
        getEditorContainer().getLocationOnScreen(location)
        return location
    }

    override fun getCurrentSlideScale(): Float {
        return iTalkToZoomView.getZoomScale()
    }

    override fun addViewToEditorContainer(shapeView: BaseShapeView, shapeIndex: Int) {
        getEditorContainer().addView(shapeView, shapeIndex)
    }

    /**
     * Walks from the last child to the first, so indices come out topmost first; for example,
     * shapes at 0 and 2 selected give [2, 0].
     */
    override fun indicesOfSelectedShapesList(): List<Int> {
        val selectedIndices = mutableListOf<Int>()
        (getEditorContainer().childCount - 1 downTo 0).forEach { index ->
            val shapeView =
                getEditorContainer().getChildAt(index) as BaseShapeView
            if (currentSlideState.getSelectedShapesList().contains(shapeView.getShapeId())) {
                selectedIndices.add(index)
            }
        }
        return selectedIndices
    }

    override fun indicesOfAllShapesList(): List<Int> {
        // For example, three children give [2, 1, 0].
        return (getEditorContainer().childCount - 1 downTo 0).toList()
    }

    override fun deleteViewFromEditorContainer(shapeView: BaseShapeView) {
        getEditorContainer().removeView(shapeView)
    }

    override fun deleteViewFromEditorContainer(shapeIndex: Int) {
        getEditorContainer().removeViewAt(shapeIndex)
    }

    override fun addViewToAnchorContainer(anchorView: AnchorView, shapeIndex: Int) {
        getAnchorContainer().addView(anchorView, shapeIndex)
    }

    override fun addInnerViewToParentView(
        innerShapeView: BaseShapeView,
        innerShapeIndex: Int,
        parentShapeView: BaseShapeView
    ) {
        getEditorContainer().addInnerView(
            innerShapeView,
            innerShapeIndex,
            parentShapeView
        )
    }

    override fun getShapeByIndex(shapeIndex: Int): BaseShapeView? {
        // getChildAt returns null for an out-of-range index, so a bad index yields null instead of
        // throwing.
        return if (getEditorContainer().getChildAt(shapeIndex) != null) {
            getEditorContainer().getChildAt(shapeIndex) as BaseShapeView
        } else {
            null
        }
    }

    override fun getAnchorByIndex(shapeIndex: Int): AnchorView? {
        return if (getAnchorContainer().getChildAt(shapeIndex) != null) {
            getAnchorContainer().getChildAt(shapeIndex) as AnchorView
        } else {
            null
        }
    }

    /**
     * Applies a new state for this slide by comparing it field by field with the previous one. It
     * updates only what changed: bounding boxes, grid, snapping, scribble, popup, text focus,
     * highlights and text highlights. It always refreshes the text menu state and the auto-fit
     * listener.
     */
    override fun renderSlide(newState:SlideState,currentSlide: Boolean, updateFocus: Boolean) {
        // A state for another slide is logged and ignored, so currentSlideState always belongs to
        // this slide.
        if(newState.getCurrentSlideID() != getSlideID()){
            Log.e("Illegal State Exception","State with wrong SlideID")
            return
        }
        val oldState = currentSlideState
        currentSlideState = newState

        // Each of these changes rebuilds the bounding boxes, so one render can rebuild them
        // several times when several fields change.
        if(newState.isPictureCropping() != oldState.isPictureCropping()){
            updateSelectedShapes()
        }

        if(oldState.getSelectedShapesList() != newState.getSelectedShapesList()){
            updateSelectedShapes()
            // After the rebuild, embed variables are reset using the previous selection.
            getEditorContainer().resetEmbedVariables(oldState.getSelectedShapesList())
        }

        if(oldState.getCellSelectedList() != newState.getCellSelectedList()) {
            updateSelectedShapes()
        }

        if(oldState.getSelectedInnerShapeID() != newState.getSelectedInnerShapeID()){
            updateSelectedShapes()
        }

        if(oldState.isGridVisible() != newState.isGridVisible()){
            setIsGridVisible(newState.isGridVisible())
        }

        if(oldState.isSnapEnabled() != newState.isSnapEnabled()){
            setIsSnapEnable(newState.isSnapEnabled())
        }

        // A changed scribble stack passes the scribble mode, current path and scribble callback to
        // the scribble layer.
        if(oldState.getScribbleStack() != newState.getScribbleStack()){
            // The second parameter keeps its default value
            getScribbleContainer().setScribbleMode(newState.isScribbleMode(), scribbledPath = newState.getCurrentScribbledPath(), onScribble = editorEventListener::onScribble)
        }

        if(oldState.getContextPopupVisibility() != newState.getContextPopupVisibility()){
            val visibility = newState.getContextPopupVisibility()
            when(visibility){
               is  SlidePopupVisibility.Invisible ->{
                   hidePopUp()
                }
                is SlidePopupVisibility.Visible ->{
                    // A visible popup is restored from its size ratios after a post.
                    restorePopUp(visibility.getX(), visibility.getY(),visibility.getMenuStyle())
                }
            }
        }

        if(oldState.getSelectionType() != newState.getSelectionType()){
            val selectionType  =  newState.getSelectionType()
            when(selectionType){
                is SelectionType.Cursor ->{
                    // A cursor needs exactly one selected shape and a valid range with start >= 0
                    // and start <= end. A table with a selected cell focuses the first selected
                    // cell instead.
                    if(newState.getSelectedShapesList().size == 1) {
                        if(newState.getTextSelection().getStartIndex() <= newState.getTextSelection().getEndIndex() && newState.getTextSelection().getStartIndex() >= 0) {
                            var shapeID = newState.getSelectedShapesList().first()
                            if (getShapeByID(shapeID, true) is TableView && newState.isCellSelected()) {
                                shapeID = newState.getCellSelectedList().first()
                            }
                            var action = 1
                            if (!newState.isAllowKeyboard()) {
                                action = 3
                            }
                            var view = getShapeByID(shapeID, true)!!
                            // For a group with a selected inner shape, focus and text selection go
                            // to the inner view when it can be found.
                            if (view.getShapeType() == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE && newState.getSelectedInnerShapeID() != null) {
                                view =
                                    getEditorContainer().getShapeInformation(newState.getSelectedInnerShapeID()!!, true)
                                        .getShapeView() ?: view
                            }
                            if (view.getShapeType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
                                val shapeView = view as ShapeView
                                shapeView.requestTextFocus(
                                    this as EditTextActionListener,
                                    action
                                )
                                shapeView.getTextContainer().getEditText().updateTextSelection(
                                    newState.getTextSelection().getStartIndex(),
                                    newState.getTextSelection().getEndIndex()
                                )
                            }
                            // The inner shape also gets a focus request through a ShapeView cast,
                            // which throws if the inner view is not a ShapeView.
                            if (view.getShapeType() == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE && newState.getSelectedInnerShapeID() != null) {

                                (getShapeByID(newState.getSelectedInnerShapeID()!!, true) as ShapeView).requestTextFocus(
                                    this as EditTextActionListener,
                                    action
                                )
                            }
                        }
                    }
                }
                is SelectionType.Shape ->{
                    // Switching to shape selection clears text focus. If the previous state had a
                    // single plain shape in cursor mode, that shape's hint text is restored.
                    removeFocus()
                    if(!oldState.getSelectedShapesList().isEmpty() && oldState.getSelectedShapesList().size == 1 && oldState.getSelectionType() == SelectionType.Cursor()){
                        val shapeID = oldState.getSelectedShapesList().first()
                        if((getShapeByID(shapeID, true) !is TableView) && (getShapeByID(shapeID , true) !is GroupShapeView) && (getShapeByID(shapeID,true) !is PictureView)){
                                (getShapeByID(shapeID, true) as ShapeView).getTextContainer().setHint()
                        }
                    }
                }
            }
        }

        if(oldState.getHighlightedShapesList() != newState.getHighlightedShapesList()) {
            updateHighlightedShapes()
        }

        if(oldState.getTextHighlightList() != newState.getTextHighlightList()){
            updateTextHighLight()
        }

         // While a single-shape text range is selected, the edit text's menu is inflated or
         // deflated to match getShouldSlideBeShrunk; this runs on every render, not only on
         // changes.
         if(newState.getSelectionType() is SelectionType.Cursor){
             if((newState.getTextSelection().getStartIndex() != newState.getTextSelection().getEndIndex()) && newState.getSelectedShapesList().size == 1){
                var shapeID = newState.getSelectedShapesList().first()
                 if(getShapeByID(shapeID , true) is TableView){
                     if(newState.isCellSelected()) {
                         shapeID = newState.getCellSelectedList().first()
                     }
                 }else if(getShapeByID(shapeID, true) is GroupShapeView && newState.getSelectedInnerShapeID() != null){
                     shapeID = newState.getSelectedInnerShapeID()!!
                 }
                 if(getShapeByID(shapeID, true) is ShapeView) {
                     if (newState.getShouldSlideBeShrunk()) {
                         (getShapeByID(shapeID, true) as ShapeView).getTextContainer().getEditText()
                             .menuInflated()
                     } else {
                         (getShapeByID(shapeID, true) as ShapeView).getTextContainer().getEditText()
                             .menuDeflated()
                     }
                 }
             }
         }

        if(updateFocus){
            // first() throws if updateFocus is requested with an empty selection; focus is
            // requested only when the shape is a table, using its first selected cell when one is
            // selected.
            var shapeID = newState.getSelectedShapesList().first()
            if(getShapeByID(shapeID , true) is TableView){
                if(newState.isCellSelected()) {
                    shapeID = newState.getCellSelectedList().first()
                }
                (getShapeByID(shapeID, true) as ShapeView).requestTextFocus(this as EditTextActionListener, 0)
                (getShapeByID(shapeID, true) as ShapeView).getTextContainer().getEditText().updateTextSelection(newState.getTextSelection().getStartIndex(),newState.getTextSelection().getEndIndex())
            }
        }

        // Only the current slide listens for auto-fit changes; other slides have the listener
        // cleared on every top-level ShapeView.
        if(currentSlide){
            updateAutofitListener(this)
        }else{
            updateAutofitListener(null)
        }
    }

    private fun updateAutofitListener(autoFitListener: ShapeView.AutoFitListener?){
        for(index in 0 until getEditorContainer().childCount){
            val shape = getEditorContainer().getChildAt(index)
            if(shape is ShapeView){
                shape.setAutoFitListener(autoFitListener)
            }
        }
    }

    /**
     * Re-renders the text of every top-level ShapeView to drop earlier highlight spans, then adds
     * a background span in a fixed highlight colour for each entry. Exclusive-exclusive spans do
     * not grow when text is typed at their edges.
     */
    private fun updateTextHighLight() {
        for (index in 0 until getEditorContainer().childCount) {
            val view = getEditorContainer().getChildAt(index) as BaseShapeView
            if (view is ShapeView) {
                view.getTextContainer().renderText()
            }
        }
        for (textHighLight in currentSlideState.getTextHighlightList()){
            (getShapeByID(textHighLight.getShapeID(),true) as ShapeView).getTextContainer().getEditText().getEditableText().setSpan(BackgroundColorSpan(Color.parseColor("#CCF57F17")), textHighLight.getStartIndex(),textHighLight.getEndIndex(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun updateBBox() {
        // Rebuilds both the bounding-box layer and the highlight layer from the current state.
        updateSelectedShapes()
        updateHighlightedShapes()
    }

    /**
     * Get the slide unique id as string
     */
    override fun getSlideID(): String {
        // Comes from the constructor's state rather than currentSlideState, so renderSlide always
        // compares incoming states against the slide this view was built for.
        return slideState.getCurrentSlideID()!!
    }

    override fun applyAutoFitData(newHeightList: HashMap<String, Float>?,newShapeObjects: HashMap<String, ShapeObjectProtos.ShapeObject>?,scaleMap : HashMap<String, Pair<Float, Float>>?){
        // Auto-fit data is forwarded only when the first key in the map's iteration order names a
        // selected shape; a null or empty map is dropped.
        if(!newShapeObjects.isNullOrEmpty() && currentSlideState.getSelectedShapesList().contains(newShapeObjects.keys.first())) {
            editorEventListener.applyAutoFitData(newHeightList, newShapeObjects, scaleMap)
        }
    }
}
