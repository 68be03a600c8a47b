package com.zoho.shapes.editor

import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.PictureViewType
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.view.AudioView
import com.zoho.shapes.view.ChartView
import com.zoho.shapes.view.CombinedShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.PictureView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

// Builds the bounding-box views for the selected shapes and the highlight
// overlays that show path-preview animations. Members used here but declared
// in other sections of this class:
//   private fun getBboxContainer(): BboxContainer
//   fun getHighlightContainer(): HighLightContainer
//   private fun generatePath(pathAnimation: PathAnimationProtos.PathAnimation): Path
//   private fun getShapeTop(baseShapeView: BaseShapeView): Float
//   private fun getShapeLeft(baseShapeView: BaseShapeView): Float
//   private fun getGridLines(): GridLines
//   private fun getConnectorPointsMap(): ConnectorPointsMap
//   fun getShapeByID(selectedShapeID: String, findInHierarchy: Boolean): BaseShapeView?
//   private fun getShapeInformation(shapeId: String, findInHierarchy: Boolean): EditorContainer.ShapeInformation
//   private fun removeAllBBox()
class EditableArea @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ShapeEventListener, ZoomViewListener, SlideRenderer,
        ShapeView.AutoFitListener {

    private val snapVolume: Float
    private val productName: BBoxView.ProductName
    private lateinit var connectorPointsMap: ConnectorPointsMap
    private var iTalkToZoomView: ITalkToZoomView
    var currentSlideState: SlideState
    var editorEventListener: EditorEventListener

    /**
     * Rebuilds every bounding box from scratch, so it removes the old boxes first. Each selected
     * ID gets one or more boxes in bboxContainer, depending on its view type.
     */
    private fun updateSelectedShapes() {
        removeAllBBox()
        val bboxContainer = getBboxContainer()
        val gridLines = getGridLines()
        // This is the only assignment of the lateinit connectorPointsMap shown here. It is
        // refreshed on every rebuild, before any box creator reads it.
        connectorPointsMap = getConnectorPointsMap()

        currentSlideState.selectedShapesList.forEach { selectedShapeID ->
            // to figure out if the current shape is present inside parentShape
            // if it is present, then parentShapeID will be the ID of the parentShape
            // otherwise it is null
            val shapeInformation = getShapeInformation(selectedShapeID, true)
            // Despite its name, currentID holds the view. The when below smart-casts it per
            // branch.
            val currentID = shapeInformation.shapeView
            val parentShapeView = shapeInformation.parentShapeView

            // This `when` has no else branch. A view type not listed here gets no box and is
            // skipped silently.
            when (currentID) {
                is TableView -> {
                    bboxContainer.addView(
                            CreateBBox.createTableAdjustmentView(
                                    context, currentSlideState, currentID, parentShapeView,
                                    iTalkToZoomView
                            )
                    )
                    // A table always gets its adjustment view. On top of it goes either a cell box
                    // or a whole-shape box, never both.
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
                    if (currentSlideState.isPictureCropping) {
                        // This assumes pictureViewType is CropMode whenever isPictureCropping is
                        // set. With any other type the cast throws ClassCastException.
                        val cropData = (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData
                        val fakePosition = cropData.fakePicturePosition
                        // All six fake-position fields must be non-null, or the !! throws before
                        // any crop box is added. The listener hears the fake transform before the
                        // crop boxes are built.
                        editorEventListener.cropFakeUpdatePictureTransform(selectedShapeID, fakePosition.left!!, fakePosition.top!!, fakePosition.width!!, fakePosition.height!!, fakePosition.flipH!!, fakePosition.flipV!!)

                        // The fake picture box goes in before the crop box. A FrameLayout draws
                        // later children above earlier ones, so the crop box sits on top.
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
                    // The inner-shape box is added after the group box, so it draws above it and
                    // gets touches first where they overlap.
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
        // Existing overlays are dropped first, so repeated calls never stack highlights.
        val highlightContainer = getHighlightContainer()
        highlightContainer.removeAllViews()
        // Path overlays can extend past the container bounds. With clipping off, those parts stay
        // visible.
        highlightContainer.setClipChildren(false)
        highlightContainer.setClipToPadding(false)

        // Each highlighted ID adds one outline view plus one path view per matching path-preview
        // animation.
        currentSlideState.highlightedShapesList.forEach { highlightedShapeId ->
            val highlightedView = HighlightView(context, Path(), PointF(0f, 0f))

            // check if the highlighted shape is current slide itself.
            if (currentSlideState.currentSlideID != null &&
                    currentSlideState.currentSlideID == highlightedShapeId
            ) {
                // This copies the container's declared size. If that size is MATCH_PARENT or
                // WRAP_CONTENT, the width and height become -1 or -2, not pixels.
                val layoutParams = highlightContainer.layoutParams
                highlightedView.width = layoutParams.width.toFloat()
                highlightedView.height = layoutParams.height.toFloat()
            } else {
                // shape to highlight.
                val highlightedShape = getShapeByID(highlightedShapeId, true)

                if (highlightedShape == null) {
                    // A missing shape aborts the whole update. Overlays already added for earlier
                    // IDs stay in the container.
                    throw NullPointerException("The shape is missing...  $highlightedShapeId")
                } else if (highlightedShape is ShapeView) {
                    // This is the shape's centre from its unscaled box, and the path starts from
                    // it. With left 100 and width 50, centerX is 125.
                    val centerX: Float = highlightedShape.shapeLeft + highlightedShape.shapeWidth / 2
                    val centerY: Float = highlightedShape.shapeTop + highlightedShape.shapeHeight / 2

                    // draw pathAnim
                    currentSlideState.pathPreviewAnimList.forEach { animId ->
                        highlightedShape.shape.props.animDataList.forEach { animationData ->
                            if (animationData.id == animId) {
                                val pathAnimation = animationData.emphasis.path

                                // Each path view is as big as the whole container, not the shape,
                                // so a path that leaves the shape is still drawn.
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
                        // The same animId is checked in animDataList, animList and paragraph
                        // animation data. Every match adds its own view, so one ID can produce
                        // several path views.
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
                        // Paragraph-level animations in the text body draw from the shape's
                        // centre, not the paragraph's position.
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
                        // For connectors, pictures and groups, the centre is recomputed for each
                        // animId, but it gives the same value each time.
                        val centerY: Float = highlightedShape.shapeTop + highlightedShape.shapeHeight / 2

                        // Connectors only check props.animList. There is no animDataList or
                        // text-body lookup here.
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
                // A connector's outline uses its laid-out view size as is. Other shapes use the
                // model size times scale. For example, shapeWidth 200 at scale 0.5 gives 100.
                highlightedView.width =
                        if (highlightedShape is ConnectorView) highlightedShape.width.toFloat() else (highlightedShape.shapeWidth * highlightedShape.scale)
                highlightedView.height =
                        if (highlightedShape is ConnectorView) highlightedShape.height.toFloat() else (highlightedShape.shapeHeight * highlightedShape.scale)

                // A connector is placed by its own view translation. Other shapes take their
                // position from getShapeLeft and getShapeTop.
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

                // With the pivot at the centre, the rotation turns the outline about the shape's
                // centre, matching how the shape itself rotates.
                highlightedView.pivotX = highlightedView.width / 2
                highlightedView.pivotY = highlightedView.height / 2

                highlightedView.rotation = highlightedShape.shapeRotation
            }

            // The outline is added after its path views, so it draws above them. Its float size is
            // truncated to whole pixels here, so 99.7 becomes 99.
            highlightContainer.addView(
                    highlightedView, FrameLayout.LayoutParams(
                    highlightedView.width.toInt(), highlightedView.height.toInt()
            )
            )
        }
    }

}
