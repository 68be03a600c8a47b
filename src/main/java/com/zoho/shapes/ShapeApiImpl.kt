package com.zoho.shapes

import android.content.Context
import android.graphics.PointF
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.editor.EditorEventListener
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListenerImpl
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.PictureView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView
import com.zoho.show.shape.renderer.utils.PresetShapeCreator
import com.zoho.show.shape.shaperenderer.chart.view.ChartView
import com.zoho.show.shape.shaperenderer.utils.RendererUtil
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper

/**
 * The shape framework's renderer: makes a view for each shape object (shape, picture, connector,
 * group, table frame, chart frame drawn by the slide renderer's ChartView) at the current scale,
 * pictures fetched through the host's ShapeNetworkRequestApi, and the read-only and editable layers of a slide. The
 * editable layers are SlideRenderer, which keeps the views and the selection; the full editor
 * (EditableArea with its bounding boxes) is not joined to it.
 */
class ShapeApiImpl(private val context: Context, private val shapeNetworkRequestApi: ShapeNetworkRequestApi) : ShapeApi {

    /** Where the shapes are shown; pictures and media load differently for each. */
    enum class SlideType { SLIDESHOW, PDFSLIDE }

    private var scale = 1f

    init {
        // the slide renderer's utilities and preset shapes, which its chart view draws with (the
        // slideshow's Presenter and ShowConfig.warmUpData set them so)
        RendererUtil.initialize(context)
        PresetShapeCreator.populateData(context)
    }

    override fun getScale(): Float = scale

    override fun setScale(scale: Float) {
        this.scale = scale
    }

    override fun getShapeView(
        shapeObject: ShapeObjectProtos.ShapeObject,
        networkRequestCallback: NetworkRequestCallback?,
        isSlideshow: SlideType,
        shapeClickEvent: ShapeClickEvent?
    ): BaseShapeView = getShapeView(shapeObject, networkRequestCallback, isSlideshow, false, shapeClickEvent)

    override fun getShapeView(
        shapeObject: ShapeObjectProtos.ShapeObject,
        networkRequestCallback: NetworkRequestCallback?,
        isSlideshow: SlideType,
        isLayoutShape: Boolean,
        shapeClickEvent: ShapeClickEvent?
    ): BaseShapeView {
        val view = makeView(shapeObject, scale, isSlideshow)
        if (shapeClickEvent != null) {
            view.setOnClickListener { shapeClickEvent.onShapeClicked(view.shapeObject) }
        }
        return view
    }

    private fun makeView(shapeObject: ShapeObjectProtos.ShapeObject, scale: Float, slideType: SlideType): BaseShapeView = when (shapeObject.type) {
        ShapeNodeType.CONNECTOR -> ConnectorView(context, shapeObject, scale)
        ShapeNodeType.GROUPSHAPE -> GroupShapeView(context, shapeObject, scale) { member, s -> makeView(member, s, slideType) }
        ShapeNodeType.PICTURE -> PictureView(context, shapeObject, scale, shapeNetworkRequestApi, slideType)
        ShapeNodeType.GRAPHICFRAME -> if (shapeObject.graphicframe.obj.hasTable()) TableView(context, shapeObject, scale)
            else ShapeView(context, shapeObject, scale).apply { if (shapeObject.graphicframe.obj.hasChart()) addView(chartView(shapeObject, scale)) }
        else -> ShapeView(context, shapeObject, scale)
    }

    /**
     * The chart of a frame, drawn by the slideshow's chart view: its box in pixels (the slideshow's
     * chart merge scales it so) at the frame view's origin, inside the layout that the chart view joins.
     */
    private fun chartView(shapeObject: ShapeObjectProtos.ShapeObject, scale: Float): RelativeLayout = RelativeLayout(context).also {
        val chart = shapeObject.toBuilder()
        chart.graphicframeBuilder.propsBuilder.transformBuilder.apply {
            posBuilder.setLeft(0f).setTop(0f)
            dimBuilder.setWidth(dim.width * scale).setHeight(dim.height * scale)
        }
        ChartView(context, ShapeWrapper(chart.build()).apply { setScale(PointF(scale, scale)) }, it, PointF(scale, scale))
    }

    override fun getImmutableLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        networkRequestCallback: NetworkRequestCallback?,
        isSlideshow: SlideType,
        shapeClickEvent: ShapeClickEvent?
    ): ViewGroup = FrameLayout(context).apply {
        shapeObjectList.forEach { addView(getShapeView(it, networkRequestCallback, isSlideshow, true, shapeClickEvent)) }
    }

    override fun getEtchedLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        networkRequestCallback: NetworkRequestCallback?,
        isSlideshow: SlideType,
        shapeClickEvent: ShapeClickEvent?
    ): EtchedArea = EtchedArea(context).apply {
        shapeObjectList.forEach { addView(getShapeView(it, networkRequestCallback, isSlideshow, shapeClickEvent)) }
    }

    private fun editableLayout(shapeObjectList: List<ShapeObjectProtos.ShapeObject>, width: Int, height: Int, slideState: SlideState?): SlideRenderer =
        SlideRenderer(context).apply {
            layoutParams = FrameLayout.LayoutParams(width, height)
            shapeObjectList.forEach { addView(getShapeView(it)) }
            if (slideState != null) renderSlide(slideState, false)
        }

    override fun getWBEditableLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        networkRequestCallback: NetworkRequestCallback?,
        isSlideshow: SlideType,
        width: Int,
        height: Int,
        slideState: SlideState,
        isCurrentSlide: Boolean
    ): ViewGroup = editableLayout(shapeObjectList, width, height, slideState)

    override fun getIAppsEditableLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        networkRequestCallback: NetworkRequestCallback?,
        iAppsEventListener: IAppsEventListenerImpl,
        width: Int,
        height: Int
    ): ViewGroup = editableLayout(shapeObjectList, width, height, null).also { iAppsEventListener.slideRenderer = it }

    override fun getInfiniteEditableLayout(
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        slideState: SlideState,
        isCurrentSlide: Boolean,
        width: Int,
        height: Int
    ): ViewGroup = editableLayout(emptyList(), width, height, slideState)

    override fun getEditableLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        networkRequestCallback: NetworkRequestCallback?,
        isSlideshow: SlideType,
        width: Int,
        height: Int,
        slideState: SlideState,
        isCurrentSlide: Boolean
    ): ViewGroup = editableLayout(shapeObjectList, width, height, slideState)

    override fun getEditableLayout(
        shapeObjectList: List<ShapeObjectProtos.ShapeObject>,
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        networkRequestCallback: NetworkRequestCallback?,
        isSlideshow: SlideType,
        width: Int,
        height: Int,
        slideState: SlideState,
        isCurrentSlide: Boolean,
        isLayoutShape: Boolean
    ): ViewGroup = editableLayout(shapeObjectList, width, height, slideState)
}
