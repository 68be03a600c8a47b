/*
 * Builds Android views for a slide and renders them to bitmaps. The views are stacked in one
 * FrameLayout: a white base, the resolved background, master shapes, layout shapes and finally the
 * slide's own shapes. The FrameLayout is sized by the scale held in shapeApi, which is shared
 * state: setting scale changes every later size. Thumbnails are built on an IO coroutine, drawn
 * into RGB_565 bitmaps and pushed into a relay that callers read through thumbnailBitMapStream
 * rather than from a return value.
 */
package com.zoho.graphikos.slideshow.showdocumentrenderer

import Show.Fields
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.jakewharton.rxrelay2.PublishRelay
import com.zoho.common.PageSetupProtos
import com.zoho.graphikos.slideshow.model.SlideBitmapRenderData
import com.zoho.graphikos.slideshow.model.SlideRenderData
import com.zoho.graphikos.slideshow.util.RenderUtils
import com.zoho.graphikos.slideshow.util.SlideUtil
import com.zoho.shapes.ColorProtos
import com.zoho.shapes.FillProtos
import com.zoho.shapes.NetworkRequestCallback
import com.zoho.shapes.ShapeApi
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.SolidFillProtos
import com.zoho.show.BackgroundProtos
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The relay defaults to a new PublishRelay per instance, and the Glide request manager defaults to
 * one bound to the given context.
 */
class DocumentRendererApiImpl(
    private val context: Context, private val shapeApi: ShapeApi,
    private val thumbnailBitmapStream: PublishRelay<Pair<Bitmap, SlideRenderData>> = PublishRelay.create(),
    private val glideRequestManager: RequestManager = Glide.with(context)
) : DocumentRendererApi {

    /**
     * Each emitted pair is re-wrapped only to widen the bitmap type to nullable. Because a
     * PublishRelay does not replay, a subscriber receives only thumbnails accepted after it
     * subscribes.
     */
    override val thumbnailBitMapStream: Observable<Pair<Bitmap?, SlideRenderData>>
        get() = thumbnailBitmapStream.map { Pair<Bitmap?, SlideRenderData>(it.first, it.second) }

    /**
     * Scale has no backing field here; it always reads and writes shapeApi, so getScaledValue sees
     * every change at once.
     */
    override var scale: Float
        get() = shapeApi.getScale()
        set(scale) {
            shapeApi.setScale(scale)
        }

    /**
     * For example, a slide width of 960 at scale 0.5 gives 480.
     */
    private fun getScaledValue(value: Float): Float = value * shapeApi.getScale()

    private fun renderBG(
        background: BackgroundProtos.Background?, slideSetup: PageSetupProtos.PageSetup?, slideID: String?,
        networkRequestCallback: NetworkRequestCallback?, isSlideshow: ShapeApiImpl.SlideType
    ): View {
        // A background counts as present only when it is non-null and differs from the default
        // instance; otherwise the white branch runs. Both branches dereference slideSetup with !!,
        // so a null page setup throws.
        val tempBG =
            if (background != null && background != BackgroundProtos.Background.getDefaultInstance()) {
                val fill = background.fill
                val size = slideSetup!!.size
                // The shape spans the full slide in unscaled units. When slideID is null, Kotlin
                // string concatenation yields "null_BG_Shape".
                val shapeObjectBuilder = RenderUtils.makeShapeObject(
                        0, 0, size.width, size.height, slideID + "_BG_Shape")
                shapeObjectBuilder.shapeBuilder.propsBuilder.setFill(fill)
                shapeApi.getShapeView(
                    shapeObjectBuilder.build(),
                    networkRequestCallback, isSlideshow).apply {
                    // The view is tagged with the id read back from the builder, so callers can
                    // find the background view by that id.
                    tag = shapeObjectBuilder.shape.nvOProps.nvDProps.id
                }
            } else {
                val size = slideSetup!!.size
                val shapeObjectBuilder = RenderUtils.makeShapeObject(
                        0, 0, size.width, size.height, slideID + "_BG_Shape")
                // Plain white solid fill
                val fill = FillProtos.Fill.newBuilder().setType(Fields.FillField.FillType.SOLID).setSolid(
                        SolidFillProtos.SolidFill.newBuilder().setColor(
                            ColorProtos.Color.newBuilder().setType(ColorProtos.Color.ColorReference.CUSTOM)
                                .addRgb(255).addRgb(255).addRgb(255)))
                shapeObjectBuilder.shapeBuilder.propsBuilder.setFill(fill)
                // Same shape construction as above, but filled with the RGB 255,255,255 solid fill
                // built just before.
                shapeApi.getShapeView(shapeObjectBuilder.build(), networkRequestCallback, isSlideshow).apply {
                    tag = shapeObjectBuilder.shape.nvOProps.nvDProps.id
                }
            }
        return tempBG
    }

    private fun renderBG(
        slideRenderData: SlideRenderData, isSlideshow: ShapeApiImpl.SlideType,
        networkRequestCallback: NetworkRequestCallback?
    ): View {
        // The first level that has a background wins: slide, then layout, then master. If none has
        // one, bg stays null and the white fill is used.
        var bg: BackgroundProtos.Background? = null
        val slide = slideRenderData.slide
        if (slide != null) {
            if (slide.hasBg()) {
                bg = slide.bg
            }
        }
        val layout = slideRenderData.layout
        if (bg == null && layout != null) {
            if (layout.hasBg()) {
                bg = layout.bg
            }
        }
        val master = slideRenderData.master
        if (bg == null && master != null) {
            if (master.hasBg()) {
                bg = master.bg
            }
        }
        // The slide is dereferenced with !! here, so a missing slide throws even when the layout
        // or master supplied a background.
        return renderBG(bg, slideRenderData.slideSize, slideRenderData.slide!!.data.id, networkRequestCallback,
                isSlideshow)
    }

    /**
     * Passing the default instance forces the white branch with a null slide id.
     */
    private fun renderWhiteBg(
        slideSetup: PageSetupProtos.PageSetup?, isSlideshow: ShapeApiImpl.SlideType,
        networkRequestCallback: NetworkRequestCallback?
    ): View = renderBG(BackgroundProtos.Background.getDefaultInstance(), slideSetup, null, networkRequestCallback,
            isSlideshow)


    override fun getEtchedSlide(
        slideRenderData: SlideRenderData, isSlideshow: ShapeApiImpl.SlideType,
        networkRequestCallback: NetworkRequestCallback?
    ): ViewGroup {
        val slide = slideRenderData.slide
        val layout = slideRenderData.layout
        val master = slideRenderData.master
        val slideToRender = RenderUtils.getSlideToRender(layout)
        val masterToRender = RenderUtils.getSlideToRender(master)
        val size = slideRenderData.slideSize!!.size
        // This single LayoutParams object, centred and scaled, is reused for the frame and each
        // shape layer, so all the layers share the same size.
        val layoutParams = FrameLayout.LayoutParams(
                getScaledValue(size.width.toFloat()).toInt(), getScaledValue(size.height.toFloat()).toInt())
        layoutParams.gravity = Gravity.CENTER
        val slideFrameLayout = FrameLayout(context).apply { this.layoutParams = layoutParams }
        // The order of addView calls below sets the z-order. The white view sits at the bottom, so
        // any area the background leaves transparent shows white.
        val backgroundView = renderBG(slideRenderData, isSlideshow, networkRequestCallback)
        val whiteBackgroundView = renderWhiteBg(slideRenderData.slideSize, isSlideshow, networkRequestCallback)
        (backgroundView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        whiteBackgroundView.layoutParams = backgroundView.layoutParams
        slideFrameLayout.addView(whiteBackgroundView)
        slideFrameLayout.addView(backgroundView)
        // When the slide hides master shapes, both the master and the layout shape layers are
        // skipped.
        if (!slide!!.data.hideMaster.shapes) {
            // The master layer is added unless the layout to render sets hideMaster.shapes. An
            // absent field counts as not hidden.
            if (!slideToRender.data.hasHideMaster() || !slideToRender.data.hideMaster.hasShapes() || !slideToRender.data.hideMaster.shapes) {
                slideFrameLayout.addView(
                    shapeApi.getImmutableLayout(
                        masterToRender.shapesList, networkRequestCallback, isSlideshow
                    ).apply {
                        // master is dereferenced with !!, so missing master data throws once this
                        // layer is added.
                        tag = master!!.data.id
                        this.layoutParams = layoutParams
                    })
            }
            if (!slide.data.hasHideMaster() || !slide.data.hideMaster.hasShapes() || !slide.data.hideMaster.shapes) {
                slideFrameLayout.addView(
                    shapeApi.getImmutableLayout(
                        slideToRender.shapesList, networkRequestCallback, isSlideshow
                    ).apply {
                        tag = layout!!.data.id
                        this.layoutParams = layoutParams
                    })
            }
        }
        // The slide's own shapes go in last, as an etched layout, and so draw on top.
        slideFrameLayout.addView(
            shapeApi.getEtchedLayout(slide.shapesList, networkRequestCallback, isSlideshow).apply {
                this.layoutParams = layoutParams
                tag = slide.data.id
            })
        return slideFrameLayout
    }

    internal fun generateThumbnailBitmap(slideRenderData: SlideRenderData,
                                         thumbnailSize: Pair<Float, Float>,
                                         networkRequestCallback: NetworkRequestCallback?,
                                         coroutineScope: CoroutineScope) {
        // The views are built and drawn on Dispatchers.IO. Input that is not a
        // SlideBitmapRenderData emits nothing.
        coroutineScope.launch(Dispatchers.IO) {
            if (slideRenderData is SlideBitmapRenderData) {
                // Both the rendering and the emitted pair use the merged composite data, not the
                // original input.
                val mergedCompositeData = SlideUtil.getMergeCompositeRenderData(
                        slideRenderData.documentData, slideRenderData.position)
                val slideLayout = FrameLayout(context)
                slideLayout.addView(getEtchedSlide(mergedCompositeData, ShapeApiImpl.SlideType.PDFSLIDE,
                        networkRequestCallback))
                val bitmap = generateBitmap(slideLayout, thumbnailSize)
                thumbnailBitmapStream.accept(Pair(bitmap, mergedCompositeData))
            }
        }

    }

    private fun generateBitmap(
        view: View, thumbnailSize: Pair<Float, Float>?
    ): Bitmap {
        val bitmap: Bitmap
        // With no target size, the bitmap matches the view's natural measured size.
        if (thumbnailSize == null) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
        } else {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // Dimensions are truncated to Int, and a result of zero becomes 1, because
            // Bitmap.createBitmap rejects zero width or height.
            bitmap = Bitmap.createBitmap(
                    if (thumbnailSize.first.toInt() != 0) thumbnailSize.first.toInt() else 1,
                    if (thumbnailSize.second.toInt() != 0) thumbnailSize.second.toInt() else 1,
                    Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // One factor, taken from the widths, is applied to both axes to keep the aspect ratio.
            // For example, 240 / 960 gives 0.25. The requested height only sizes the bitmap, so
            // content taller than that is cut off.
            val scaleX = thumbnailSize.first / view.measuredWidth
            canvas.scale(scaleX, scaleX)
            view.draw(canvas)
        }
        return bitmap
    }

    /**
     * The callback is given the render data, Glide, the size, the scope and a reference to
     * generateThumbnailBitmap. Generation then starts at once, and the result arrives only through
     * thumbnailBitMapStream.
     */
    override fun getThumbnailBitmap(slideRenderData: SlideRenderData, thumbnailSize: Pair<Float, Float>
            , coroutineScope: CoroutineScope) {
        generateThumbnailBitmap(slideRenderData, thumbnailSize,
            ThumbnailNetworkRequestCallback(slideRenderData, glideRequestManager, true, thumbnailSize
                , coroutineScope, ::generateThumbnailBitmap), coroutineScope)
    }
}
