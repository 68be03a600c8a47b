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
     * Must be assigned before onInsertFlowChartConnector runs, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getConnectorView: (ConnectorProtos.Connector) -> BaseShapeView
    private lateinit var connectorPointsMap: ConnectorPointsMap

    private val snapVolume = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, context.resources.displayMetrics)
    private var iAppsEventListener: IAppsEventListener? = null
    var currentSlideState = SlideState()
    private var isShapeEditing = false
    private var popupActionMode: ActionMode? = null

    init {

        clipChildren = false
        clipToPadding = false
        addView(EditorContainer(context, this, iTalkToZoomView, slideState.currentSlideID!!), EDITOR_CONTAINER_INDEX)
        val bboxContainer = BboxContainer(context, iTalkToZoomView, this)
        // Containers are added at ascending indices 0 to 5. ViewGroup rejects an index past the
        // current child count, so bboxContainer is added later at index 4, not where it is
        // created.
        addView(AnchorContainer(context, editorEventListener), ANCHOR_CONTAINER_INDEX)
        addView(CommentsContainer(context, iTalkToZoomView), COMMENTS_CONTAINER_INDEX)
        addView(ReactionContainer(context), REACTIONS_CONTAINER_INDEX)
        addView(bboxContainer, BBOX_CONTAINER_INDEX)
        addView(HighLightContainer(context), HIGHLIGHT_CONTAINER_INDEX)
        iTalkToZoomView.setZoomViewListener(this)
        setDelegate()
        // Posted so the first render runs after construction and the listener registration above,
        // not inside the constructor.
        post {
            renderSlide(slideState, isCurrentSlide)
        }
    }

    override fun updateMenuState(isMenuVisible: Boolean) {
        // Posted so the zoom view is updated on a later main-thread pass rather than during the
        // current callback.
        post {
            iTalkToZoomView.updateMenuState(isMenuVisible)
        }
    }

    override fun reRenderCommentsContainer(commentThreadsPosition: List<CommentThreadPosition>) {
        getCommentsContainer().reRender(commentThreadsPosition, CommentsReRenderCallback(editorEventListener))
    }

    override fun reRenderCommentListPosition(shapeId: String, transform: TransformProtos.Transform) {
        getCommentsContainer().reRenderCommentListPosition(shapeId, transform)
    }

    override fun deleteCommentListPosition(shapeId: String) {
        getCommentsContainer().deleteCommentListPosition(shapeId)
    }

    override fun insertNewCommentThreads(commentThreadsPosition: List<CommentThreadPosition>) {
        getCommentsContainer().insertNewCommentListPosition(commentThreadsPosition, CommentListInsertCallback(editorEventListener))
    }

    override fun reRenderReaction(reactionPositionsList: List<ReactionsPosition>) {
        getReactionContainer().reRenderReactions(
            reactionPositionsList, ReactionRenderCallback(
                editorEventListener
            ), ReactionTapCallback(editorEventListener)
        )
    }

    override fun reRenderAudioView(shapeId: String) {
        val selectedInformation = getShapeInformation(shapeId, true).shapeView
        // Every editor child is cast to BaseShapeView, so a child of any other type throws here.
        for (index in 0 until getEditorContainer().childCount) {
            val childView = getEditorContainer().getChildAt(index) as BaseShapeView
            // When the shape is not found, every AudioView is reset. Otherwise all AudioViews
            // except that shape's are reset.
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

    fun setDimensions(width: Int, height: Int) {
        // One LayoutParams instance is shared by all six containers, so mutating it through any
        // one container changes every container.
        val params =
            LayoutParams(width, height)
        getEditorContainer().layoutParams = params
        getBboxContainer().layoutParams = params
        getHighlightContainer().layoutParams = params
        getAnchorContainer().layoutParams = params
        getCommentsContainer().layoutParams = params
        getReactionContainer().layoutParams = params
    }
    internal fun setDimensions(left: Float, top: Float, width: Int, height: Int) {
        // All six containers get the same translation so shapes, bboxes, anchors, comments and
        // reactions stay aligned.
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
        val viewEventType = ViewEventType.WhiteBoardLayout.UpdateBoardPosition(left, top, right, bottom, scaleX)
        editorEventListener.onEventTriggered(viewEventType)
    }

    fun setDelegate() {
        // Posted so getHitRect reads bounds after layout. At construction the rect is still all
        // zeros.
        post {
            val editorContainer = getEditorContainer()
            val bboxContainer = getBboxContainer()
            val anchorContainer = getAnchorContainer()
            val commentsContainer = getCommentsContainer()
            val reactionContainer = getReactionContainer()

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

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The six containers added in init fill the view, so any later addView, including the
        // index-only overloads that route here, throws and cannot shift the fixed container
        // indices.
        if (childCount == 6)
            throw UnsupportedOperationException("Cannot add views to Editable Area")
        super.addView(child, index, params)
    }

    fun getEditorContainer(): EditorContainer {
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

    private fun setIsSnapEnable(isAutoSnappingOn: Boolean) {
        for (i in 0 until getBboxContainer().childCount) {
            val bboxView = getBboxContainer().getChildAt(i) as BBoxView
            bboxView.setSnapEnable(isAutoSnappingOn)
        }
    }

    private fun getScribbleContainer(): ScribbleContainer = iTalkToZoomView.getScribbleContainer()



    private fun setIsGridVisible(isGridVisible: Boolean) {
        getBboxContainer().setIsGridVisible(isGridVisible)
    }

    override fun changeFocusCursorToShape() {
        editorEventListener.changeFocusCursorToShape()
    }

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
        getBboxContainer().addView(newConnectorView)
        // Throws if currentSlideState has no slide ID.
        editorEventListener.onEventTriggered(ViewEventType.BBox.ConnectorPointDown(currentSlideState.currentSlideID!!))
    }

    override fun onResizeFlowChartConnector(
        endX: Float,
        endY: Float,
        endConnectedConnectorInfo: ConnectedConnectorInfo
    ) {
        // Uses the first ConnectorView in the bbox container, which is normally the one added by
        // onInsertFlowChartConnector. The !! throws if no connector is present.
        val index = getBboxContainer().indices.firstOrNull {
            getBboxContainer().getChildAt(it) is ConnectorView
        }!!
        val editedConnector = getBboxContainer().getChildAt(index) as ConnectorView
        val existingTransform = CreateBBox.generateTransform(editedConnector, null)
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

        editingData.resizeEndPoint(endX, endY)
        // The start connection is taken unchanged from the existing connector. Only the end point
        // is rerouted.
        val startConnectedConnectorInfo = ConnectedConnectorInfo(
            editedConnector.startConnection.id, editedConnector.startConnection.index
        )
        val result: ConnectorEditingData =
            ConnectorReRouting.getReRoutedConnector(
                editingData, connectorPointsMap,
                startConnectedConnectorInfo, endConnectedConnectorInfo
            )

        val transform = TransformProtos.Transform.newBuilder().apply {
            posBuilder.left = result.left
            posBuilder.top = result.top

            dimBuilder.width = result.width
            dimBuilder.height = result.height

            fliph = result.flipH
            flipv = result.flipV
            // rotate keeps the truncated whole number of degrees while rotAngle keeps the exact
            // value. For example, 45.7 gives rotate 45 and rotAngle 45.7.
            rotate = result.rotation.toInt()
            rotAngle = result.rotation
        }.build()
        val populate = CreateBBox.reGenerateTransform(transform, null)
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
         * These indices must match the order of addView calls in init. Every container getter
         * casts the child at its index, so reordering either side causes a ClassCastException.
         */
        const val EDITOR_CONTAINER_INDEX = 0
        const val ANCHOR_CONTAINER_INDEX = 1
        const val COMMENTS_CONTAINER_INDEX = 2
        const val REACTIONS_CONTAINER_INDEX = 3
        const val BBOX_CONTAINER_INDEX = 4
        const val HIGHLIGHT_CONTAINER_INDEX = 5
    }

}
