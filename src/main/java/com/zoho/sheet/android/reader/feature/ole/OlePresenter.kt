/*
 * Keeps a layer of views for images, charts and buttons drawn over the spreadsheet grid, split
 * into one, two or four quadrants to match the sheet's freeze-pane mode. initViews must run first:
 * it creates the shared OleViewsContainer and posts it into the grid layout.
 * initializeImageHolders then builds the quadrants, positions and scrolls them, places every image
 * (splitting images that span quadrants) and every chart, and notifies init listeners. After that,
 * grid scroll callbacks reach syncOleScroll, taps reach onInterceptTouchEvent, and model events
 * (insert, move, delete, replace) update the quadrants before being passed on to the listener
 * lists. The quadrants list and lastClickedObject are the state shared by all of these paths.
 */
package com.zoho.sheet.android.reader.feature.ole

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.range.type.ole.getHeight
import com.zoho.sheet.android.data.workbook.range.type.ole.getName
import com.zoho.sheet.android.data.workbook.range.type.ole.getSheetImageId
import com.zoho.sheet.android.data.workbook.range.type.ole.getWidth
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.ole.customview.OleView
import com.zoho.sheet.android.reader.feature.ole.customview.OleViewsContainer
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory
import javax.inject.Inject

@ReaderViewScope
open class OlePresenter @Inject constructor(owner: LifecycleOwner, val olePresenterModel: OlePresenterModel) : ZSBaseView<OlePresenterModel>(owner, olePresenterModel) {

    companion object {
        const val OLE_COPY_VIEW = "OLE_COPY"
        const val SELECTED_VIEW_CONTAINER = "SELECTED_VIEW_CONTAINER"
        const val OLE_VIEW_DRAG_LABEL = "dragging_ole_view"
        const val CHARTS_ACTION = 3

        val TAG: String = "OlePresenter"

        /**
         * Both values are on the 0–255 alpha scale, where 255 is full opacity.
         */
        const val OLE_OPAQUE_VALUE = 255

        const val OLE_TRANSLUCENT_VALUE = 25

        /**
         * The counter lives in the companion object, so every instance shares it. The init block
         * increments it and it is only ever logged. Nothing resets it.
         */
        var TESTVAL = 0

    }

    /**
     * Holds the application context, not the activity. It is assigned in initViews and later used
     * for string resources and the RTL check.
     */
    lateinit var context: Context

    @BindView(resId = R.id.sheet_layout)
    lateinit var sheetLayout:ViewGroup

    @Inject
    lateinit var editMode: EditMode

    @Inject
    lateinit var findMode: FindMode

    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    @Inject
    lateinit var multiSelectionMode: MultiSelectionMode

    @Inject
    lateinit var gridMetaData: GridMetaDataImpl

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    /**
     * Each quadrant's position in this list equals its quadrantId, because initializeImageHolders
     * adds quadrants in id order starting from 0. Every lookup here indexes by id. The list holds
     * 1, 2 or 4 entries and is cleared and rebuilt whenever the freeze layout is rebuilt.
     */
    lateinit var quadrants: MutableList<Quadrant>

    @Inject
    lateinit var activity: AppCompatActivity

    /**
     * The currently selected overlay object, or null when nothing is selected. Every change made
     * in this class is copied into gridMetaData.lastClickedObject so the grid sees the same
     * selection.
     */
    var lastClickedObject: OleObject? = null

    @BindView(resId = R.id.grid_view)
    lateinit var gridViewLayout: GridViewLayout

    /**
     * onImageInserted treats a name found here as an image that is already placed: it removes the
     * name and refreshes that image's details instead of adding a new view. This class only
     * removes entries; it never adds them.
     */
    var insertedimgs: MutableList<String>? = null

    /**
     * Stays false until the first initializeImageHolders finishes. Until then the container's
     * size-change handler does nothing. Once it is true, later rebuilds no longer show the
     * freeze-pane snackbar.
     */
    var presenterInitialized = false

    /**
     * Each listener list is a plain ArrayList. Listeners are called in the order they were added,
     * and duplicates are not filtered out.
     */
    val oleEventListeners = ArrayList<OleEventListener>()

    val initListeners = ArrayList<OleInitListener>()

    val imageMovedOrResizedListeners = ArrayList<OleImageMovedOrResizedListener>()

    val chartResizedOrMovedListeners = ArrayList<OleChartResizedOrMovedListener>()

    lateinit var oleViewsContainer:OleViewsContainer

    val oleTouchListeners = ArrayList<OleTouchListener>()

    init {
        TESTVAL++
        ZSLogger.LOGD(TAG, " constructor called $TESTVAL")
    }

    /**
     * Reused by onScale to build its log line, and emptied at the start of every call.
     */
    var buffer=StringBuffer()

    /**
     * Only the oleAttribute property is handled. Its value is a pair of the object and a loaded
     * bitmap. The bitmap goes to that object's view inside the quadrant named by the object's
     * quadrant id. The bounds check drops negative ids and ids beyond the current quadrant count.
     * For example, id 3 is ignored after the layout shrinks from four quadrants to one.
     */
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        if(propertyId==BR.oleAttribute){
            val image = olePresenterModel.oleAttribute
            image?.let {
                val bitmap = it.second
                val oleObject = it.first
                val qudrantId = oleObject.getQudrantId()
                if(qudrantId >=0 && quadrants.size > qudrantId ){
                    quadrants[qudrantId].getViewforObject(oleObject)?.onBitmapLoadedFromGraphite(bitmap)
                }
            }
        }
    }

    @Inject
    open fun initViews(){
        context = activity.applicationContext
        quadrants = mutableListOf()
        insertedimgs = mutableListOf()

        oleViewsContainer = OleViewsContainer(activity)


        // addView is posted, so it runs on a later pass of the grid's message queue. The layout
        // params, z and listener set below are therefore already on the container when it joins
        // the grid.
        gridViewLayout.post{
            gridViewLayout.addView(oleViewsContainer)
        }

        oleViewsContainer.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A raised z plus bringToFront keeps the container drawn above the grid's other children.
        // initializeImageHolders repeats both steps after clearing the container.
        oleViewsContainer.z = 48f
        oleViewsContainer.bringToFront()
        // When the container resizes after initialization, each quadrant saves its children's
        // positions, and then each one restores them. Every quadrant finishes saving before any
        // quadrant restores. After that, OleUtil recomputes quadrant sizes from the current
        // freeze-pane width and height.
        oleViewsContainer.containerListener = object : OleViewsContainer.OleContainerListener(){
            override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
                super.onSizeChanged(w, h, oldw, oldh)
                if(presenterInitialized) {
                    ZSLogger.LOGD("OleViewsContainer", "onSizeChanged <-------- START -------->")
                    //save children's x and y befor their co ordinates change
                    quadrants.forEach {
                        it.saveXYOfChildren()
                    }
                    quadrants.forEach {
                        it.restoreXYOfChildren()
                    }
                    OleUtil.setQuadrantSizeAndPosition(
                        gridViewLayout.getFreezePaneWidth(),
                        gridViewLayout.getFreezePaneHeight(),
                        olePresenterModel.getFreezedPane(),
                        oleViewsContainer,
                        quadrants
                    )
                    ZSLogger.LOGD("OleViewsContainer", "onSizeChanged <-------- END -------->")
                }
            }
        }
    }

    override fun init() {
        super.init()
    }


    /**
     * Injected as a method, so the registration happens once the injector calls it. The three
     * scroll callbacks all resync the overlay from the current sheet's viewport boundaries. The !!
     * throws if there is no current sheet or it has no boundaries.
     */
    @Inject
    fun attachOleScrollListener(gridViewManager: GridViewManager){
        gridViewPresenter.addGridScrollListener(object :
            GridViewPresenter.GridViewPresenterCallbacks() {
            override fun scrollToSelectionBox() {
                syncOleScroll(olePresenterModel.getCurrentSheet()?.getViewportBoundaries()!!)
            }

            override fun scrollToSelectionBoxEnd() {
                syncOleScroll(olePresenterModel.getCurrentSheet()?.getViewportBoundaries()!!)
            }

            override fun scrollToCell() {
                syncOleScroll(olePresenterModel.getCurrentSheet()?.getViewportBoundaries()!!)
            }
        })
        gridViewManager.eventListener.add(object : GridViewManager.GridViewManagerEvent() {
            override fun updateSelectionEvent(rng: Range<Any>?, sheetId: String?) {
                super.updateSelectionEvent(rng, sheetId)
                // A null range means the grid's selection was cleared. The sheet's stored selected
                // object is reset, the overlay selection is removed, and the main cell selection
                // box is shown again.
                if(rng == null){
                    val workbook =olePresenterModel.workbook
                    val sheet = workbook.getSheet(sheetId)
                    sheet?.activeInfo?.selectedOleObject = null
                    removeCurrentSelectionIfAny()
                    gridViewPresenter.mainSelectionBox.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Rebuilds the whole overlay from scratch. It clears the quadrants and container views,
     * reapplies the header margins, creates the quadrants for the freeze mode, wires and positions
     * them, scrolls each one to the current viewport, then places images and charts. It finishes
     * by marking the presenter initialized and firing the init listeners. It must follow
     * initViews.
     */
    fun initializeImageHolders(imglist: List<com.zoho.sheet.android.data.workbook.range.type.ole.Image>?, chartlist: List<com.zoho.sheet.android.data.workbook.range.type.ole.ChartData>?){
        ZSLogger.LOGD(TAG, "initializeImageHolders called ${imglist?.size}")
        quadrants.clear()
        oleViewsContainer.removeAllViews() // to be safe
        oleViewsContainer.z = 48f
        oleViewsContainer.bringToFront()
        setContainerMargins()


        // These two values are read but not used below; the OleUtil call reads the freeze-pane
        // width and height directly again.
        val freezeWidth =gridViewLayout.getFreezePaneWidth()
        val freezeHeight =gridViewLayout.getFreezePaneHeight()

        // Column-only and row-only freeze each give two quadrants, ids 0 and 1. Both together give
        // four, ids 0 to 3. Any other value gives a single quadrant, id 0.
        if(olePresenterModel.getFreezedPane() == ZSheetConstants.COLUMN_FREEZED){
            val quadrant1 = Quadrant(activity, 0)
            val quadrant2 = Quadrant(activity, 1)
            quadrants.add(quadrant1)
            quadrants.add(quadrant2)

        }else if(olePresenterModel.getFreezedPane() == ZSheetConstants.ROW_FREEZED){
            val quadrant1 = Quadrant(activity, 0)
            val quadrant2 = Quadrant(activity, 1)
            quadrants.add(quadrant1)
            quadrants.add(quadrant2)
        }else if(olePresenterModel.getFreezedPane() == ZSheetConstants.ROW_COLUMN_FREEZED){
            val quadrant1 = Quadrant(activity,0)
            val quadrant2 = Quadrant(activity,1)
            val quadrant3 = Quadrant(activity,2)
            val quadrant4 = Quadrant(activity,3)
            quadrants.add(quadrant1)
            quadrants.add(quadrant2)
            quadrants.add(quadrant3)
            quadrants.add(quadrant4)
        }else{
            val quadrant = Quadrant(activity, 0)
            quadrants.add(quadrant)
        }

        // Every quadrant gets the model, grid layout, metadata and resource id before it is sized
        // or given any image.
        quadrants.forEach{
            it.viewModel = olePresenterModel
            it.gridViewLayout = gridViewLayout
            it.gridMetaData = gridMetaData
            it.resourceId = olePresenterModel.rid
        }
        // The quadrants are sized and positioned before their views are added, so each view enters
        // the container with its final bounds.
        OleUtil.setQuadrantSizeAndPosition(
            gridViewLayout.getFreezePaneWidth(),
            gridViewLayout.getFreezePaneHeight(),
            olePresenterModel.getFreezedPane(),
            oleViewsContainer,
            quadrants
        )
        val colorArray = intArrayOf(R.color.a1, R.color.a2, R.color.a3, R.color.a4)
        quadrants.forEach {
            it.getView().also {view ->
                oleViewsContainer.addView(view)
            }
            // getScrolledValuesOfQuadrant returns two values: the column scroll first, then the
            // row scroll. Applying them before any image is added makes each new quadrant start at
            // the grid's current scroll position instead of the origin.
            val values = getScrolledValuesOfQuadrant(it.quadrantId)  //col scroll, row scroll
            if(values.isNotEmpty()){
                it.measureScrollCol(values[0])
                it.measureScrollRow(values[1])
                it.doScroll()
            }
        }


        // The ids of the quadrants an image's range overlaps come from
        // OleUtil.getIntersectingQuadrants and are used as indices into quadrants. The !! calls
        // require a current sheet, a range for the image and a non-null id array.
        val sheet = olePresenterModel.getCurrentSheet()
        imglist?.forEach {
            //split the image if necessary and add the part to corresponding quadrant
            val intersectingQuadrants = OleUtil.getIntersectingQuadrants(
                olePresenterModel.workbook,
                sheet!!,
                it.getRange(sheet)!!,
                olePresenterModel.getFreezedPane()
            )
            it.setSplitQuadrants(intersectingQuadrants)
            // An image that lies in a single quadrant is recorded with that quadrant's id and
            // added whole.
            if(intersectingQuadrants!!.size==1){
                it.setQuadrantId(intersectingQuadrants[0])
                quadrants[intersectingQuadrants[0]].addImage(it)
            } else {
                ZSLogger.LOGD(TAG, "initializeImageHolders no. of intersectingQuadrants ${intersectingQuadrants.size}")
                // An image that spans several quadrants is split into parts. Part i goes to the
                // quadrant at intersectingQuadrants[i]. The spread array passes the ids as the
                // vararg.
                val imgsParts = OleUtil.splitImage(
                    GridUtils.isDeviceRtl(activity),
                    olePresenterModel.getFreezedPane(),
                    olePresenterModel.getCurrentSheet()!!,
                    it,
                    quadrants,
                    *intersectingQuadrants.copyOf()
                )
                // If splitImage returns null, the image is logged and left out; the other images
                // are still processed.
                imgsParts?.let { parts ->
                    ZSLogger.LOGD(TAG, "initializeImageHolders ${parts.size}")
                    //add the sub parts of the image to corresponding quadrant
                    val views = mutableListOf<OleView>()
                    // Every part's view is handed the same growing list after its own view is
                    // appended to it. By the end, the list holds the views of all parts of this
                    // image.
                    for(i in intersectingQuadrants.indices){
                        val oleView = quadrants[intersectingQuadrants[i]].addImage(parts[i])
                        views.add(oleView)
                        oleView.addNeighbors(views)
                    }
                } ?: ZSLogger.LOGD(TAG, "initializeImageHolders SPLIT IMAGE NULL --> Image not added ${it.getName()}")
            }
        }

        // Every chart goes to the single quadrant that OleUtil.getLastQuadrant picks for the
        // freeze mode, whatever the chart's position. All chart events below use the same
        // quadrant. The !! throws if no quadrant is returned.
        chartlist?.let {
            val lastQuadrant = OleUtil.getLastQuadrant(olePresenterModel.getFreezedPane(), quadrants)
            it.forEach { data ->
                 lastQuadrant!!.addChart(data)
            }
        }

        // The snackbar appears only during the first build, and only when some freeze mode is
        // active (any non-zero value).
        if(!presenterInitialized && olePresenterModel.getFreezedPane() != 0){
            val snackbar = ZSFactory.getSnackbar(
                gridViewPresenter.sheetLayout as View,
                context.resources.getString(R.string.charts_visibilty_in_freeze_pane_message)
                ,
                Snackbar.LENGTH_SHORT,
                null,
                0
            )
            snackbar.show()
        }
        val activeSheet = olePresenterModel.workbook.activeSheet
        // The container is mirrored horizontally when the active sheet or the device is RTL. In
        // the LTR case, scaleX is reset to 1 only if it had been mirrored before.
        if((activeSheet != null && activeSheet.isRtl) || GridUtils.isDeviceRtl(context)){
            oleViewsContainer.scaleX = -1.0f
        }else if(oleViewsContainer.scaleX == -1.0f) {
            oleViewsContainer.scaleX = 1.0f
        }
        // The flag is set before the init listeners run, so they already see an initialized
        // presenter.
        presenterInitialized = true
        initListeners.forEach {
            it.onInit()
        }
    }

    /**
     * Records a horizontal offset for each listed quadrant id. Ids beyond the current quadrant
     * count are skipped. Nothing moves until doScroll runs. For example, under both-way freeze,
     * syncOleScroll sends the frozen column offset to ids 0 and 2.
     */
    fun measureScrollCol(scrollx: Float, vararg ids: Int){
        if(ids.isEmpty())
            Exception("Measure called but quadrant unspecified")

        ids.forEach {
            if(it < quadrants.size){
                quadrants[it].measureScrollCol(scrollx)
            }
        }
    }


    /**
     * The vertical counterpart of measureScrollCol. It uses the same id filtering and also needs
     * doScroll to apply the value.
     */
    fun measureScrollRow(scrolly: Float, vararg ids: Int){
        if(ids.isEmpty())
            Exception("Measure called but quadrant unspecified")

        ids.forEach {
            if(it < quadrants.size){
                quadrants[it].measureScrollRow(scrolly)
            }
        }
    }

    /**
     * Applies the offsets recorded by the measure calls in every quadrant. syncOleScroll records
     * all of its offsets first and then calls this once.
     */
    fun doScroll(){
        ZSLogger.LOGD(TAG, "doScroll called ")
        quadrants.forEach {
            it.doScroll()
        }
    }

    /**
     * Each quadrant is given the current sheet. If there is no current sheet, nothing happens.
     */
    fun onScrollStopped(){
        quadrants.forEach {
            olePresenterModel.getCurrentSheet()?.let { sheet ->
                it.onScrollStopped(sheet)
            }
        }
    }


    /**
     * The margins and quadrant bounds are recomputed first, and then each quadrant is given the
     * sheet and the new zoom value. The ids that were handled are collected in buffer for the log.
     */
    fun onScale(sheet: Sheet, zoomvalue: Float){
        setContainerMargins()

        OleUtil.setQuadrantSizeAndPosition(
            gridViewLayout.getFreezePaneWidth(),
            gridViewLayout.getFreezePaneHeight(),
            olePresenterModel.getFreezedPane(),
            oleViewsContainer,
            quadrants
        )
        buffer.setLength(0)
        buffer.append(" scale value ")
            .append(zoomvalue)
            .append(" quadrants : ")
        quadrants.forEach {
            it.onScale(sheet, zoomvalue)
            buffer.append(it.quadrantId).append(", ")
        }

        ZSLogger.LOGD(TAG, "onScale $buffer")
    }

    fun onImageInserted(image: com.zoho.sheet.android.data.workbook.range.type.ole.Image){

        ZSLogger.LOGD(TAG, "onImageInserted inserted imgs contain name ${image.getName()}")

        // A name already listed in insertedimgs marks this as an update, not a new image. The name
        // is removed, so it counts only once, and every quadrant is asked to update the details of
        // its view or part.
        if(insertedimgs!!.contains(image.getName())){
            //already added, so remove the image name and update its details
            val imgName = image.getName()
            insertedimgs!!.remove(imgName)
            quadrants.forEach {
                it.updateImageDetails(image)
            }
            return
        }
        ZSLogger.LOGD(TAG, "onImageInserted ${image.getName()}")
        //add the image to corresponding quadrant
        val sheet = olePresenterModel.getCurrentSheet()
        val intersectingQuadrants = OleUtil.getIntersectingQuadrants(
            olePresenterModel.workbook,
            sheet!!,
            image.getRange(sheet)!!,
            olePresenterModel.getFreezedPane()
        )
        image.setSplitQuadrants(intersectingQuadrants)
        // A split is computed only when the image spans more than one quadrant. A single-quadrant
        // image is added whole below.
        val imagesParts = if(intersectingQuadrants!!.size == 1) null else OleUtil.splitImage(
            GridUtils.isDeviceRtl(activity),
            olePresenterModel.getFreezedPane(),
            olePresenterModel.getCurrentSheet()!!,
            image,
            quadrants,
            *intersectingQuadrants.copyOf()
        )
        if(intersectingQuadrants.size == 1)
            quadrants[intersectingQuadrants[0]].addImage(image)
        else if(imagesParts != null) {
            val views= mutableListOf<OleView>()
            // As in initializeImageHolders, part i goes to quadrant intersectingQuadrants[i], and
            // all of the image's part views share one neighbour list.
            for(i in intersectingQuadrants.indices){
                val oleView = quadrants[intersectingQuadrants[i]].addImage(imagesParts[i])
                views.add(oleView)
                oleView.addNeighbors(views)
            }
        }
        else
            ZSLogger.LOGD(TAG, "onImageInserted SPLIT IMAGE NULL --> Image not added ${image.getName()}")

    }

    /**
     * Exits early only for a resize that changes nothing: resized is true and the width, height,
     * rowDiff and colDiff are all equal. For example, with resized=true and identical sizes and
     * diffs, nothing happens. A move (resized=false) is always processed.
     */
    fun onImageMovedOrResized(from: com.zoho.sheet.android.data.workbook.range.type.ole.Image, to: com.zoho.sheet.android.data.workbook.range.type.ole.Image, resized: Boolean){
        if(!(resized && (from.getHeight() == to.getHeight() && from.getWidth() == to.getWidth()) &&
                    from.rowDiff == to.rowDiff && from.colDiff == to.colDiff)){
            ZSLogger.LOGD(TAG, "onImageMovedOrResized from quadrant id ${from.getQudrantId()} ")

            var wasSelected=false
            // Each listener's result overwrites wasSelected, so only the answer from the last
            // listener in the list counts.
            imageMovedOrResizedListeners.forEach {
                //Event fired so that listeners can modify the old attributes if necessary
                //returns if the image was selected or not
                wasSelected = it.onImageMovedOrResized(from, to, resized)
            }
            ZSLogger.LOGD(TAG, "onImageMovedOrResized wasSelected : $wasSelected")
            //1. get all the intersecting quadrants to which image belongs to
            val freezedPane = olePresenterModel.getFreezedPane()
            val sheet = olePresenterModel.getCurrentSheet()
            val oldQuadrantsCollection = OleUtil.getIntersectingQuadrants(
                olePresenterModel.workbook,
                sheet!!,
                from.getRange(sheet)!!,
                freezedPane
            )
            val newQuadrantsCollection = OleUtil.getIntersectingQuadrants(
                olePresenterModel.workbook,
                sheet,
                to.getRange(sheet)!!,
                freezedPane
            )
            //As images may belong in more than one quadrant, maintain a collection of special attributes
            to.setSplitQuadrants(newQuadrantsCollection)

            // When the image stays within one quadrant, a move inside the same quadrant is handled
            // by that quadrant in place. A move to a different single quadrant removes the view by
            // sheet image id and adds the new image there.
            if(oldQuadrantsCollection!!.size == newQuadrantsCollection!!.size && oldQuadrantsCollection.size == 1){
                //2. if still belongs to single quadrant , just remove, unselect the image in parent and
                // reinitialize(add) the image to its new quadrant

                ZSLogger.LOGD(TAG, "onImageMovedOrResized ${from.getWidth()} ${from.getHeight()} ${to.getWidth()} ${to.getHeight()}")
                val newQuadIds = to.getSplitQuadrants()!!
                to.setQuadrantId(newQuadIds[0])
                if(oldQuadrantsCollection[0] == newQuadrantsCollection[0]) {
                    quadrants[oldQuadrantsCollection[0]].onImageMovedOrResized(
                        sheet,
                        from,
                        to,
                        resized
                    )
                }else {
                    quadrants[oldQuadrantsCollection[0]].removeImage(from.getSheetImageId())
                    quadrants[newQuadrantsCollection[0]].addImage(to)
                }
            }else {
                //this is the case where image resized to multiquadrant or moved to multiquadrant from single,
                // same below
                oldQuadrantsCollection.forEach {
                    // In every other case the old views are removed from all the old quadrants
                    // first. The new image is then either split across the new quadrants or added
                    // whole to the single new quadrant.
                    quadrants[it].removeImage(from.getSheetImageId())
                }
                ZSLogger.LOGD(TAG, "onImageMovedOrResized splitting images ${newQuadrantsCollection.size}")
                if(newQuadrantsCollection.size > 1) {
                    val imagesParts = OleUtil.splitImage(
                        GridUtils.isDeviceRtl(activity),
                        olePresenterModel.getFreezedPane(),
                        olePresenterModel.getCurrentSheet()!!,
                        to,
                        quadrants,
                        *newQuadrantsCollection.copyOf()
                    )
                    imagesParts?.let {
                        val views = mutableListOf<OleView>()
                        for(i in newQuadrantsCollection.indices){
                            val oleView = quadrants[newQuadrantsCollection[i]].addImage(it[i])
                            views.add(oleView)
                            oleView.addNeighbors(views)
                        }
                    }
                } else {//this else block is the case when image is moved to single quadrant from multiquadrant
                    ZSLogger.LOGD(TAG, "onImageMovedOrResized adding image in ${newQuadrantsCollection[0]} ${to.isSplit}")
                    quadrants[newQuadrantsCollection[0]].addImage(to)
                }
            }
            // For each new quadrant the view for the moved image is looked up. If that view is not
            // loaded but the image intersects the quadrant's viewport range (start and end row and
            // column), it is asked to load. The !! calls require the view and its loaded state to
            // exist.
            var oleView : OleView? = null
                newQuadrantsCollection.forEach {
                    val qudarent = quadrants[it]
                    oleView = qudarent.getViewforObject(to)
                    val loaded = oleView!!.isLoaded()!!
                    if(!loaded.value ) {
                        val viewport = OleUtil.getViewportRange(
                            olePresenterModel.workbook,
                            sheet,
                            olePresenterModel.getFreezedPane(),
                            it
                        )!!
                        val top = viewport.startRow
                        val left = viewport.startCol
                        val bottom = viewport.endRow
                        val right = viewport.endCol
                        if (OleUtil.isIntersects(olePresenterModel.getCurrentSheet(), to, top, left, bottom, right)) {
                            //the view needs to be loaded, because it is visible, and has a reference was freed earlier
                            oleView!!.loadOleObject(false)
                        }
                    }
                }


            // If a listener reported the image as selected, every part view in the new quadrants
            // gets selection unless it already has focus. oleView ends up as the view from the
            // last quadrant in the list.
            if(wasSelected){
                oleView = null
                to.getSplitQuadrants()?.forEach {
                    val v =quadrants[it].getViewforObject(to)!!
                    oleView = v
                    if(!v.focused)
                        v.addSelection()
                }
            }

            // Listeners receive the final view: the last reselected part if the image was
            // selected, otherwise the last view looked up above. The !! throws if that view is
            // null.
            imageMovedOrResizedListeners.forEach {
                //pass the finally selected view to add or remove listeners if necessary
                it.afterImageMovedOrResized(to, oleView!!)
            }
            ZSLogger.LOGD(TAG, "onImageMovedOrResized called ${to.getQudrantId()} ${to.isSplit} ${to.getSplitQuadrants()!![0]}")
        }
    }

    /**
     * Every quadrant is asked to remove the id, because a split image has one part in each
     * quadrant it spans. Listeners are notified after the views are gone.
     */
    fun onImageDeleted(imageId: Int){
        ZSLogger.LOGD(TAG, "onImageDeleted $imageId")
        quadrants.forEach {
            it.removeImage(imageId)
        }
        oleEventListeners.forEach {
            it.onImageDeleted(imageId)
        }
    }

    fun onButtonDeleted(buttonId: String){
        quadrants.forEach {
            it.removeButton(buttonId)
        }
        oleEventListeners.forEach {
            it.onButtonDeleted(buttonId)
        }
    }

    /**
     * A replacement is handled as a delete of the old sheet image id followed by an insert of the
     * new image. If the new image's name is in insertedimgs, the insert step updates details
     * instead of adding a view. Listeners are notified last.
     */
    fun onImageReplaced(from: com.zoho.sheet.android.data.workbook.range.type.ole.Image, to: com.zoho.sheet.android.data.workbook.range.type.ole.Image){
        ZSLogger.LOGD(TAG, "onImageReplaced called ${from.url}to url = ${to.url}")
        onImageDeleted(from.getSheetImageId())
        onImageInserted(to)
        oleEventListeners.forEach {
            it.onImageReplaced(from, to)
        }
    }

    /**
     * Every quadrant receives the modified button before the listeners do.
     */
    fun onButtonModified(button: Button){
        quadrants.forEach {
            it.onButtonModified(button)
        }
        oleEventListeners.forEach {
            it.onButtonModified(button)
        }
    }

    /**
     * The chart is added to the quadrant chosen by getLastQuadrant, and the listeners are notified
     * afterwards. The !! throws if no quadrant exists.
     */
    fun onChartInserted(sheetId: String?, data: com.zoho.sheet.android.data.workbook.range.type.ole.ChartData?){
        OleUtil.getLastQuadrant(olePresenterModel.getFreezedPane(), quadrants)!!.addChart(data)
        oleEventListeners.forEach {
            it.onChartInserted(sheetId, data)
        }
    }

    /**
     * Unlike the other chart events, the resize listeners are notified before the quadrant applies
     * the new geometry. The type flag is passed through unchanged to both.
     */
    open fun onChartResizedOrMoved(sheetId: String?, data: ChartData, type: Boolean, isfromApp: Boolean){
        chartResizedOrMovedListeners.forEach {
            it.onChartResizedOrMoved(sheetId, data, type, isfromApp)
        }
        OleUtil.getLastQuadrant(olePresenterModel.getFreezedPane(), quadrants)!!.onChartResizeAndMove(data, type)

    }

    fun onChartDeleted(sheetId: String?, chartId: String){
        OleUtil.getLastQuadrant(olePresenterModel.getFreezedPane(), quadrants)!!.removeChart(chartId)
        oleEventListeners.forEach {
            it.onChartDeleted(sheetId, chartId)
        }
    }

    /**
     * The quadrant first applies the chart's geometry with the flag set to false, then its
     * modified content. After that the listeners are notified.
     */
    fun onChartModified(sheetId: String?, data: com.zoho.sheet.android.data.workbook.range.type.ole.ChartData){
        OleUtil.getLastQuadrant(olePresenterModel.getFreezedPane(), quadrants)!!.also {
            it.onChartResizeAndMove(data, false)
            it.onChartModified(data)
        }

        oleEventListeners.forEach {
            it.onChartModified(sheetId, data)
        }
    }

    /**
     * The edited data array goes to the chart quadrant and is then passed on unchanged to the
     * listeners.
     */
    fun onChartEdited(sheetId: String?, data: Array<String>){
        OleUtil.getLastQuadrant(olePresenterModel.getFreezedPane(), quadrants)!!.onChartEdited(data)
        oleEventListeners.forEach {
            it.onChartEdited(sheetId, data)
        }
    }

    /**
     * Clears all overlay state, then resets isSplit on every image of the current sheet so the
     * rebuild works out splits for the new freeze layout. With no current sheet, the quadrants
     * stay empty.
     */
    fun onFreezePaneAction(){

        quadrants.clear()
        oleViewsContainer.removeAllViews()

        olePresenterModel.getCurrentSheet()?.let { sheet ->
            sheet.images?.forEach {
                t ->
                t?.isSplit = false
            }
            initializeImageHolders(sheet.images, sheet.chartList)
        }
    }

    /**
     * The container is offset past the headers: the row header width goes on the start side (or on
     * the end side for an RTL sheet or device), and the column header height goes on top. Widths
     * are truncated, so a header 40.7 wide gives a margin of 40.
     */
    fun setContainerMargins(){
        val params = oleViewsContainer.layoutParams as RelativeLayout.LayoutParams
        val activeSheet = olePresenterModel.workbook.activeSheet
        val rtl = activeSheet != null && activeSheet.isRtl
        if(rtl || GridUtils.isDeviceRtl(activity)) {
                params.marginStart = 0
                params.marginEnd = gridMetaData.getRowHeaderWidth().toInt()
        }else {
            params.marginStart = gridMetaData.getRowHeaderWidth().toInt()
            params.marginEnd = 0
        }
        params.topMargin = gridMetaData.getColHeaderHeight().toInt()
        oleViewsContainer.layoutParams = params
    }

    /**
     * Hit-tests a touch against the overlay and selects the hit object. In edit, find,
     * range-selector or multi-selection mode it returns null and leaves the current selection
     * alone. Otherwise it clears any selection first. A touch on the headers then shows the main
     * selection box and returns null. The touch listeners always receive the final coordinates and
     * the result.
     */
    fun onInterceptTouchEvent(x: Float, y: Float, singletapup: Boolean): OleObject? {
        var xPoint = x
        var yPoint = y
        var tappedObject: OleObject? = null
        //see what is touched and select it
        if(editMode.isVisible || findMode.isVisible || rangeSelectorMode.isVisible || multiSelectionMode.isVisible()){
            ZSLogger.LOGD(TAG, "onInterceptTouchEvent do nothing in edit mode returning null")

        }else{
            removeCurrentSelectionIfAny()
            if((xPoint < gridViewPresenter.rowLayoutWidth) || (yPoint < gridViewPresenter.colLayoutHeight)) {
                gridViewPresenter.mainSelectionBox.visibility = View.VISIBLE
                ZSLogger.LOGD(TAG, "onInterceptTouchEvent do nothing headers was selected returning null")
            }else {
                // The point is moved into container coordinates by subtracting the header sizes.
                // For example, a tap at (150, 200) with a 50-wide row header and a 30-high column
                // header becomes (100, 170).
                xPoint-=gridMetaData.getRowHeaderWidth()
                yPoint-=gridMetaData.getColHeaderHeight()
                //Check if the image is touched
                for (quadrant in quadrants) {
                    //To check if the view is touched, validate against view bounds wrt to point x and y
                    val view = quadrant.getView()!!
                    // Strict inequalities mean a point exactly on a quadrant edge misses it. Only
                    // the first quadrant containing the point receives the touch.
                    val startX = view.x
                    val startY = view.y
                    val endX = startX + view.measuredWidth
                    val endY = startY + view.measuredHeight
                    if (xPoint > startX && yPoint > startY && xPoint < endX && yPoint < endY) {
                        //call quadrant view dispatch touch, the image is touched
                        //subtract the start x,y as this is the quadrant view's independent co-ordinate system and point x,y are wrt parent
                        lastClickedObject = quadrant.dispatchTouchEvent(xPoint - startX, yPoint - startY)
                        gridMetaData.lastClickedObject = lastClickedObject
                        ZSLogger.LOGD(TAG, "onInterceptTouchEvent found quadrant $lastClickedObject ${quadrant.quadrantId} x = $xPoint, y = $yPoint, cs = $endX, cy" +
                                "${startY}, cs$endX, ct$endY"
                        )
                        break
                    }
                }
                // If no quadrant was hit, lastClickedObject is still null from the earlier clear,
                // so this returns null and shows the main box.
                tappedObject = addCurrentSelectionOnSingleTap(singletapup)
            }
        }
        oleTouchListeners.forEach {
            it.onInterceptTouchEvent(xPoint, yPoint, singletapup, tappedObject)
        }
        return tappedObject
    }

    /**
     * With an object tapped, every quadrant is asked to select it, so all parts of a split image
     * are covered. The cell selection box is hidden, the grid is repainted, and listeners receive
     * the single-tap flag and the object.
     */
    fun addCurrentSelectionOnSingleTap(singletapup : Boolean) : OleObject? {
        if(lastClickedObject != null){
            //add selection on ole object
            quadrants.forEach {
                it.addSelection(lastClickedObject)
            }
            gridViewPresenter.mainSelectionBox.visibility = View.GONE
            gridViewPresenter.updateGridPaint()
            oleEventListeners.forEach {
                it.onSingleTap(singletapup, lastClickedObject!!)
            }
            return lastClickedObject
        } else {
            gridViewPresenter.mainSelectionBox.visibility = View.VISIBLE
            return null
        }
    }

    /**
     * Every quadrant removes selection from the object before the reference is cleared. The
     * metadata copy is cleared at the same time.
     */
    fun removeCurrentSelectionIfAny(){
        if(lastClickedObject != null){
            quadrants.forEach {
                it.removeSelection(lastClickedObject)
            }
            lastClickedObject = null
            gridMetaData.lastClickedObject = lastClickedObject
        }
    }


    /**
     * Do not call onSingleTap just set image selected when user clicked the image on sheet
     * */
    fun setImageSelected(imageId: Int): OleObject? {
        // Every matching view across the quadrants is selected. lastClickedObject ends up as the
        // data of the last match. If no quadrant has the image, the previous lastClickedObject is
        // returned unchanged.
        quadrants.forEach {
            it.findViewByImageId(imageId)?.also { imageView ->
                imageView.addSelection()
                lastClickedObject = imageView.data
                gridMetaData.lastClickedObject = lastClickedObject
            }
        }
        return lastClickedObject
    }

    /**
     * Do not call onSingleTap just set chart selected when user clicked the chart on sheet
     * */
    fun setChartSelected(chartId: String): OleObject? {
        // Follows the same rules as setImageSelected, but matches by chart id.
        quadrants.forEach {
            it.findViewByChartId(chartId)?.also { chartView ->
                chartView.addSelection()
                lastClickedObject = chartView.data
                gridMetaData.lastClickedObject = lastClickedObject
            }
        }
        return lastClickedObject
    }

    /**
     * The same alpha value is passed to every quadrant.
     */
    fun toggleVisibleViewsTranslucency(alpha: Int){
        ZSLogger.LOGD(TAG,"toggle visible views : $alpha")
        quadrants.forEach {
            it.setTransparency(alpha)
        }
    }

    fun toggleSelectionBoxOnOleDelete() {
        // Shows the grid's main selection box again if it is currently hidden or gone.
        if (gridViewLayout.getMainSelectionBox().visibility != View.VISIBLE) {
            gridViewLayout.getMainSelectionBox().visibility = View.VISIBLE
        }
    }

    /**
     * Returns {column scroll, row scroll} for one quadrant, each scaled by
     * GridUtils.multiplyFactor with the sheet zoom, or with 1.2f when there is no sheet. Missing
     * boundaries count as zero. Frozen parts use the freeze scroll. Scrolling parts subtract the
     * minimum scroll, so a horizontalScroll of 500 with a minimum of 200 gives 300 before scaling.
     */
    fun getScrolledValuesOfQuadrant(quadrant: Int):FloatArray{
        val boundaries = olePresenterModel.getCurrentSheet()?.getViewportBoundaries()
        val verticalScroll = boundaries?.verticalScroll ?: 0f
        val hFreezeScroll = boundaries?.horizontalFreezeScroll ?: 0f
        val vFreezeScroll = boundaries?.verticalFreezeScroll ?: 0f
        val horizontalScroll = boundaries?.horizontalScroll ?: 0f
        val freezedPane1 = olePresenterModel.getFreezedPane()
        if(freezedPane1 == ZSheetConstants.COLUMN_FREEZED){
            if(quadrant == 0) {
                //frozen
                return floatArrayOf(
                    GridUtils.multiplyFactor(
                        hFreezeScroll,
                        olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                    ), GridUtils.multiplyFactor(
                        verticalScroll,
                        olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                    )
                )
            } else{
                //non frozen
                val wSc = horizontalScroll - GridViewHelper.getMinHorizontalScroll(
                    olePresenterModel.getCurrentSheet()!!,
                    gridMetaData
                )
                return floatArrayOf(
                    GridUtils.multiplyFactor(
                        wSc,
                        olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                    ), GridUtils.multiplyFactor(
                        verticalScroll,
                        olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                    )
                )
            }
        } else if(freezedPane1 == ZSheetConstants.ROW_FREEZED){
            if(quadrant == 0) {
                //frozen
                return floatArrayOf(
                    GridUtils.multiplyFactor(
                        horizontalScroll,
                        olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                    ), GridUtils.multiplyFactor(
                        vFreezeScroll,
                        olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                    )
                )
            } else{
                //non frozen
                val vSc = verticalScroll - gridViewPresenter.minVerticalScroll
                return floatArrayOf(
                    GridUtils.multiplyFactor(
                        horizontalScroll,
                        olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                    ), GridUtils.multiplyFactor(
                        vSc,
                        olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                    )
                )
            }
        } else if(freezedPane1 == ZSheetConstants.ROW_COLUMN_FREEZED){

            // With both-way freeze, quadrant 0 is frozen on both axes, 1 scrolls horizontally
            // only, 2 scrolls vertically only, and 3 scrolls on both axes.
            when(quadrant){
                0 -> {
                    return floatArrayOf(
                        GridUtils.multiplyFactor(
                            hFreezeScroll,
                            olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                        ), GridUtils.multiplyFactor(
                            vFreezeScroll,
                            olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                        )
                    )
                }
                1 -> {
                    val wSc = horizontalScroll - gridViewPresenter.getMinHorizontalScroll()
                    return floatArrayOf(
                        GridUtils.multiplyFactor(
                            wSc,
                            olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                        ), GridUtils.multiplyFactor(
                            vFreezeScroll,
                            olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                        )
                    )
                }
                2 -> {
                    val vSc = verticalScroll - gridViewPresenter.minVerticalScroll

                    return floatArrayOf(
                        GridUtils.multiplyFactor(
                            hFreezeScroll,
                            olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                        ), GridUtils.multiplyFactor(
                            vSc,
                            olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                        )
                    )
                }
                else -> {
                    val wSc = horizontalScroll - gridViewPresenter.getMinHorizontalScroll()
                    val vSc = verticalScroll - gridViewPresenter.minVerticalScroll
                    return floatArrayOf(
                        GridUtils.multiplyFactor(
                            wSc,
                            olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                        ), GridUtils.multiplyFactor(
                            vSc,
                            olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                        )
                    )
                }
            }
        } else{
            // Without any freeze, the single quadrant uses the raw horizontal and vertical scroll.
            return floatArrayOf(
                GridUtils.multiplyFactor(
                    horizontalScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ),
                GridUtils.multiplyFactor(
                    verticalScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                )
            )
        }
    }

    /**
     * Pushes scroll offsets to the quadrants using the same per-quadrant mapping as
     * getScrolledValuesOfQuadrant, then applies them all with one doScroll. Under both-way freeze,
     * rows go to the pairs {0,1} and {2,3}, and columns go to {0,2} and {1,3}.
     */
    fun syncOleScroll(viewportBoundaries: ViewportBoundaries){
        ZSLogger.LOGD("SheetDetails", "syncOleScroll olescroll synced ")
        val freezedPane1 = olePresenterModel.getFreezedPane()
        if (freezedPane1 == ZSheetConstants.ROW_COLUMN_FREEZED) {
            measureScrollRow(
                GridUtils.multiplyFactor(
                    viewportBoundaries.verticalFreezeScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 0, 1
            )
            measureScrollRow(
                GridUtils.multiplyFactor(
                    viewportBoundaries.verticalScroll - gridViewPresenter.minVerticalScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 2, 3
            )
            measureScrollCol(
                GridUtils.multiplyFactor(
                    viewportBoundaries.horizontalFreezeScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 0, 2
            )
            measureScrollCol(
                GridUtils.multiplyFactor(
                    viewportBoundaries.horizontalScroll - gridViewPresenter.getMinHorizontalScroll(),
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 1, 3
            )
        } else if (freezedPane1 == ZSheetConstants.ROW_FREEZED) {
            //For Row Freeze: Set VScroll to second quadrant, and set VFreeze Scroll to first quadrant,
            // and for Hscroll set it to both the quadrants
            measureScrollRow(
                GridUtils.multiplyFactor(
                    viewportBoundaries.verticalFreezeScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 0
            )
            measureScrollRow(
                GridUtils.multiplyFactor(
                    viewportBoundaries.verticalScroll - gridViewPresenter.minVerticalScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 1
            )
            measureScrollCol(
                GridUtils.multiplyFactor(
                    viewportBoundaries.horizontalScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 0, 1
            )
        } else if (freezedPane1 == ZSheetConstants.COLUMN_FREEZED) {
            //For Column Freeze: Set HScroll to second quadrant, and set HFreeze Scroll to first quadrant,
            // and for Vertical set it to both the quadrants
            measureScrollCol(
                GridUtils.multiplyFactor(
                    viewportBoundaries.horizontalFreezeScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 0
            )
            measureScrollCol(
                GridUtils.multiplyFactor(
                    viewportBoundaries.horizontalScroll - gridViewPresenter.getMinHorizontalScroll(),
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 1
            )
            measureScrollRow(
                GridUtils.multiplyFactor(
                    viewportBoundaries.verticalScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 0, 1
            )
        } else{
            //** No Freeze case: Set all the vertical and horizontal scroll to first quadrant.
            // As only one quadrant is present.**//*
            measureScrollRow(
                GridUtils.multiplyFactor(
                    viewportBoundaries.verticalScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 0
            )
            measureScrollCol(
                GridUtils.multiplyFactor(
                    viewportBoundaries.horizontalScroll,
                    olePresenterModel.getCurrentSheet()?.getZoom() ?: 1.2f
                ), 0
            )
        }
        doScroll()
    }

    /**
     * Shows a snackbar on the activity's main layout with a dismiss action that does nothing. It
     * is shown only when the snackbar is not already shown or queued.
     */
    fun showOleObjectError(){
        val parent : View = activity.findViewById(R.id.activity_main)
        val snackbar = ZSFactory.getSnackbar(parent, R.string.Spreadsheet_IsContainsChartImageButton, R.string.dismiss_label,{
        }, -2)
        if(!snackbar.isShownOrQueued)
            snackbar.show()
    }
}
