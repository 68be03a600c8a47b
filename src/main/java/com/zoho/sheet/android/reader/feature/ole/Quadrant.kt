/*
 * Hosts the images, charts and buttons of one quadrant of a sheet, selected by quadrantId together
 * with the view model's freeze pane, as OleView children of a single FrameLayout that are also
 * tracked in visibleviews. Callers must set viewModel, gridViewLayout, gridMetaData and resourceId
 * before adding objects, because addImage and addChart hand them to each new OleView and read the
 * current sheet and freeze pane through viewModel. Grid scrolling arrives as
 * measureScrollCol/measureScrollRow followed by doScroll, which scrolls the container as a whole
 * instead of moving each child. onScrollStopped and onScale then load every object that lies in a
 * viewport range widened by one span. Edits made elsewhere arrive as per-object callbacks that
 * find the matching view by id and then update, reload or remove it, and touches are resolved by
 * dispatchTouchEvent against the children's bounds in scrolled coordinates.
 */
package com.zoho.sheet.android.reader.feature.ole

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.sheet.android.R
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartDataImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.range.type.ole.getName
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.ole.customview.OleView
import com.zoho.sheet.android.reader.feature.ole.customview.SplitImageView
import com.zoho.sheet.android.utils.ZSLogger
import org.json.JSONException

/**
 * Every child added to container is an OleView and is also appended to visibleviews; the remove
 * methods take a view out of both, and dispatchTouchEvent casts each container child to OleView on
 * that basis.
 */
class Quadrant(var activity: Activity, var quadrantId: Int) {
    /**
     * Not initialised by the constructor, so it must be assigned before any method that reads the
     * current sheet, the workbook or the freeze pane, or an UninitializedPropertyAccessException
     * is thrown.
     */
    lateinit var viewModel: OlePresenterModel
    /**
     * Pending horizontal scroll offset in pixels, never negative after measureScrollCol; it only
     * takes effect when doScroll runs.
     */
    var scrollx: Float = 0.0f
    var scrolly: Float = 0.0f
    /**
     * Created in init with MATCH_PARENT size; setDimensions later replaces the width and height
     * with explicit pixel values.
     */
    var container: FrameLayout
    var x: FloatArray? = null
    var y: FloatArray? = null
    lateinit var gridViewLayout: GridViewLayout
    lateinit var gridMetaData: GridMetaDataImpl
    var appcontext: Context
    @BindView(resId = R.id.sheetlayout)
    lateinit var sheetLayout: View
    /**
     * Passed unchanged to OleView.initializeData for every image and chart, so it must be set
     * before addImage or addChart.
     */
    lateinit var resourceId: StringBuffer
    var sheetId: String? = null
    /**
     * Also the list that the lookup, update and removal methods search, so a view removed from
     * container without leaving this list would still receive updates.
     */
    var visibleviews: MutableList<OleView> = ArrayList()
    /**
     * Set by dispatchTouchEvent to the hit view, or to null when nothing is hit; the remove
     * methods clear it when the view they remove matches it.
     */
    var lastTouchedView: OleView? = null

    init {
        appcontext = activity.applicationContext
        // The application context is used instead of the activity, so the container is not themed
        // by the activity.
        container = FrameLayout(activity.applicationContext)
        container.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        container.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Fractional sizes are truncated, e.g. 799.9 becomes 799 pixels.
     */
    fun setDimensions(width: Float, height: Float) {
        container.layoutParams.width = width.toInt()
        container.layoutParams.height = height.toInt()
        // Editing the existing layoutParams fields in place does not trigger a layout by itself,
        // so a layout request is queued on the container's message queue.
        container.post { container.requestLayout() }
    }

    /**
     * Reads scrollx and scrolly only to log them once per visible view.
     */
    fun saveXYOfChildren() {
        val size = visibleviews.size
        for (i in 0 until size) {
            ZSLogger.LOGD(TAG, "saveXYOfChildren $scrollx $scrolly")
        }
    }

    fun restoreXYOfChildren() {
        val size = visibleviews.size
        for (i in 0 until size) {
        }
    }

    fun setPosition(x: Float, y: Float) {
        container.x = x
        container.y = y
    }

    fun getView(): View {
        return container
    }

    /**
     * A null image throws at the first dereference below, after the OleView has been created but
     * before it is added to the container.
     */
    fun addImage(image: Image?): OleView {
        val oleView = OleView(activity.applicationContext)
        ZSLogger.LOGD(TAG, "addImage IMAGE ADDED " + image!!.getName())
        oleView.viewModel = viewModel
        oleView.gridViewLayout = gridViewLayout
        oleView.gridMetaData = gridMetaData
        container.addView(oleView)
        visibleviews.add(oleView)
        // The quadrant id is stamped on the image before the selection frame and the viewport
        // test, which are both computed for this quadrant.
        image.setQuadrantId(quadrantId)
        oleView.setSelectionFrame(OleUtil.getSelectionBackground(
            activity, viewModel.getFreezedPane(), viewModel.getCurrentSheet()!!, quadrantId, image
        ))
        ZSLogger.LOGD(TAG, "run setting ole view layout params " + quadrantId)
        val currentSheet = viewModel.getCurrentSheet()!!
        // Size and position are taken from the image's anchor on the current sheet, mirrored only
        // when the device layout is right-to-left.
        OleUtil.setObjectSizeAndPosition(
            currentSheet, oleView, image, GridUtils.isDeviceRtl(activity)
        )
        // The non-null assertion makes a missing viewport range throw here, after the view has
        // already been added to container and visibleviews.
        val viewportRange = OleUtil.getViewportRange(
            viewModel.workbook, currentSheet,
            viewModel.getFreezedPane(), quadrantId
        )!!
        val startRow = viewportRange.startRow
        val startCol = viewportRange.startCol
        val endRow = viewportRange.endRow
        val endCol = viewportRange.endCol
        ZSLogger.LOGD(TAG,
            "addImage " + viewportRange.startRow + " " + viewportRange.startCol + " " + viewportRange.endRow
                    + " " + viewportRange.endCol + " " + quadrantId)
        ZSLogger.LOGD("Quadrant",
            "addImage isIntersects viewport " + startRow + " " + startCol + " " + image.getRange(
                currentSheet
            ))
        // Only an image that overlaps the current viewport gets a callback that loads its content
        // as soon as the image view is added; any other image stays unloaded until onScrollStopped
        // or onScale finds it in range.
        val stateCallback: OleView.ImageViewStateCallback?
        if (OleUtil.isIntersects(
                currentSheet, image, startRow, startCol, endRow,
                endCol
            )
        ) {
            ZSLogger.LOGD("Quadrant", "addImage intersects viewport ")
            stateCallback = object : OleView.ImageViewStateCallback {
                override fun onImageViewAdded(parent: OleView, imageView: SplitImageView?, imageInfo: Image?) {
                    ZSLogger.LOGD(
                        "Quadrant",
                        ("stateCallback loading image " + quadrantId + " " + image.getName() + " "
                                + parent.getLayoutParams().width + " " + parent.getLayoutParams().height)
                    )
                    parent.loadOleObject(false)
                }
            }
        } else {
            stateCallback = null
        }
        // RTL for the view's own content is true if either the sheet or the device is
        // right-to-left, unlike the positioning call above, which uses the device flag alone.
        var isRtl = false
        if (currentSheet.isRtl() || GridUtils.isDeviceRtl(activity)) {
            isRtl = true
        }
        // Chooses the initializeData overload: without a resource when the image has no
        // imageResource yet, otherwise passing the resource already held.
        if (image.imageResource == null) {
            ZSLogger.LOGD(TAG + " " + quadrantId, "addImage bitmap null")
            oleView.initializeData(resourceId, image, quadrantId, stateCallback, isRtl)
        } else {
            ZSLogger.LOGD(TAG + " " + quadrantId, "addImage bitmap present")
            oleView.initializeData(
                resourceId, image.imageResource!!, image,
                quadrantId, stateCallback, isRtl
            )
        }
        return oleView
    }

    /**
     * Only requests a layout of the container; the children keep their current x and y.
     */
    fun requestLayout() {
        container.requestLayout()
    }

    /**
     * Negative offsets are clamped to zero, e.g. -12.5 is stored as 0.0, and 340.0 is stored
     * unchanged; nothing moves until doScroll.
     */
    fun measureScrollCol(scrollx: Float) {
        var scrollx: Float = scrollx
        if (scrollx < 0) {
            scrollx = 0.0f
        }
        this.scrollx = scrollx
    }

    /**
     * Same clamping as measureScrollCol, applied to the vertical offset.
     */
    fun measureScrollRow(scrolly: Float) {
        var scrolly: Float = scrolly
        if (scrolly < 0) {
            scrolly = 0.0f
        }
        this.scrolly = scrolly
    }

    /**
     * Offsets are truncated to whole pixels, e.g. 340.7 scrolls to 340; children are not moved, so
     * their x and y stay in unscrolled content coordinates.
     */
    fun doScroll() {
        ZSLogger.LOGD(TAG, "$quadrantId doScroll $scrollx $scrolly")
        container.scrollTo(scrollx.toInt(), scrolly.toInt())
    }

    /**
     * Only loads content: views outside the widened range are neither unloaded nor removed.
     */
    fun onScrollStopped(sheet: Sheet) {
        ZSLogger.LOGD("Quadrant", "onScrollStopped called")
        val viewportRange = OleUtil.getViewportRange(
            viewModel.workbook, sheet,
            viewModel.getFreezedPane(), quadrantId
        )!!
        // the visible range is widened by one viewport span on each side
        val rowSpan = viewportRange.rowSpan
        val colSpan = viewportRange.colSpan
        // Worked example: startRow 10 and rowSpan 30 give 10 - 30 < 0, so the search starts at row
        // 0; startRow 50 gives row 20.
        val startRow = if (viewportRange.startRow - rowSpan < 0) 0 else viewportRange.startRow - rowSpan
        val startCol = if (viewportRange.startCol - colSpan < 0) 0 else viewportRange.startCol - colSpan
        // The end row is capped at the workbook's last permitted row index.
        val endRow =
            if (viewportRange.endRow + rowSpan >= viewModel.workbook.maxPermittedRows) viewModel.workbook.maxPermittedRows - 1 else viewportRange.rowSpan + sheet.viewportBoundaries.endRow
        val endCol =
            if (viewportRange.endCol + colSpan >= viewModel.workbook.maxPermittedCols) viewModel.workbook.maxPermittedCols - 1 else sheet.viewportBoundaries.endCol + colSpan
        for (view in visibleviews) {
            // Images take their data from imageDetails, while charts and all other views take it
            // from chartData.
            val `object`: OleObject? = if (view.isImage()) view.imageDetails else view.chartData
            if (OleUtil.isIntersects(
                    viewModel.getCurrentSheet(),
                    `object`,
                    startRow,
                    startCol,
                    endRow,
                    endCol
                )
            ) {
                // Called for each view in range, including views that may already be loaded.
                view.loadOleObject(false)
            }
        }
    }

    /**
     * Recomputes every view's size and position for the new zoom, loads the ones in the widened
     * range and rescales charts, then reapplies the stored scroll offsets.
     */
    fun onScale(sheet: Sheet, zoomvalue: Float) {
        val viewportRange = OleUtil.getViewportRange(
            viewModel.workbook, sheet,
            viewModel.getFreezedPane(), quadrantId
        )!!

        // Same widened range as onScrollStopped.
        val rowSpan = viewportRange.rowSpan
        val colSpan = viewportRange.colSpan
        val startRow = if (viewportRange.startRow - rowSpan < 0) 0 else viewportRange.startRow - rowSpan
        val startCol = if (viewportRange.startCol - colSpan < 0) 0 else viewportRange.startCol - colSpan
        val endRow =
            if (viewportRange.endRow + rowSpan >= viewModel.workbook.maxPermittedRows) viewModel.workbook.maxPermittedRows - 1 else viewportRange.rowSpan + sheet.viewportBoundaries.endRow
        val endCol =
            if (viewportRange.endCol + colSpan >= viewModel.workbook.maxPermittedCols) viewModel.workbook.maxPermittedCols - 1 else sheet.viewportBoundaries.endCol + colSpan
        for (view in visibleviews) {
            val `object`: OleObject? = view.data
            // Element 0 of the returned array is used as the width and element 1 as the height; a
            // null result throws.
            val size =
                OleUtil.getObjectRelativeSize(
                    zoomvalue,
                    `object`
                )!!
            view.setDimensions(
                size[0],
                size[1],
                OleView.selectionHandleDiameter
            )
            // Element 0 becomes x and element 1 becomes y, both in unscrolled content coordinates
            // of the container.
            val position =
                OleUtil.getObjectRelativePosition(
                    sheet,
                    `object`,
                    GridUtils.isDeviceRtl(activity)
                )!!
            view.x = position[0]
            view.y = position[1]

            if (OleUtil.isIntersects(
                    viewModel.getCurrentSheet(),
                    `object`,
                    startRow,
                    startCol,
                    endRow,
                    endCol
                )
            ) {
                view.loadOleObject(false)
            }
            // Charts also need zooming inside the chart view, since resizing the OleView alone
            // does not change what the chart draws.
            if (view.isChart()) {
                val chartId = view.chartData!!.chartId!!
                view.zoomChart(chartId, zoomvalue)
            }
        }
        // Reapplies scrollx and scrolly through scrollTo after the children have been
        // repositioned.
        doScroll()
    }

    /**
     * Removes every image view with this sheetImageId, not only the first; the iterator's remove
     * is used so that deleting during the loop does not throw ConcurrentModificationException.
     */
    fun removeImage(imageId: Int) {
        ZSLogger.LOGD(TAG, "$quadrantId removeImage $imageId")
        val itr = visibleviews.iterator()
        while (itr.hasNext()) {
            val v: OleView = itr.next()
            if (v.isImage()) {
                val image: Image = v.imageDetails!!
                if (image.sheetImageId == imageId) {
                    container.removeView(v)
                    itr.remove()
                }
            }
        }
        // A last-touched view of type 0 is treated as holding an Image; if it is the removed
        // image, the reference is dropped so no removed view is returned later.
        if (lastTouchedView != null && lastTouchedView!!.data!!.type == 0) {
            if ((lastTouchedView!!.data as Image).sheetImageId == imageId) {
                lastTouchedView = null
            }
        }
    }

    /**
     * Removes only views of this image whose visibility is INVISIBLE or GONE and returns how many
     * were removed, e.g. 0 when the image's only view is VISIBLE; lastTouchedView is left
     * unchanged.
     */
    fun removeImageIfNotVisible(imageId: Int): Int {
        ZSLogger.LOGD(TAG, "$quadrantId removeImage $imageId")
        var counter: Int = 0
        val itr = visibleviews.iterator()
        while (itr.hasNext()) {
            val v: OleView = itr.next()
            if (v.isImage()) {
                val image: Image = v.imageDetails!!
                if (image.sheetImageId == imageId && v.getVisibility() != View.VISIBLE) {
                    container.removeView(v)
                    itr.remove()
                    counter++
                }
            }
        }
        return counter
    }

    /**
     * Buttons are found through the isButton check, and their imageDetails are cast to Button to
     * compare ids.
     */
    fun removeButton(buttonId: String) {
        ZSLogger.LOGD(TAG, "$quadrantId removeButton $buttonId")
        val itr = visibleviews.iterator()
        while (itr.hasNext()) {
            val v: OleView = itr.next()
            if (v.isButton()) {
                val button: Button = v.imageDetails as Button
                if (button.getButtonId() == buttonId) {
                    container.removeView(v)
                    itr.remove()
                }
            }
        }
        // Type 2 is cast to Button here; the reference is cleared only when its button id matches.
        if (lastTouchedView != null && lastTouchedView!!.data!!.type == 2) {
            if ((lastTouchedView!!.data as Button).getButtonId() == buttonId) {
                lastTouchedView = null
            }
        }
    }

    /**
     * Views are matched only by the sheetImageId of to; the from image and the isImageReSized flag
     * are not read.
     */
    fun onImageMovedOrResized(
        sheet: Sheet,
        from: Image?,
        to: Image,
        isImageReSized: Boolean
    ) {
        for (view in visibleviews) {
            // Views without image details (charts) are skipped.
            if (view.imageDetails == null) {
                continue
            }

            if ((view.imageDetails!!.sheetImageId == to.sheetImageId)) {
                ZSLogger.LOGD(
                    TAG,
                    "onImageMovedOrResized before resize " + view.x + " " + view.y
                )
                ZSLogger.LOGD(TAG, "onImageMovedOrResized rowDiff " + to.rowDiff)
                // The new details are stored first because the size and position below are
                // computed from view.imageDetails.
                view.updateImageDetails(to)
                OleUtil.setObjectSizeAndPosition(sheet,
                    view,
                    view.imageDetails,
                    GridUtils.isDeviceRtl(activity)
                )
                ZSLogger.LOGD(
                    TAG,
                    "onImageMovedOrResized after resize " + view.x + " " + view.y
                )
                view.requestLayout()
                // Moving the view to the end of the child list makes it draw above its siblings;
                // the break stops at the first match, so at most one view is updated.
                view.bringToFront()
                break
            }
        }
    }

    /**
     * Clears the selection on every existing view before the new chart view is added.
     */
    fun addChart(chartData: ChartData?) {
        for (view in visibleviews) {
            view.removeSelection()
        }
        val oleView = OleView(activity.applicationContext)
        oleView.viewModel = viewModel
        oleView.gridViewLayout = gridViewLayout
        oleView.gridMetaData = gridMetaData
        // The chart view must be set up with the activity before initializeData receives the chart
        // data.
        oleView.setupChartView(activity)
        container.addView(oleView)
        visibleviews.add(oleView)
        val currentSheet = viewModel.getCurrentSheet()
        var isRtl = false
        // A missing sheet counts as left-to-right here, but currentSheet!! below still throws when
        // there is no current sheet.
        if (currentSheet?.isRtl() ?: false
            || GridUtils.isDeviceRtl(activity)) {
            isRtl = true
        }
        oleView.initializeData(resourceId, chartData, quadrantId, isRtl
        )
        oleView.setSelectionFrame(OleUtil.getSelectionBackground(
            activity, viewModel.getFreezedPane(), viewModel.getCurrentSheet()!!, quadrantId, chartData
        ))
        OleUtil.setObjectSizeAndPosition(
            currentSheet!!, oleView, chartData, GridUtils.isDeviceRtl(activity)
        )
        val viewportRange = OleUtil.getViewportRange(
            viewModel.workbook, currentSheet,
            viewModel.getFreezedPane(), quadrantId
        )!!
        val startRow = viewportRange.startRow
        val startCol = viewportRange.startCol
        val endRow = viewportRange.endRow
        val endCol = viewportRange.endCol
        ZSLogger.LOGD(TAG,
            "addChart " + viewportRange.startRow + " " + viewportRange.startCol + " " + viewportRange.endRow
                    + " " + viewportRange.endCol + " " + quadrantId)
        // Unlike addImage, a chart in the current viewport is loaded immediately rather than
        // through a callback.
        if (OleUtil.isIntersects(
                viewModel.getCurrentSheet(), chartData, startRow, startCol, endRow, endCol
            )
        ) {
            oleView.loadOleObject(false)
        }
    }

    /**
     * Only views whose chart is already loaded are updated; a chart that has not loaded keeps its
     * old data and position.
     */
    fun onChartResizeAndMove(data: ChartData, isResized: Boolean) {
        val currentSheet = viewModel.getCurrentSheet()
        for (view in visibleviews) {
            if (view.isChart()) {
                val image = view.chartData!!
                if ((image.chartId == data.chartId) && view.isLoadedValue()) {
                    ZSLogger.LOGD(
                        TAG,
                        "onChartResizeAndMove " + view.measuredWidth + " " + view.measuredHeight
                    )
                    view.updateChartData(data)
                    OleUtil.setObjectSizeAndPosition(
                        currentSheet!!,
                        view,
                        data,
                        GridUtils.isDeviceRtl(activity)
                    )
                    ZSLogger.LOGD(
                        TAG,
                        "onChartResizeAndMove " + view.measuredWidth + " " + view.measuredHeight + " " + isResized
                    )
                    // A resize and a move are passed to the chart view through different calls
                    // before the content is reloaded.
                    if (isResized) {
                        view.resizeChart(data.chartId!!)
                    } else {
                        view.moveChart(data.chartId!!)
                    }
                    view.loadOleObject(false)
                    view.requestLayout()
                    view.bringToFront()
                    break
                }
            }
        }
    }

    /**
     * Removes every chart view with this id, using the iterator's remove so deletion during
     * iteration is permitted.
     */
    fun removeChart(chartId: String) {
        ZSLogger.LOGD(TAG, "removeChart $chartId")
        val itr = visibleviews.iterator()
        while (itr.hasNext()) {
            val v: OleView = itr.next()
            if (v.isChart()) {
                val image: ChartData = v.chartData!!
                if (image.chartId == chartId) {
                    container.removeView(v)
                    itr.remove()
                }
            }
        }
        // Type 1 is cast to ChartData; the reference is cleared only for the removed chart id.
        if (lastTouchedView != null && lastTouchedView!!.data!!.type == 1) {
            if ((lastTouchedView!!.data as ChartData).chartId == chartId) {
                lastTouchedView = null
            }
        }
    }

    /**
     * Every view with a matching chartId is updated and redrawn, with no break after the first
     * match; if there is no current sheet the data is updated but not redrawn.
     */
    fun onChartModified(data: ChartData) {
        for (view in visibleviews) {
            if (view.isChart()) {
                val image: ChartData = view.chartData!!
                if (image.chartId == data.chartId) {
                    view.updateChartData(data)
                    val sheet: Sheet? = viewModel.getCurrentSheet()
                    if (sheet != null) {
                        view.loadChart(sheet)
                    }
                }
            }
        }
    }

    // data[0] is the edit action code, data[1] the id of the edited chart
    fun onChartEdited(data: Array<String>) {
        for (view in visibleviews) {
            if (view != null) {
                // Views whose chart id is null are skipped, so the comparison with data[1] only
                // runs against real ids.
                if (view.isChart() && view.chartData?.chartId != null && view.chartData!!.chartId == data[1].toString()) {
                    try {
                        val chartData: ChartData = ChartDataImpl()
                        // The chart's data is read again from the current sheet by id before any
                        // action runs; when the id is not in the sheet's chart list, null is
                        // passed to updateChartData.
                        view.updateChartData(getChartData(data[1].toString()))
                        view.changeAnimation(false)
                        // data[0] must parse as an integer; a NumberFormatException is not caught
                        // by the JSONException handler below.
                        when (data[0]!!.toInt()) {
                            // These codes reload the whole chart with the current sheet instead of
                            // patching a single property.
                            107, 112, 137, 138, 148, 151, 152, 153, 161, 162, 167, 169, 171, 172, 173, 174, 175, 193 -> {
                                val sheet = viewModel.getCurrentSheet()
                                if (sheet != null) {
                                    view.loadChart(sheet)
                                }
                            }
                            // Each property-specific code below calls one script function in the
                            // chart view, passing the relevant chart property as a single-quoted
                            // string argument.
                            101 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.ChangeLegend('" + toJsStringArg((view.chartData as ChartData).chartData?.getString(
                                    "legendPos"
                                )) + "')"
                            )
                            102 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.ChangeDataLabels('" + toJsStringArg((view.chartData as ChartData).chartData?.getString(
                                    "lf"
                                )) + "')"
                            )
                            103 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateMajorGridLines('" + toJsStringArg((view.chartData as ChartData).yaxis?.toString()) + "')"
                            )
                            104 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateMinorGridLines('" + toJsStringArg((view.chartData as ChartData).yaxis?.toString()) + "')"
                            )
                            105 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.ChangeAnimation('" + toJsStringArg((view.chartData as ChartData).animation?.getJSONObject(
                                    "series"
                                )?.getBoolean("animation")) + "')"
                            )
                            106 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateTooltipObj('" + toJsStringArg((view.chartData as ChartData).tooltip) + "')"
                            )
                            108, 109, 114, 157, 199 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateChartObject('" + toJsStringArg((view.chartData as ChartData).chartStyle) + "')"
                            )
                            115 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.setXTitle('" + toJsStringArg(((view.chartData as ChartData).xaxis)?.getJSONObject(
                                    "title"
                                )?.getString(
                                    "text"
                                )) + "')"
                            )
                            116, 118, 124, 126, 130, 131, 132, 134, 135, 136, 140, 149, 150, 192, 194 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateYAxis('" + toJsStringArg((view.chartData as ChartData).yaxis) + "')"
                            )
                            117, 127, 129, 139, 158 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateXAxis('" + toJsStringArg((view.chartData as ChartData).xaxis?.toString()) + "')"
                            )
                            119 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateTitleStyle('" + toJsStringArg((view.chartData as ChartData).title?.toString()) + "')"
                            )
                            120 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateSubtitleStyle('" + toJsStringArg((view.chartData as ChartData).subtitle?.toString()) + "')"
                            )
                            122 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.setTitle('" + toJsStringArg((view.chartData as ChartData).title?.getString(
                                    "text"
                                )) + "')"
                            )
                            123 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.setSubTitle('" + toJsStringArg((view.chartData as ChartData).subtitle?.getString(
                                    "text"
                                )) + "')"
                            )
                            125 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateLegend('" + toJsStringArg((view.chartData as ChartData).legend?.toString()) + "')"
                            )
                            // The axis flag selects which axis object is sent: true sends the Y
                            // axis and false the X axis.
                            141, 142, 143, 144, 146 -> if ((view.chartData as ChartData).getAxisType()) {
                                view.chartView!!.loadUrl(
                                    "javascript:ZSChart.Action.updateYAxis('" + toJsStringArg((view.chartData as ChartData).yaxis?.toString()) + "')"
                                )
                            } else {
                                view.chartView!!.loadUrl(
                                    "javascript:ZSChart.Action.updateXAxis('" + toJsStringArg((view.chartData as ChartData).xaxis?.toString()) + "')"
                                )
                            }

                            147 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateSeries('" + toJsStringArg((view.chartData as ChartData).animation) + "')"
                            )
                            155 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateInvertedObj('" + toJsStringArg((view.chartData as ChartData).chartStyle) + "')"
                            )
                            // The spline type is read from chartStyle only when chartStyle exists;
                            // a missing "type" key throws JSONException, which is caught below.
                            156 -> {
                                var spline: String? = null
                                if (view.chartData!!.chartStyle != null) spline =
                                    view.chartData!!.chartStyle?.getString("type")
                                view.chartView!!.loadUrl(
                                    "javascript:ZSChart.Action.updateSpline('" + toJsStringArg(spline) + "','" + toJsStringArg((view.chartData as ChartData).animation) + "')"
                                )
                            }
                            163, 164, 165, 166, 168 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateChartCaption('" + toJsStringArg((view.chartData as ChartData).caption) + "')"
                            )
                            170 -> {
                                val dPosition = view.chartData!!.getDPosition()
                                view.chartView!!.loadUrl(
                                    "javascript:ZSChart.Action.updateDataLabelsPosition('" + toJsStringArg(dPosition) + "')"
                                )
                            }
                            160, 176 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.updateSortingOptions('" + toJsStringArg((view.chartData as ChartData).chartOptions!!
                                    .get("plotOptions")) + "')"
                            )
                            197 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.setTitleAlignment('" + toJsStringArg((view.chartData as ChartData).title) + "')"
                            )
                            198 -> view.chartView!!.loadUrl(
                                "javascript:ZSChart.Action.setSubTitleAlignment('" + toJsStringArg((view.chartData as ChartData).subtitle) + "')"
                            )
                            // This code leaves the chart view unchanged.
                            222 -> {
                            }
                            else -> {
                                val sheet = viewModel.getCurrentSheet()
                                if (sheet != null) {
                                    view.loadChart(sheet)
                                }
                            }
                        }
                    } catch (jse: JSONException) {
                        // missing chart properties are ignored
                    }
                }
            }
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private fun toJsStringArg(value: Any?): String {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled; e.g. it's becomes it\'s. A null value becomes the text null.
        return value.toString()
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
    }

    /**
     * Returns a new ChartDataImpl built from the first chart in the current sheet's chart list
     * with this id, or null when there is no sheet or no match.
     */
    fun getChartData(id: String): ChartData? {
        val sheet = viewModel.getCurrentSheet()
        if (sheet != null) {
            for (data in sheet.chartList) {
                if (data.chartId == id) {
                    return ChartDataImpl(data)
                }
            }
        }
        return null
    }

    /**
     * Takes x and y relative to the container's visible area and returns the data of the hit
     * object, or null when nothing usable is hit.
     */
    fun dispatchTouchEvent(x: Float, y: Float): OleObject? {
        // Adding the scroll offset converts to content coordinates, e.g. a touch at x 100 with
        // scrollX 250 is tested at 350, which is the coordinate space child.x is stored in.
        val pressedX = x + container.scrollX
        val pressedY = y + container.scrollY
        // Each child's bounds are widened by this margin on every side; e.g. a view at x 300 with
        // width 200 and a margin of 20 accepts 280 < pressedX < 520.
        val touchRadius = OleView.touchCircleRadius / 2
        var last_touched_object: OleObject? = null
        val currentSheet = viewModel.getCurrentSheet()
        if (currentSheet != null) {
            val activeInfo = currentSheet.getActiveInfo()
            if (activeInfo != null) {
                last_touched_object = activeInfo.selectedOleObject
            }
        }
        // the currently selected object takes precedence over the other children
        val lastTouchedView = getViewforObject(last_touched_object)
        if (last_touched_object != null && lastTouchedView != null) {
            val viewLeft = lastTouchedView.x
            val viewTop = lastTouchedView.y
            val viewRight: Float = viewLeft + lastTouchedView.measuredWidth
            val viewBottom: Float = viewTop + lastTouchedView.measuredHeight

            if (pressedX > viewLeft - touchRadius && pressedY > viewTop - touchRadius
                && pressedX < viewRight + touchRadius && pressedY < viewBottom + touchRadius
            ) {
                ZSLogger.LOGD(TAG, "dispatchTouchEvent found child view (last clicked view)")
                this.lastTouchedView = lastTouchedView
                // The selected object is returned without the loaded check that applies to the
                // fallback search below.
                return lastTouchedView.data
            }
        }
        // Among all hit children, the one with the highest z wins; on equal z the comparison is
        // strict, so the earlier child in container order is kept.
        val childCount = container.childCount
        var lastZChildView: OleView? = null
        for (i in 0 until childCount) {
            val child = container.getChildAt(i) as OleView
            val viewLeft = child.x
            val viewTop = child.y
            val viewRight = viewLeft + child.measuredWidth
            val viewBottom: Float = viewTop + child.measuredHeight
            // images of subtype 0 without a url are not touchable
            val isUrl =
                if (child.isImage()) (child.imageDetails!!
                    .url == null && (child.data as Image).subtype == 0) else false
            if (pressedX > viewLeft - touchRadius && pressedX < viewRight + touchRadius && pressedY > viewTop - touchRadius && pressedY < viewBottom + touchRadius && !isUrl && (lastZChildView == null || child.z > lastZChildView.z)) {
                ZSLogger.LOGD(TAG, "dispatchTouchEvent found child view ")
                lastZChildView = child
            }
        }
        // lastTouchedView is recorded even when the hit view is not loaded, although only a loaded
        // view's data is returned.
        this.lastTouchedView = lastZChildView
        return if (this.lastTouchedView != null && this.lastTouchedView!!.isLoaded()!!.value) {
            this.lastTouchedView!!.data
        } else null
    }

    /**
     * Matches the object's type first, then compares chartId for type 1 and sheetImageId for type
     * 0; any other type never matches, so the result is null.
     */
    fun getViewforObject(`object`: OleObject?): OleView? {
        if (`object` == null) {
            return null
        }
        for (v in visibleviews) {
            if ((`object`.type == v.data!!.type)) {
                if (`object`.type == 1) {
                    if (((`object` as ChartData).chartId
                                == (v.data as ChartData).chartId)
                    ) {
                        return v
                    }
                } else if (`object`.type == 0) {
                    if (((`object` as Image).sheetImageId
                                == (v.data as Image).sheetImageId)
                    ) {
                        return v
                    }
                }
            }
        }
        return null
    }

    /**
     * A no-op when no visible view represents the object.
     */
    fun addSelection(`object`: OleObject?) {
        val view = getViewforObject(`object`)
        if (view != null) {
            view.addSelection()
        }
    }

    fun removeSelection(`object`: OleObject?) {
        val view = getViewforObject(`object`)
        if (view != null) {
            view.removeSelection()
        }
    }

    /**
     * A null image only throws once a view of type 0 exists, because the && stops before image!!
     * for any other view.
     */
    fun findViewByImageData(image: Image?): OleView? {
        for (v in visibleviews) {
            if ((v.data!!.type == 0) && ((v.data as Image).sheetImageId == image!!.sheetImageId)) {
                return v
            }
        }
        return null
    }

    fun findViewByImageId(id: Int): OleView? {
        for (v in visibleviews) {
            if ((v.data!!.type == 0) && ((v.data as Image).sheetImageId == id)) {
                return v
            }
        }
        return null
    }

    fun findViewByChartData(chart: ChartData): OleView? {
        for (v in visibleviews) {
            if ((v.data!!.type == 1) && ((v.data as ChartData).chartId == chart.chartId)) {
                return v
            }
        }
        return null
    }

    fun findViewByChartId(id: String): OleView? {
        for (v in visibleviews) {
            if ((v.data!!.type == 1) && ((v.data as ChartData).chartId == id)) {
                return v
            }
        }
        return null
    }

    /**
     * Views are matched by image name, and views whose name is null are skipped; each match has
     * its url, validation flag, id and sheetImageId overwritten in place, and the loop does not
     * stop at the first match.
     */
    fun updateImageDetails(image: Image) {
        for (v in visibleviews) {
            if (v.isImage() && v.imageDetails!!.name != null) {
                if (v.imageDetails!!.name == image.name) {
                    v.imageDetails!!.url = image.url
                    v.imageDetails!!.setIsValidationRequired(image.isValidationRequired())
                    v.imageDetails!!.id = image.id
                    v.imageDetails!!.sheetImageId = image.sheetImageId
                    ZSLogger.LOGD(
                        TAG,
                        "updateImageDetails " + v.quadrantId + " " + image.sheetImageId
                    )
                }
            }
        }
    }

    /**
     * Applies the same value to every visible view, including views that are not loaded.
     */
    fun setTransparency(value: Int) {
        for (v in visibleviews) {
            v.setTransparency(value)
        }
    }

    fun onButtonModified(button: Button) {
        for (v in visibleviews) {
            // buttons are images of subtype 2
            if (v.isImage() && v.imageDetails!!.subtype == 2) {
                // Only the title and the macros list are copied from the modified button.
                if (((v.imageDetails as Button).getButtonId() == button.getButtonId())) {
                    v.imageDetails!!.title = button.title
                    // The old macros are cleared before the new ones are added, so the result
                    // replaces the list instead of appending to it; if the view's list is null,
                    // nothing is copied.
                    if ((v.imageDetails as Button).macros != null) {
                        (v.imageDetails as Button).macros.clear()
                    }
                    if (button.macros != null) {
                        if ((v.imageDetails as Button).macros != null) {
                            (v.imageDetails as Button).macros.addAll(button.macros)
                        }
                    }
                    // The image view is invalidated so that it redraws with the new title.
                    v.imageView!!.invalidate()
                }
            }
        }
    }

    companion object {
        /**
         * Prefixed with the presenter's tag so that quadrant logs can be filtered together with
         * it.
         */
        val TAG: String = OlePresenter.Companion.TAG + " Quadrant"
    }
}
