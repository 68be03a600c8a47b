package com.zoho.grid.android.zgridview.listener

import android.view.MotionEvent

/**
 * Gesture and resize callbacks from the grid view. Several MotionEvent parameters are nullable, so
 * implementations must handle a null event.
 */
interface GridDataListener {
    fun onScaleStart()
    fun onScale()
    fun onDown(e: MotionEvent?): Boolean
    fun verticalScrolled(eventY1: Float, eventY2: Float)
    fun scrollGrid(eveX: Float, eveY: Float)
    /**
     * The only tap callback that returns a result (null when the tap selected nothing); the array layout is up to the implementation.
     */
    fun onTapUp(x: Float, y : Float) : IntArray?
    fun onDoubleTap()
    fun onScrollStopped()
    fun onLongPress(e: MotionEvent?): Boolean
    fun showDragDropError()
    fun onLongPressDrop(selectedRange:IntArray)
    fun onRangeSelected(range:IntArray)
    fun onResize(resizeType: Int, eventAction: Int, actSize: Float)
    fun onGridSizeChanged()
    fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean
    fun setZoom(zoom:Float)
    fun onDragStart()
    fun onHorizontalScrollBarTouched(action: Int)
    fun onTouchEvent(event: MotionEvent?)
}
