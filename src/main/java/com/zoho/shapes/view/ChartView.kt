package com.zoho.shapes.view

import android.content.Context
import android.widget.FrameLayout
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.show.shape.shaperenderer.utils.RendererUtil
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper

/**
 * A graphic frame holding a chart: drawn by the chart renderer (title, legend, axes and plot area
 * of com.zoho.show.shape.shaperenderer.chart), which lays the chart out in slide units; the view
 * scales it to the renderer's scale.
 */
class ChartView(context: Context, shapeObject: ShapeObject, scale: Float) : BaseShapeView(context, shapeObject, scale) {

    init {
        addChart()
    }

    override fun reRender() {
        super.reRender()
        addChart()
    }

    private fun addChart() {
        removeAllViews()
        if (RendererUtil.getInstance() == null) RendererUtil.initialize(context)
        val chart = com.zoho.show.shape.shaperenderer.chart.view.ChartView(context, ShapeWrapper(shapeObject), null)
        val dim = shapeObject.graphicframe.props.transform.dim
        chart.pivotX = 0f
        chart.pivotY = 0f
        chart.scaleX = scale
        chart.scaleY = scale
        addView(chart, FrameLayout.LayoutParams(dim.width.toInt(), dim.height.toInt()))
    }
}
