/*
 * Shows and drives the floating context menu for the spreadsheet grid, and carries out its copy
 * and share-as-image actions. initView, called once by injection, wires the menu to the tap hooks
 * of the selection view, the clipboard and the activity lifecycle. showContextMenu asks the view
 * model which options fit the current document state and places the menu over the selection box.
 * Copy goes through the view model: its CopyTask result is observed here, written to the clipboard
 * as HTML and stamped with a time that the clipboard listener later compares against.
 * Share-as-image renders the selected range to a bitmap, writes it as a PNG into the cache
 * directory once storage permission is settled, and hands it out through a FileProvider URI.
 */
package com.zoho.sheet.android.reader.feature.contextmenu

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.Observable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClipUtil
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.export.PermissionGrantedListener
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask
import com.zoho.sheet.android.utils.JanalyticsEventConstants
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ShareImageUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory
import com.zoho.sheet.selectionmenu.ContextMenu
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import org.json.JSONObject

/**
 * Because initView is an injected method, it runs after all injected fields are set, so it can
 * safely use activity, selectionView and the other injected fields.
 */
@ReaderViewScope
open class ContextMenuPresenter @Inject constructor(owner: LifecycleOwner,viewModel: ContextMenuViewModel):
    ZSBaseView<ContextMenuViewModel>(owner,viewModel) {

    private val viewModel = viewModel
    lateinit var gridViewLayout: GridViewLayout
    lateinit var callLayoutRootView: View

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var documentState: DocumentState

    @Inject
    lateinit var multiSelectorMode: MultiSelectionMode

    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    @Inject
    lateinit var ocrMode: OcrMode

    @Inject
    lateinit var editMode: EditMode

    @Inject
    lateinit var formulaEditMode: FormulaEditMode

    @Inject
    lateinit var selectionView: SelectionView


    val contextMenuClickListener = ContextMenuClickListener()
    /**
     * Selection box of the most recent showContextMenu call; kept by setRangeValues.
     */
    protected var customSelectionBox: CustomSelectionBox? = null
    lateinit var contextMenu: ContextMenu
    lateinit var context: Context
    lateinit var clipboardManager: ClipboardManager
    /**
     * True only between a storage permission request made by shareIt and the matching result
     * callback, so results for request code 2 that this presenter did not ask for are ignored.
     */
    var permissionRequested = false

    protected val copyOptionOnClickListener: View.OnClickListener = View.OnClickListener {
        copyAction()
        dismissContextMenu()
    }

    protected val shareAsImageOptionOnClickListener: View.OnClickListener = View.OnClickListener {
        // sharing is limited to 1600 cells
        if((viewModel.activeRange.endRow - viewModel.activeRange.startRow + 1) * (viewModel.activeRange.endCol - viewModel.activeRange.startCol +1) <= 1600){
            JanalyticsEventUtil.addEvent("SHARE_AS_IMAGE","zsandroid_sheetaction")
            val contentBitmap: Bitmap? = gridViewPresenter.getContentBitmap(viewModel.activeRange.startRow,viewModel.activeRange.endRow,viewModel.activeRange.startCol,viewModel.activeRange.endCol)
            if (contentBitmap != null) shareIt(contentBitmap)
        }else{
            val snackbar: Snackbar = ZSFactory.getSnackbar(
                gridViewPresenter.sheetLayout,
                R.string.limit_exceeds_for_share_as_image, Snackbar.LENGTH_SHORT,null,0)
            snackbar.setAction(R.string.dismiss_label, View.OnClickListener { snackbar.dismiss() })
            snackbar.show()
        }
        // The menu closes in both branches, whether the image was shared or refused.
        contextMenu.dismiss()
    }

    protected val imageOptionOnClickListener: View.OnClickListener = View.OnClickListener {
        showImageOptions()
    }

    /**
     * Holds the rendered range between shareIt and the permission callback, because the permission
     * result can arrive asynchronously after shareIt has returned.
     */
    var bitmap: Bitmap? = null


    @Inject
    open fun initView(){

        callLayoutRootView = activity.findViewById(R.id.call_layout_root_view)
        gridViewLayout = activity.findViewById(R.id.gridview_layout)

        // Handlers are looked up by the label text of the option, so these keys must match the
        // strings the menu uses for its copy and share options.
        contextMenuClickListener.registerClickListener(activity.resources.getString(R.string.copy_label), copyOptionOnClickListener)
        contextMenuClickListener.registerClickListener(activity.resources.getString(R.string.share_as_label),shareAsImageOptionOnClickListener)

        // Observed with the activity as lifecycle owner, so copy results are only delivered while
        // the activity is active.
        viewModel.copyTaskObserver.observe(activity, copyTaskObserver)
        context = activity.applicationContext
        contextMenu = ContextMenu(activity)
        // On Back inside the menu, the menu is closed and rebuilt from the active sheet's current
        // range and cell with the main selection box, so the option list is recomputed instead of
        // keeping whatever set was last shown.
        contextMenu.setContextMenuBackpressListener(object : ContextMenu.ContextMenuBackpressListener {
            override fun onContextMenuBackpress() {
                dismissContextMenu()
                var sheet: Sheet? = viewModel.workbook.activeSheet
                showContextMenu(sheet?.getActiveInfo()?.getActiveRange() as Range<Any>, sheet?.getActiveInfo()?.getActiveCellRange() as Range<Any>, gridViewPresenter.mainSelectionBox)

            }

        })
        // The listener is registered on the application context's clipboard, which can outlive the
        // activity, so it is removed on ON_DESTROY to stop callbacks into this presenter
        // afterwards.
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.addPrimaryClipChangedListener(copyClipChangeListener)
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                clipboardManager.removePrimaryClipChangedListener(copyClipChangeListener)
            }
        })

        // Portrait screens, where width is less than height (for example 1080 by 2340), get at
        // most 3 primary options. Landscape or square screens get 5.
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        if (displayMetrics.widthPixels < displayMetrics.heightPixels){
            contextMenu.setMaxPrimaryMenuOptions(3)
        }else{
            contextMenu.setMaxPrimaryMenuOptions(5)
        }
        // Any tap, and the start of any selection drag, closes the menu first, so it never stays
        // over a selection that is changing.
        selectionView.tapListener.add(object : OnTapListener.BeforeOnTap{
            override fun beforeOnTap(tapType: Int) {
                dismissContextMenu()
            }
        })
        selectionView.tapListener.add(object : OnTapListener.BeforeOnStart{
            override fun beforeOnStart() {
                dismissContextMenu()
            }

        })
        // When a selection gesture ends, showAfterOnStop decides whether the menu reappears for
        // the new selection.
        selectionView.tapListener.add(object : OnTapListener.AfterOnStop{
            override fun afterOnStop(startX: Float, startY: Float, sheet: Sheet,selectionBox:CustomSelectionBox?, tempSelectedRange: Range<SelectionProps>?, inFillSeries: Boolean,event: MotionEvent?) {
                showAfterOnStop(startX,startY, sheet, selectionBox, tempSelectedRange, inFillSeries,event)

            }

        })

    }

    /**
     * Does nothing while a formula is being edited or while the gesture was a fill series.
     * Otherwise it reads the pointer details of the final event and may show the menu for the
     * sheet's active range and cell.
     */
    private fun showAfterOnStop( startX:Float, startY:Float, sheet: Sheet,selectionBox: CustomSelectionBox?, tempSelectedRange: Range<SelectionProps>?, inFillSeries: Boolean,event: MotionEvent?){

        var shouldAPICall = true
        if (!formulaEditMode.isFormulaEditMode && !inFillSeries) {
            var activeCellRange = sheet.activeInfo?.activeCellRange;
            // Content of the first cell of the active cell range. It is null when there is no
            // active cell range.
            var cellContent = activeCellRange?.let {
                sheet.getCellContent(it.startRow, it.startCol)
            }
            if (cellContent != null && cellContent.hyperLink != null && cellContent.hyperLink!!.isEmpty()) {
                shouldAPICall = false
            }

            // Flags are 0 or 1 and stay 0 when no MotionEvent is given. buttonState is compared
            // for equality, so it must be exactly the secondary or the primary button.
            var isMouseEvent = 0
            var isRightClick = 0
            var isLongPress = 0
            if (event != null) {
                isMouseEvent = if (event.source == InputDevice.SOURCE_MOUSE) 1 else 0
                isRightClick = if (event.buttonState == MotionEvent.BUTTON_SECONDARY) 1 else 0
                isLongPress = if (event.buttonState == MotionEvent.BUTTON_PRIMARY) 1 else 0
            }
            // The menu shows in three cases. First, not in OCR mode, range selector hidden, and
            // either isChromeBookMode() is false or a mouse is used with the primary button.
            // Second, any mouse right-click. Third, any mouse event while isChromeBookMode() is
            // true. The last two cases skip the OCR and range selector checks. A plain touch with
            // isChromeBookMode() false falls under the first case.
            if ((!ocrMode.isUnderOcrMode && !rangeSelectorMode.isVisible && (!isChromeBookMode() || (isMouseEvent == 1 && isLongPress == 1))) || (isMouseEvent == 1 && isRightClick == 1) || (isChromeBookMode() && isMouseEvent == 1)) {
                showContextMenu(sheet.getActiveInfo().getActiveRange() as Range<Any>, sheet.getActiveInfo().getActiveCellRange() as Range<Any>, selectionBox)
            }
        }
    }

    override fun init(){
        super.init()
    }

    /**
     * Marks copy as the last clicked item (1) before starting, so isCopyActionPending reports it
     * while the server copy is in flight. The drag and drop flags are cleared so this copy is not
     * treated as part of a drag.
     */
    private fun copyAction(){
        JanalyticsEventUtil.addEvent(JanalyticsEventConstants.COPY, "zsandroid_editoractions")
        ServerClipUtil.instance.isDrag = false
        ServerClipUtil.instance.isDrop = false
        setLastClickedMenuItem(1)
        val activesheet: Sheet? = this.viewModel.workbook.activeSheet
        if (activesheet != null) {
            // The view model's ranges are refreshed from the active sheet first, so allowCopy and
            // copy act on the live selection. A null range keeps the previous value.
            activesheet.activeInfo.activeRange?.let {
                viewModel.activeRange = it as Range<Any>
            }
            activesheet.activeInfo.activeCellRange?.let {
                viewModel.activeCell = it as Range<Any>
            }
            if(viewModel.allowCopy(this.viewModel.activeRange,activesheet)){
                this.viewModel.copy(760)
            }else{
                ZSFactory.getSnackbar(
                    gridViewPresenter.sheetLayout,
                    R.string.copy_exceeds_cell_limit, Snackbar.LENGTH_LONG,null,0
                ).show()
            }
        }else{
            ZSLogger.LOGD("ContextMenuPresenter","Copy action activesheet null")
        }
    }

    /**
     * Worked example: a copy stamped at 10,000 ms with a clip change at 10,400 ms differs by 400
     * ms, under 1000, so the flag is set. A change at 11,200 ms differs by 1200 ms and clears it.
     * Math.abs makes the check work whichever of the two times is later.
     */
    protected val copyClipChangeListener: ClipboardManager.OnPrimaryClipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
        val current = System.currentTimeMillis()
        val zuid: String? = viewModel.workbook.remoteZuid
        // Uses the workbook's remote zuid when present, else the signed-in user's, matching the
        // key that copyTaskObserver stamps under.
        val last_copied_time = UserDataContainer.getLastCopiedTime(zuid ?: UserDataContainer.getInstance().getUserZuid())
        // a clip change within a second of our own copy is treated as a server clip copy
        if (Math.abs(current - last_copied_time) < 1000L) {
            UserDataContainer.setServerClipCopy(true)
        } else {
            UserDataContainer.setServerClipCopy(false)
        }
    }

    /**
     * Handles only tasks whose status is 1 and then sets status 2. If LiveData delivers the same
     * CopyTask again, for example after the activity restarts, it is not written to the clipboard
     * a second time.
     */
    protected val copyTaskObserver: Observer<CopyTask> = object : Observer<CopyTask>{

        override fun onChanged(copyTaskResult: CopyTask) {
            if (copyTaskResult != null && copyTaskResult.getTaskStatus() == 1) {
                var zuid = viewModel.workbook.remoteZuid
                if(zuid == null)
                    zuid = UserDataContainer.getInstance().getUserZuid()
                try {
                    // Any parse or JSON error ends the handling here. The task is still moved to
                    // status 2 below.
                    val jsonObject = JSONObject(copyTaskResult.getResult().response)
                    var long:Long? = null
                    // The HTML for the clip is the string under key "81" inside the object under
                    // key "68". The plain-text alternative comes from the view model. Both keys
                    // must be present or the clipboard is left untouched.
                    if (jsonObject.has(68.toString())&&jsonObject.getJSONObject(68.toString()).has(81.toString())) {
                        val CopyHtmlString: String = jsonObject.getJSONObject(68.toString()).getString(81.toString())
                        val CopyString = viewModel.getPlainText()
                        val clip = ClipData.newHtmlText("HTML Text", CopyString, CopyHtmlString)
                        // The time is taken just before setPrimaryClip, so the clip-change
                        // listener, which compares against this stamp, sees our own copy as within
                        // one second.
                        long = System.currentTimeMillis()
                        clipboardManager.setPrimaryClip(clip)
                        UserDataContainer.setLastCopiedTime(zuid, long)
                    }
                    // When key "292" is present, the response is saved as a clip. The time is
                    // stamped again, reusing the clipboard stamp if one was taken, else the
                    // current time.
                    if (jsonObject.has("292")){
                        viewModel.saveClip(jsonObject)
                        UserDataContainer.setLastCopiedTime(zuid,long ?: System.currentTimeMillis())
                    }
                } catch (exception: Exception) {
                }

                copyTaskResult.setTaskStatus(2)
            }
        }
    }



    fun isContextMenuShowing(): Boolean{
        return contextMenu.isShowing
    }

    /**
     * Rebuilds the menu in place for the current selection, for example after the selection or
     * layout changes. It acts only when not editing, when the call layout is hidden and when the
     * menu is already showing, so it never opens a menu that was closed.
     */
    fun refreshContextMenu(){
        if(!editMode.isVisible) {
            var activesheet: Sheet? = this.viewModel.workbook.activeSheet

            if (!isCallOptionShowing() && isContextMenuShowing()) {
                dismissContextMenu()
                var activeRange:Range<Any>? = activesheet?.activeInfo?.activeRange as Range<Any>?
                var activeCellRange:Range<Any>? = activesheet?.activeInfo?.activeCellRange as Range<Any>?
                var selectionBox = gridViewPresenter.mainSelectionBox
                showContextMenu(activeRange, activeCellRange, selectionBox)
            }

        }
    }

    private fun isCallOptionShowing(): Boolean {
        return (callLayoutRootView.getVisibility() == View.VISIBLE)
    }

    /**
     * Only closes the menu when the state actually changes. It does not store newState in
     * documentState, and unlike dismissContextMenu it leaves viewModel.visibility as it was.
     */
    fun updateDocumentState(newState:Int){
        if(documentState.stateValue != newState){
            if(contextMenu.isShowing) {
                ZSLogger.LOGD("ContextMenuPresenter","updateDocumentState $documentState ${contextMenu.isShowing}")
                ZSLogger.LOGD("UpdateTest","dismiss context menu 460")
                contextMenu.dismiss()
            }
        }
    }

    /**
     * Needs a non-null selection box and at least one non-null range. Otherwise nothing is shown
     * and the tap count is unchanged.
     */
    fun showContextMenu(activeRange:Range<Any>?,activeCell:Range<Any>?,selectionBox: CustomSelectionBox?){
        if(selectionBox!=null) {

            setRangeValues(activeRange, activeCell, selectionBox)
            val workbook = viewModel.workbook

            if (activeRange != null || activeCell != null) {
                viewModel.visibility = true
                // Options depend on the document state, on multi-selection being visible and on
                // whether the clipboard holds a clip, the last of which decides paste-type options
                // in the view model.
                var contextMenuOptionsList:ArrayList<Int> = viewModel.determineVisibleOptions(documentState.stateValue,multiSelectorMode.isVisible,clipboardManager.hasPrimaryClip())

                // Whole-sheet selections are shown after a 50 ms post on the grid layout, so the
                // rectangle is measured after the grid has updated. Other selection types are
                // shown at once. The tap count is bumped right away in both cases.
                if(selectionBox.getSelectionType() == ZSheetConstants.SHEET_SELECT){
                    gridViewLayout.postDelayed({
                        for(option in contextMenuOptionsList){
                            contextMenu.addOption(option.toInt(),contextMenuClickListener)
                        }
                        val rect = GridUtils.getSelectionBoxRect(workbook.activeSheet,gridViewPresenter.colLayoutHeight,selectionBox,gridViewPresenter.sheetLayout)
                        contextMenu.show(rect,workbook.activeSheet?.isRtl ?: false,false)
                    },50L)
                }else{
                    for(option in contextMenuOptionsList){
                        contextMenu.addOption(option.toInt(),contextMenuClickListener)
                    }
                    val rect = GridUtils.getSelectionBoxRect(workbook.activeSheet,gridViewPresenter.colLayoutHeight,selectionBox,gridViewPresenter.sheetLayout)
                    contextMenu.show(rect,workbook.activeSheet?.isRtl ?: false,false)
                }
                setTapCount()
            }
        }
    }

    /**
     * Replaces the current menu with the three image fit options (fit, stretch, cover), positioned
     * over the main selection box. The final true passed to show distinguishes this secondary menu
     * from the primary one.
     */
    private fun showImageOptions(){
        contextMenu.dismiss()
        contextMenu.updateOptionCount()
        val imageOptionsList = ArrayList<Int>()
        imageOptionsList.add(R.string.fit_image_label)
        imageOptionsList.add(R.string.stretch_image_label)
        imageOptionsList.add(R.string.cover_image_label)
        for(option in imageOptionsList){
            contextMenu.addOption(option.toInt(),contextMenuClickListener)
        }
        val rect = GridUtils.getSelectionBoxRect(viewModel.workbook.activeSheet,gridViewPresenter.colLayoutHeight,gridViewPresenter.mainSelectionBox,gridViewPresenter.sheetLayout)
        contextMenu.show(rect,viewModel.workbook.activeSheet?.isRtl ?: false,true)
    }

    /**
     * Null arguments keep the view model's previous range or cell instead of clearing them.
     */
    fun setRangeValues(activeRange:Range<Any>?,activeCell:Range<Any>?,selectionBox: CustomSelectionBox){
        if (activeRange != null) {
            viewModel.activeRange = activeRange
        }
        if (activeCell != null) {
            viewModel.activeCell = activeCell
        }
        customSelectionBox = selectionBox
    }

    /**
     * Visibility is cleared before the menu is dismissed, so the view model already reports the
     * menu as hidden while the menu closes.
     */
    fun dismissContextMenu(){
        viewModel.visibility = false
        ZSLogger.LOGD("UpdateTest","dismiss context menu 257")
        contextMenu.dismiss()
    }
    fun setLastClickedMenuItem(lastActionPerformed: Int) {
        viewModel.lastActionPerformed = lastActionPerformed
    }

    fun getLastClickedMenuItem(): Int {
        return viewModel.lastActionPerformed
    }

    /**
     * Without storage permission it records the request and asks with request code 2, and sharing
     * continues in onRequestPermissionResult. With permission it shares at once through the same
     * listener.
     */
    private fun shareIt(bitmap: Bitmap) {
        this.bitmap = bitmap
        if (ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionRequested = true
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                2
            )
        } else {
            permissionRequested = false
            permissionGrantedListener.onPermissionResult(2, true)
        }
    }

    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults)
        // Handles only request code 2 and only if shareIt asked for it. The flag is cleared first
        // so a repeated callback does not share twice.
        if (requestCode == 2 && permissionRequested) {
            permissionRequested = false
            permissionGrantedListener.onPermissionResult(2, true)
        }
    }
    var permissionGrantedListener: PermissionGrantedListener =  object : PermissionGrantedListener {
        override fun onPermissionResult(permissionType: Int, granted: Boolean) {
            if (granted) {
                if(bitmap == null) {
                    ZSLogger.LOGD("ContextMenuReadOnlyView", "onPermissionResult share as image bitmap is null")
                }
                    try {
                        // If the image file cannot be created or written, storeImage returns null
                        // and nothing is shared.
                        val file: File = storeImage(bitmap!!) ?: return
                        // The URI comes from the FileProvider registered under
                        // getProviderAuthority, so the receiving app can read a file in this app's
                        // cache directory.
                        val fileUri = FileProvider.getUriForFile(context, getProviderAuthority(), file)
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                        intent.type = "image/*"
                        activity.startActivity(Intent.createChooser(intent, "Share via"))
                    } catch (e: IOException) {
                        ZSLogger.LOGD("ContextMenuPresenter", "onPermissionResult $e")
                    }
            }
        }
    }

    @Throws(java.io.IOException::class)
    private fun storeImage(image: Bitmap,): File? {
        val pictureFile: File? = getOutputMediaFile()
        if (pictureFile == null) {
            ZSLogger.LOGD("Menuclicklistnere","Error creating media file, check storage permissions: ")
            return null
        }
        var outputStream:FileOutputStream? = null
        try {
            outputStream = FileOutputStream(pictureFile)
            if (image.compress(Bitmap.CompressFormat.PNG, 90, outputStream)) {
                ZSLogger.LOGD("Menuclicklistnere","File : " + pictureFile.getAbsolutePath())
                ShareImageUtil.instance
            }
        } catch (e: FileNotFoundException) {
            ZSLogger.LOGD("Menuclicklistnere","File not found: " + e.message)
            return null
        } finally {
            outputStream?.close()
        }
        return pictureFile
    }

    /**
     * Files go in a ZS folder under the app cache directory, which is created on first use. It
     * returns null if that directory cannot be created.
     */
    private fun getOutputMediaFile(): File? {
        val mediaStorageDir = File(context.cacheDir.toString() + File.separator + "ZS/")
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }
        var timeStamp: String = SimpleDateFormat("ddMMyyyy_HHmm").format(Date());
        // Create a media file name
        val mImageName = "ZS_" + timeStamp + System.currentTimeMillis() + ".png"

        return File(mediaStorageDir.getPath() + File.separator + mImageName)
    }

    /**
     * The authority must match a FileProvider declared for this package, or getUriForFile fails.
     * The function is open so subclasses can supply another one.
     */
    open fun getProviderAuthority(): String {
        return activity.getApplicationContext().getPackageName() + ".ZSheetFileProvider"
    }

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {

    }

    /**
     * Counts how many times showContextMenu got as far as showing a menu. It is cleared only by
     * resetCount.
     */
    fun setTapCount() {
        viewModel.count++

    }

    fun resetCount() {
        viewModel.count = 0
    }

    val tapCount: Int get() {
        return viewModel.count
    }

    /**
     * Always returns true, even when copy is refused for size or there is no active sheet.
     */
    fun performCopyAction(): Boolean{
        copyAction()
        return true
    }

    /**
     * Sets the last item to -1, which isCopyActionPending treats as no copy pending.
     */
    fun removePendingCopy(){
        setLastClickedMenuItem(-1)
    }

    /**
     * True when the last clicked item is 1, which copyAction sets, or 0. Any other value, such as
     * -1 from removePendingCopy, means no copy is pending.
     */
    fun isCopyActionPending():Boolean{
        return (getLastClickedMenuItem() == 1 || getLastClickedMenuItem() == 0)
    }
}
