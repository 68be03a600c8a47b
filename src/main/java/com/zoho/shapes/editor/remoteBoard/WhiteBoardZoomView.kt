/*
 * Turns touch input on this FrameLayout into panning, pinch zoom and long-press dragging of a
 * board, and runs animated navigation to board locations. The actual translation and scaling are
 * done by the ITalkToInfiniteViewGroup; every resulting position is reported through the
 * ZoomViewListener. Each touch event first goes through a GestureDetector, which handles taps and
 * long presses, and then through handleTranslateAndZoom, a state machine driven by editMode.
 * previousRenderedScale holds the committed scale, while previousScale holds the live pinch scale
 * until a pointer-up or endZoom copies it over. zoomViewListener is lateinit, so
 * setZoomViewListener on the ITalkToZoomView must run before any touch, zoom or navigation reaches
 * a listener call.
 */
package com.zoho.shapes.editor.remoteBoard

import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.util.TypedValue
import android.view.ActionMode
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import com.show.zoho.shapes.R
import com.zoho.shapes.editor.EditableArea
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.ViewEventType.Slide
import com.zoho.shapes.editor.ViewEventType.WhiteBoardLayout
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.util.MathUtil
import com.zoho.shapes.view.DragSelectionView

/**
 * slideId is copied into every Slide event this view emits, so the receiver can tell which slide
 * the gesture belongs to.
 */
class WhiteBoardZoomView(
    context: Context,
    private val iTalkToInfiniteViewGroup: InfiniteViewGroup.ITalkToInfiniteViewGroup,
    private val slideId: String
) :
    FrameLayout(context) {
    /**
     * Last pointer position in view pixels, used to turn each move into a translation delta. It is
     * reset on ACTION_DOWN and when a pinch drops to one pointer.
     */
    private var previousEventX: Float = 0.toFloat()
    private var previousEventY: Float = 0.toFloat()
    /**
     * Scale returned by the last live pinch step. It is copied into previousRenderedScale only
     * when the pinch ends.
     */
    private var previousScale = 1f

    /**
     * Set first on ACTION_DOWN or startZoom; reading it earlier throws because it is lateinit.
     */
    private lateinit var editMode: EditMode

    /**
     * Committed scale, used to turn board units into view pixels and as the base that a pinch
     * ratio multiplies. It is seeded from the group's scaleX.
     */
    private var previousRenderedScale: Float

    private lateinit var zoomViewListener: ZoomViewListener

    private val defaultScaleFactor = 2f
    /**
     * The value -1 means no baseline finger distance yet; the next zoom move records one.
     */
    private var initialZoomDistance = -1f

    private enum class EditMode {
        TRANSLATE, ZOOM, DRAG
    }

    /**
     * Both durations are in milliseconds and passed to performNavigation; a zero duration there
     * would skip the animation.
     */
    private val textZoomDuration: Long = 300
    private val navigationZoomDuration: Long = 300

    init {
        // Lets children draw outside this view's bounds while the board is translated or scaled.
        setClipChildren(false)
        previousRenderedScale = iTalkToInfiniteViewGroup.scaleX
    }

    fun getITalkToZoomView(): ITalkToZoomView {
        return iTalkToZoomView
    }

    private val gestureOnTouchDetector = GestureDetector(context, GestureOnTouchListener())

    /**
     * Board coordinates are taken relative to the current rect's top-left and multiplied by the
     * committed scale to get pixels; with end pivot (0,0) that point ends at the view's top-left.
     * Example: rect.left 100, toX 150, scale 2 gives start x (150-100)*2 = 100 px.
     */
    fun navigateToLocationWithAnimation(toX: Float, toY: Float, scale: Float) {
        val rectF = iTalkToInfiniteViewGroup.performActionUp()
        performNavigation(
            PointF(
                (toX - rectF.left) * previousRenderedScale, (toY - rectF.top) *
                        previousRenderedScale
            ), PointF(0f, 0f),
            scale,
            scale,
            navigationZoomDuration,
            true
        )
    }

    /**
     * Moves the board without animation so that (toX, toY) becomes the rect's top-left. Example:
     * rect.left 100, toX 150, scale 2 gives deltaX -50, a -100 px shift. Only a live position is
     * sent, not a committed one.
     */
    fun translateToLocation(toX: Float, toY: Float) {
        val rectF = iTalkToInfiniteViewGroup.performActionUp()
        val deltaX = rectF.left - toX
        val deltaY = rectF.top - toY
        iTalkToInfiniteViewGroup.performTranslation(
            deltaX * previousRenderedScale,
            deltaY * previousRenderedScale
        )
        triggerLiveBoardPosition(previousRenderedScale)
    }

    fun performZoomByFactor(factor: Float, pivotX: Float, pivotY: Float) {
        // The group returns the scale it actually applied, and that value becomes the committed
        // scale.
        previousRenderedScale =
            iTalkToInfiniteViewGroup.changeZoomByFactor(factor, pivotX, pivotY)
        triggerLiveBoardPosition(previousRenderedScale)
    }

    /**
     * Commits the current position and scale once a factor-based zoom sequence ends.
     */
    fun performActionZoomUp() {
        triggerNewBoardPositionInState()
    }

    /**
     * Bridge handed out by getITalkToZoomView, which other editor parts use to query and drive
     * this view.
     */
    private val iTalkToZoomView: ITalkToZoomView = object : ITalkToZoomView {
        override fun getLocation(): IntArray {
            val location = intArrayOf(0, 0)
            getLocationInWindow(location)
            return location
        }

        override fun startZoomViewActionMode(callback: ActionMode.Callback): ActionMode {
            // On API 23 and later a floating action mode is requested; older versions get the
            // default type.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startActionMode(callback, ActionMode.TYPE_FLOATING)
            } else {
                startActionMode(callback)
            }
        }

        override fun getZoomScale(): Float {
            return previousRenderedScale
        }

        // Converts the window-space cursor to view-local coordinates, then translates the board so
        // the cursor stays inside margins built from a 20dp offset. Example: with offset 40 px,
        // width 1000 and xCursor 950, the right limit is 920, so valueX = -30 and the board moves
        // 30 px left.
        override fun updateViewOnKeyStroke(cursor: Array<Float>) {
            val location = getLocation()
            val xCursor = cursor[0] - location[0]
            val yCursor = cursor[1] - location[1]
            val screenOffset =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    context.resources.displayMetrics
                )

            var valueX = 0.0f

            valueX = if (xCursor > width - (screenOffset * 2)) {
                width - (screenOffset * 2) - xCursor
            } else if (xCursor < screenOffset * 2) {
                (screenOffset * 2) - xCursor
            } else {
                0f
            }

            var valueY: Float = 0f

            // The vertical band runs from 2 to 8 offsets below the top and does not depend on the
            // view height.
            valueY = if (yCursor > screenOffset * 8) {
                screenOffset * 8 - yCursor
            } else if (yCursor < screenOffset * 2) {
                (screenOffset * 2) - yCursor
            } else {
                0f
            }

            iTalkToInfiniteViewGroup.performTranslation(valueX, valueY)
        }

        override fun resetSlide() {
            TODO("Not yet implemented")
        }

        override fun getDeviceScale(): Float {
            return previousRenderedScale
        }

        override fun getDragSelectionView(): DragSelectionView {
            return findViewById<View>(R.id.drag_select_view) as DragSelectionView
        }

        override fun getScribbleContainer(): ScribbleContainer {
            return findViewById<View>(R.id.scribble_container) as ScribbleContainer
        }

        // Scans the children of the first child for an EditableArea; if several match, the last
        // one's location wins, and if none match the result stays (0,0).
        override fun getEditorContainerLocation(): IntArray {
            val location = intArrayOf(0, 0)
            val viewGroup: ViewGroup = getChildAt(0) as ViewGroup
            for (childIndex in 0 until viewGroup.childCount) {
                val childViewGroup = getChildAt(0) as ViewGroup
                val childAt: View = childViewGroup.getChildAt(childIndex)
                if (childAt is EditableArea) {
                    childAt.getEditorContainer().getLocationInWindow(location)
                }
            }
            return location
        }

        override fun updateMenuState(menuVisible: Boolean) {
            TODO("Not yet implemented")
        }

        override fun startZoom() {
            // Clearing the baseline makes the next zoom move capture a new starting finger
            // distance.
            initialZoomDistance = -1f
            editMode = EditMode.ZOOM
        }

        override fun endZoom() {
            editMode = EditMode.TRANSLATE
            // Commits the live pinch scale before reporting the new position.
            previousRenderedScale = previousScale
            triggerNewBoardPositionInState()
        }

        // Zooms to defaultScaleFactor so the tapped point lands horizontally centered and 60dp
        // from the top. No board-position commit is requested.
        override fun onShapeDoubleTap(eventx: Float, eventy: Float) {
            val location = getLocation()
            val x = eventx - location[0]
            val y = eventy - location[1]

            val valueY = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                context.resources.displayMetrics
            )
            // Because the target scale differs from the committed one unless it already equals 2,
            // this call normally takes the scaling branch.
            performNavigation(
                PointF(x, y),
                PointF(
                    width / 2.toFloat(), (valueY * 3)
                ), defaultScaleFactor, defaultScaleFactor,
                textZoomDuration, false
            )
        }

        override fun getSlideLeftTop(): PointF {
            TODO("Not yet implemented")
        }

        override fun translate(dx: Float, dy: Float) {
            iTalkToInfiniteViewGroup.performTranslation(dx, dy)
        }

        override fun onDeleteViewUpdateLayout() {
        }

        override fun setZoomViewListener(zoomViewListener: ZoomViewListener) {
            this@WhiteBoardZoomView.zoomViewListener = zoomViewListener
        }

        // Zooms to 1.01 so the view-local origin moves to a quarter of the width and height.
        override fun onShapeRemoveTextFocus() {
            performNavigation(
                PointF(0f, 0f),
                PointF(
                    width / 4.toFloat(), height / 4.toFloat()
                ), 1.01f, 1.01f,
                textZoomDuration, false
            )
        }

        override fun scrollToMakeVisible(xValue: Float, yValue: Float) {
            updateViewOnKeyStroke(arrayOf(xValue, yValue))
        }
    }

    /**
     * Starts a 1 ms identity translation; it is called right after the real transform replaces a
     * finished navigation animation.
     */
    private fun removeFlicker() {
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, 0f)
        translateAnimation.duration = 1
        startAnimation(translateAnimation)
    }

    /**
     * Moves the board so the pixel at startPivot ends up at endPivot while the scale changes to
     * scale and scaleY. A nonzero duration first plays a view animation and applies the real
     * transform in onAnimationEnd; zero applies it at once.
     */
    private fun performNavigation(
        startPivot: PointF,
        endPivot: PointF,
        scale: Float,
        scaleY: Float,
        duration: Long,
        boardPositionUpdateRequired: Boolean
    ) {
        // When both target scales equal the committed scale, the ratio is 1 and a pure translation
        // is enough.
        if (scale / previousRenderedScale == 1f && scaleY / previousRenderedScale == 1f) {
            val translateDeltaX = endPivot.x - startPivot.x
            val translateDeltaY = endPivot.y - startPivot.y
            if (duration != 0L) {
                val scaleAnimation = TranslateAnimation(
                    0f,
                    translateDeltaX,
                    0f,
                    translateDeltaY
                )
                scaleAnimation.duration = duration
                scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        iTalkToInfiniteViewGroup.performTranslation(
                            translateDeltaX,
                            translateDeltaY
                        )
                        removeFlicker()
                        if (boardPositionUpdateRequired)
                            triggerNewBoardPositionInState()
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                startAnimation(scaleAnimation)
            } else {
                iTalkToInfiniteViewGroup.performTranslation(
                    translateDeltaX,
                    translateDeltaY
                )
                if (boardPositionUpdateRequired)
                    triggerNewBoardPositionInState()
            }
        } else {
            // The pivot is the fixed point of a scale by ratio r that sends S to E: P = (rS -
            // E)/(r - 1). Example: r 2, S 100, E 50 gives P 150, and 150 + 2*(100-150) = 50.
            val pivotX =
                (scale / previousRenderedScale * startPivot.x - endPivot.x) / (scale / previousRenderedScale - 1f)
            val pivotY =
                (scaleY / previousRenderedScale * startPivot.y - endPivot.y) / (scaleY / previousRenderedScale - 1f)

            if (duration != 0L) {
                val scaleAnimation = ScaleAnimation(
                    1f, scale / previousRenderedScale,
                    1f, scaleY / previousRenderedScale,
                    pivotX,
                    pivotY
                )
                scaleAnimation.duration = duration
                scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {

                        // The scale the group actually applied becomes the committed scale before
                        // the bounding box is redrawn.
                        previousRenderedScale = iTalkToInfiniteViewGroup.performActionZoom(
                            scale,
                            scaleY,
                            pivotX,
                            pivotY
                        )
                        removeFlicker()
                        zoomViewListener.reDrawBBox()
                        if (boardPositionUpdateRequired)
                            triggerNewBoardPositionInState()
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                startAnimation(scaleAnimation)
            } else {
                previousRenderedScale = iTalkToInfiniteViewGroup.performActionZoom(
                    scale,
                    scaleY,
                    pivotX,
                    pivotY
                )
                zoomViewListener.reDrawBBox()
                if (boardPositionUpdateRequired)
                    triggerNewBoardPositionInState()
            }
        }
    }

    /**
     * Sends a live position, then the rect from performActionUp as an UpdateBoardPosition carrying
     * the committed scale.
     */
    private fun triggerNewBoardPositionInState() {
        triggerLiveBoardPosition(previousRenderedScale)
        val rectF = iTalkToInfiniteViewGroup.performActionUp()
        zoomViewListener.onEventTriggered(
            WhiteBoardLayout.UpdateBoardPosition(
                rectF.left,
                rectF.top,
                rectF.right,
                rectF.bottom,
                previousRenderedScale
            )
        )
    }

    /**
     * Reads the group's current rect without ending any action. During a pinch, callers pass the
     * live previousScale instead of the committed scale.
     */
    private fun triggerLiveBoardPosition(currentScale: Float) {
        val rectF = iTalkToInfiniteViewGroup.obtainCurrentBoardPosition()
        zoomViewListener.onEventTriggered(
            WhiteBoardLayout.TriggerLiveBoardPosition(
                rectF.left,
                rectF.top,
                rectF.right,
                rectF.bottom,
                currentScale
            )
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The detector sees the event before the state machine, so a long press switches editMode to
     * DRAG before the following moves. Returning true keeps this view receiving the rest of the
     * gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureOnTouchDetector.onTouchEvent(event)
        handleTranslateAndZoom(event)
        return true
    }

    private fun handleTranslateAndZoom(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                previousEventX = event.x
                previousEventY = event.y
                // Each new gesture starts as a pan; a long press or a second finger changes the
                // mode later.
                editMode = EditMode.TRANSLATE
            }
            MotionEvent.ACTION_POINTER_UP -> {
                when (editMode) {
                    // Only when going from two pointers to one does the remaining finger continue
                    // panning, and the pinch scale is committed.
                    EditMode.ZOOM -> if (event.pointerCount == 2) {
                        editMode = EditMode.TRANSLATE
                        // continue translating with the pointer that stays down
                        val pointerIndex = event.actionIndex
                        // actionIndex is the finger being lifted, so the other of the two indices
                        // is the one that stays down.
                        val newPointerIndex = if (pointerIndex == 0) 1 else 0
                        previousEventX = event.getX(newPointerIndex)
                        previousEventY = event.getY(newPointerIndex)

                        previousRenderedScale = previousScale
                    }
                    else -> {
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                when (editMode) {
                    // While dragging, each move is reported in raw view pixels with the slide id,
                    // and the board does not move.
                    EditMode.DRAG -> {
                        zoomViewListener.onEventTriggered(
                            Slide.LongPressAndDrag(event.x, event.y, slideId)
                        )
                    }
                    EditMode.TRANSLATE -> {
                        val diffX = event.x - previousEventX
                        val diffY = event.y - previousEventY
                        iTalkToInfiniteViewGroup.performTranslation(
                            diffX,
                            diffY
                        )

                        // Only a live position is sent per move; the committed position waits for
                        // ACTION_UP.
                        triggerLiveBoardPosition(previousRenderedScale)
                        previousEventX = event.x
                        previousEventY = event.y
                    }
                    // The scale is the committed scale times the ratio of current to baseline
                    // finger distance, pivoting on the fingers' midpoint. Example: committed 1.5,
                    // baseline 200, current 300 gives 2.25.
                    EditMode.ZOOM -> {
                        val newStartPoint = PointF(event.getX(0), event.getY(0))
                        val newEndPoint = PointF(event.getX(1), event.getY(1))

                        val midPoint = MathUtil.getMidPoint(
                            newStartPoint,
                            newEndPoint
                        )

                        val newDistance = MathUtil.distanceBetweenPoints(
                            newStartPoint.x,
                            newStartPoint.y,
                            newEndPoint.x,
                            newEndPoint.y
                        )
                        if (initialZoomDistance == -1f) {
                            initialZoomDistance = newDistance
                        }
                        val calculatedScale =
                            previousRenderedScale * (newDistance / initialZoomDistance)

                        // Calls are skipped when the computed scale equals the last applied one,
                        // which avoids redundant zoom and position events.
                        if (calculatedScale != previousScale) {

                            previousScale = iTalkToInfiniteViewGroup.performActionZoom(
                                calculatedScale, calculatedScale,
                                midPoint.x, midPoint.y
                            )
                            triggerLiveBoardPosition(previousScale)
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                when (editMode) {
                    // A pan or zoom ends by asking for the comments layout to be re-rendered at
                    // the committed scale and then committing the board position.
                    EditMode.ZOOM, EditMode.TRANSLATE -> {
                        zoomViewListener.onEventTriggered(
                            WhiteBoardLayout.ReRenderCommentsLayout(previousRenderedScale)
                        )
                        triggerNewBoardPositionInState()
                    }
                    EditMode.DRAG -> {
                        zoomViewListener.onEventTriggered(
                            Slide.LongPressDragUp(event.x, event.y, slideId)
                        )
                    }
                }
                // The bounding box is redrawn after every gesture end, whatever the mode.
                zoomViewListener.reDrawBBox()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Any extra pointer forces ZOOM. The baseline distance and previousScale are reset
                // only at exactly two pointers, so a third finger keeps the existing baseline.
                editMode = EditMode.ZOOM
                when (editMode) {
                    EditMode.ZOOM -> if (event.pointerCount == 2) {
                        initialZoomDistance = MathUtil.distanceBetweenPoints(
                            event.getX(0),
                            event.getY(0),
                            event.getX(1),
                            event.getY(1)
                        )
                        previousScale = previousRenderedScale
                    }
                    else -> {
                    }
                }
            }
        }
    }


    /**
     * Emits tap and long-press events alongside the pan and zoom logic.
     */
    private inner class GestureOnTouchListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            // Tap coordinates are sent as fractions of the listener's layout width and height, not
            // as pixels.
            zoomViewListener.onEventTriggered(
                Slide.SingleTapConfirmed(
                    event.x / zoomViewListener.getLayoutWidth(),
                    event.y / zoomViewListener.getLayoutHeight(),
                    slideId
                )
            )
            return true
        }

        override fun onLongPress(event: MotionEvent) {
            zoomViewListener.onEventTriggered(Slide.LongPressDown(event.x, event.y, slideId))
            // Switching to DRAG makes the following moves emit LongPressAndDrag and ACTION_UP emit
            // LongPressDragUp.
            editMode = EditMode.DRAG
        }
    }
}
