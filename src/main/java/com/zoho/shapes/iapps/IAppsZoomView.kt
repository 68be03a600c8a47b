/*
 * A FrameLayout that fills the zoom-view role without zooming: it reports the window positions of
 * itself and of its editable area and keeps a fixed scale of 1. Drag-selection, scribble and
 * action-mode requests get null, and the focus, tap, zoom, scroll, menu and keystroke calls do
 * nothing.
 */
package com.zoho.shapes.iapps

import android.content.Context
import android.graphics.PointF
import android.view.ActionMode
import android.widget.FrameLayout
import com.zoho.shapes.editor.EditableArea
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.view.DragSelectionView

class IAppsZoomView(context: Context) : FrameLayout(context), ITalkToZoomView {

    /**
     * Scans the children for an EditableArea and writes its editor container's window position
     * into location; with several, the last one wins, and with none the result stays (0, 0).
     */
    override fun getEditorContainerLocation(): IntArray {
        val location = intArrayOf(0, 0)
        for(i in 0 until childCount) {
            val view = getChildAt(i)
            if(view is EditableArea) {
                view.editorContainer.getLocationInWindow(location)
            }
        }
        return location
    }

    override fun getSlideLeftTop(): PointF {
        // Same position as floats, e.g. (12, 80) becomes PointF(12f, 80f).
        val location = getEditorContainerLocation()
        return PointF(location[0].toFloat(), location[1].toFloat())
    }

    override fun getDragSelectionView(): DragSelectionView? {
        return null
    }

    override fun getScribbleContainer(): ScribbleContainer? {
        return null
    }

    override fun onShapeRemoveTextFocus() {

    }

    override fun onShapeDoubleTap(rawX: Float, rawY: Float) {

    }

    override fun onDeleteViewUpdateLayout() {

    }

    override fun getZoomScale(): Float? {
        // The scale is fixed at 1, so callers see no zoom.
        return 1f
    }

    override fun getDeviceScale(): Float? {
        TODO("Not yet implemented")
    }

    override fun startZoom() {
    }

    override fun endZoom() {

    }

    override fun translate(dx: Float, dy: Float) {

    }

    override fun resetSlide() {

    }

    override fun scrollToMakeVisible(rawX: Float, rawY: Float) {

    }

    override fun getLocation(): IntArray {
        // Window position of this view itself, not of the editor container inside it.
        val location = intArrayOf(0, 0)
        this.getLocationInWindow(location)
        return  location
    }

    override fun startZoomViewActionMode(callback: ActionMode.Callback): ActionMode? {
        return null
    }

    override fun updateMenuState(menuVisible: Boolean) {

    }

    override fun updateViewOnKeyStroke(cursorPosition: Array<Float>) {

    }

    override fun setZoomViewListener(zoomViewListener: ZoomViewListener) {

    }
}
