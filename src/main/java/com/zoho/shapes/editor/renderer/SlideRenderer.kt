package com.zoho.shapes.editor.renderer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import com.zoho.shapes.view.BaseShapeView

/**
 * An editable slide: holds the shape views in slide order (index i is shape i of the slide) and
 * the selection of the last slide state, outlined with its bounding boxes.
 */
class SlideRenderer(context: Context) : FrameLayout(context) {

    private var slideState: SlideState? = null
    private val bboxPaint = Paint().apply { style = Paint.Style.STROKE; color = Color.rgb(0x1E, 0x88, 0xE5); strokeWidth = 2f }

    init {
        setWillNotDraw(false)
    }

    fun renderSlide(slideState: SlideState, reRenderShapes: Boolean) {
        this.slideState = slideState
        if (reRenderShapes) {
            for (i in 0 until childCount) (getChildAt(i) as? BaseShapeView)?.reRender()
        }
        invalidate()
    }

    fun updateBBox() = invalidate()

    /** The view of the shape with this id; updateShapeList is kept for the editor's callers. */
    fun getShapeByID(shapeId: String, updateShapeList: Boolean): BaseShapeView? = findViewWithTag<View>(shapeId) as? BaseShapeView

    fun getShapeByIndex(index: Int): BaseShapeView? = getChildAt(index) as? BaseShapeView

    fun addViewToEditorContainer(view: View, index: Int) = addView(view, index)

    fun deleteViewFromEditorContainer(index: Int) = removeViewAt(index)

    fun indicesOfSelectedShapesList(): List<Int> {
        val selected = slideState?.selectedShapeIds ?: return emptyList()
        return (0 until childCount).filter { getChildAt(it).tag in selected }
    }

    fun indicesOfAllShapesList(): List<Int> = (0 until childCount).toList()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        for (index in indicesOfSelectedShapesList()) {
            val child = getChildAt(index)
            canvas.drawRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(), bboxPaint)
        }
    }
}
