/*
 * Declares the callbacks and collections through which response parsing reports workbook changes.
 * ResponseExecutor passes one instance to a ResponseParserImpl or SheetMetaParserImpl through
 * setListener. It then returns that same instance, so the outcome of the parse is reached through
 * this object once the call guarded by Container's synchronized parseWorkbookData finishes. It
 * also extends SheetMessageParser.SheetMessageParserListener, so a subclass must meet both
 * contracts. The abstract vals expose lists and maps whose contents belong to the implementation.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image

abstract class ParsingCompleteListener : SheetMessageParser.SheetMessageParserListener {

    abstract fun refreshQuickFunctions()

    abstract fun updateAffectedCFCells(cells: List<Any>, maxCols: Int)

    abstract fun updateAffectedCells(cells: List<Any>, maxCols: Int)

    abstract fun refreshContextMenu()

    abstract fun refreshSparkLine()

    abstract fun refreshVisibilityChange()

    abstract fun updateFormulaBarContent(sheetName: String)

    abstract fun updateBoundaries()

    /**
     * A var rather than a val, so each subclass must supply both a getter and a setter.
     */
    abstract var updateFaultyList: Boolean

    abstract fun updateGrid()

    abstract fun updateFreezePanes(sheetId: String?)

    abstract fun onSheetSwitch(sheetName: String)

    abstract fun onSheetHidden()

    abstract fun onSheetUnHidden()

    abstract fun onSheetMoved()

    abstract fun onSheetInserted()

    abstract fun onSheetDeleted()

    abstract fun updateProtectedRange(shouldUpdateMenu: Boolean)

    abstract fun updateEditingStatus()

    abstract fun onSheetRenamed()

    abstract fun onSheetTabColorChanged()

    abstract fun insertChart(sheetId: String)

    abstract fun modifyChart(sheetId: String)

    abstract fun deleteChart(sheetId: String, value: Array<String>)

    abstract fun editChart(sheetId: String)

    abstract fun moveChart(sheetId: String)

    abstract fun resizeChart(sheetId: String)

    abstract fun updateCustomFunctions(customFunctions: String)

    /**
     * Despite the "is" prefix, this and the next two return nothing; each takes a flag as a
     * notification.
     */
    abstract fun isVersionReverted(versionReverted: Boolean)

    abstract fun isContainsOleObj(containOleObj: Boolean)

    abstract fun isThemeModified(themeModified: Boolean)

    abstract fun onMergeCellsUpdated(sheetName: String, unMergeCells: Boolean)

    abstract fun updateSheetView(sheetId: String)

    abstract fun refreshSelectionBox(sheetId: String)

    abstract fun setChangeDirection(changeDirection: Boolean)

    abstract fun onSheetLocked(displayList: List<String>)

    abstract fun onSheetUnlocked(displayList: List<String>)

    abstract fun onPickListUpdated()

    abstract fun setRemoteZuid(zuid: String?)

    abstract fun onCommentResponse(which: Int, commentInfo: DiscussionDetails?, position: Int)

    /**
     * One of only two functions here that return a value, so the implementation must assemble and
     * return the String rather than only being notified.
     */
    abstract fun getCompleteUrl(rid: String, zuid: String, url: String, publishedHost: String, isExternalShare: Boolean): String

    abstract fun onImageInserted(sheetId: String)

    abstract fun initImageList()

    abstract fun setRecalculateGrid(recalculate: Boolean)

    abstract fun onFilterUpdated(isModify: Boolean)

    abstract val insertedImages: List<Image>

    abstract val insertedCharts: List<ChartData>

    abstract val modifiedCharts: List<ChartData>

    abstract fun onImageDeleted(sheetId: String, value: IntArray)

    abstract val removeClipClientId: String

    abstract fun onImageMoved(sheetId: String)

    abstract fun onImageResized(sheetId: String)

    abstract fun onImageReplaced(sheetId: String)

    abstract fun updateActiveRange(sheetId: String, newRange: Range<Any>?)

    /**
     * The three maps below use Image as a HashMap key, so lookups rely on Image's equals and
     * hashCode.
     */
    abstract val moveFromToMap: HashMap<Image, Image>

    abstract val resizeFromToMap: HashMap<Image, Image>

    abstract val replaceFromToMap: HashMap<Image, Image>

    abstract fun protectedSheetsRefresh()

    abstract fun updateLoggerBanner(xaid: String)

    abstract val modifiedButtons: List<Button>

    abstract fun onButtonDeleted(sheetId: String, buttonList: Array<String>)

    abstract fun onButtonModified(sheetId: String)

    abstract fun onNameRangeDeleted(expName: String)

    abstract fun onNameRangeUpdated()

    abstract fun setSkipUIUpdate(skipUIUpdate: Boolean)

    /**
     * ResponseExecutor.executeResponse calls this with null after a successful parse and with the
     * caught exception after a failed one. executeSheetMetaResponse never calls it.
     */
    abstract fun setParsingException(failed: Exception?)

    abstract fun setFetchCountryList(fetchCountryList: Boolean)

    abstract fun updateFaultyRange(faultyRangeList: List<Range<Any>>)

    abstract fun initChartData()

    abstract val chartEditData: List<Array<String>>

    abstract val resizedCharts: List<ChartData>

    abstract val movedCharts: List<ChartData>

    abstract val sheetDeleteList: List<String>

    abstract val sheetInsertList: List<String>

    abstract val sheetHiddenList: List<String>

    abstract val sheetUnhiddenList: List<String>

    abstract val sheetRenameMap: HashMap<String, String>

    abstract val sheetPositionMap: HashMap<String, Int>

    abstract val lockedSheetsList: List<String>

    abstract val unlockedSheetList: List<String>

    abstract val sheetTabColorMap: HashMap<String, String>

    /**
     * Paired with setParsingException. Because the sheet-meta path does not set it, a sheet-meta
     * parse leaves it unchanged.
     */
    abstract fun parsingException(): Exception?

    abstract val copiedUserId: String
}
