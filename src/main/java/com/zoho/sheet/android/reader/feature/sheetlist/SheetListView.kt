/*
 * Keeps the horizontal sheet-tab strip of the reader screen in step with the workbook held by
 * SheetListViewModel. Workbook events such as delete, move, rename, hide, unhide, lock and tab
 * colour edit the SheetTabsAdapter list on the UI thread, then notify eventListeners and, when
 * set, the fbListener. Switching is a round trip: switchSheet records the tap,
 * sendSheetswitchRequest shows the loading bar and queues a one-shot SheetSwitchListener, and
 * viewModel.switchSheet starts the task. switchSheetObserver, registered in initialise, reacts to
 * the finished task by reinitialising grid views, selecting the tab, hiding the bar and draining
 * the queue. Two animations collapse the strip into a single switch tab and expand it back.
 */
package com.zoho.sheet.android.reader.feature.sheetlist

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.animation.SimpleAnimatorListener
import javax.inject.Inject

@ReaderViewScope
open class SheetListView @Inject constructor(owner : LifecycleOwner, private val viewModel: SheetListViewModel) : ZSBaseView<SheetListViewModel>(owner, viewModel) {

    companion object{
        private val TAG = "SheetListView"
    }

    /**
     * Set in initialise, and pinned below the grid's sheet layout by the one-shot layout listener
     * registered there.
     */
    lateinit var bottomBarsContainer : View
    /**
     * Nullable, but later code dereferences it with !!, so initialise must have run before any of
     * that code.
     */
    var sheetTabLayout: ViewGroup? = null
    var recyclerView: RecyclerView? = null
    /**
     * Holds the application context, not the activity, and is used to build the tab list's layout
     * manager.
     */
    lateinit var context: Context

    @Inject
    lateinit var adapter: SheetTabsAdapter

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var gridLayoutCallbackView: GridLayoutCallbackView

    @Inject
    lateinit var selectionView: SelectionView



    /**
     * Made visible by sendSheetswitchRequest and hidden by switchSheetObserver once a task with
     * status 1 arrives, whether or not the switch succeeded.
     */
    var spreadsheetLoadingProgressBar : View? = null

    /**
     * Built in initialise to align its target tab with the start edge of the strip rather than
     * scrolling the least distance.
     */
    var smoothScroller: RecyclerView.SmoothScroller? = null

    @Inject
    lateinit var sheetTabsEnabled: SheetTabsEnabled

    @Inject
    lateinit var headersEnabled: HeadersEnabled

    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    @Inject
    lateinit var olePresenter: OlePresenter

    /**
     * Optional. When it is set, almost every list change ends with updateEditStatus. Renames,
     * unhides, tab colour changes and moves that change the order skip that call.
     */
    protected var fbListener: FbListener? = null


    /**
     * Listeners are called in insertion order, and nothing in this class removes them.
     */
    val eventListeners: ArrayList<SheetListEventListener> = ArrayList()

    /**
     * One-shot queue. It is cleared after every finished task, so each listener fires once, for
     * the first task that completes after it was registered, even if that task switched to a
     * different sheet.
     */
    private val sheetSwitchListeners : MutableList<SheetSwitchListener> = mutableListOf<SheetSwitchListener>()

    /**
     * Acts only when taskStatus equals 1. Any other status leaves the progress bar and the queued
     * listeners as they were.
     */
    val switchSheetObserver: Observer<SwitchSheetTask> = object : Observer<SwitchSheetTask> {
        override fun onChanged(switchSheetTask: SwitchSheetTask) {
            ZSLogger.LOGD(TAG, "onChanged observer called ${switchSheetTask.taskStatus} null")
            if (switchSheetTask.taskStatus == 1) {
                ZSLogger.LOGD(TAG, "onChanged switch sheet task complete ${switchSheetTask.taskResult.taskData.sheetIdtoSwitch()}")
                // On success, the grid presenter, selection view and layout callbacks are rebuilt
                // before onSheetSwitched updates the tab strip. Only then does each event listener
                // get onSwitchRequestComplete with true.
                if(switchSheetTask.taskResult.isSheetSwitched) {
                    gridViewPresenter.initViews()
                    selectionView.initViews()
                    gridLayoutCallbackView.initViews()
                    ZSLogger.LOGD(TAG, "onChanged ${viewModel.workbook.activeSheet?.name} ${switchSheetTask.taskResult.isSheetSwitched}")
                    onSheetSwitched(switchSheetTask.taskData.sheetIdtoSwitch()!!)
                    for(listener in eventListeners) {
                        listener.onSwitchRequestComplete(switchSheetTask.taskData.sheetIdtoSwitch()!!, true)
                    }
                } else {
                    // On failure the grid views stay untouched, and each listener only hears
                    // onSwitchRequestComplete with false.
                    for(listener in eventListeners) {
                        listener.onSwitchRequestComplete(switchSheetTask.taskData.sheetIdtoSwitch()!!, false)
                    }
                }
                spreadsheetLoadingProgressBar!!.visibility = View.GONE
                // The queued listeners are drained after the bar is hidden, and the clear that
                // follows makes them one-shot.
                for(listener in sheetSwitchListeners) {
                    listener.onSheetSwitched(switchSheetTask.taskResult.isSheetSwitched)
                }
                sheetSwitchListeners.clear()
            }
        }
    }

    /**
     * Every callback has an empty body, so a subclass overrides only the events it cares about.
     */
    abstract class SheetListEventListener {
        open fun onSheetSwitched(sheet : Sheet) {
        }
        open fun onSheetDeleted(sheet : Sheet) {
        }
        open fun onSheetListUpdated() {
        }
        open fun onSheetLocked(lockedSheetId : String?) {
        }
        open fun onSheetUnLocked(unlockedSheetId : String?) {
        }

        open fun onSwitchRequestComplete(sheetId: String?, isSheetSwitched: Boolean) {
        }

        open fun onSheetRenamed(newName: String?, sheetId: String) {
        }

        /**
         * Fired by sendSheetswitchRequest before the loading bar appears and before the view model
         * receives the request.
         */
        open fun onPreSwitchRequest() {
        }
    }

    /**
     * Runs once injection has finished. It looks up the tab-strip views in the activity, sets up
     * the layout manager and scroller, hooks cross-sheet navigation from the grid, and subscribes
     * switchSheetObserver with the activity as lifecycle owner. init assigns the adapter to
     * recyclerView, so it depends on this method having run first.
     */
    @Inject
    fun initialise() {
        context = activity.applicationContext
        bottomBarsContainer = activity.findViewById(R.id.bottom_bars_container)
        // The listener removes itself on the first layout pass. 100 ms later it resets the bar
        // container's translation and adds a RelativeLayout ABOVE rule, so the sheet layout ends
        // where the bars begin. The cast fails unless the sheet layout's parameters are
        // RelativeLayout.LayoutParams.
        bottomBarsContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val bottomBarsLayout = activity.findViewById<View>(R.id.bottom_bars_container)
                bottomBarsLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                bottomBarsLayout.postDelayed({
                    bottomBarsLayout.translationY = 0f
                    val sheetLayout = gridViewPresenter.sheetLayout
                    val sheetParams = sheetLayout.layoutParams as RelativeLayout.LayoutParams
                    sheetParams.addRule(RelativeLayout.ABOVE,R.id.bottom_bars_container)
                    sheetLayout.requestLayout()
                },100)
            }
        })

        sheetTabLayout = activity.findViewById(R.id.sheet_tabs_layout)
        recyclerView = activity.findViewById(R.id.rv_sheet_tabs)
        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)

        // Lays the tabs out left to right, not reversed.
        recyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        smoothScroller = object : LinearSmoothScroller(activity.applicationContext) {
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        // Navigating to a range on another sheet first switches sheets. When the switch reports
        // back, the callback clears the selection, scrolls only if the range lies partly outside
        // the viewport, and then selects the range. It ignores isSwitchSuccess and works on
        // whatever sheet is active at that moment.
        gridViewManager.eventListener.add(object : GridViewManager.GridViewManagerEvent() {
            override fun gotoOtherSheetRange(sheetId : String?, rng : Range<Any>, doCheckForHiddenRange: Boolean) {
                super.gotoOtherSheetRange(sheetId, rng, doCheckForHiddenRange)
                switchSheet(sheetId, object : SheetSwitchListener {
                    override fun onSheetSwitched(isSwitchSuccess: Boolean) {
                        val sheet = viewModel.workbook.activeSheet
                        if (sheet != null) {
                            // clear the selection before scrolling to the target range
                            for(ml in gridViewManager.eventListener){
                                ml.updateSelectionEvent(null,sheetId)
                            }
                            // The -1 values are never used. Each branch assigns both values before
                            // it calls scrollToCell, and when no branch matches, no scroll
                            // happens.
                            var row = -1
                            var col = -1
                            // A whole-row range scrolls vertically only and keeps the current
                            // start column. For example, rows 120 to 125 with viewport rows 0 to
                            // 60 scroll to row 120 at the viewport's startCol.
                            if (GridUtils.isRow(viewModel.workbook.activeSheet,rng, viewModel.workbook.maxPermittedCols) && (rng.startRow < sheet.viewportBoundaries.startRow || rng.endRow > sheet.viewportBoundaries.endRow)) {
                                row = rng.startRow
                                col = sheet.viewportBoundaries.startCol
                                gridViewPresenter.scrollToCell(row, col, false)
                            } else if (GridUtils.isCol(viewModel.workbook.activeSheet,rng, viewModel.workbook.maxPermittedRows) && (rng.startCol < sheet.viewportBoundaries.startCol || rng.endCol > sheet.viewportBoundaries.endCol)) {
                                row = sheet.viewportBoundaries.startRow
                                col = rng.startCol
                                gridViewPresenter.scrollToCell(row, col, false)
                            }
                            else if (!GridUtils.isCol(viewModel.workbook.activeSheet,rng, viewModel.workbook.maxPermittedRows) && !GridUtils.isRow(viewModel.workbook.activeSheet,rng, viewModel.workbook.maxPermittedCols) && (rng.startRow < sheet.viewportBoundaries.startRow || rng.endRow > sheet.viewportBoundaries.endRow || rng.startCol < sheet.viewportBoundaries.startCol || rng.endCol > sheet.viewportBoundaries.endCol)) {
                                row = rng.startRow
                                col = rng.startCol
                                gridViewPresenter.scrollToCell(row, col, false)
                            }

                            // Reapplies the target range as the selection on every grid listener,
                            // whether or not a scroll happened.
                            for(ml in gridViewManager.eventListener){
                                ml.updateSelectionEvent(rng,sheetId)
                            }
                        }

                    }
                })
            }
        })
        viewModel.switchSheetTaskObserver.observe(activity, switchSheetObserver)
    }

    /**
     * Needs recyclerView, which initialise assigns, so it throws if called before initialise.
     */
    override fun init() {
        recyclerView!!.adapter = adapter
    }

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {

    }

    /**
     * A null listener is dropped, so a switch requested without a listener queues nothing.
     */
    private fun registerSheetSwitchListener(sheetSwitchListener:SheetSwitchListener?) {
        if(sheetSwitchListener != null)
        sheetSwitchListeners.add(sheetSwitchListener)
    }

    fun setFormulaBarListener(fbListener: FbListener) {
        this.fbListener = fbListener
    }

    /**
     * Replaces the adapter's data, then jumps without animation to the active sheet's tab, found
     * by its associatedName. If that sheet is not in the new list, the scroll position stays as it
     * was.
     */
    fun refreshListing(sheetlist: ArrayList<SheetProperties>) {
        adapter.updateList(sheetlist)
        val activeSheet : Sheet?= viewModel.workbook.activeSheet
        val associatedName = activeSheet?.associatedName
        val selectedTabPosition = viewModel.getAdapterPositionForSheetId(associatedName,sheetlist)
        if (selectedTabPosition != RecyclerView.NO_POSITION) {
            recyclerView!!.scrollToPosition(selectedTabPosition)
        }
    }

    /**
     * Posts all of its work to the UI thread. The zuid comes from the workbook's remote zuid, or
     * from UserDataContainer when that is null.
     */
    fun deleteSheet(sheetId: String) {
        activity!!.runOnUiThread(Runnable {
            var zuid = viewModel.workbook.remoteZuid
            if (zuid == null) {
                zuid = UserDataContainer.getInstance().getUserZuid()
            }
            val obj =
                UserDataContainer.getClipObject(zuid)
            // Every condition must hold, so a clip of another sheet, or of a different clip type,
            // survives the delete.
            if (obj != null && obj.getSheetId() == sheetId && UserDataContainer.getServerClipType(zuid) == "Sheet") { //Destroy copied sheet
                UserDataContainer.setClipObject(zuid, null)
            }
            // The view model removes the id from the adapter's list and returns the old index, or
            // -1 when the id was absent. Only a real removal animates the row and switches to the
            // view model's selectedSheetID, if it has one.
            val index: Int = viewModel.updateSheetListOnDelete(adapter.sheetlist, sheetId)
            if (index != -1) {
                adapter!!.notifyItemRemoved(index)
                if (viewModel!!.selectedSheetID != null) {
                    ZSLogger.LOGD(TAG, "deleteSheet  " + viewModel!!.selectedSheetID)
                    switchSheet(viewModel!!.selectedSheetID, null)
                }
            }
            // Listeners and the fbListener are notified even when no row was removed.
            for (outerListener in eventListeners) {
                outerListener.onSheetListUpdated()
            }
            if (fbListener != null) {
                fbListener!!.updateEditStatus()
            }
        })
    }

    /**
     * Does nothing when toPos is not below the list size. If another sheet holds toPos, the tab is
     * moved through adapter.onItemMove and the runnable returns early without notifying anyone.
     * Listeners and the fbListener are only called when the sheet already sits at toPos, or when
     * its id is not found in the list.
     */
    fun moveSheet(sheetId: String, toPos: Int) {
        activity!!.runOnUiThread(Runnable {
            if (toPos < adapter.sheetlist.size) {
                val sheet = adapter.sheetlist[toPos]
                if (sheet.id != sheetId) {
                    ZSLogger.LOGD(TAG, "moveSheet moving")
                    val selectedPos = viewModel.getAdapterPositionForSheetId(sheetId, adapter.sheetlist)
                    if (selectedPos != RecyclerView.NO_POSITION) {
                        adapter.onItemMove(selectedPos, toPos)
                        return@Runnable
                    }
                }
                for (outerListener in eventListeners) {
                    outerListener.onSheetListUpdated()
                }
                if (fbListener != null) {
                    fbListener!!.updateEditStatus()
                }
            }
        })
    }

    /**
     * Updates the clipboard entry's sheet name when the clip is this sheet. The view model then
     * renames the entry in the list and returns its position, or -1. Each listener gets
     * onSheetListUpdated and then onSheetRenamed, even when no row changed.
     */
    fun renameSheet(sheetId: String, newName: String?) {
        activity!!.runOnUiThread(Runnable {
            var zuid = viewModel.workbook.remoteZuid
            if (zuid == null) {
                zuid = UserDataContainer.getInstance().getUserZuid()
            }
            if (UserDataContainer.getClipObject(zuid) != null && UserDataContainer.getClipObject(zuid)
                    .getSheetId() == sheetId && UserDataContainer.getServerClipType(zuid) == "Sheet" && newName != null
            ) {
                UserDataContainer.getClipObject(zuid).setSheetName(newName)
            }
            val position: Int =
                viewModel.updateSheetListOnRename(sheetId, newName, adapter.sheetlist)
            if (position != -1) {
                adapter.notifyItemChanged(position)
            }
            for (listener in eventListeners) {
                listener.onSheetListUpdated()
                listener.onSheetRenamed(newName, sheetId)
            }
        })
    }

    /**
     * A null tabColor keeps the stored colour, but the row is still rebound.
     */
    fun onSheetTabColorChanged(sheetId: String, tabColor: String?) {
        activity!!.runOnUiThread(Runnable {
            val pos: Int =
                viewModel.getAdapterPositionForSheetId(sheetId, adapter.sheetlist)
            if (pos != -1) {
                if (tabColor != null) {
                    val sp: SheetProperties = adapter.sheetlist[pos]
                    sp.tabcolor = tabColor
                }
                adapter.notifyItemChanged(pos)
            }
        })
    }

    /**
     * Rebinds every tab instead of specific positions, then lets the fbListener recheck
     * editability.
     */
    fun protectedSheetsRefresh() {
        activity!!.runOnUiThread(Runnable {
            // refresh the full sheetlist.
            adapter.notifyDataSetChanged()
            if (fbListener != null) {
                fbListener!!.updateEditStatus()
            }
        })
    }

    /**
     * Marks the tab locked in the adapter before telling the listeners and the fbListener.
     */
    fun onSheetLocked(sheetId: String) {
        activity!!.runOnUiThread(Runnable {
            adapter.setAsLocked(sheetId, true)
            for (listener in eventListeners) {
                listener.onSheetLocked(sheetId)
            }
            if (fbListener != null) {
                fbListener!!.updateEditStatus()
            }
        })
    }

    fun onSheetUnlocked(sheetId: String?) {
        activity!!.runOnUiThread(Runnable {
            // The !! means a null id throws inside the posted runnable, so no listener is called.
            adapter.setAsLocked(sheetId!!, false)
            for (listener in eventListeners) {
                listener.onSheetUnLocked(sheetId)
            }
            if (fbListener != null) {
                fbListener!!.updateEditStatus()
            }
        })
    }

    /**
     * A null id does nothing. The listener is then never registered, so it is never called.
     */
    fun switchSheet(sheetId: String?, sheetSwitchListener: SheetSwitchListener?) {
        sheetId?.let {
            viewModel.workbook.lastSheetTapForSwitch = sheetId
            sendSheetswitchRequest(sheetId,sheetSwitchListener)
        }
    }

    /**
     * For example, active tab 2 of 5 switches to tab 3. Active tab 4 of 5 does nothing, because 4
     * + 1 is not below 5. An active sheet missing from the list also does nothing.
     */
    fun switchToNextSheetIfAvailable() {
        val activeSheetId = viewModel.workbook.activeSheetId
        val selectedTabPosition = viewModel.getAdapterPositionForSheetId(activeSheetId, adapter.sheetlist)
        ZSLogger.LOGD(TAG,"switchToNextSheetIfAvailable : $selectedTabPosition size : ${adapter.sheetlist.size} id: ${viewModel.workbook.activeSheetId}")
        if (selectedTabPosition != RecyclerView.NO_POSITION && selectedTabPosition + 1 < adapter.sheetlist.size) {
            switchSheet(adapter.sheetlist[selectedTabPosition + 1].id,null)
        }
    }

    /**
     * Active tab 0, or an active sheet missing from the list, leaves the current sheet in place.
     */
    fun switchToPrevSheetIfAvailable() {
        val activeSheetId = viewModel.workbook.activeSheetId
        val selectedTabPosition = viewModel.getAdapterPositionForSheetId(activeSheetId, adapter.sheetlist)
        if (selectedTabPosition != RecyclerView.NO_POSITION && selectedTabPosition - 1 >= 0 ) {
            switchSheet(adapter.sheetlist[selectedTabPosition - 1].id,null)
        }
    }
    /**
     * The order is fixed: listeners are warned, the loading bar is shown, the one-shot listener is
     * queued, and then the view model starts the task that switchSheetObserver later handles.
     */
    open fun sendSheetswitchRequest(sheetId:String,sheetSwitchListener: SheetSwitchListener?){
        ZSLogger.LOGD(TAG, "sendSheetswitchRequest $sheetId")
        for (listener in eventListeners) {
            listener.onPreSwitchRequest()
        }
        spreadsheetLoadingProgressBar!!.visibility = View.VISIBLE
        registerSheetSwitchListener(sheetSwitchListener)
        viewModel.switchSheet(sheetId)
    }

    /**
     * Makes the first entry of the workbook's sheet list active and attaches an observer that
     * removes itself on the first task with status 1. An empty list throws on index 0, and a null
     * first entry throws at the !!. switchSheetObserver, if registered, receives the same task
     * too.
     */
    open fun loadFirstSheet() {
        val sheet = viewModel.workbook.sheetList!![0]
        val id = sheet?.id!!
        viewModel.workbook.setActiveSheet(id)

        viewModel.switchSheetTaskObserver.observe(activity, object : Observer<SwitchSheetTask> {
            override fun onChanged(switchSheetTask: SwitchSheetTask) {
                if (switchSheetTask.taskStatus == 1) {
                    viewModel.switchSheetTaskObserver.removeObserver(this)
                    ZSLogger.LOGD(SheetListView.TAG, "onChanged loadFirstSheet observer called")
                    // Differs from the call in reloadSheet only in its second argument. This path
                    // also rebuilds the grid layout callbacks.
                    gridViewManager.updateGridView(true, false)
                    ZSLogger.LOGD("OleCrashCheck", "call back init 473")
                    gridLayoutCallbackView.initViews()
                }
            }
        })
        viewModel.switchUnvisitedInactiveSheet(id)
    }

    /**
     * A null id keeps the current active sheet, but still passes null on to
     * switchUnvisitedInactiveSheet. As in loadFirstSheet, the observer removes itself after the
     * first task with status 1.
     */
    open fun reloadSheet(sheetId: String?) {
        if (sheetId != null)
            viewModel.workbook.setActiveSheet(sheetId)
        viewModel.switchSheetTaskObserver.observe(activity, object : Observer<SwitchSheetTask> {
            override fun onChanged(switchSheetTask: SwitchSheetTask) {
                if (switchSheetTask.taskStatus == 1) {
                    viewModel.switchSheetTaskObserver.removeObserver(this)
                    gridViewManager.updateGridView(true, true)
                }
            }
        })
        viewModel.switchUnvisitedInactiveSheet(sheetId)
    }

    /**
     * Called from switchSheetObserver after a successful switch. Listeners receive the Sheet only
     * if the workbook can resolve the id.
     */
    fun onSheetSwitched(sheetId: String) {
        gridViewPresenter.stopScrolling()
        val sheet = viewModel.workbook.getSheet(sheetId)
        if (sheet != null) {
            for (l in eventListeners) {
                l.onSheetSwitched(sheet)
            }
        }
        val selectedTabPosition = viewModel.getAdapterPositionForSheetId(sheetId,adapter.sheetlist)
        // No holder means the tab is off screen, or the id was not found. In that case the adapter
        // stores the active id, rebinds every row and jumps to the position. A visible holder is
        // marked selected directly.
        val holder = recyclerView!!.findViewHolderForAdapterPosition(selectedTabPosition) as SheetTabsAdapter.SheetTabViewHolder?
        ZSLogger.LOGD(TAG,"switchSheet $holder $selectedTabPosition")
        if(holder == null) {
            adapter.activeSheetId = sheetId
            adapter.notifyDataSetChanged()
            recyclerView!!.scrollToPosition(selectedTabPosition)
        } else {
            adapter.setTabSelected(holder, selectedTabPosition,true)
        }
        if(fbListener!=null) fbListener!!.updateEditStatus()
    }

    /**
     * Removes the hidden sheet's tab. If that sheet was active, it switches to the tab that moved
     * into the same position, or to the previous tab when the hidden one was last. A sheet missing
     * from the list changes nothing except the fbListener update.
     */
    fun hideSheet(sheetId: String) {
        ZSLogger.LOGD(TAG, "HIDE SHEET $sheetId")
        activity!!.runOnUiThread(Runnable {
            val activeSheet = viewModel.workbook.activeSheet
            val activeSheetID:String? = activeSheet?.associatedName
            val sameActiveSheet = activeSheetID == sheetId
            var selectedTabPosition = viewModel.getAdapterPositionForSheetId(sheetId,adapter.sheetlist)
            if (selectedTabPosition != RecyclerView.NO_POSITION) { // false if the hidden sheetid isn't in adapterlist
                adapter.sheetlist.removeAt(selectedTabPosition)
                adapter.notifyItemRemoved(selectedTabPosition)
                if (sameActiveSheet) {  // the hidden sheet was active, so switch to a neighbouring sheet
                    ZSLogger.LOGD(TAG, "deleteSheet $selectedTabPosition")
                    // For example, hiding active tab 3 of 4 leaves size 3, so the position becomes
                    // 2. Hiding the only tab gives 0 == 0, so the position becomes -1 and no
                    // switch happens.
                    if (selectedTabPosition == adapter.sheetlist.size) {
                        ZSLogger.LOGD(TAG, "deleteSheet decrement")
                        selectedTabPosition--
                    }
                    // The holder is only logged here. The switch goes through switchSheet whether
                    // or not the tab is on screen.
                    val holder = recyclerView!!.findViewHolderForAdapterPosition(selectedTabPosition) as SheetTabsAdapter.SheetTabViewHolder?
                    ZSLogger.LOGD(TAG, "deleteSheet holder $holder")
                    if (selectedTabPosition != RecyclerView.NO_POSITION) {
                        ZSLogger.LOGD(TAG, "deleteSheet " + adapter.sheetlist.get(selectedTabPosition).name)
                        switchSheet(adapter.sheetlist[selectedTabPosition].id,null)
                    }
                }
            }
            if (fbListener != null) {
                fbListener!!.updateEditStatus()
            }
        })
    }

    /**
     * Posts one runnable per non-null id. Each runnable asks the view model to insert the sheet
     * into the adapter list and get its position back, animates the insert, and notifies listeners
     * even when nothing was inserted.
     */
    fun unhideSheet(sheetIds: Array<String?>) {
        var i = sheetIds.size - 1

        // walk the ids from last to first
        while (i >= 0) {
            val index = i--
            val sheetId = sheetIds[index]
            if (sheetId != null) {
                ZSLogger.LOGD(TAG,"unhideSheet called")
                activity!!.runOnUiThread(Runnable {
                    val pos: Int = viewModel.updateSheetListOnInsert(adapter.sheetlist, sheetId)
                    if (pos != RecyclerView.NO_POSITION) {
                        val layoutManager: LinearLayoutManager? = recyclerView!!.getLayoutManager() as LinearLayoutManager?
                        adapter!!.notifyItemInserted(pos)
                        // Scrolls only when the new tab lies outside the visible range. For
                        // example, with tabs 3 to 7 visible, an insert at 9 scrolls and an insert
                        // at 5 does not.
                        if (layoutManager!!.findFirstVisibleItemPosition() > pos || layoutManager.findLastVisibleItemPosition() < pos) {
                            ZSLogger.LOGD(TAG, "unhideSheet scrolling to position")
                            recyclerView!!.scrollToPosition(pos) //Just update the item position visibility.
                        }
                    }
                    for (listener in eventListeners) {
                        listener.onSheetListUpdated()
                    }
                })
            }
        }
    }

    // Check whether the passed sheet is present in the given list
    private fun checkForPresence(sheet: SheetProperties, adapterList: List<SheetProperties>): Boolean {
        return viewModel.getAdapterPositionForSheetId(sheet.id, ArrayList(adapterList)) != -1
    }

    /**
     * Collapses the strip to a single switch tab at the start edge. The switch tab's start margin
     * is the negative of adapter.determineStyle for the last selected tab, and its width comes
     * from sheet_tab_switch_width. The caller's listener is attached to the list's animation, not
     * the switch tab's.
     */
    fun shrinkToLeft(animatorListener: Animator.AnimatorListener?) {
        ZSLogger.LOGD("SheetListView","shrinkToLeft called ")
        val sheetTabSwitch = sheetTabLayout!!.findViewById<View>(R.id.sheet_tab_switch)
        val switchTab = SheetTabsAdapter.SheetTabViewHolder(sheetTabSwitch)
        val switchTabParams = switchTab.itemView.layoutParams as RelativeLayout.LayoutParams
        switchTabParams.marginStart = -adapter.determineStyle(switchTab, true, adapter.lastSelectedTabPosition)
        switchTabParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        switchTab.itemView.visibility = View.VISIBLE
        switchTab.itemView.layoutParams = switchTabParams
        switchTab.itemView.alpha = 1f
        // Clears any listener left by expandSheetTabs, whose onAnimationEnd hides this view.
        // Without this, a late end event could hide the switch tab just after it is shown.
        switchTab.itemView.animate().setListener(null)
        val width = activity!!.resources.getDimension(R.dimen.sheet_tab_switch_width).toInt()
        switchTab.itemView.layoutParams.width = width
        val selectedTab: RecyclerView.ViewHolder? = recyclerView!!.findViewHolderForAdapterPosition(adapter.lastSelectedTabPosition)
        // When the selected tab is on screen, the switch tab starts at that tab's window x and
        // takes its width, capped at the dimension width. The list then slides left by its own
        // width and fades out over 200 ms while the switch tab slides to translation 0. Otherwise
        // only the list slides, over 250 ms.
        if (selectedTab != null) {
            val absoluteCoords = IntArray(2)
            selectedTab.itemView.getLocationInWindow(absoluteCoords)
            switchTab.itemView.x = absoluteCoords[0].toFloat()
            switchTab.itemView.layoutParams.width =
                if (selectedTab.itemView.measuredWidth > width) width else selectedTab.itemView.measuredWidth
            val animator = recyclerView!!.animate().setDuration(200)
            animator.translationX(-recyclerView!!.measuredWidth.toFloat()).alpha(0f)
                .withStartAction(Runnable {
                    switchTab.itemView.animate().translationX(0f).setDuration(200)
                        .start()
                }).setListener(animatorListener).start()
        } else {
            val animator = recyclerView!!.animate().setDuration(250)
            animator.translationX(-recyclerView!!.measuredWidth.toFloat()).alpha(0f)
                .setListener(animatorListener).start()
        }
    }

    /**
     * Reverses shrinkToLeft. When animated, the switch tab fades out over 100 ms and becomes GONE
     * at the end, while the list returns over 250 ms with the caller's listener. The immediate
     * path sets the final state and never calls that listener.
     */
    fun expandSheetTabs(listener: Animator.AnimatorListener?, animate: Boolean) {
        if (animate) {
            sheetTabLayout!!.findViewById<View>(R.id.sheet_tab_switch)
                .animate()
                .alpha(0f)
                .setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        sheetTabLayout!!.findViewById<View>(R.id.sheet_tab_switch).visibility = View.GONE
                    }
                }).setDuration(100).start()
            recyclerView!!.animate().setDuration(250).translationX(0f).alpha(1f).setListener(listener).start()
        } else {
            sheetTabLayout!!.findViewById<View>(R.id.sheet_tab_switch).visibility = View.GONE
            recyclerView!!.translationX = 0f
            recyclerView!!.alpha = 1f
        }
    }

    /**
     * Rebuilds the tab list from the workbook's ordered sheet properties, scrolls to the active
     * tab, and then notifies every listener.
     */
    fun refreshSheetListAndPublishResult() {
        val newList: ArrayList<SheetProperties> =
            viewModel.workbook.orderedSheetPropertiesList
        refreshListing(newList)
        for (l in eventListeners) {
            l.onSheetListUpdated()
        }
    }

    /**
     * Every listener receives the workbook's current active sheet. The !! throws if there is no
     * active sheet.
     */
    fun onActiveSheetDeleted(deletedSheetId: String?, isHidden: Boolean) {
        for (l in eventListeners) {
            l.onSheetDeleted(viewModel.workbook.activeSheet!!)
        }
    }

}
