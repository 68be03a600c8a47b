package com.zoho.shapes.view

import Show.Fields

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.zoho.shapes.PropertiesProtos
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.util.MathUtil
import com.zoho.shapes.util.PaintUtil
import com.zoho.shapes.util.PathGenerator
import com.zoho.shapes.view.delegate.CompositeTouchDelegate
import com.zoho.shapes.view.delegate.ShowTouchDelegate

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Frame view will hold the inner shapes and also be able to render frames.
 * Frame properties will be given by the props owned by [FrameView] class.
 *
 * @param frameName The name of the frame which will be displayed on top of the frame
 * @param props Properties of the frame
 * @param frameId frame id
 * @param isEditable The frame can be manipulated
 */
class FrameView(
    context: Context,
    shapeNetworkRequestApi: ShapeNetworkRequestApi,
    scale: Float,
    isSlideshow: ShapeApiImpl.SlideType,
    private val frameName: String,
    private val props: PropertiesProtos.Properties,
    private val frameId: String,
    isEditable: Boolean
) : BaseShapeView(context, shapeNetworkRequestApi, scale, isSlideshow) {

    private val paint: Paint = Paint()

    /**
     * Computed once; each stroke may expand to several paints, flattened in stroke order.
     */
    private val strokePaints: List<Paint> by lazy {
        props.strokesList
            .flatMap { PaintUtil.getStrokePaints(it, 1f) }.toList()
    }

    /**
     * Fill paints are built for a rect at the origin with the frame's transform size; only one
     * fill is used.
     */
    private val fillPaints: List<Paint> by lazy {
        PaintUtil.getFillPaints(
            RectF(
                0f,
                0f,
                props.transform.dim.width,
                props.transform.dim.height
            ),
            null,
            null,
            when {
                // The single fill field is the fallback only when the fills list is empty;
                // otherwise only the first list entry is used.
                props.fillsList.isEmpty() -> {
                    // Props contain fill.
                    props.fill
                }
                else -> {
                    // Props contain fills.
                    props.fillsList[0]
                }
            },
            0,
            0f,
            0f,
            props
        )
    }

    init {
        // This lets inner shapes that extend past the frame still render.
        clipChildren = false
        // Sizes are truncated, so 100.7 becomes 100 px.
        layoutParams = FrameLayout.LayoutParams(
            props.transform.dim.width.toInt(),
            props.transform.dim.height.toInt()
        )

        // apply initial translations to the frame view
        translationX = props.transform.pos.left
        // View rotation pivots on the view centre by default, matching the frame-centre pivot used
        // in generateTransform.
        translationY = props.transform.pos.top
        // Rotate the frame view
        rotation = shapeRotation

        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        paint.isDither = true
        paint.isAntiAlias = true

        setBackgroundColor(Color.WHITE)
        // ViewGroups skip onDraw by default; without this, the frame fill, stroke and name would
        // never draw.
        setWillNotDraw(false)

        // Update the hitRect of the frame
        if(isEditable) updateFrameViewDelegate()
    }

    /**
     * Updates the frame view touch delegate
     */
    fun updateFrameViewDelegate() {
        // This is deferred with post so the hit rect and parent reflect layout. The parent must be
        // a View by the time it runs.
        post {

            val hitRectBeforeExpansion = Rect()
            this.getHitRect(hitRectBeforeExpansion)
            Log.d("jordan_hitRect", "hitRectBeforeExpansion: $hitRectBeforeExpansion, rotation : $shapeRotation")
            val newHitRect = getTouchRectExpansion()
            Log.d("jordan_hitRect", "hitRectAfterExpansion: $newHitRect, rotation : $shapeRotation")
            // An existing delegate on the parent is expected to be a CompositeTouchDelegate shared
            // by all frames. Entries are keyed by frameId, so re-running replaces or drops this
            // frame's entry.
            if ((parent as View).touchDelegate != null) {
                newHitRect?.let {
                    val showTouchDelegate = ShowTouchDelegate(
                        newHitRect,
                        arrayListOf(this),
                        shapeRotation,
                        props.transform.dim.width,
                        props.transform.dim.height
                    )
                    ((parent as View).touchDelegate as CompositeTouchDelegate).run {
                        addDelegate(frameId, showTouchDelegate)
                    }
                } ?: run {
                    ((parent as View).touchDelegate as CompositeTouchDelegate).run {
                        removeDelegate(frameId)
                    }
                }
            } else {
                // A composite delegate is only created once some frame actually needs an expanded
                // hit area.
                newHitRect?.let {
                    (parent as View).touchDelegate = CompositeTouchDelegate(
                        newHitRect,
                        arrayListOf(this),
                        shapeRotation,
                        props.transform.dim.width,
                        props.transform.dim.height
                    )
                }
            }
        }
    }

    // Bounds covering the frame and all inner shapes, or null when the inner shapes stay inside the frame
    private fun getTouchRectExpansion(): Rect? {
        val frameLeft = getRotatedLeft()
        val frameTop = getRotatedTop()
        val frameRight = frameLeft + getRotatedShapeWidth()
        val frameBottom = frameTop + getRotatedShapeHeight()
        val rectF = RectF(frameLeft, frameTop, frameRight, frameBottom)
        // The frame's box is widened to cover every inner shape's rotated bounding box.
        getAllInnerShapes().forEach {
            val innerTransform = generateInnerShapeTransform(it)

            val innerShapeRotatedLeft = getInnerRotatedShapeLeft(innerTransform)
            val innerShapeRotatedTop = getInnerRotatedShapeTop(innerTransform)
            val innerShapeRotatedRight = innerShapeRotatedLeft + getInnerRotatedShapeWidth(innerTransform)
            val innerShapeRotatedBottom = innerShapeRotatedTop + getInnerRotatedShapeHeight(innerTransform)

            rectF.left = min(innerShapeRotatedLeft, rectF.left)
            rectF.top = min(innerShapeRotatedTop, rectF.top)
            rectF.right = max(innerShapeRotatedRight, rectF.right)
            rectF.bottom = max(innerShapeRotatedBottom, rectF.bottom)
        }

        return when {
            // Exact float comparison, so the result is null only when no inner shape reaches past
            // the frame. In that case this frame's delegate entry is removed.
            rectF.left != frameLeft || rectF.top != frameTop || rectF.right != frameRight || rectF.bottom != frameBottom -> {
                // toInt truncates toward zero, so -3.7 becomes -3 and the rect can be up to a
                // pixel smaller than the float bounds.
                Rect(rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt())
            }
            else -> null
        }
    }

    // Draw the frame with frame name
    override fun onDraw(canvas: Canvas) {
        // draw frame
        drawFrame(canvas)
        drawFrameName(canvas, frameName, paint)
        // Children are drawn after onDraw, so inner shapes sit on top of the fill and strokes.
        super.onDraw(canvas)
    }

    // draw frame
    private fun drawFrame(canvas: Canvas) {
        // Draw fills
        fillPaints.forEach {
            // This uses the laid-out view size, which is the truncated transform size.
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), it)
        }

        // Draw strokes
        strokePaints.forEach {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), it)
        }
    }

    /**
     * Drawing the Frame Name attached to the frame
     */
    private fun drawFrameName(canvas: Canvas, frameName: String, paint: Paint) {
        // The shared paint is reconfigured on every draw, overriding the stroke style set in init.
        paint.strokeWidth = 1f
        paint.textSize = 20f
        paint.color = Color.argb(255, 115, 29, 119)
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.isDither
        // The baseline sits 10 px above the top edge, to the right of the 24 px icon drawn from y
        // -30 to -6.
        canvas.drawText(frameName, 30f, -10f, paint)
        canvas.save()
        val drawable = context.getDrawable(com.show.zoho.shapes.R.drawable.frame_text_icon)
        drawable!!.setBounds(0, -30, 24, -6)
        drawable.draw(canvas)
        canvas.restore()
    }

    /**
     * adds the view at the given index
     *
     * @param baseShapeView The BaseShapeView instance that has to be inserted
     * @param index Index in which [baseShapeView] has to be inserted
     */
    internal fun insertInnerShape(baseShapeView: BaseShapeView, index: Int) {
        addView(baseShapeView, index)
    }

    /**
     * deletes the view from frame
     *
     * @param baseShapeView The BaseShapeView that has to be deleted
     */
    fun deleteInnerShape(baseShapeView: BaseShapeView){
        removeView(baseShapeView)
    }

    /**
     * deletes the view at in index from frame
     *
     * @param index The BaseShapeView that has to be deleted
     */
    fun deleteInnerShape(index : Int){
        removeViewAt(index)
    }

    /**
     * Retrieves the inner shape based on the shapeId provided
     *
     * @param shapeId the id of the shape that has to be retrieved
     * @return the BaseShapeView instance based on id is retrieved if available
     * else returns null
     */
    fun getInnerShapeById(shapeId: String): BaseShapeView? {
        (0 until childCount).forEach {index ->
            val baseShapeView = getChildAt(index) as BaseShapeView
            // Every child must be a BaseShapeView or the cast throws; on duplicate ids, the lowest
            // index wins.
            if(baseShapeView.shapeId == shapeId) return baseShapeView
        }
        // Null when no child has the id, including when the frame has no children.
        return null
    }


    /**
     * Retrieves the inner shape based on the index provided
     *
     * @param index the index of the shape that has to be retrieved
     * @return the BaseShapeView instance based on index is retrieved
     */
    fun getInnerShapeByIndex(index: Int) : BaseShapeView {
        return getChildAt(index) as BaseShapeView
    }

    /**
     * Retrieves all the inner shapes
     *
     * @return a list of all the inner shapes
     */
    internal fun getAllInnerShapes() : List<BaseShapeView> {
        // This snapshot is in child (drawing) order; later adds or removes don't affect it.
        val list = arrayListOf<BaseShapeView>()
        (0 until childCount).forEach {
            list.add(getInnerShapeByIndex(it))
        }
        return list
    }

    /**
     * Transform of the inner shape
     *@param innerShapeView
     * @return the transform generated by [generateTransform] for the inner shape
     */
    private fun generateInnerShapeTransform(innerShapeView: BaseShapeView) : Transform {
        // This builds the frame-relative transform from the view's own values, then converts it to
        // slide coordinates.
        return Transform.newBuilder()
            .run {
                pos = pos.toBuilder()
                    .setLeft(innerShapeView.shapeLeft)
                    .setTop(innerShapeView.shapeTop)
                    .build()

                dim = dim.toBuilder()
                    .setWidth(innerShapeView.shapeWidth)
                    .setHeight(innerShapeView.shapeHeight)
                    .build()

                fliph = innerShapeView.flipH
                flipv = innerShapeView.flipV
                rotAngle = innerShapeView.shapeRotation
                rotate = innerShapeView.shapeRotation.toInt()
                build()
            }
            .run {
                generateTransform(this)
            }
    }

    /**
     * This method will take an inner shape transform and return a updated transform for the inner shape
     *
     * @return the generated transform
     */
    internal fun generateTransform(transform: Transform): Transform {
        // Frame's left
        val frameLeft = this.shapeLeft
        // Frame's top
        val frameTop = this.shapeTop
        // Frame's width
        val frameWidth = this.shapeWidth
        // Frame's height
        val frameHeight = this.shapeHeight
        // Frame's rotation angle
        val frameRotAngle = this.shapeRotation

        // Inner shape's left
        val shapeLeft = transform.pos.left
        // Inner shape's top
        val shapeTop = transform.pos.top
        // Inner shape's width
        val shapeWidth = transform.dim.width
        // Inner shape's height
        val shapeHeight = transform.dim.height

        // Rotate the top left coordinates of the inner shape by the frame angle around the frame's center
        val shapeTopLeftCoord = MathUtil.getRotatedValue(frameRotAngle.toInt(), shapeLeft, shapeTop, frameWidth/2, frameHeight / 2)

        // Rotate the center coordinates of the inner shape by the frame angle around the frame's center
        val shapeBottomRightCoord = MathUtil.getRotatedValue(frameRotAngle.toInt(), shapeLeft + shapeWidth/2, shapeTop + shapeHeight / 2, frameWidth/2, frameHeight / 2)

        // Rotate the top left coordinates back around the rotated center with the inverse frame angle
        val rotatedShapeCoords = MathUtil.getRotatedValue(-frameRotAngle.toInt(), shapeTopLeftCoord.x, shapeTopLeftCoord.y, shapeBottomRightCoord.x, shapeBottomRightCoord.y)

        val innerT = Transform.newBuilder().run {
            pos = pos.toBuilder()
                .setLeft(frameLeft + rotatedShapeCoords.x)
                .setTop(frameTop + rotatedShapeCoords.y)
                .build()
            dim = dim.toBuilder()
                .setWidth(transform.dim.width)
                .setHeight(transform.dim.height)
                .build()
            fliph = transform.fliph
            flipv = transform.flipv
            // Angles are added without wrapping, so 300 plus 90 gives 390.
            rotAngle = transform.rotAngle + frameRotAngle
            rotate = (transform.rotate + frameRotAngle).toInt()
            build()
        }

        return innerT
    }

    /**
     * Converts an inner shape transform given in slide coordinates back to one relative to the frame
     *
     * @return the regenerated transform
     */
    internal fun reGenerateTransform(transform: Transform): Transform {
        val frameLeft = this.shapeLeft
        val frameTop = this.shapeTop
        val frameWidth = this.shapeWidth
        val frameHeight = this.shapeHeight
        val frameRotAngle = this.shapeRotation

        val shapeLeft = transform.pos.left
        val shapeTop = transform.pos.top
        val shapeWidth = transform.dim.width
        val shapeHeight = transform.dim.height

        // The input is in slide coordinates, so the pivot is the frame centre offset by the frame
        // position. This undoes generateTransform and subtracts the frame position at the end.
        val shapeTopLeftCoord = MathUtil.getRotatedValue(-frameRotAngle.toInt(), shapeLeft, shapeTop, frameWidth/2 + frameLeft, frameHeight / 2 + frameTop)
        val shapeBottomRightCoord = MathUtil.getRotatedValue(-frameRotAngle.toInt(), shapeLeft + shapeWidth/2, shapeTop + shapeHeight / 2, frameWidth/2 + frameLeft, frameHeight/2 + frameTop)

        val rotatedShapeCoors = MathUtil.getRotatedValue(frameRotAngle.toInt(),shapeTopLeftCoord.x, shapeTopLeftCoord.y, shapeBottomRightCoord.x, shapeBottomRightCoord.y)

        val innerT = Transform.newBuilder().run {
            pos = pos.toBuilder()
                .setLeft(rotatedShapeCoors.x - frameLeft)
                .setTop(rotatedShapeCoors.y - frameTop)
                .build()
            dim = dim.toBuilder()
                .setWidth(transform.dim.width)
                .setHeight(transform.dim.height)
                .build()
            fliph = transform.fliph
            flipv = transform.flipv
            rotAngle = transform.rotAngle - frameRotAngle
            // Here rotate is derived from rotAngle, not from the input's rotate field.
            rotate = (transform.rotAngle - frameRotAngle).toInt()
            build()
        }
        return innerT
    }

    /**
     * This method will take an updated frame transform and gives a map which has the key as "shapId_frameId" and the corresponding
     * updated transform as value for all the inner shapes
     *
     * @param transform The updated transform / modified transform of the frame.
     * @return a map which the keys are "shapeId_frameId" and the values are the corresponding generated transforms for the inner shapes.
     */
    internal fun generateTransformForInnerShapes(transform: Transform) : Map<String, Transform> {
        // The final map that will be returned
        val finalMap = hashMapOf<String, Transform>()

        // Updated transform x
        val updatedX = transform.pos.left
        // Updated transform y
        val updatedY = transform.pos.top
        // Updated transform width
        val updatedWidth = transform.dim.width
        // Updated transform height
        val updatedHeight = transform.dim.height
        // Updated transform rotation angle
        val updatedRotAngle = if (transform.hasRotAngle()) {
            transform.rotAngle
        } else {
            transform.rotate.toFloat()
        }

        getAllInnerShapes().forEach {
            // Get the original transform of the inner shape
            val innerShapeTransform = generateInnerShapeTransform(it)

            // Inner shape left
            val shapeLeft = innerShapeTransform.pos.left
            // Inner shape top
            val shapeTop = innerShapeTransform.pos.top
            // Innser shape width
            val shapeWidth = innerShapeTransform.dim.width
            // Inner shape height
            val shapeHeight = innerShapeTransform.dim.height

            // Rotate the top left coordinates of the inner shape with updated rotated angle in inverse direction
            val shapeTopLeftRotatedCoord = MathUtil.getRotatedValue(-updatedRotAngle.toInt(), shapeLeft, shapeTop, updatedX + updatedWidth/2, updatedY + updatedHeight/2)

            // Rotate the center coordinates of the inner shape with updated rotated angle in inverse direction
            val shapeBottomRightRotatedCoord = MathUtil.getRotatedValue(-updatedRotAngle.toInt(), shapeLeft + shapeWidth/2, shapeTop + shapeHeight/2, updatedX + updatedWidth/2, updatedY + updatedHeight/2)

            // Rotate the above rotated coordinates with the updated rotated angle in forward direction
            val rotatedCoords = MathUtil.getRotatedValue(updatedRotAngle.toInt(), shapeTopLeftRotatedCoord.x, shapeTopLeftRotatedCoord.y, shapeBottomRightRotatedCoord.x, shapeBottomRightRotatedCoord.y)

            val updatedInnerShapeTransform = Transform.newBuilder().run {
                pos = pos.toBuilder()
                    .setLeft(rotatedCoords.x - updatedX)
                    .setTop(rotatedCoords.y - updatedY)
                    .build()

                // Size, flips and rotation come from the inner view's own frame-relative values;
                // only the position is recomputed.
                dim = dim.toBuilder()
                    .setWidth(it.shapeWidth)
                    .setHeight(it.shapeHeight)
                    .build()

                fliph = it.flipH
                flipv = it.flipV
                rotate = it.shapeRotation.toInt()
                rotAngle = it.shapeRotation

                build()
            }

            // The key is "<innerShapeId>_<frameId>", since shapeId here is this frame's frameId.
            // The map is a HashMap, so child order is not kept.
            val keyId = "${it.shapeId}_$shapeId"
            finalMap[keyId] = updatedInnerShapeTransform

        }

        return finalMap
    }


    private fun getInnerRotatedShapeWidth(innerTransform: Transform): Float {
        val rotation = Math.toRadians(innerTransform.rotAngle.toDouble())
        // Width of the axis-aligned box around the rotated shape, w|cos|+h|sin|. For 100x50, this
        // is 50 at 90° and about 106.07 at 45°.
        return (innerTransform.dim.width * abs(cos(rotation)) + innerTransform.dim.height * abs(sin(rotation))).toFloat()
    }

    private fun getInnerRotatedShapeHeight(innerTransform: Transform): Float {
        val rotation = Math.toRadians(innerTransform.rotAngle.toDouble())
        return (innerTransform.dim.height * abs(cos(rotation)) + innerTransform.dim.width * abs(sin(rotation))).toFloat()
    }

    private fun getInnerRotatedShapeLeft(innerTransform: Transform): Float {
        // This keeps the box centred on the shape. For example, left 0, width 100 and a box width
        // of 50 give 25.
        return innerTransform.pos.left + (innerTransform.dim.width - getInnerRotatedShapeWidth(innerTransform)) / 2
    }

    private fun getInnerRotatedShapeTop(innerTransform: Transform) : Float {
        return innerTransform.pos.top + (innerTransform.dim.height - getInnerRotatedShapeHeight(innerTransform)) / 2
    }

    // Transform of the frame view
    internal fun getFrameTransform() : Transform {
        return props.transform
    }

    // Frames are always drawn as rectangles
    fun getPreset(): Fields.GeometryField.PresetShapeGeometry {
        return Fields.GeometryField.PresetShapeGeometry.RECT
    }

    // Connector points of the frame's rectangle
    fun getConnectors(): List<Array<Float>> {
        // Connector points are in frame-local coordinates, with the origin at the frame's
        // top-left.
        return PathGenerator.getPathInfo(
            getPreset(),
            0f,
            0f,
            props.transform.dim.width,
            props.transform.dim.height,
            ArrayList(),
            0
        ).connectors
    }

    override fun reRender() {
        TODO("Not yet implemented")
    }

    override fun getShapeLeft(): Float {
        return props.transform.pos.left
    }

    override fun getShapeTop(): Float {
        return props.transform.pos.top
    }

    override fun getShapeWidth(): Float {
        return props.transform.dim.width
    }

    override fun getShapeHeight(): Float {
        return props.transform.dim.height
    }

    override fun getShapeRotation(): Float {
        // rotAngle takes precedence; the integer rotate is used only when rotAngle is unset.
        return if (props.transform.hasRotAngle()) {
            props.transform.rotAngle
        } else {
            props.transform.rotate.toFloat()
        }
    }

    override fun updatePosition(initLeft: Float, initTop: Float) {
        TODO("Not yet implemented")
    }

    override fun getShapeId(): String {
        return frameId
    }

    override fun getRotationValue(): Int {
        return if (props.transform.hasRotAngle()) {
            // This truncates, so 45.9 becomes 45.
            props.transform.rotAngle.toInt()
        } else {
            props.transform.rotate
        }
    }

    override fun getFlipH(): Boolean {
        return props.transform.fliph
    }

    override fun getFlipV(): Boolean {
        return props.transform.flipv
    }

    override fun isTouchOnShapePath(x: Float, y: Float): Boolean {
        // A single stroke's width wins when set, then the first of the strokes list, else 1.
        val strokeWidth = when {
            props.hasStroke() && props.stroke.hasWidth() -> {
                props.stroke.width
            }
            props.strokesList.size > 0 -> {
                props.strokesList[0].width
            }
            else -> {
                // return 1 as default value
                1f
            }
        }

        val maxARadius = 5 * this.radiusTouch
        val invZoomScale = iTalkToZoomView.zoomScale
        // The grab band shrinks as zoom grows. For example, stroke 2, radiusTouch 4 and zoom 2
        // give 1 + 10 = 11 px from each edge.
        val resizeClickableArea = maxARadius / invZoomScale

        // Only touches within the band along an edge count; the frame's interior returns false.
        return (x in 0f..(strokeWidth / 2 + resizeClickableArea)) || // check if touched on left edge
                (x in (width.toFloat() - strokeWidth / 2 - resizeClickableArea)..width.toFloat()) || // check if touched on right edge
                (y in 0f..(strokeWidth / 2 + resizeClickableArea)) || // check if touched on top edge
                (y in (height - strokeWidth / 2 - resizeClickableArea)..height.toFloat()) // check if touched on bottom edge
    }

    override fun removeFocus() {
        // Focus is cleared on every inner shape.
        getAllInnerShapes().forEach { innerShape ->
            innerShape.removeFocus()
        }
    }

    override fun fakeUpdateFillTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillColor(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateStrokeColor(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateLeft(left: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateWidth(width: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateHeight(height: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShapeLeft(left: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShapeTop(top: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTop(top: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateRotation(rotation: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFlipH(flipH: Boolean) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFlipV(flipV: Boolean) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateStrokeTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShadowTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShadowFill(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShadowAngle(angle: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShadowDistance(distance: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShadowBlur(radius: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateStrokeWidth(width: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateReflectionSize(size: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateReflectionTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateReflectionDistance(distance: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillGradientAngle(angle: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillGradientTransparency(transparency: Float, gradientStop: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdatePictureTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillGradientColor(color: Int, gradientStop: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillGradientStopPosition(positionValue: Float, position: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillPatternForegroundColor(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillPatternBackgroundColor(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillPatterScale(scale: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillPatternRotation(rotateAngle: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextFontColor(color: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextFontSize(size: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextShadowAngle(angle: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextShadowDistance(distance: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextShadowTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextShadowColor(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextBoxTop(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextBoxLeft(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextBoxRight(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextBoxBottom(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextLineSpace(value: Double, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextIndentBefore(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextIndentSpecial(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextParaSpaceBefore(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextParaSpaceAfter(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgLeft(left: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgRight(right: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgTop(top: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgBottom(bottom: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgOffsetX(offsetX: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgOffsetY(offsetY: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgScaleX(scaleX: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgScaleY(scaleY: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShapePictureTransparency(value: Float) {
        TODO("Not yet implemented")
    }

    override fun getStrokeWidth(): Float {
        TODO("Not yet implemented")
    }

    override fun getReflectionSize(): Float {
        TODO("Not yet implemented")
    }

    override fun getShadowRadius(): Float {
        TODO("Not yet implemented")
    }

    override fun getShadowAngle(): Float {
        TODO("Not yet implemented")
    }

    override fun hasShadow_2(): Boolean {
        TODO("Not yet implemented")
    }

    override fun getShapeType(): Nothing? {
        return null
    }

    override fun isAspectRatioMaintained(): Boolean {
        return false
    }

    override fun isShapeLocked(): Boolean {
        return false
    }
}
