/*
 * Builds two draggable scroll handles that float over a grid and drives them from touch events.
 * One sits on the right edge (left in RTL) and scrolls rows; the other sits on the bottom edge and
 * scrolls columns. Each handle is a RelativeLayout holding one ImageView, and its touch listener
 * turns a drag into a new handle position and a scroll delta through the use-case objects, then
 * asks the grid gesture handler to scroll the sheet. The adapter objects declared as fields feed
 * those use cases by reading the controller and the handle views live on every access. Two flags
 * let only one handle show at a time, and a Handler hides both three seconds after hideScrollBars
 * unless a drag is in progress.
 */
package com.zoho.grid.android.zgridview.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.controller.GridManager
import com.zoho.grid.android.zgridview.utils.GridViewHolder
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.view.usecase.HorizontalScrollBarXPosUseCase
import com.zoho.grid.android.zgridview.view.usecase.VerScrollBarBoundsUseCase
import com.zoho.grid.android.zgridview.view.usecase.VerticalScrollBarYPosUseCase
import com.zoho.grid.android.zgridview.view.usecase.XScrollBarUseCase
import com.zoho.grid.android.zgridview.view.usecase.YScrollBarUseCase

/**
 * Holds no view of its own: the two handle views are created in the constructor, and addScrollBars
 * must attach them to a GridViewLayout before they appear.
 */
class ScrollBarView (ctx: Context,
        val gridViewController: GridViewController,
        val gridManager: GridManager){

    /**
     * Context used to create the handle views and to look up the vibrator service.
     */
    internal var context: Context = ctx
    /**
     * Both handles are assigned in the first init block, so every member that reads them can be
     * used once construction finishes.
     */
    internal lateinit var horizontalScrollBar: RelativeLayout
    internal lateinit var verticalScrollBar: RelativeLayout
    /**
     * Handle thickness in dp, multiplied by device density at every use. SCROLLBARWIDTH / 2 and
     * SCROLLBARWIDTH / 8 are integer divisions, giving 25 and 6 before scaling.
     */
    private val SCROLLBARWIDTH = 50


    /**
     * These two flags name the handle that is currently active. showScrollBar sets exactly one of
     * them and hideScrollBars clears both. Each show method refuses to show its handle while the
     * other handle's flag is set.
     */
    private var isHorizontalScrollBarVisible = false
    private var isVerticalScrollBarVisible = false

    /**
     * The no-argument constructor binds to the looper of the constructing thread. This class must
     * therefore be created on a thread with a looper, normally the UI thread, and the hide
     * runnable then runs on that thread.
     */
    private val scrollBarHandler = Handler()

    /**
     * Runs before the property initializers below it, so the views exist before any adapter reads
     * their size or position. The listeners set here read later fields only once events arrive.
     */
    init {
        initVerticalScrollBarView()
        initHorizontalScrollBarView()
    }

    /**
     * Hides both handles when it fires, but does nothing while a drag is active. hideScrollBars
     * posts it and showScrollBar cancels it.
     */
    private var scrollBarRunnable: Runnable? = null

    /**
     * The runnable must be assigned before hideScrollBars posts it. As a result, the handles,
     * which start visible, are hidden three seconds after construction.
     */
    init{
        scrollBarRunnable = Runnable {
            if(!scrollBarTouched) {
                hideHorizontalScrollBar()
                hideVerticalScrollBar()
            }
        }
        hideScrollBars()
    }

    /**
     * Turns one vertical drag step into the new handle Y, a row scroll delta dy and a touched
     * state.
     */
    val yScrollBarViewUseCase = YScrollBarUseCase()

    /**
     * Raw screen coordinate of the previous pointer event, shared by both handles: rawY for
     * vertical drags and rawX for horizontal ones. It is reset on each ACTION_DOWN and advanced
     * after each ACTION_MOVE, so each delta is measured from the last event rather than from where
     * the drag began.
     */
    private var lastTouchPoint = 0.0f

    /**
     * True while the drag use cases report a drag in progress. It blocks the auto-hide runnable
     * and is passed to the position use cases; ACTION_UP or ACTION_CANCEL clears it.
     */
    private var scrollBarTouched = false

    /**
     * Input handed to yScrollBarViewUseCase. Each overridden property reads the controller, the
     * gesture handler or the vertical handle at the moment it is read, and the empty setters
     * discard any assignment. Only rawY and lastTouchPoint hold values, which the touch listener
     * writes before each getDistanceScrolled call.
     */
    private val yScrollBarViewUseCaseInput = object : YScrollBarUseCase.YScollBarUseCaseInput() {
        override var rawY = 0.0f
        override var lastTouchPoint = 0.0f
        override var colHeaderHeight: Float
            get() {
                 return gridViewController.getColHeaderHeight()
            }
            set(value) {
            }
        override var freezeRowHt: Float
            get() {
                return gridViewController.getFreezeRowHt()
            }
            set(value) {
            }
        override var verticalScroll: Float
            get() {
                return gridManager.getViewportBoundaries().getVerticalScroll()
            }
            set(value) {
            }
        override var minVerticalScroll: Float
            get() {
                return gridManager.getGridGestureHandler().getMinVerticalScroll()
            }
            set(value) {
            }
        override var zoom: Float
            get() {
                return gridViewController.getZoom()
            }
            set(value) {
            }
        // Current on-screen Y and height of the vertical handle, so the use case sees the handle
        // as it is laid out at this moment.
        override var scrollBarY: Float
            get() {
                return verticalScrollBar.y
            }
            set(value) {
            }
        override var gridHeight: Float
            get() {
                return gridViewController.getGridHeight()
            }
            set(value) {
            }
        override var scrollBarHt: Int
            get() {
                return verticalScrollBar.height
            }
            set(value) {
            }
        override var rowHeaderHeight: Float
            get() {
                return gridViewController.getRowHeaderHeight()
            }
            set(value) {
            }
        override var maxUsedRow: Int
            get() {
                return gridViewController.getMaxUsedRow()
            }
            set(value) {
            }
        override var rowCount: Int
            get() {
                return gridViewController.getRowCount()
            }
            set(value) {
            }
        override fun getRowTop(row: Int): Float {
            return gridViewController.getRowTop(row)
        }
        override fun getRowHeight(row: Int): Float {
            return gridViewController.getRowHeight(row)
        }

    }

    /**
     * Horizontal counterpart of yScrollBarViewUseCase. It returns the new handle X, a column delta
     * dx and the touched state.
     */
    val xScrollBarUseCase = XScrollBarUseCase()

    /**
     * Uses the same live-read pattern as the vertical input, adding RTL and view width. Only rawX
     * and lastTouchPoint hold values, written by the horizontal touch listener.
     */
    val xScrollBarUseCaseInput = object : XScrollBarUseCase.XScrollBarUseCaseInput() {

        override var rawX = 0.0f
        override var lastTouchPoint = 0.0f

        override var rtl: Boolean
            get() {
                return gridViewController.isRtl()
            }
            set(value) {
            }
        override var columnHeaderWidth: Float
            get() {
                return gridViewController.getColumnHeaderWidth()
            }
            set(value) {
            }
        override var freezeColWt: Float
            get() {
                return gridViewController.getFreezeColWt()
            }
            set(value) {
            }
        override var horizontalScroll: Float
            get() {
                return gridManager.getViewportBoundaries().getHorizontalScroll()
            }
            set(value) {
            }
        override var minHorizontalScroll: Float
            get() {
                return gridManager.getGridGestureHandler().getMinHorizontalScroll()
            }
            set(value) {
            }
        override var zoom: Float
            get() {
                return gridViewController.getZoom()
            }
            set(value) {
            }
        override var gridHeight: Float
            get() {
                return gridViewController.getGridHeight()
            }
            set(value) {
            }
        override var scrollBarWt: Int
            get() {
                return horizontalScrollBar.width
            }
            set(value) {
            }
        override var rowHeaderWidth: Float
            get() {
                return gridViewController.getRowHeaderWidth()
            }
            set(value) {
            }
        override var maxUsedCol: Int
            get() {
                return gridViewController.getMaxUsedCol()
            }
            set(value) {
            }
        override var colCount: Int
            get() {
                return gridViewController.getColCount()
            }
            set(value) {
            }
        override fun getColumnLeft(col: Int) : Float {
            return gridViewController.getColumnLeft(col)
        }

        override fun getColumnWidth(col: Int) : Float {
            return gridViewController.getColumnWidth(col)
        }

        override var viewWidth: Int
            get() {
                return gridViewController.getViewWidth()
            }
            set(value) {
            }

        override var scrollBarX: Float
            get() {
                return horizontalScrollBar.x
            }
            set(value) {
            }

        override var gridWidth: Float
            get() {
                return gridViewController.getGridWidth()
            }
            set(value) {
            }

    }

    /**
     * Supplies the size and X of the expanded vertical handle while it is being dragged.
     */
    private val verScrollBarPosUseCase = VerScrollBarBoundsUseCase()

    /**
     * Gives the bounds use case the sheet width, the density and the layout direction, all read at
     * call time.
     */
    private val verScrollBarPosInput = object : VerScrollBarBoundsUseCase.VerScrollBarBoundsInput() {
        override fun sheetLayoutWidth(): Float {
            return gridViewController.getSheetLayoutWidth().toFloat()
        }

        override fun deviceDensity(): Float {
            return GridViewHolder.getInstance().getDeviceDensity()
        }

        override val isRtl: Boolean
            get() {
                return gridViewController.isRtl()
            }
    }


    /**
     * Maps a vertical position passed to setVerticalScrollBarYPos to a handle Y, or to null to
     * leave the handle where it is.
     */
    private val verticalScrollBarYPosUseCase = VerticalScrollBarYPosUseCase()

    private val verticalScrollBarYPosInput = object : VerticalScrollBarYPosUseCase.VerticalScrollBarYPosInput() {

        // Unlike the other members, these two hold values. setVerticalScrollBarYPos writes both
        // before each call to the use case.
        override var scrollBarTouched = false

        override var verticalScrollBarPos = 0

        override fun colHeaderHeight(): Float {
           return gridViewController.getColHeaderHeight()
        }

        override fun freezeRowHt(): Float {
            return gridViewController.getFreezeRowHt()
        }

        override fun gridHeight(): Float {
            return gridViewController.getGridHeight()
        }

        override fun height(): Float {
           return verticalScrollBar.height.toFloat()
        }

        override val maxUsedRow: Int
            get() {
                return gridViewController.getMaxUsedRow()
            }

        override fun rowCount(): Int {
            return gridViewController.getRowCount()
        }

        // Applies the current zoom through GridViewUtils.multiplyFactor, so sizes reach the use
        // case at the zoom in effect at call time.
        override fun multiplyFactor(value: Float): Float {
           return GridViewUtils.multiplyFactor(value, gridViewController.getZoom())
        }

        override fun getRowTop(rowVal: Int): Float {
            return gridViewController.getRowTop(rowVal)
        }

        override fun getRowHeight(rowVal: Int): Float {
            return gridViewController.getRowHeight(rowVal)
        }

        override fun rowHeaderHeight(): Float {
           return gridViewController.getRowHeaderHeight()
        }

        override val freezePaneHeight: Float
            get() {
                return gridViewController.getFreezePaneHeight()
            }

    }

    /**
     * Horizontal counterpart of verticalScrollBarYPosUseCase, giving a handle X or null.
     */
    private val horizontalScrollBarXPosUseCase = HorizontalScrollBarXPosUseCase()

    /**
     * Same pattern as the vertical position input: horScrollBarPos and scrollBarTouched are stored
     * and written by setHorizontalScrollBarXPos, and everything else is read live.
     */
    private val HorizontalScrollBarXPosInput = object : HorizontalScrollBarXPosUseCase.HorizontalScrollBarXPosInput() {

        override var horScrollBarPos = 0
        override var scrollBarTouched = false

        override fun rowHeaderWidth(): Float {
           return gridViewController.getRowHeaderWidth()
        }

        override fun freezeColWt(): Float {
           return gridViewController.getFreezeColWt()
        }

        override fun gridWidth(): Float {
           return gridViewController.getGridWidth()
        }

        override fun width(): Int {
           return horizontalScrollBar.width
        }

        override val maxUsedCol: Int
            get() {
               return gridViewController.getMaxUsedCol()
            }

        override fun colCount(): Int {
            return gridViewController.getColCount()
        }

        override fun getColumnWidth(col: Int): Float {
           return gridViewController.getColumnWidth(col)
        }

        override fun getColumnLeft(col: Int): Float {
           return gridViewController.getColumnLeft(col)
        }

        override fun multiplyFactor(value: Float): Float {
           return GridViewUtils.multiplyFactor(value, gridViewController.getZoom())
        }

        override fun columnHeaderWidth(): Float {
           return gridViewController.getColumnHeaderWidth()
        }

        override val freezePaneWidth: Float
            get() {
                return gridViewController.getFreezePaneWidth()
            }

        override val isRtl: Boolean
            get() {
                return gridViewController.isRtl()
            }

        override val viewWidth: Int
            get() {
                return gridViewController.getViewWidth()
            }

    }

    // All the functions related to vertical scrollbar starts here
    private fun initVerticalScrollBarView(){
        // Creates the vertical handle with the shared background. A z of 99 and an elevation of 20
        // dp keep it drawn above sibling views with lower z.
        verticalScrollBar = RelativeLayout(context)
        verticalScrollBar.setBackgroundResource(R.drawable.scroll_handler_background)
        verticalScrollBar.z = 99f
        verticalScrollBar.elevation = (20 * GridViewHolder.getInstance().getDeviceDensity()).toInt().toFloat()

        // The ImageView must stay child 0, because later steps fetch it with getChildAt(0) and
        // cast it to ImageView.
        val scrollHandlerImage = ImageView(context)
        scrollHandlerImage.setImageResource(R.drawable.zs_ic_scroll_handler_initial)
        verticalScrollBar.addView(scrollHandlerImage)

        // The handle starts collapsed at its edge position, and getXPos reads the sheet width at
        // this moment.
        updateVerticalScrollParamsWhenNotTouched(getXPos().toFloat(), true)

        verticalScrollBar.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {

                // ACTION_DOWN records the start point and gives a 20 ms vibration. It then cancels
                // the pending auto-hide, makes this handle the active one and sets its expanded
                // size and X.
                if(event.action == MotionEvent.ACTION_DOWN){

                    lastTouchPoint = event.rawY
                    vibrateEffect()
                    showScrollBar(true)
                    setVerticalScrollBarXPos(true)

                }else if(event.action == MotionEvent.ACTION_MOVE){

                    // Each move re-shows the handle and asks the use case for the new Y and dy
                    // from the last and current rawY. The new Y is applied before the sheet point
                    // passed to scrollSheet is computed.
                    showVerticalScrollBar()
                    yScrollBarViewUseCaseInput.setRawY(event.rawY)
                    yScrollBarViewUseCaseInput.setLastTouchPoint(lastTouchPoint)

                    val yScrollBarViewUseCaseOutput = yScrollBarViewUseCase.getDistanceScrolled(yScrollBarViewUseCaseInput)
                    verticalScrollBar.y = yScrollBarViewUseCaseOutput.getScrollBarY()

                    val dy = yScrollBarViewUseCaseOutput.getDy()
                    // Advancing the reference point here makes the next dy relative to this event.
                    // Without it, every move would add up the whole drag again.
                    lastTouchPoint = event.rawY

                    scrollBarTouched = yScrollBarViewUseCaseOutput.getScrollBarTouched()
                    // The first two scrollSheet arguments are the handle position in grid
                    // coordinates: X minus the row header width, and Y minus the column header
                    // height. dx is fixed at 0, so only rows scroll. In RTL the X is mirrored:
                    // column layout width 1000, handle x 900 and row header 40 give 1000 - (900 -
                    // 40) = 140.
                    if(gridViewController.isRtl()){
                        gridManager.getGridGestureHandler().scrollSheet(gridViewController.getColLayoutWidth()-(verticalScrollBar.x-gridViewController.getRowHeaderWidth()),
                                verticalScrollBar.y - gridViewController.getColHeaderHeight(), 0f,dy.toFloat(), true)
                    }else{
                        gridManager.getGridGestureHandler().scrollSheet(verticalScrollBar.x-gridViewController.getRowHeaderWidth(),
                                verticalScrollBar.y - gridViewController.getColHeaderHeight(), 0f,dy.toFloat(), true)
                    }
                }else if(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){

                    // On release or cancel it redraws the grid and ends the drag so auto-hide may
                    // run. It then animates the handle back to its collapsed edge position and
                    // schedules the hide three seconds later.
                    gridManager.invalidateOnUi()
                    scrollBarTouched = false
                    setVerticalScrollBarXPos(false)
                    hideScrollBars()
                }

                // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture
                // routed to this handle.
                return true
            }
        })
    }

    /**
     * The collapsed X places half of the 50 dp handle past the sheet edge. At density 2 the offset
     * is 25 * 2 = 50 px, so with a sheet width of 1080 the handle sits at 1030 in LTR. In RTL it
     * sits at -50, where the left half is off-screen instead.
     */
    private fun getXPos() : Int {
        if(gridViewController.isRtl()){
            return -(SCROLLBARWIDTH/2 * GridViewHolder.getInstance().getDeviceDensity()).toInt()
        }else{
            return gridViewController.getSheetLayoutWidth().toInt() - (SCROLLBARWIDTH/2 * GridViewHolder.getInstance().getDeviceDensity()).toInt()
        }
    }

    /**
     * With false, it animates from the current X back to getXPos, changing only X on each frame
     * and restoring the collapsed size and icon on the final frame. With true, it switches at once
     * to the expanded square size and the X from verScrollBarPosUseCase, with the expanded icon
     * centered.
     */
    private fun setVerticalScrollBarXPos(isTouched : Boolean){
        if(!isTouched){
            val animator = ValueAnimator.ofInt(verticalScrollBar.x.toInt(), getXPos())
            animator.addUpdateListener { animation ->
                val raw = animation.animatedValue as Int
                // Layout params are rebuilt only when the animation reaches its end. The handle
                // therefore keeps its expanded size while sliding and is not re-laid-out on every
                // frame.
                if (animation.animatedFraction == 1f) {
                   updateVerticalScrollParamsWhenNotTouched(raw.toFloat(),true)
                } else {
                    updateVerticalScrollParamsWhenNotTouched(raw.toFloat(),false)
                }
            }
            animator.start()
        }else{

            val verPos = verScrollBarPosUseCase.getVerPos(verScrollBarPosInput)
            // The handle becomes square, using the same value for width and height.
            val verVerticalScrollLayoutParams = RelativeLayout.LayoutParams(verPos.getVerticalScrollBarHtWt(), verPos.getVerticalScrollBarHtWt())
            verticalScrollBar.layoutParams = verVerticalScrollLayoutParams
            verticalScrollBar.x = verPos.getVerticalScrollBarXPos()

            val scrollHandler = verticalScrollBar.getChildAt(0) as ImageView
            scrollHandler.setImageResource(R.drawable.zs_ic_scroll_handler_expanded)
            val verScrollPosParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            verScrollPosParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            scrollHandler.layoutParams = verScrollPosParams
        }
    }

    /**
     * With updateParams true, it resets the collapsed size of 50 by 62 dp (100 by 124 px at
     * density 2) and the initial icon. X is set in every case.
     */
    private fun updateVerticalScrollParamsWhenNotTouched(xVal: Float, updateParams : Boolean){

        if(updateParams) {
            val verScrollLayoutParams =
                RelativeLayout.LayoutParams(
                    (SCROLLBARWIDTH * GridViewHolder.getInstance().getDeviceDensity()).toInt(),
                    (62 * GridViewHolder.getInstance().getDeviceDensity()).toInt()
                )
            verticalScrollBar.layoutParams = verScrollLayoutParams

            val scrollHandler = verticalScrollBar.getChildAt(0) as ImageView
            scrollHandler.setImageResource(R.drawable.zs_ic_scroll_handler_initial)


            val verScrollPosParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            verScrollPosParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            // Pushes the icon into the half that stays on screen: a 25 dp margin in RTL, where the
            // left half hangs off the edge, and 6 dp in LTR, where the right half does.
            if (gridViewController.isRtl()){
                verScrollPosParams.leftMargin = ((SCROLLBARWIDTH / 2) * GridViewHolder.getInstance().getDeviceDensity()).toInt()
            }else {
                verScrollPosParams.leftMargin =
                    ((SCROLLBARWIDTH / 8) * GridViewHolder.getInstance().getDeviceDensity()).toInt()
            }
            scrollHandler.layoutParams = verScrollPosParams
        }
        verticalScrollBar.x = xVal
    }

    /**
     * Hides only when no drag is running and this handle is not the active one. The view is set to
     * GONE right after the alpha animation starts.
     */
    private fun hideVerticalScrollBar(){
        if (!scrollBarTouched){
            if (!isVerticalScrollBarVisible){
                verticalScrollBar.animate().alpha(0f)
                verticalScrollBar.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing while the horizontal handle is the active one, so this path never shows both
     * handles together.
     */
    private fun showVerticalScrollBar(){
        if (!isHorizontalScrollBarVisible){
            verticalScrollBar.visibility = View.VISIBLE
            verticalScrollBar.setAlpha(1f)
        }
    }

    /**
     * Moves the idle vertical handle to follow a position supplied from outside. The touched state
     * is passed along for the use case to consider, and a null result leaves Y unchanged.
     */
    internal fun setVerticalScrollBarYPos(verticalScrollBarPos : Int){

        verticalScrollBarYPosInput.setVerticalScrollBarPos(verticalScrollBarPos)
        verticalScrollBarYPosInput.setScrollBarTouched(scrollBarTouched)
        val yCoordinate = verticalScrollBarYPosUseCase.getVerticalScrollBarYPos(verticalScrollBarYPosInput)
        if(yCoordinate != null) {
            verticalScrollBar.y = yCoordinate.toFloat()
        }

    }

    internal fun getVerticalScrollBar(): View {
        return verticalScrollBar
    }

    // All the functions related to horizontal scrollbar starts here
    private fun initHorizontalScrollBarView(){
        // Built like the vertical handle, with the same background, z and elevation.
        horizontalScrollBar = RelativeLayout(context)
        horizontalScrollBar.setBackgroundResource(R.drawable.scroll_handler_background)
        horizontalScrollBar.z = 99f
        horizontalScrollBar.elevation = (20 * GridViewHolder.getInstance().getDeviceDensity()).toInt().toFloat()

        val scrollHandlerImage = ImageView(context)
        scrollHandlerImage.setImageResource(R.drawable.zs_ic_scroll_handler_initial)
        // The same icon is rotated 90 degrees so it reads along the horizontal axis.
        scrollHandlerImage.setRotation(90f)
        horizontalScrollBar.addView(scrollHandlerImage)

        // The handle starts collapsed at the bottom edge, using the sheet height read now.
        updateHorizontalScrollParamsWhenNotTouched(getYPos().toFloat(), true)

        horizontalScrollBar.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {

                // Every horizontal touch action is reported to the optional grid data listener
                // before it is handled. Nothing is reported when the listener is null.
                gridViewController.gridDataListener?.onHorizontalScrollBarTouched(event.action)
                // Follows the same three phases as the vertical handle, with rawX in place of rawY
                // and only the horizontal handle shown.
                if(event.action == MotionEvent.ACTION_DOWN){
                    lastTouchPoint = event.rawX
                    vibrateEffect()
                    showScrollBar(false)
                    setHorizontalScrollBarYPos(true)
                }else if(event.action == MotionEvent.ACTION_MOVE){
                    val isRTL = gridViewController.isRtl()
                    showHorizontalScrollBar()
                    xScrollBarUseCaseInput.setRawX(event.rawX)
                    xScrollBarUseCaseInput.setLastTouchPoint(lastTouchPoint)
                    val xScrollBarUseCaseOutput = xScrollBarUseCase.getDistanceScrolled(xScrollBarUseCaseInput)
                    horizontalScrollBar.x = xScrollBarUseCaseOutput.getScrollBarX()
                    val dx = xScrollBarUseCaseOutput.getDx()
                    lastTouchPoint = event.rawX
                    scrollBarTouched = xScrollBarUseCaseOutput.getScrollBarTouched()
                    // Passes dx with a dy of 0, so only columns scroll. The point argument is
                    // mirrored in RTL with the same formula as for the vertical handle.
                    if(isRTL){
                        gridManager.getGridGestureHandler().scrollSheet(gridViewController.getColLayoutWidth()-(horizontalScrollBar.x-gridViewController.getRowHeaderWidth()),
                                horizontalScrollBar.y - gridViewController.getColHeaderHeight() ,dx.toFloat(), 0f,true)
                    }else{
                        gridManager.getGridGestureHandler().scrollSheet(horizontalScrollBar.x-gridViewController.getRowHeaderWidth(),
                                horizontalScrollBar.y-gridViewController.getColHeaderHeight() ,dx.toFloat(), 0f,true)
                    }
                }else if(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
                    gridManager.invalidateOnUi()
                    scrollBarTouched = false
                    setHorizontalScrollBarYPos(false)
                    hideScrollBars()
                }

                return true
            }
        })
    }

    /**
     * The collapsed Y leaves half of the 50 dp thickness below the sheet bottom: at density 2 and
     * a sheet height of 1920, that is 1920 - 50 = 1870. No RTL branch is needed because layout
     * direction only affects X.
     */
    private fun getYPos() : Int {
        return gridViewController.getSheetLayoutHeight().toInt() - (SCROLLBARWIDTH / 2 * GridViewHolder.getInstance().getDeviceDensity()).toInt()
    }

    /**
     * Mirrors setVerticalScrollBarXPos on the Y axis, except that the expanded size and Y are
     * computed here rather than by a use case.
     */
    private fun setHorizontalScrollBarYPos(isTouched : Boolean){

        if(!isTouched){
            val animator = ValueAnimator.ofInt(horizontalScrollBar.y.toInt(), getYPos())
            animator.addUpdateListener { animation ->
                val raw = animation.animatedValue as Int
                if (animation.animatedFraction == 1f) {
                    updateHorizontalScrollParamsWhenNotTouched(raw.toFloat(),true)
                } else {
                    updateHorizontalScrollParamsWhenNotTouched(raw.toFloat(),false)
                }
            }
            animator.start()
        }else{

            // The expanded handle is a 62 dp square placed 8 dp above the sheet bottom. At density
            // 2 that is 124 px, and with a sheet height of 1920 the Y is 1920 - (124 + 16) = 1780.
            val width = (62 * GridViewHolder.getInstance().getDeviceDensity()).toInt()
            val yPosTouched = gridViewController.getSheetLayoutHeight() - (width + 8 * GridViewHolder.getInstance().getDeviceDensity()).toInt()

            val horScrollLayoutParams = RelativeLayout.LayoutParams(width, width)
            horizontalScrollBar.layoutParams = horScrollLayoutParams
            horizontalScrollBar.y = yPosTouched.toFloat()

            val scrollHandler = horizontalScrollBar.getChildAt(0) as ImageView
            scrollHandler.setImageResource(R.drawable.zs_ic_scroll_handler_expanded)
            val horScrollPosParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            horScrollPosParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            scrollHandler.layoutParams = horScrollPosParams
        }


    }

    /**
     * The collapsed size is 62 dp wide by 50 dp tall, the vertical handle turned sideways. The
     * icon is centered horizontally with a 6 dp top margin, inside the upper half that stays above
     * the sheet bottom.
     */
    private fun updateHorizontalScrollParamsWhenNotTouched(yVal : Float, updateParams : Boolean){
        if(updateParams) {
            val horScrollLayoutParams =
                RelativeLayout.LayoutParams(
                    (62 * GridViewHolder.getInstance().getDeviceDensity()).toInt(),
                    (SCROLLBARWIDTH * GridViewHolder.getInstance().getDeviceDensity()).toInt()
                )
            horizontalScrollBar.layoutParams = horScrollLayoutParams

            val scrollHandler = horizontalScrollBar.getChildAt(0) as ImageView
            scrollHandler.setImageResource(R.drawable.zs_ic_scroll_handler_initial)
            val horScrollPosParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            horScrollPosParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            horScrollPosParams.topMargin = ((SCROLLBARWIDTH / 8) * GridViewHolder.getInstance().getDeviceDensity()).toInt()
            scrollHandler.layoutParams = horScrollPosParams
        }

        horizontalScrollBar.y = yVal
    }

    /**
     * Hides the horizontal handle under the same conditions as hideVerticalScrollBar.
     */
    private fun hideHorizontalScrollBar(){

        if (!scrollBarTouched){
            if (!isHorizontalScrollBarVisible){
                horizontalScrollBar.animate().alpha(0f)
                horizontalScrollBar.visibility = View.GONE
            }
        }

    }

    /**
     * Shows the handle only while the vertical handle is not the active one.
     */
    private fun showHorizontalScrollBar(){

        if (!isVerticalScrollBarVisible){
            horizontalScrollBar.visibility = View.VISIBLE
            horizontalScrollBar.setAlpha(1f)
        }

    }

    /**
     * Works like setVerticalScrollBarYPos for the horizontal handle: it stores the position and
     * touched state in the input, and applies X only when the use case returns non-null.
     */
    internal fun setHorizontalScrollBarXPos(horScrollBarPos : Int){
        HorizontalScrollBarXPosInput.setHorScrollBarPos(horScrollBarPos)
        HorizontalScrollBarXPosInput.setScrollBarTouched(scrollBarTouched)
        val xCoordinate = horizontalScrollBarXPosUseCase.getHorizontalScrollBarXPos(HorizontalScrollBarXPosInput)
        if(xCoordinate != null) {
            horizontalScrollBar.x = xCoordinate.toFloat()
        }
    }

    internal fun getHorizontalScrollBar() : View {
        return horizontalScrollBar
    }

    /**
     * Clears both active flags, which lets the runnable hide both handles, and posts the runnable
     * with a 3000 ms delay. Each call adds another post, and the next showScrollBar removes them
     * all.
     */
    internal fun hideScrollBars(){
        isHorizontalScrollBarVisible = false
        isVerticalScrollBarVisible = false
        scrollBarHandler.postDelayed(scrollBarRunnable, 3000)
    }

    /**
     * Returns both handles to their collapsed size, icon and edge position based on the current
     * sheet size and direction. It neither animates nor changes visibility.
     */
    internal fun resetScrollBars(){
        updateVerticalScrollParamsWhenNotTouched(getXPos().toFloat(),true)
        updateHorizontalScrollParamsWhenNotTouched(getYPos().toFloat(),true)
    }

    /**
     * Cancels any pending auto-hide, marks one handle active and shows it. The other handle's
     * alpha is set to 0 and its visibility is left unchanged.
     */
    internal fun showScrollBar(showVerticalScroll : Boolean){
        scrollBarHandler.removeCallbacks(scrollBarRunnable)
        if(showVerticalScroll){
            isVerticalScrollBarVisible = true
            isHorizontalScrollBarVisible = false
            showVerticalScrollBar()
            horizontalScrollBar.setAlpha(0f)
        }else{
            isVerticalScrollBarVisible = false
            isHorizontalScrollBarVisible = true
            showHorizontalScrollBar()
            verticalScrollBar.setAlpha(0f)
        }

    }

    /**
     * Gives one 20 ms vibration at default amplitude: through VibrationEffect from API 26, and
     * through the older duration overload below that. The app needs the VIBRATE permission.
     */
    private fun vibrateEffect() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
            else
                vibrator.vibrate(20)
        }
    }

    /**
     * Posted to the layout's queue, so the removal runs on its UI thread after pending work. Each
     * handle is removed only if it is currently a child.
     */
    fun removeScrollBars(gridViewLayout: GridViewLayout){
        gridViewLayout.post(object : Runnable{
            override fun run() {
                if(gridViewLayout.indexOfChild(getHorizontalScrollBar()) != -1){
                    gridViewLayout.removeView(getHorizontalScrollBar())
                }
                if(gridViewLayout.indexOfChild(getVerticalScrollBar()) != -1){
                    gridViewLayout.removeView(getVerticalScrollBar())
                }
            }

        })

    }

    /**
     * The child check avoids adding a view that already has this parent, which addView rejects.
     * The horizontal handle is added first, so with equal z the vertical handle is drawn on top.
     */
    fun addScrollBars(gridViewLayout: GridViewLayout){
        gridViewLayout.post(object : Runnable{
            override fun run() {
                if(gridViewLayout.indexOfChild(getHorizontalScrollBar()) == -1){
                    gridViewLayout.addView(getHorizontalScrollBar())
                }
                if(gridViewLayout.indexOfChild(getVerticalScrollBar()) == -1){
                    gridViewLayout.addView(getVerticalScrollBar())
                }
            }

        })

    }
}
