/*
 * Hosts one embedded spreadsheet object on the grid: either an image or button drawn by a
 * SplitImageView, or a chart drawn in a WebView, plus a progress overlay and a selection frame
 * with eight touch circles. One of the initializeData overloads picks the content and resets the
 * load state. loadOleObject then starts loading, and onBitmapLoadedFromGraphite or the page's call
 * into ChartInterface completes it. setDimensions, resizeWidth and resizeHeight keep the outer
 * size equal to the content size plus a fixed padding across every child. viewModel, gridMetaData
 * and gridViewLayout are lateinit and must be assigned before images are set up or chart touches
 * arrive.
 */
package com.zoho.sheet.android.reader.feature.ole.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.graphite.Graphite
import com.zoho.sheet.android.graphite.MutableBoolean
import com.zoho.sheet.android.integration.editor.view.ole.CustomWebViewPreview as CustomWebView
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel
import com.zoho.sheet.android.reader.feature.ole.OleUtil
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import kotlin.math.abs
import kotlin.math.roundToInt

class OleView : RelativeLayout {

    /**
     * z value given to the view while it is selected; addSelection saves the previous z in actualZ
     * and removeSelection restores it.
     */
    val maxZ = 999
    private var actualZ = 0f
    var focused = false

    lateinit var progressView: ViewGroup
    /**
     * Only replaced wholesale by addNeighbors; nothing here reads it.
     */
    var neighbors: List<OleView> = mutableListOf()

    /**
     * Shared, mutable load flag; the same instance is handed to
     * viewModel.triggerImageLoadingRequest, so whoever holds it can mark this view loaded. Created
     * false in the one-argument constructor, and setLoaded may swap or null it, after which the
     * `!!` reads throw.
     */
    private var isLoaded : MutableBoolean? = null

    /**
     * True only while an image request for the url is outstanding; initializeData and the
     * cached-bitmap path in loadOleObject reset it.
     */
    private var loading = false
    var chartView: CustomWebView? = null
    var chartData: ChartData? = null
    /**
     * setupImageView sets isImage and the chart initializeData sets isChart; nothing shown sets
     * either back to false, and loadOleObject tests isImage before isChart.
     */
    private var isImage = false
    private var isChart = false
    private var isButton = false

    /**
     * Copies of the values passed to setMinimumWidth and setMinimumHeight, kept readable here.
     */
    var minWidth: Int = 0
    var minHeight = 0

    /**
     * Id passed to Graphite.cancelRequest by cancelLoading; stays 0 until setRequestId is called.
     */
    private var requestId = 0L


    var imageDetails: Image? = null

    var imageView : SplitImageView? = null
    private var imageViewStateCallback : ImageViewStateCallback? = null

    var selectionFrame: SelectionFrame? = null

    private var progressBar: ProgressBar? = null
    /**
     * Progress bar side in pixels (24dp), also used as the pad term when placing the progress bar
     * over split images.
     */
    private var pdimen: Int = 0

    /**
     * Outer size is content size plus padding (see setDimensions); the resize methods subtract the
     * same delta from both pairs so that padding stays constant.
     */
    private var oleWidth = 0
    private var oleHeight = 0
    private var imgViewWidth = 0
    private var imgViewHeight = 0

    /**
     * Handle circles in view-local pixels; onSizeChanged moves them to the edges and midpoints of
     * the current size.
     */
    private var topleft: TouchCircle? = null
    private var topmid: TouchCircle? = null
    private var topright: TouchCircle? = null

    private var bottomright: TouchCircle? = null
    private var bottommid: TouchCircle? = null
    private var bottomleft: TouchCircle? = null

    private var midright: TouchCircle? = null
    private var midleft: TouchCircle? = null

    private var touchSlop:Int = 0

    /**
     * Forwarded to SplitImageView.setImageDetails together with imageDetails.
     */
    private var rid: StringBuffer? = null
    /**
     * Which piece of a split image this view shows; setSelectionFrame treats 0 and 1 as the upper
     * pieces, 2 and 3 as the lower ones, 0 and 2 as end-side and 1 and 3 as start-side.
     */
    var quadrantId = 0

    /**
     * Per-instance id from the shared counter: the first view built gets "1", the next "2", and so
     * on.
     */
    var viewId : String? = null

    /**
     * Must be set before setupImageView, loadOleObject or any chart touch, since those read it
     * without a check.
     */
    lateinit var viewModel : OlePresenterModel

    lateinit var gridMetaData: GridMetaDataImpl

    lateinit var gridViewLayout: GridViewLayout

    /**
     * Fired from imageView.post inside setupImageView, so it runs on a later main-thread pass
     * after the image view has been added with its size and rules.
     */
    interface ImageViewStateCallback{
        /*
            Called when specified imageView is positioned inside OleView.
         */
        fun onImageViewAdded(parent: OleView,imageView: SplitImageView?, imageInfo : Image?)

    }

    /**
     * Only this constructor creates the child views, progress overlay, load flag and touch
     * circles, and the overloads below leave them unset.
     */
    constructor(context: Context) : super(context){
        // The companion sizes are shared by all instances and rewritten by every new view;
        // touchCircleRadius must be set before the circles below are built because each
        // TouchCircle reads it once.
        selectionHandleDiameter = context.resources.getDimension(R.dimen.ole_view_selection_handle_diameter).toInt()
        touchCircleRadius = context.dptopx(18).toInt()
        isLoaded = MutableBoolean(false)
        imageView = SplitImageView(context)
        // The frame is built on the application context, unlike the other children.
        selectionFrame = SelectionFrame(context.applicationContext)
        selectionFrame!!.scaleType = ImageView.ScaleType.FIT_XY
        selectionFrame!!.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        elevation = context.resources.getDimension(R.dimen.ole_frame_elevation)
        setBackgroundColor(Color.TRANSPARENT);
        progressView = FrameLayout(context)
        progressView.setBackgroundResource(R.drawable.bg_ole_frame_border)
        progressBar = ProgressBar(context,null, android.R.attr.progressBarStyleSmall)
        // dp to px through display density, e.g. 24dp at density 2.0 gives 48px, rounded to the
        // nearest pixel.
        pdimen = context.dptopx(24).roundToInt();
        progressBar!!.layoutParams = FrameLayout.LayoutParams(pdimen,pdimen).apply {
            gravity = Gravity.CENTER
        }
        progressView.addView(progressBar)
        progressBar!!.visibility = VISIBLE

        clipChildren = false

        // At construction the view is not measured, so measuredWidth and measuredHeight are 0 and
        // every circle starts at the origin; onSizeChanged places them once a size is known.
        topleft = TouchCircle(0, 0, true, true, true, LEFT_TOP)
        topmid = TouchCircle(measuredWidth / 2, 0, false, true, false, TOP_MID)
        topright = TouchCircle(measuredWidth, 0, true, true, true, RIGHT_TOP)
        bottomright = TouchCircle(measuredWidth, measuredHeight, true, true, false, RIGHT_BOTTOM)
        bottommid = TouchCircle(measuredWidth / 2, measuredHeight, false, true, false, BOTTOM_MID)
        bottomleft = TouchCircle(0, measuredHeight, true, true, true, LEFT_BOTTOM)
        midright = TouchCircle(measuredWidth, measuredHeight / 2, true, false, false, RIGHT_MID)
        midleft = TouchCircle(0, measuredHeight / 2, true, false, true, LEFT_MID)

        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        viewId = (++viewCounter).toString()
    }

    /**
     * These overloads only call the superclass, leaving progressView, the circles, imageView and
     * isLoaded uninitialized.
     */
    constructor(context: Context, attributeSet: AttributeSet?):super(context,attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int):super(context,attributeSet,defStyleAttr)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int,defStyleRes: Int):super(context,attributeSet,defStyleAttr,defStyleRes)


    fun getRequestId(): Long {
        return requestId
    }

    fun setRequestId(requestId: Long){
        this.requestId = requestId
    }



    fun isLoaded() : MutableBoolean? {
        return isLoaded
    }

    fun setLoaded(isLoaded: MutableBoolean?) {
        this.isLoaded = isLoaded
    }

    fun getLoading() : Boolean {
        return  loading
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }



    fun isImage() : Boolean{
        return isImage
    }

    fun setImage(isImage: Boolean) {
        this.isImage = isImage
    }

    fun isChart() : Boolean {
        return isChart
    }

    fun setChart(isChart: Boolean) {
        this.isChart = isChart
    }

    fun isButton() : Boolean{
        return isButton
    }

    fun setButton(isButton: Boolean) {
        this.isButton = isButton
    }



    fun getProgressBar() : ProgressBar? {
        return progressBar;
    }

    fun setProgressBar(progressBar: ProgressBar?) {
        this.progressBar = progressBar
    }

    fun getPdimen() : Int {
        return pdimen;
    }

    fun setPdimen(pdimen: Int) {
        this.pdimen = pdimen
    }





    fun getActualZ() : Float{
        return  actualZ
    }

    fun setActualZ(actualZ: Float) {
        this.actualZ = actualZ
    }

    fun getTopleft(): TouchCircle? {
        return topleft
    }

    fun setTopleft(topleft: TouchCircle?) {
        this.topleft = topleft
    }

    fun getTopmid(): TouchCircle? {
        return topmid
    }

    fun setTopmid(topmid: TouchCircle?) {
        this.topmid = topmid
    }

    fun getTopright(): TouchCircle? {
        return topright
    }

    fun setTopright(topright: TouchCircle?) {
        this.topright = topright
    }

    fun getBottomright(): TouchCircle? {
        return bottomright
    }

    fun setBottomright(bottomright: TouchCircle?) {
        this.bottomright = bottomright
    }

    fun getBottommid(): TouchCircle? {
        return bottommid
    }

    fun setBottommid(bottommid: TouchCircle?) {
        this.bottommid = bottommid
    }

    fun getBottomleft(): TouchCircle? {
        return bottomleft
    }

    fun setBottomleft(bottomleft: TouchCircle?) {
        this.bottomleft = bottomleft
    }

    fun getMidleft(): TouchCircle? {
        return midleft
    }

    fun setMidleft(midleft: TouchCircle?) {
        this.midleft = midleft
    }

    fun getMidright(): TouchCircle? {
        return midright
    }

    fun setMidright(midright: TouchCircle?) {
        this.midright = midright
    }

    fun getTouchSlop(): Int {
        return touchSlop
    }

    fun setTouchSlop(touchSlop: Int) {
        this.touchSlop = touchSlop
    }

    fun getRid() : StringBuffer? {
        return rid
    }

    fun setRid(rid: StringBuffer?) {
        this.rid = rid
    }







    fun getOleWidth() : Int {
        return oleWidth
    }

    fun setOleWidth(oleWidth: Int) {
        this.oleWidth = oleWidth
    }

    fun getOleHeight() : Int {
        return oleHeight
    }

    fun setOleHeight(oleHeight: Int) {
        this.oleHeight = oleHeight
    }

    fun getImgViewWidth() : Int {
        return imgViewWidth
    }

    fun setImgViewWidth(imgViewWidth: Int) {
        this.imgViewWidth = imgViewWidth
    }

    fun getImgViewHeight() : Int {
        return imgViewHeight
    }

    fun setImgViewHeight(imgViewHeight: Int) {
        this.imgViewHeight = imgViewHeight
    }

    /**
     * Multiplies by the density factor without rounding, e.g. 18dp at density 2.75 gives 49.5,
     * which the constructor truncates to 49.
     */
    fun Context.dptopx(dp : Int): Float {
        val d = this.resources.getDisplayMetrics().density
        return dp * d
    }

    /**
     * Must run before the chart overload of initializeData, which dereferences chartView.
     */
    fun setupChartView(context: Context){
        chartView = CustomWebView(context)

        // Plain clients keep page navigation and JavaScript dialogs inside this WebView.
        chartView!!.setWebViewClient(WebViewClient())
        chartView!!.setWebChromeClient(WebChromeClient())

        chartView!!.settings.javaScriptEnabled = true
        // The safe-browsing setting only exists from API 26, so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            chartView!!.settings.safeBrowsingEnabled = true
        }

        chartView!!.setVerticalScrollBarEnabled(false)
        chartView!!.setHorizontalScrollBarEnabled(false)

        chartView!!.isFocusable = false
        chartView!!.isFocusableInTouchMode = false
        chartView!!.isScrollContainer = false
        chartView!!.setBackgroundColor(Color.TRANSPARENT)
        chartView!!.isClickable = false


        // Forwards every touch on the chart to the grid instead of the page. The point is rebuilt
        // in grid coordinates as object position + touch offset + header size − zoomed scroll
        // beyond the minimum, plus any freeze pane size. Example: position (100, 50), touch (10,
        // 20), row header 40, column header 20, zoomed scroll (30, 0) and a 60px freeze width give
        // (180, 90).
        chartView!!.setOnTouchListener { view, event ->
            val snapshot = viewModel.getCurrentSheet()!!
            val move = snapshot.viewportBoundaries
            val rw = gridMetaData.getRowHeaderWidth().toInt()
            val ch = gridMetaData.getColHeaderHeight().toInt()
            // Both the current sheet and the object position are asserted non-null; a null from
            // either throws inside the touch callback.
            val position = OleUtil.getObjectRelativePosition(snapshot, chartData, GridUtils.isDeviceRtl(context))!!
            val hscroll = move.horizontalScroll - GridViewHelper.getMinHorizontalScroll(snapshot, gridMetaData)
            val vscroll = move.verticalScroll - GridViewHelper.getMinVerticalScroll(snapshot, gridMetaData)
            val hs = GridUtils.multiplyFactor(hscroll, snapshot.zoom)
            val vs = GridUtils.multiplyFactor(vscroll, snapshot.zoom)
            var bx = position[0] + event.x + rw
            // In a right-to-left sheet or device the chart's x runs from the other edge, so the
            // offset is view.width − event.x, e.g. 200 − 10 = 190.
            if (snapshot.isRtl() || GridUtils.isDeviceRtl(context)) {
                bx = position[0] + (view.width - event.x) + rw
            }
            val by = position[1] + event.y + ch

            val x = bx - hs
            val y = by - vs

            // The event object is rewritten in place, so the WebView itself never sees the
            // original coordinates.
            event.setLocation(
                if (gridViewLayout.getFreezePaneWidth() > 0) x + gridViewLayout.getFreezePaneWidth() else x,
                if (gridViewLayout.getFreezePaneHeight() > 0) y + gridViewLayout.getFreezePaneHeight() else y
            )
            // Returning true consumes the touch, so the page never scrolls or handles clicks
            // itself.
            gridViewLayout.getTopViewOnTouchEvent(event) // pass the event to the top view
            true
        }

        // Exposes ChartInterface to page scripts under the name Android; postMessage is the page's
        // signal that it is ready.
        chartView!!.addJavascriptInterface(ChartInterface(context), "Android");
    }

    /**
     * Image details win when both are set; returns chartData otherwise, which may also be null.
     */
    val data: OleObject? get() {
        if (imageDetails == null) {
            return chartData
        }
        return imageDetails
    }

    override fun setMinimumWidth(minWidth: Int) {
        super.setMinimumWidth(minWidth)
        this.minWidth = minWidth
    }

    override fun setMinimumHeight(minHeight: Int) {
        super.setMinimumHeight(minHeight)
        this.minHeight = minHeight
    }


    /**
     * Only the coordinates that depend on size are rewritten: topleft, the y of topright and the x
     * of bottomleft keep their values. For w = 200, h = 100, topmid is at (100, 0) and midright at
     * (200, 50).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        ZSLogger.LOGD("OleView", "onSizeChanged $w $h")
        topmid!!.centerx = w/2
        topright!!.centerx = w

        bottomright!!.centerx = w
        bottomright!!.centery = h
        bottommid!!.centerx = w/2
        bottommid!!.centery = h
        bottomleft!!.centery = h

        midright!!.centerx = w
        midright!!.centery = h/2
        midleft!!.centerx = 0
        midleft!!.centery = h/2
    }

    /**
     * Handle type codes passed to TouchCircle.type; getTouchCircles uses its own fixed order, not
     * these values.
     */
    companion object {
        const val LEFT_TOP = 0
        const val LEFT_MID = 1
        const val RIGHT_TOP = 2
        const val RIGHT_MID = 3
        const val RIGHT_BOTTOM = 4
        const val TOP_MID = 5
        const val LEFT_BOTTOM = 6
        const val BOTTOM_MID = 7

        /**
         * Shared across all instances and overwritten by each new view's constructor.
         */
        var selectionHandleDiameter = 0
        var touchCircleRadius = 0
        private var viewCounter: Int = 0
    }

    fun setImageViewStateCallback(callback: ImageViewStateCallback?){
        imageViewStateCallback = callback
    }

    fun getImageViewStateCallback() : ImageViewStateCallback? {
        return imageViewStateCallback
    }

    /**
     * Used when the bitmap is not at hand: marks the view unloaded so loadOleObject will fetch it.
     * imageDetails and the callback are assigned before setupImageView because it reads both,
     * along with imgViewWidth and imgViewHeight from an earlier setDimensions.
     */
    fun initializeData(resid: StringBuffer?, imageinfo: Image?,quadrantId: Int,callback: ImageViewStateCallback?,flipView : Boolean){
        this.quadrantId = quadrantId
        this.rid = resid
        loading = false
        isLoaded!!.setValue(false)
        imageDetails = imageinfo
        imageViewStateCallback = callback
        setupImageView(flipView)
    }

    /**
     * The bitmap is set after setupImageView because that method clears the drawable first;
     * isLoaded is true so loadOleObject skips fetching.
     */
    fun initializeData(resId: StringBuffer?, bitmap: Bitmap, image: Image?,quadrantId: Int,callback: ImageViewStateCallback?,flipView: Boolean){
        this.quadrantId = quadrantId
        this.rid = resId
        isLoaded!!.setValue(true)
        loading = false
        imageDetails = image
        imageViewStateCallback = callback
        setupImageView(flipView)
        imageView!!.setImageBitmap(bitmap)
    }

    /**
     * Chart version: clears children, mirrors with scaleX −1 when flipView, and fills the parent.
     * The cast to RelativeLayout params works because addView gives the WebView this layout's
     * default params when it has none.
     */
    fun initializeData(resId: StringBuffer?, chartData: ChartData?,quadrantId: Int,flipView: Boolean){
        this.quadrantId = quadrantId
        this.rid = resId
        loading = false
        isLoaded!!.setValue(false)
        this.chartData = chartData
        removeAllViews()
        isChart = true
        if (flipView)
            chartView!!.scaleX = -1f
        else
            chartView!!.scaleX = 1f
        addView(chartView)
        chartView!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        chartView!!.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        val param = (chartView!!.layoutParams as LayoutParams)
        param.addRule(CENTER_IN_PARENT)

    }

    /**
     * removeAllViews also detaches the progress overlay and selection frame, so those must be
     * re-added afterwards (addSelection, setProgressViewVisibility). imageDetails must be non-null
     * by now, since the button check dereferences it.
     */
    private fun setupImageView(flipView: Boolean){
        imageView?.viewModel = viewModel
        imageView!!.setImageDrawable(null)
        removeAllViews()
        isImage = true
        if (flipView) {
            imageView!!.scaleX = -1f
        } else {
            imageView!!.scaleX = 1f
        }
        addView(imageView)
        ZSLogger.LOGD("Oleview", "setting layout params for imageview")
        // addView has supplied RelativeLayout params, which the cast relies on; the size comes
        // from imgViewWidth and imgViewHeight.
        var params = imageView!!.layoutParams as LayoutParams
        params.width = imgViewWidth
        params.height = imgViewHeight
        params.addRule(CENTER_IN_PARENT)
        imageView!!.scaleType = ImageView.ScaleType.FIT_XY

        imageView!!.setImageDetails(rid, imageDetails)
        imageView!!.layoutParams = params

        imageView!!.post {
            ZSLogger.LOGD("OleView","run calling ImageStateCallbacks $quadrantId")
            imageViewStateCallback?.onImageViewAdded(this,imageView,imageDetails)
        }
        // subtype 2 marks a button
        if(imageDetails!!.subtype == 2){
            isButton = true
        }

    }

    /*
        Replaces the image details while keeping the bitmap that is already loaded.
    */
    fun updateImageDetails(image: Image){
        // Requires current imageDetails to be non-null; measureSrcRect is re-run because the new
        // details may change size or split values.
        image.imageResource = imageDetails!!.imageResource
        imageDetails = image
        imageView!!.setImageDetails(rid,image)
        imageView!!.measureSrcRect()
    }

    fun updateChartData(data: ChartData?) {
        chartData = data
    }

    /**
     * Three paths. A button (subtype 2) is drawn from a local drawable at its declared size and
     * marked loaded. An unloaded image with no drawable reuses a cached imageResource when the
     * image view has no bitmap, otherwise shows progress and asks viewModel to fetch the url. A
     * chart loads the local page unless already loaded.
     */
    fun loadOleObject(freshLoad : Boolean) {
        if(isImage){
            val name = imageDetails!!.name
            val alreadyLoaded = isLoaded!!.getValue()
            ZSLogger.LOGD("OleView",
                "loadImage called freshLoad = $freshLoad $name alreadyLoaded = $alreadyLoaded imageView drawable is: ${imageView!!.drawable}")
            if(imageDetails!!.subtype == 2) {
                isLoaded!!.setValue(true)
                imageView!!.setCustomResource(R.drawable.ole_btn_bg)
                imageView!!.backgroundTintList = ContextCompat.getColorStateList(context, android.R.color.white)
                imageView!!.elevation = context.dptopx(1).toFloat()
                // A button has no source bitmap, so its actual size is taken from the declared
                // width and height.
                imageDetails!!.actualWidth = imageDetails!!.width
                imageDetails!!.actualHeight = imageDetails!!.height
                ZSLogger.LOGD("OleView", "loadOleObject button ${imageDetails!!.imageResource}")
                ZSLogger.LOGD(
                    "OleView",
                    "loadOleObject button ${imageView!!.measuredWidth} ${imageView!!.measuredHeight} ${imageDetails!!.width} ${imageDetails!!.height}"
                )
            } else if(!isLoaded!!.getValue()) {
                if (imageView!!.drawable == null) {
                    if (imageDetails!!.imageResource != null && imageView!!.bitmap == null) {
                        ZSLogger.LOGD(
                            "OleView",
                            "loadOleObject faster load cloned image object added ${imageDetails!!.imageResource.toString()} ${imageView!!.bitmap}"
                        )
                        imageView!!.setImageBitmap(imageDetails!!.imageResource!!)
                        imageView!!.measureSrcRect()
                        imageView!!.requestLayout()
                        isLoaded!!.setValue(true)
                        loading = false
                    } else {
                        // With no url, only an analytics event is recorded; isLoaded stays false
                        // and loading is not set, so every later call lands here again.
                        if (TextUtils.isEmpty(imageDetails!!.url)) {
                            JanalyticsEventUtil.addEvent("FATAL loadOleObject IMAGE URL EMPTY", "IMAGE_LOAD")
                        } else {
                            loading = true
                            // The overlay is detached from any parent first because a view may
                            // have only one parent at a time.
                            if(progressView.parent != null){
                                (progressView.parent as ViewGroup).removeView(progressView)
                            }
                            if (imageDetails != null && !imageDetails!!.isSplit) {
                                addView(progressView)
                            }
                            setProgressViewVisibility(VISIBLE)
                            // isLoaded is passed by reference so the request side can flip it.
                            viewModel.triggerImageLoadingRequest(imageDetails,freshLoad,isLoaded)
                        }
                    }
                }
            }
        } else if(isChart){
            if (!isLoaded!!.getValue()) {
                // Chart.html is read from the app's files directory; once it runs it calls back
                // through ChartInterface, which draws the chart and marks it loaded.
                val path: String = (context.filesDir.toString() + "/"
                        + "Chart.html")
                chartView!!.loadUrl("file:///$path")
            }
        }
    }

    /**
     * A null bitmap counts as a failed load: progress is hidden, the failure placeholder is shown
     * at the declared size and an analytics event is logged.
     */
    fun onBitmapLoadedFromGraphite(bitmap: Bitmap?){
        if(bitmap == null){ // loading failed
            ZSLogger.LOGD("OleView","onLoadFinished FATAL BITMAP NULL")
            setProgressViewVisibility(GONE)
            imageDetails!!.actualWidth = imageDetails!!.width
            imageDetails!!.actualHeight = imageDetails!!.height
            imageView!!.setVectorResource(R.drawable.zs_ph_img_loading_failed)
            JanalyticsEventUtil.addEvent(" bitmap null on loading image ","IMAGE_LOAD")
        }else { // bitmap not null , set the bitmap on iv.
            ZSLogger.LOGD(
                "OleView",
                "onLoadFinished posting runnable iv lies in quadrant $quadrantId imageView ${imageView!!.measuredWidth} ${imageView!!.measuredHeight} parent ${measuredWidth} ${measuredHeight}")
            setProgressViewVisibility(GONE)
            loadAfterLayout(bitmap)
        }
    }

    /**
     * The bitmap is stored in imageDetails.imageResource so later loads and updateImageDetails can
     * reuse it, and the actual size is taken from the bitmap's pixels before measureSrcRect runs.
     * This method does not change isLoaded.
     */
    private fun loadAfterLayout(bitmap : Bitmap){
        ZSLogger.LOGD("OleView", "loadAfterLayout isAttachedToWindow <${imageView!!.isAttachedToWindow}> " +
                "setting bitmap $bitmap visibility <${imageView!!.visibility == VISIBLE}> progressView visible <${progressView.visibility == VISIBLE}> " +
                "selectionframe <${selectionFrame!!.visibility == VISIBLE}> ")
        imageView!!.setVisibility(VISIBLE)
        imageDetails!!.imageResource = bitmap
        imageDetails!!.actualWidth = bitmap.width.toFloat()
        imageDetails!!.actualHeight = bitmap.height.toFloat()
        imageView!!.measureSrcRect()
        imageView!!.setImageBitmap(bitmap)
        imageView!!.requestLayout()
    }

    /**
     * Throws if the flag was replaced with null through setLoaded.
     */
    fun isLoadedValue() : Boolean{
        return isLoaded!!.getValue()
    }

    /**
     * Cancels whatever request is stored in requestId; with the default 0 that id is passed as-is.
     */
    fun cancelLoading(){
        val appContext = context.applicationContext
        Graphite.getInstance(appContext).cancelRequest(requestId)
    }

    /**
     * Content keeps the given size and the outer view adds padding, e.g. 200×100 with padding 24
     * makes the view 224×124 with the centred image 12px in from each edge. layoutParams must
     * already exist, and no requestLayout is issued here.
     */
    fun setDimensions(width: Int, height: Int,padding: Int) {
        imgViewWidth = width
        imgViewHeight = height
        oleWidth = width + padding
        oleHeight = height + padding
        layoutParams.width = oleWidth
        layoutParams.height = oleHeight

        ZSLogger.LOGD("OleView","setDimensions with padding $width $height")

        if(imageDetails != null){
            imageView!!.layoutParams.width = imgViewWidth
            imageView!!.layoutParams.height = imgViewHeight
        }
        if(chartData != null){
            chartView!!.layoutParams.width = imgViewWidth
            chartView!!.layoutParams.height = imgViewHeight
        }
        if(progressView.parent != null){
            (progressView.layoutParams).width = oleWidth
            (progressView.layoutParams).height = oleHeight
        }
        val frame = selectionFrame
        if(frame!!.layoutParams != null){
            frame.layoutParams.width = oleWidth
            frame.layoutParams.height = oleHeight
        }

    }

    /**
     * A positive distance shrinks and a negative one grows; fractions are truncated each call,
     * e.g. 10.7 removes 10 from both 224 → 214 and 200 → 190, keeping the padding.
     */
    fun resizeWidth(distanceX : Float){
        imgViewWidth -= distanceX.toInt()
        oleWidth -= distanceX.toInt()
        layoutParams.width = oleWidth
        if(imageDetails != null){
            imageView!!.layoutParams.width = imgViewWidth
        }
        if(chartData != null){
            chartView!!.layoutParams.width = imgViewWidth
        }
        if(progressView.parent != null){
            (progressView.layoutParams).width = oleWidth
        }
        val frame = selectionFrame
        if(frame!!.layoutParams != null){
            ZSLogger.LOGD("OleView","resizeOleView ->resizeWidth selection frame ${frame.layoutParams.width}, padding = $selectionHandleDiameter")
            frame.layoutParams.width = oleWidth
            ZSLogger.LOGD("OleView","resizeOleView resizeWidth after ${frame.layoutParams.width}")
        }
    }

    /**
     * Height counterpart of resizeWidth, with the same truncation and padding rule.
     */
    fun resizeHeight(distanceY : Float){
        imgViewHeight -= distanceY.toInt()
        oleHeight -= distanceY.toInt()
        layoutParams.height = oleHeight
        if(imageDetails != null){
            imageView!!.layoutParams.height = imgViewHeight
        }
        if(chartData != null){
            chartView!!.layoutParams.height = imgViewHeight
        }
        if(progressView.parent != null){
            (progressView.layoutParams).height = oleHeight
        }
        val frame = selectionFrame
        if(frame!!.layoutParams != null){
            frame.layoutParams.height = oleHeight
        }
    }

    /**
     * Each border shows when its layer's alpha is non-zero; the drawable must contain all four
     * edge layer ids. For split images the progress bar is then anchored towards the edge each
     * piece shares with its neighbours, with margins built from splitValues, half the image size
     * and half pdimen.
     */
    fun setSelectionFrame(layerDrawable: LayerDrawable?, vararg enabledCircles: Int) {
        val frame = selectionFrame!!
        frame.setBordersVisible(
            layerDrawable!!.findDrawableByLayerId(R.id.top_edge).alpha != 0,
            layerDrawable.findDrawableByLayerId(R.id.right_edge).alpha != 0,
            layerDrawable.findDrawableByLayerId(R.id.bottom_edge).alpha != 0,
            layerDrawable.findDrawableByLayerId(R.id.left_edge).alpha != 0
        )
        frame.setImageDrawable(layerDrawable)
        if (!isImage()) {
            return
        }
        val splitValues = imageDetails!!.splitValues
        val w = imageDetails!!.width
        val h = imageDetails!!.height
        var pad = pdimen
        // Without split quadrants the progress bar keeps its previous gravity and margins, which
        // start centred from the constructor. Each branch sets only its own gravity and margins,
        // so others from an earlier call remain.
        if(imageDetails!!.getSplitQuadrants() != null){
            when (imageDetails!!.getSplitQuadrants()!!.size) {
                2 -> {
                    // Two quadrant ids differing by 2 (e.g. 0 and 2) mean the pieces are stacked
                    // vertically; any other pair is side by side.
                    if (abs(imageDetails!!.getSplitQuadrants()!![1] -
                                imageDetails!!.getSplitQuadrants()!![0]) == 2) {
                        if (quadrantId == 0 || quadrantId == 1) {
                            val diff =
                                GridUtils.multiplyFactor(splitValues!![3] - h / 2.0f, 1.0f)
                            // −pad / 2 is integer division, so pad 49 gives −24; with pad 48 and a
                            // diff of 30 the margin is −24 + 30 = 6, before half the handle
                            // diameter is added.
                            val margin: Int = (-pad / 2 + diff).toInt()
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).bottomMargin =
                                margin + selectionHandleDiameter / 2

                        } else {
                            val diff = GridUtils.multiplyFactor(splitValues!![1] - h / 2.0f, 1.0f)
                            val margin: Int = (-pad / 2 - diff).toInt()
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).topMargin =
                                margin + selectionHandleDiameter / 2

                        }
                    } else {

                        if (quadrantId == 0 || quadrantId == 2) {
                            val diff = GridUtils.multiplyFactor(splitValues!![2] - w / 2.0f, 1.0f)
                            val margin: Int = Math.round(-pad / 2 + diff)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).marginEnd =
                                margin + selectionHandleDiameter / 2
                            ZSLogger.LOGD("OleView", "setSelectionFrame $margin")

                        } else {
                            val diff = GridUtils.multiplyFactor(splitValues!![0] - w / 2.0f, 1.0f)
                            val margin: Int = Math.round(-pad / 2 - diff)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START or Gravity.CENTER_VERTICAL
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).marginStart =
                                margin + selectionHandleDiameter / 2

                        }
                    }
                }
                // Four pieces: each quadrant anchors on the two edges it shares with the others,
                // e.g. quadrant 0 uses bottom and end and quadrant 3 uses top and start.
                4 -> when (quadrantId) {
                    0 -> {
                        val diff = GridUtils.multiplyFactor(splitValues!![3] - h / 2.0f, 1.0f)
                        val bm: Int = Math.round(-pad / 2 + diff)
                        val diff2 = GridUtils.multiplyFactor(splitValues[2] - w / 2.0f, 1.0f)
                        val sm : Int = Math.round(-pad / 2 + diff2)
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.END
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).marginEnd =
                            sm + selectionHandleDiameter / 2
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).bottomMargin =
                            bm + selectionHandleDiameter / 2

                    }
                    1 -> {
                        val diff = GridUtils.multiplyFactor(splitValues!![3] - h / 2.0f, 1.0f)
                        val bm: Int = Math.round(-pad / 2 + diff)
                        val diff2 = GridUtils.multiplyFactor(splitValues[0] - w / 2.0f, 1.0f)
                        val sm: Int = Math.round(-pad / 2 - diff2)
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.START
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).marginStart =
                            sm + selectionHandleDiameter / 2
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).bottomMargin =
                            bm + selectionHandleDiameter / 2

                    }
                    2 -> {
                        val diff = GridUtils.multiplyFactor(splitValues!![1] - h / 2.0f, 1.0f)
                        val tm: Int = Math.round(-pad / 2 - diff)
                        val widthDiff = w / 2.0f
                        val diff2 = GridUtils.multiplyFactor(splitValues[2] - widthDiff, 1.0f)
                        val sm: Int = Math.round(-pad / 2 + diff2)
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.END
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).marginEnd = sm + selectionHandleDiameter / 2
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).topMargin =
                            tm + selectionHandleDiameter / 2
                        ZSLogger.LOGD("OleView","setSelectionFrame 2quad emargin ${-sm} ${selectionHandleDiameter/2} " +
                                "w/2=${widthDiff} split[2]=${splitValues[2]} diff=${diff2}")
                    }
                    3 -> {
                        val diff = GridUtils.multiplyFactor(splitValues!![1] - h / 2.0f, 1.0f)
                        val tm: Int = Math.round(-pad / 2 - diff)
                        val diff2 = GridUtils.multiplyFactor(splitValues[0] - w / 2.0f, 1.0f)
                        val sm: Int = Math.round(-pad / 2 - diff2)
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.START
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).marginStart =
                            sm + selectionHandleDiameter / 2
                        (progressBar!!.layoutParams as FrameLayout.LayoutParams).topMargin =
                            tm + selectionHandleDiameter / 2

                    }
                }
                else ->{}
            }
        }
        // Margins and gravity were changed in place on the existing params, so a layout pass must
        // be requested for them to apply.
        progressBar!!.requestLayout()
    }

    /**
     * Raises z to maxZ after saving the current z, then re-adds the frame as the last child so it
     * draws over the content. A second call while focused saves maxZ as actualZ, so
     * removeSelection would restore maxZ.
     */
    fun addSelection() {
        if (selectionFrame == null) {
            ZSLogger.LOGD(
                "OleView",
                "Selection frame not initialized. Call setSelectionFrame before adding it"
            )
            return
        }
        focused = true
        actualZ = z
        z = maxZ.toFloat()
        if (isImage()) {
            // Subtype 0 images get a transparent background; other subtypes raise the frame to 4dp
            // elevation.
            if (imageDetails!!.subtype == 0) {
                imageView!!.setBackgroundColor(Color.TRANSPARENT)
            } else {
                selectionFrame!!.elevation = context.dptopx(4).toFloat()
            }
        }

        val frame = selectionFrame!!

        if(frame.parent != null){
            (frame.parent as ViewGroup).removeView(frame)
        }
        // The frame's parent may be this view, already covered above, so this extra removal finds
        // nothing to remove.
        removeView(frame)

        addView(frame)

        val params = frame.layoutParams as LayoutParams
        params.addRule(CENTER_IN_PARENT)
    }

    /**
     * Does nothing unless focused, so repeated calls are harmless; it restores the z saved by
     * addSelection.
     */
    fun removeSelection() {

        if (focused) {
            focused = false

            val frame = selectionFrame!!

            removeView(frame)

            if(frame.parent != null){
                (frame.parent as ViewGroup).removeView(frame)
            }

            if (isImage()) {
                if (imageDetails!!.subtype == 0) {
                    imageView!!.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    selectionFrame?.elevation = context.dptopx(4).toFloat()
                }
            }
            z = actualZ
        }
    }

    /**
     * Order is corners clockwise from top-left, then top, bottom, left and right midpoints.
     * withOffset moves each stored circle in place and returns it, so the array holds the field
     * objects and repeated calls add offsets on top of earlier ones.
     */
    fun getTouchCircles(xoffset: Float,yoffset : Float) : Array<TouchCircle?>{
        val list = arrayOfNulls<TouchCircle?>(8)
        list[0] = topleft!!.withOffset(xoffset, yoffset)
        list[1] = topright!!.withOffset(xoffset, yoffset)
        list[2] = bottomright!!.withOffset(xoffset, yoffset)
        list[3] = bottomleft!!.withOffset(xoffset, yoffset)
        list[4] = topmid!!.withOffset(xoffset, yoffset)
        list[5] = bottommid!!.withOffset(xoffset, yoffset)
        list[6] = midleft!!.withOffset(xoffset, yoffset)
        list[7] = midright!!.withOffset(xoffset, yoffset)
        return list
    }

    /**
     * VISIBLE detaches and re-adds the overlay as the top child filling this view; any other value
     * detaches it. The overlay is returned either way.
     */
    fun setProgressViewVisibility(visibility: Int) : ViewGroup {
        if(visibility == VISIBLE) {
            if(progressView.parent != null){
                (progressView.parent as ViewGroup).removeView(progressView);
            }
            progressView.visibility = visibility
            addView(progressView)
            if (progressView!!.layoutParams != null) {
                val params = progressView!!.layoutParams as LayoutParams
                params.addRule(CENTER_IN_PARENT)
                params.width = LayoutParams.MATCH_PARENT
                params.height = LayoutParams.MATCH_PARENT
            }
        }else{
            if(progressView.parent != null){
                (progressView.parent as ViewGroup).removeView(progressView);
            }
            removeView(progressView)
        }
        return progressView
    }

    /**
     * Builds a JavaScript LoadChart call, inserting chartId and the chart data as-is while the two
     * separators are quoted. E.g. id c1 with separators "," and "." gives
     * LoadChart(c1,{…},',','.',null,null,null,false,true,false). The chart is then zoomed to the
     * sheet's zoom.
     */
    fun loadChart(sheet: Sheet) {

        val chartId = chartData!!.chartId + ","
        val data = chartData!!.chartData.toString() + ","
        val thousandSeparator = "'"+chartData!!.thousandSeparator + "'"
        val decimalSeparator = "'"+chartData!!.decimalSeparator + "'"

        chartView!!.loadUrl("javascript:ZSChart.Action.LoadChart(" + chartId + data + thousandSeparator + "," + decimalSeparator +
                ",null,null"+","+null+","+false+","+true+","+false+")")

        zoomChart(chartData!!.chartId!!, sheet.zoom)
    }

    /**
     * Clears the page's chart, drops the Android bridge and detaches the WebView; chartView itself
     * stays assigned, so later calls still reach it.
     */
    fun removeChart(chartId: String){
        if(chartView!= null){

            chartView!!.loadUrl("javascript:ZSChart.Action.Clear('$chartId')")
            chartView!!.removeJavascriptInterface("Android")
            removeView(chartView)
        }
    }

    /**
     * Only acts for the matching chart id; the page receives height first, then width.
     */
    fun resizeChart(chartId: String){

        if (chartView!= null && chartData!!.chartId == chartId) {

            chartView!!.loadUrl("javascript:ZSChart.Action.ResizeChart('" + this.chartData!!.height + "','" + chartData!!.width + "')")
        }
    }

    fun moveChart(chartId: String){
        if (chartView!= null && chartData!!.chartId == chartId) {

            chartView!!.loadUrl("javascript:ZSChart.Action.MoveChart('" + chartData!!.chartData + "')")
        }
    }

    fun renderChart(chartId: String){
        if(chartView!= null){

            if (chartData!!.chartId == chartId) {

                chartView!!.loadUrl("javascript:ZSChart.Action.Render()")
            }
        }
    }

    fun changeAnimation(switchAnimation: Boolean){
        if(chartView!= null) {

            chartView!!.loadUrl("javascript:ZSChart.Action.ChangeAnimation('" + switchAnimation + "')")
        }
    }

    /**
     * Sends the zoom value and this view's own chart id, both quoted, when the ids match.
     */
    fun zoomChart(chartId: String,zoomvalue: Float){
         if(chartView!= null) {
            if (chartData!!.chartId == chartId) {

                chartView!!.loadUrl("javascript:ZSChart.Action.Zoom('" + zoomvalue + "','" + chartData!!.chartId + "')")
            }
        }
    }

    fun chartViewAsWebView() : WebView?{
        return chartView
    }

    fun addNeighbors(nlist: List<OleView>){
        neighbors = nlist
    }


    /**
     * Bridge methods run on a WebView thread, not the main thread, so the work is posted to the UI
     * thread. The message text is ignored: any call assigns the chart id, loads and zooms the
     * chart, then marks the view loaded, so loadOleObject will not reload the page.
     */
    inner class ChartInterface(var context: Context) {
        @JavascriptInterface
        fun postMessage(message: String?) {
                post {
                    chartView!!.loadUrl(
                        "javascript:ZSChart.Action.AssignChartId('" + chartData!!.chartId + "')")
                    viewModel.getCurrentSheet()?.let { loadChart(it) }
                    isLoaded!!.setValue(true)
                }
        }
    }

    /**
     * Only 255 is fully opaque; every other alpha value sets the overlay and chart to 0.25
     * opacity, while the image receives the raw alpha.
     */
    fun setTransparency(alpha: Int) {
        val fade = alpha == 255
        val op = if(fade) 1.0f else 0.25f
        progressView.alpha = op
        imageView!!.setTransparency(alpha)
        chartView?.alpha = op
        imageView!!.invalidate()
    }


    /**
     * Radius comes from the shared touchCircleRadius at creation, so later changes to that value
     * do not affect existing circles.
     */
    inner class TouchCircle(
        var centerx: Int,
        var centery: Int,
        horiz: Boolean,
        vert: Boolean,
        var shiftsxy: Boolean,
        var type:Int ){

        var radius: Int = touchCircleRadius

        // Both directions start enabled; the horiz and vert arguments are not applied
        var horiz: Boolean = true
        var vert: Boolean = true

        /**
         * The hit test is a square, not a circle: with centre (200, 100) and radius 50, the point
         * (240, 140) is inside though it lies about 56.6px away.
         */
        fun isInside(x:Float,y : Float) :Boolean{
            return centerx - radius <=x && x<=centerx+ radius &&
                    centery - radius <=y && y<=centery+ radius

        }

        /**
         * Zeroes an axis only when its flag is false; both flags start true, so both deltas pass
         * unless one is changed.
         */
        fun getDirectedDiffs(dx: Float, dy: Float) : FloatArray {
            val diffx = if (horiz) dx else 0f
            val diffy = if (vert) dy else 0f
            return floatArrayOf(diffx, diffy)
        }

        /**
         * Mutates this circle and truncates offsets toward zero, e.g. 3.9 moves it by 3.
         */
        fun withOffset(xoff: Float,yoff : Float) : TouchCircle{
            centerx += xoff.toInt()
            centery += yoff.toInt()
            return this
        }

        // true when the circle lies at or beyond the view's centre on both axes
        fun isRightToDiagonal() : Boolean {
            // Uses the enclosing view's measured size with integer halves, e.g. a 201×100 view
            // compares against (100, 50).
            return centerx >= this@OleView.measuredWidth/2 && centery >= this@OleView.measuredHeight/2
        }

        override fun toString(): String {
            return "$centerx $centery $radius"
        }
    }

}
