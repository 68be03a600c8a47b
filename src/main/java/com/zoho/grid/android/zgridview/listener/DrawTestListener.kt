package com.zoho.grid.android.zgridview.listener

/**
 * Told when the grid starts computing its panes and when drawing has been idle for a while
 * (CanvasCellView waits two seconds after the last draw), so a host can tell that the grid has
 * settled.
 */
interface DrawTestListener {
    fun onDrawStart()
    fun onDrawEnd()
}
