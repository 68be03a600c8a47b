/*
 * Collects what one parse of spreadsheet data changed, so the reader side can act on it
 * afterwards. Callers drive the ParsingCompleteListener overrides below; each one raises a boolean
 * flag and, where it has one, stores the sheet id or payload that came with it. Lists and maps are
 * exposed as properties for callers to fill, since the callbacks here never add to them. The
 * reader then checks the flags through getters and properties with private setters, and calls
 * reset() before the next parse so nothing is reported twice. One shared instance comes from
 * getInstance(), and getCompleteUrl builds request URLs from share, published-host or default
 * settings.
 */
package com.zoho.sheet.android.reader.model

import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.parser.ParsingCompleteListener
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClip
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.utils.ReaderNetworkUtil

/**
 * The empty constructor is the one getInstance() calls when it first creates the shared instance.
 */
class ModelState(): ParsingCompleteListener() {
    /**
     * Written only by setRemoteZuid, which also passes the same value on to UserDataContainer.
     */
    private var remoteZuid:String? = null

    /**
     * Returns every per-parse flag to false, every payload to null and every collection to empty,
     * so each result is reported once. Collections declared as val are emptied in place rather
     * than replaced, so references handed out by the getters stay valid. remoteZuid, copiedUserId,
     * isFromPostDocLoad, updateEditingStatus and parsingException are not touched and keep their
     * values. ReaderInteractorImpl calls it once it has shown a parse's results.
     */
    fun reset(){
        recalculateGrid= false
        isUpdateFreezePanes =false
        isUpdateBoundaries =false
        isUpdateGrid =false
        isSheetSwitch =false
        skipUIUpdate =false
        isUpdateActiveRange =false
        isVersionReverted =false
        isContainsOleObj = false
        updateLogger = false
        protectedSheetRefresh =false
        refreshSelectionBox =false
        isThemeModified = false
        isFormulaUpdated = false
        isFilterUpdated = false
        isNameRangeUpdated = false
        extendSelectionOnMergeCellsUpdate = false
        initCharts =false
        initImages = false
        isDummyFormulaBarUpdateRequired = false
        refreshQuickFunctions = false
        refreshContextMenu = false
        isUpdateSheetView = false
        isFilterApplied = false
        fetchCountryList = false
        isServerClipResponseUpdated = false
        inopAvailabilityStatus = false
        isRemoveClipDataCalled = false
        isRemoveAfterCutPaste = false

        // Sheet ids and payloads go back to null, and null here also means no event, so a reader
        // must check the matching flag before using any of them.
        selectionChangeSheetId = null
        xaid = null
        selectionBoxSheetId = null
        serverClipType = null
        appliedFreezeSheetId = null
        switchSheetId =null
        formulabarUpdationSheetId =null
        extendSelSheetId = null
        updateSheetViewSheetId = null
        formulaResponse = null
        serverClip = null
        newActiveRange = null
        affectedCells = null

        changeDirection =false
        isNamedRangeDeleted =false
        deletedNamedRangeExprName = null

        onImageInserted = false
        insertedImages.clear()
        onImageDeleted = false
        oleOperationSheetId = null
        deletedImages = null
        onButtonDeleted =false
        deletedButtons = null
        onImageMoved =false
        moveFromToMap.clear()
        onImageResized =false
        resizeFromToMap.clear()
        onImageReplaced =false
        replaceFromToMap.clear()
        onButtonModified = false
        modifiedButtons.clear()
        isChartModified = false
        modifiedCharts.clear()
        onChartResized = false
        resizedCharts.clear()
        onChartDeleted = false
        deletedCharts = null
        onChartMoved = false
        movedCharts.clear()
        onChartInserted = false
        insertedCharts.clear()
        onChartEdited = false
        chartEditData.clear()
        refreshSparkLine = false
        onCommentResponseReceived = false

        // position and which return to 0, the same values as before any comment response, so
        // isOnCommentResponseReceived() has to be checked before trusting them.
        position = 0
        which = 0
        discussionDetails=null
        onPickListUpdated =false
        /**
         * OnSheetChanged Events
         */
        isSheetInserted = false
        sheetInsertList.clear()
        isSheetDeleted = false
        sheetDeleteList.clear()
        removeMerge = false
        isSheetHidden = false
        sheetHiddenList.clear()
        isSheetUnHidden = false
        sheetUnhiddenList.clear()
        isSheetLocked = false
        (lockedSheetsList as ArrayList<String>).clear()
        isSheetUnlocked = false
        (unlockedSheetList as ArrayList<String>).clear()
        isSheetPositionChanged = false
        sheetPositionMap.clear()
        isSheetRenamed = false
        sheetRenameMap.clear()
        isSheetTabColorChanged = false
        sheetTabColorMap.clear()
        updateProtectedRange = false
        modifyProtectedRange = false
        faultyRange = ArrayList()
        updateFaultyList = false
        dvErrorInfo = null
        dvRange = null
        visibilityChange = false
        // Set to an empty string rather than null, which matches what removeClipData stores when
        // rsid is null.
        removeClipClientId = ""

    }

    override fun onSheetInserted() {
        isSheetInserted = true
    }

    /**
     * Also raises isNameRangeUpdated, so a reader that watches only named-range updates still
     * refreshes after a sheet is removed.
     */
    override fun onSheetDeleted() {
        isSheetDeleted = true
        isNameRangeUpdated = true
    }

    override fun onSheetMoved() {
        isSheetPositionChanged = true
    }

    /**
     * Like onSheetDeleted, a rename also raises isNameRangeUpdated.
     */
    override fun onSheetRenamed() {
        isSheetRenamed = true
        isNameRangeUpdated = true
    }

    override fun onSheetTabColorChanged() {
        isSheetTabColorChanged = true
    }

    override fun onSheetSwitch(sheetId: String) {
        isSheetSwitch = true
        switchSheetId = sheetId
    }

    /**
     * Stores the given list itself instead of filling an existing one, unlike the val collections
     * that callers fill. See reset() for what clearing it then does.
     */
    override fun onSheetLocked(sheetId: List<String>) {
        isSheetLocked = true
        lockedSheetsList = sheetId
    }

    override fun onSheetUnlocked(sheetId: List<String>) {
        isSheetUnlocked = true
        unlockedSheetList = sheetId
    }

    override fun onSheetHidden() {
        isSheetHidden = true
    }

    override fun onSheetUnHidden() {
        isSheetUnHidden = true
    }

    override fun protectedSheetsRefresh() {
        protectedSheetRefresh = true
    }

    override fun updateGrid() {
        isUpdateGrid = true
    }

    override fun updateBoundaries() {
        isUpdateBoundaries = true
    }

    /**
     * sheetId may be null and is stored as it is; isUpdateFreezePanes is raised either way.
     */
    override fun updateFreezePanes(sheetId: String?) {
        isUpdateFreezePanes = true
        appliedFreezeSheetId = sheetId
    }

    override fun refreshSelectionBox(sheetId: String) {
        refreshSelectionBox = true
        selectionBoxSheetId = sheetId
    }

    /**
     * Takes the value it is given, so unlike most callbacks here it can also turn the flag off
     * before reset(). isVersionReverted, setRecalculateGrid, setSkipUIUpdate, setFetchCountryList
     * and isThemeModified work the same way.
     */
    override fun isContainsOleObj(isContainsOleObj: Boolean) {
        this.isContainsOleObj = isContainsOleObj
    }

    override fun isVersionReverted(isVersionReverted: Boolean) {
        this.isVersionReverted = isVersionReverted
    }

    override fun updateLoggerBanner(xaid: String) {
        updateLogger = true
        this.xaid = xaid
    }

    override fun onNameRangeDeleted(expName: String) {
        this.isNamedRangeDeleted = true
        this.deletedNamedRangeExprName = expName
    }

    override fun onNameRangeUpdated() {
        isNameRangeUpdated = true
    }

    override fun refreshContextMenu() {
        refreshContextMenu = true
    }

    /**
     * removeMerge records whether the merge was removed, and it means something only while
     * extendSelectionOnMergeCellsUpdate is true.
     */
    override fun onMergeCellsUpdated(sheetId: String, isRemove: Boolean) {
        extendSelectionOnMergeCellsUpdate = true
        extendSelSheetId = sheetId
        removeMerge = isRemove
    }

    override fun refreshQuickFunctions() {
        refreshQuickFunctions = true
    }

    override fun setFetchCountryList(value: Boolean) {
        fetchCountryList = value
    }
    private var isFromPostDocLoad : Boolean = false
    /**
     * Written by both serverClipData and removeClipData, so the later call wins. A null zuid is
     * stored as an empty string, and reset() leaves the value in place.
     */
    override var copiedUserId : String = ""
    /**
     * Stores the clip type, availability, clip and load origin, then raises
     * isServerClipResponseUpdated. The flag is set after the payload, so a reader that sees it
     * finds every value already filled in.
     */
    override fun serverClipData(serverClipType: String, inopAvailabilityStatus : Boolean, serverClip: ServerClip, isFromPostDocLoad: Boolean,zuid:String?) {
        this.serverClipType= serverClipType
        this.inopAvailabilityStatus = inopAvailabilityStatus
        this.serverClip = serverClip
        this.isFromPostDocLoad = isFromPostDocLoad
        copiedUserId = zuid ?: ""
        isServerClipResponseUpdated = true
    }

    private var isRemoveAfterCutPaste = false
    /**
     * isRemoveClipDataCalled marks the event, while removeAfterPaste is kept apart and read
     * through removeClipAfterCut(). A null rsid or zuid becomes an empty string.
     */
    override fun removeClipData(removeAfterPaste: Boolean, rsid: String?, zuid: String?) {
        isRemoveClipDataCalled = true
        isRemoveAfterCutPaste = removeAfterPaste
        copiedUserId = zuid ?: ""
        removeClipClientId = rsid ?: ""
    }

    override fun setRecalculateGrid(recalculateGrid: Boolean) {
        this.recalculateGrid = recalculateGrid
    }

    override fun updateFormulaBarContent(sheetId: String) {
        isDummyFormulaBarUpdateRequired = true
        formulabarUpdationSheetId = sheetId
    }

    override fun setSkipUIUpdate(skipUIUpdate: Boolean) {
        this.skipUIUpdate = skipUIUpdate
    }

    private var changeDirection = false

    /**
     * reset() sets this back to false. Callers read it through getIsChangeDirection() because the
     * field is private.
     */
    override fun setChangeDirection(changeDirection: Boolean) {
        this.changeDirection = changeDirection
    }
    fun getIsChangeDirection(): Boolean{
        return changeDirection
    }


    /**
     * Turns each linear cell index into row = index / maxCols and col = index % maxCols, then
     * writes four ints per cell as row, col, row, col. With maxCols 10 and cells [23, 7], the
     * result is [2,3,2,3, 0,7,0,7]. Each element must be an Int or the cast throws, and a zero
     * maxCols throws ArithmeticException. An empty list leaves affectedCells as it was, which
     * after reset() is null.
     */
    override fun updateAffectedCFCells(cells: List<Any>, maxCols: Int) {
        if (cells.size > 0) {
            this.affectedCells = IntArray(cells.size * 4)
            var index = 0
            for (i in cells.indices) {
                val cellIndex = cells[i] as Int
                val row = cellIndex / maxCols
                val col = cellIndex % maxCols
                this.affectedCells!![index] = row
                index++
                this.affectedCells!![index] = col
                index++
                this.affectedCells!![index] = row
                index++
                this.affectedCells!![index] = col
                index++
            }
        }
    }

    /**
     * Does the same conversion into the same affectedCells field as updateAffectedCFCells, so
     * whichever of the two runs last decides what is reported.
     */
    override fun updateAffectedCells(cells: List<Any>, maxCols: Int) {
        if (cells.size > 0) {
            this.affectedCells = IntArray(cells.size * 4)
            var index = 0
            for (i in cells.indices) {
                val cellIndex = cells[i] as Int
                val row = cellIndex / maxCols
                val col = cellIndex % maxCols
                this.affectedCells!![index] = row
                index++
                this.affectedCells!![index] = col
                index++
                this.affectedCells!![index] = row
                index++
                this.affectedCells!![index] = col
                index++
            }
        }
    }

    /**
     * The response string is kept whole, and formulaResponse is non-null only while
     * isFormulaUpdated is true.
     */
    override fun updateCustomFunctions(functionResponse: String) {
        isFormulaUpdated = true
        formulaResponse = functionResponse
    }

    /**
     * isFilterUpdated marks that a filter event happened, while isFilterApplied carries its state;
     * a reader needs both to tell a removal from no event.
     */
    override fun onFilterUpdated(isFilterApplied: Boolean) {
        isFilterUpdated = true
        this.isFilterApplied = isFilterApplied
    }

    /**
     * commentInfo may be null even though onCommentResponseReceived is raised. which and position
     * are passed through unchanged.
     */
    override fun onCommentResponse(which: Int, commentInfo: DiscussionDetails?, position: Int) {
        onCommentResponseReceived = true
        this.which = which
        discussionDetails = commentInfo
        this.position = position
    }

    override fun refreshSparkLine() {
        refreshSparkLine = true
    }

    override fun onPickListUpdated() {
        onPickListUpdated = true
    }

    override fun initImageList() {
        initImages = true
    }

    override fun initChartData() {
        initCharts = true
    }

    override fun updateSheetView(sheetId: String) {
        isUpdateSheetView = true
        updateSheetViewSheetId = sheetId
    }

    /**
     * newRange may be null and is stored as it is, together with the sheet the selection changed
     * on.
     */
    override fun updateActiveRange(sheetId: String, newRange: Range<Any>?) {
        isUpdateActiveRange = true
        newActiveRange = newRange
        selectionChangeSheetId = sheetId
    }

    private var modifyProtectedRange = false
    /**
     * updateProtectedRange marks the event, and modify is kept separately and read through
     * isProtectedRangeModified().
     */
    override fun updateProtectedRange(modify: Boolean) {
        updateProtectedRange = true
        modifyProtectedRange = modify
    }

    /**
     * Nullable in type, but it starts as an empty list, and reset() puts a new empty list back.
     */
    private var faultyRange: ArrayList<Range<Any>?>? = ArrayList()
    override fun updateFaultyRange(faultyRange: List<Range<Any>>) {
        // The argument is kept by reference, not copied; reset() puts a new empty list in its place
        // and leaves the caller's list as it is.
        this.faultyRange = faultyRange as ArrayList<Range<Any>?>
    }

    /**
     * The callbacks here only raise flags, so callers fill these collections, and reset() empties
     * them in place because they are val.
     */
    override val sheetInsertList: MutableList<String> = ArrayList()
    override val sheetDeleteList: MutableList<String> = ArrayList()
    override val sheetPositionMap: HashMap<String,Int> = HashMap()
    override val sheetRenameMap: HashMap<String,String> = HashMap()
    override val sheetTabColorMap: HashMap<String,String> = HashMap()
    override val sheetHiddenList: MutableList<String> = ArrayList()
    override val sheetUnhiddenList: MutableList<String> = ArrayList()
    /**
     * Declared var because onSheetLocked and onSheetUnlocked replace the whole list instead of
     * adding to it.
     */
    override var lockedSheetsList: List<String> = ArrayList()
    override var unlockedSheetList: List<String> = ArrayList()








    /**
     * insertChart records only the flag and the sheet, so the chart objects reach the reader
     * through this list, which callers fill.
     */
    override val insertedCharts: MutableList<ChartData> = ArrayList()

    override fun insertChart(sheetId: String) {
        onChartInserted = true
        oleOperationSheetId = sheetId
    }

    override val resizedCharts: MutableList<ChartData> = ArrayList()

    override fun resizeChart(sheetId: String) {
        onChartResized = true
        oleOperationSheetId = sheetId
    }

    /**
     * The id array is stored by reference, and reset() sets it back to null.
     */
    override fun deleteChart(sheetId: String, deletedCharts: Array<String>) {
        onChartDeleted = true
        oleOperationSheetId = sheetId
        this.deletedCharts = deletedCharts
    }

    override val movedCharts: MutableList<ChartData> = ArrayList()

    override fun moveChart(sheetId: String) {
        onChartMoved = true
        oleOperationSheetId = sheetId
    }

    /**
     * Each entry is a String array, and editChart records only the flag and the sheet.
     */
    override val chartEditData: MutableList<Array<String>> = ArrayList()

    override fun editChart(sheetId: String) {
        onChartEdited = true
        oleOperationSheetId = sheetId
    }

    override val modifiedCharts: MutableList<ChartData> = ArrayList()

    /**
     * Raises isChartModified, which has a public getter through its property, unlike the other
     * chart flags.
     */
    override fun modifyChart(sheetId: String) {
        isChartModified = true
        oleOperationSheetId = sheetId

    }



    /**
     * onImageInserted records only the flag and the sheet, so callers fill the inserted images
     * here.
     */
    override val insertedImages: MutableList<Image> = ArrayList()

    override fun onImageInserted(sheetId: String) {
        onImageInserted = true
        oleOperationSheetId = sheetId
    }

    /**
     * The ids are stored by reference; onButtonDeleted and deleteChart do the same for their
     * arrays.
     */
    override fun onImageDeleted(sheetId: String, ids: IntArray) {
        onImageDeleted = true
        oleOperationSheetId = sheetId
        deletedImages = ids
    }

    /**
     * These three maps pair one Image with another. Callers fill them, and the matching
     * onImageMoved, onImageResized and onImageReplaced callbacks only raise flags.
     */
    override val moveFromToMap: HashMap<Image, Image> = HashMap()

    override val resizeFromToMap: HashMap<Image, Image> = HashMap()

    override val replaceFromToMap: HashMap<Image, Image> = HashMap()

    override fun onImageMoved(sheetId: String) {
        onImageMoved = true
        oleOperationSheetId = sheetId
    }

    override fun onImageResized(sheetId: String) {
        onImageResized = true
        oleOperationSheetId = sheetId
    }

    override fun onImageReplaced(sheetId: String) {
        onImageReplaced = true
        oleOperationSheetId = sheetId
    }

    override val modifiedButtons: MutableList<Button> = ArrayList()

    override fun onButtonDeleted(sheetId: String, ids: Array<String>) {
        onButtonDeleted = true
        oleOperationSheetId = sheetId
        deletedButtons = ids
    }

    override fun onButtonModified(sheetId: String) {
        onButtonModified = true
        oleOperationSheetId = sheetId
    }

    /**
     * Keeps the zuid here and also hands it to UserDataContainer, so both hold the same value.
     */
    override fun setRemoteZuid(zuid: String?) {
       this.remoteZuid = zuid
        UserDataContainer.setRemoteZuid(zuid)
    }


    /**
     * Picks one of three bases and always appends ZSheetConstants.CONTEXT_PATH, "/" and url. An
     * external share with a non-empty zuid takes the host from that zuid's share info. If that
     * does not apply, a non-empty publishedHost is used. Otherwise the default sheets URL is used.
     * For example, with no external share, publishedHost "h" and url "x", the result is urlScheme
     * + "://h" + CONTEXT_PATH + "/x".
     */
    override fun getCompleteUrl(rid: String, zuid: String, url: String , publishedHost:String, isExternalShare: Boolean): String {
        val completeURL : String
        if(isExternalShare && zuid != null && !zuid.isEmpty()){
            // If there is no share info for the zuid, or it has no host, the fixed literal host is
            // used instead.
            completeURL = ReaderNetworkUtil.urlScheme + "://" +(UserDataContainer.getInstance().getExternalShareInfo(zuid)?.host?:"shared-docs.example")+ZSheetConstants.CONTEXT_PATH+"/"+url
        }else if(publishedHost!=null && !publishedHost.isEmpty()){
            completeURL = ReaderNetworkUtil.urlScheme+"://"+publishedHost+ZSheetConstants.CONTEXT_PATH+"/"+url
        }
        else{
            // The default base comes as a builder from ReaderNetworkUtil, based on the application
            // context, and the path is appended to it.
            completeURL = ReaderNetworkUtil.getSheetsUrl(SpreadsheetHolder.getInstance().getApplicationContext()).append(ZSheetConstants.CONTEXT_PATH).append("/").append(url).toString()
        }
        return completeURL
    }

    /**
     * Once raised it stays true, since nothing in this class sets it back to false.
     */
    override fun updateEditingStatus() {
        updateEditingStatus = true
    }

    /***** Getters ****/

    companion object {
        /**
         * Stays null until the first getInstance() call, and is never cleared after that.
         */
        private var instance: ModelState? = null

        /**
         * The one shared ModelState: the flags a caller sets here are those the next parse reports.
         */
        fun getInstance(): ModelState {
            return instance ?: ModelState().also { instance = it }
        }
    }

    private var recalculateGrid = false
    fun isRecalculateGrid(): Boolean {
        return recalculateGrid
    }
    /**
     * Properties with a private setter can be read from anywhere, but they change only through the
     * callbacks and reset() in this class.
     */
    var isUpdateFreezePanes = false
        private set
    var appliedFreezeSheetId: String? = null
        private set
    var isUpdateBoundaries = false
        private set
    var isUpdateGrid = false
        private set
    var isSheetSwitch = false
        private set
    private var skipUIUpdate = false
    fun getSkipUIUpdate(): Boolean {
        return skipUIUpdate
    }
    var isFormulaUpdated = false
        private set
    var isFilterUpdated = false
        private set

    var isFilterApplied = false
        private set
    private var fetchCountryList = false
    fun getFetchCountryList(): Boolean {
        return fetchCountryList
    }
    var switchSheetId: String? = null
        private set

    private var protectedSheetRefresh = false
    fun isProtectedSheetRefresh(): Boolean {
        return protectedSheetRefresh
    }

    private var refreshSelectionBox = false
    fun isRefreshSelectionBox(): Boolean {
        return refreshSelectionBox
    }
    var selectionBoxSheetId: String? = null
        private set

    var isContainsOleObj = false
        private set
    var isVersionReverted = false
        private set
    var xaid: String? = null
        private set

    private var updateLogger = false
    fun isUpdateLogger(): Boolean {
        return updateLogger
    }

    private var onCommentResponseReceived = false
    fun isOnCommentResponseReceived(): Boolean {
        return onCommentResponseReceived
    }
    private var refreshSparkLine = false
    fun isRefreshSparkLine(): Boolean {
        return refreshSparkLine
    }
    /**
     * Both come straight from onCommentResponse, and the class does not check or interpret them.
     */
    var position = 0
        private set
    var which = 0
        private set
    var discussionDetails: DiscussionDetails? = null
        private set
    private var onPickListUpdated = false
    fun isOnPickListUpdated(): Boolean {
        return onPickListUpdated
    }

    var isUpdateSheetView = false
        private set
    var updateSheetViewSheetId: String? = null
        private set
    var isThemeModified = false
        private set

    /***
     * Spreadsheet & gestures
     */
    var isUpdateActiveRange = false
        private set
    var newActiveRange: Range<Any>? = null
        private set
    var selectionChangeSheetId: String? = null
        private set
    /**
     * Holds four ints per affected cell in the order row, col, row, col, built by
     * updateAffectedCells or updateAffectedCFCells.
     */
    var affectedCells: IntArray? = null
        private set

    private var updateEditingStatus = false
    fun isUpdateEditingStatus(): Boolean {
        return updateEditingStatus
    }

    ///////////////SERVER CLIP VAR///////////////////
    var isServerClipResponseUpdated= false
        private set
    var serverClipType: String? = null
        private set
    /**
     * Taken from the last serverClipData call and cleared by reset().
     */
    private var inopAvailabilityStatus = false
    fun isInopAvailabilityStatus(): Boolean {
        return inopAvailabilityStatus
    }
    var serverClip: ServerClip? = null
        private set
    var isRemoveClipDataCalled = false
        private set
    override var removeClipClientId: String = ""
    /**
     * Returns the isFromPostDocLoad value of the last serverClipData call. reset() does not clear
     * it, so on its own it may describe an earlier response; read it together with
     * isServerClipResponseUpdated.
     */
    fun isServerClipUpdatedOnLoad(): Boolean {
        return isFromPostDocLoad
    }
    /**
     * True only when the last removeClipData call passed removeAfterPaste as true, and reset()
     * does not clear it.
     */
    fun removeClipAfterCut(): Boolean {
        return isRemoveAfterCutPaste
    }
    /**
     * Charts & Images
     */

    var isNameRangeUpdated = false
        private set
    var isNamedRangeDeleted = false
        private set
    var deletedNamedRangeExprName: String? = null
        private set

    var deletedImages: IntArray? = null
        private set
    var deletedButtons: Array<String>? = null
        private set
    var deletedCharts: Array<String>? = null
        private set
    /**
     * Shared by every chart, image and button callback, so after several such events in one parse
     * it holds the sheet from the last one.
     */
    var oleOperationSheetId: String? = null
        private set

    private var initImages = false
    private var initCharts = false
    fun isInitImages(): Boolean {
        return initImages
    }
    fun isInitCharts(): Boolean {
        return initCharts
    }

    var isDummyFormulaBarUpdateRequired = false
        private set
    var formulabarUpdationSheetId: String? = null
        private set
    private var extendSelectionOnMergeCellsUpdate = false
    fun isExtendSelectionOnMergeCellsUpdate(): Boolean {
        return extendSelectionOnMergeCellsUpdate
    }
    var extendSelSheetId: String? = null
        private set
    /**
     * Read together with isExtendSelectionOnMergeCellsUpdate(), since false here also follows
     * reset().
     */
    private var removeMerge = false
    fun isRemoveMerge(): Boolean {
        return removeMerge
    }


    var formulaResponse: String? = null
        private set

    private var refreshQuickFunctions = false
    private var refreshContextMenu = false
    fun isRefreshQuickFunctions(): Boolean {
        return refreshQuickFunctions
    }
    fun isRefreshContextMenu(): Boolean {
        return refreshContextMenu
    }


    //////////////ONIMAGEINSERTED/////////////////////
    private var onImageInserted = false
    fun isOnImageInserted(): Boolean {
        return onImageInserted
    }

    //////////////ONIMAGEDELETED/////////////////////
    private var onImageDeleted = false
    fun isOnImageDeleted(): Boolean {
        return onImageDeleted
    }
    //////////////ONIMAGEMOVED/////////////////////
    private var onImageMoved = false
    fun isOnImageMoved(): Boolean {
        return onImageMoved
    }
    //////////////ONIMAGERESIZED/////////////////////
    private var onImageResized = false
    fun isOnImageResized(): Boolean {
        return onImageResized
    }
    //////////////ONIMAGEREPLACED/////////////////////
    private var onImageReplaced = false
    fun isOnImageReplaced(): Boolean {
        return onImageReplaced
    }
    ///////////////ONBUTTONMODIFIED////////////////////
    private var onButtonModified = false
    fun isOnButtonModified(): Boolean {
        return onButtonModified
    }
    ///////////////ONBUTTONDELETED////////////////////
    private var onButtonDeleted = false
    fun isOnButtonDeleted(): Boolean {
        return onButtonDeleted
    }
    ///////////////ONCHARTMODIFIED////////////////////
    var isChartModified = false
        private set
    ///////////////ONCHARTRESIZED////////////////////
    private var onChartResized = false
    fun isOnChartResized(): Boolean {
        return onChartResized
    }
    ///////////////ONCHARTDELETED////////////////////
    private var onChartDeleted = false
    fun isOnChartDeleted(): Boolean {
        return onChartDeleted
    }
    ///////////////ONCHARTMOVED/////////////////////
    private var onChartMoved = false
    fun isOnChartMoved(): Boolean {
        return onChartMoved
    }
    ///////////////ONCHARTINSERTED/////////////////////
    private var onChartInserted = false
    fun isOnChartInserted(): Boolean {
        return onChartInserted
    }
    ///////////////ONCHARTEDITED/////////////////////
    private var onChartEdited = false
    fun isOnChartEdited(): Boolean {
        return onChartEdited
    }

    /**
     * OnSheetChanged Events
     */
    var isSheetInserted = false
        private set
    var isSheetDeleted = false
        private set
    var isSheetHidden = false
        private set
    var isSheetUnHidden = false
        private set
    var isSheetLocked = false
        private set
    var isSheetUnlocked = false
        private set
    var isSheetPositionChanged = false
        private set
    var isSheetRenamed = false
        private set
    var isSheetTabColorChanged = false
        private set

    /////////PROTECTED RANGE VAR//////////////
    private var  updateProtectedRange = false
    fun isUpdateProtectedRange(): Boolean {
        return updateProtectedRange
    }
    fun isProtectedRangeModified(): Boolean {
        return modifyProtectedRange
    }

    ////////////FAULTY RANGE VAR////////////////
    override var updateFaultyList = false
    /**
     * Returns the list last passed to updateFaultyRange, or a fresh empty list after reset().
     * updateFaultyRange does not raise updateFaultyList; callers set that property, and reset()
     * clears it.
     */
    fun getFaultyRange(): List<Range<Any>?>? {
        return faultyRange
    }

    ////DATA VALIDATION VAR////////
    private var dvErrorInfo: Pair<String, String>? = null
    private var dvRange: WRangeImpl<Any>? = null

    /**
     * Not a listener override, and it raises no flag, so a reader tests getDVErrorInfo() for null.
     * The range may be null while a message is set, and reset() clears both.
     */
    fun showDVAlert(message: Pair<String, String>, range: WRangeImpl<Any>?) {
        dvErrorInfo = message
        dvRange = range
    }

    fun getDVRange(): WRangeImpl<Any>? {
        return dvRange
    }

    fun getDVErrorInfo(): Pair<String, String>? {
        return dvErrorInfo
    }

    private var visibilityChange = false
    /**
     * There is no way to set this back to false except reset().
     */
    override fun refreshVisibilityChange() {
        visibilityChange = true
    }

    fun isRefreshVisibilityChange(): Boolean {
        return visibilityChange
    }
    override fun isThemeModified(isThemeModified: Boolean) {
        this.isThemeModified= isThemeModified
    }


    /**
     * Passing null is the only way to clear a stored failure.
     */
    override fun setParsingException(failed: java.lang.Exception?) {
        parsingException = failed
    }

    private var parsingException: Exception? = null

    /**
     * Returns whatever setParsingException stored last, or null if it was never called.
     */
    override fun parsingException(): Exception? {
        return parsingException
    }



}
