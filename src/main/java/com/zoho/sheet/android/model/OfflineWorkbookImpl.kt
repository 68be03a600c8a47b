/*
 * Serves workbook settings and layout from a locally loaded engine workbook. When isOffline is
 * true, the locale, separators, cell styles and row and column sizes come from the engine
 * workbook; otherwise each call falls back to WorkbookImpl. setEngineWorkbook must run before
 * those reads return engine data. Until then, or after reset, they return fixed defaults.
 * Collaboration, permission, image and formula-selection members return constants and ignore
 * writes, and the resource id lives in the caller's StringBuffer, which is edited in place.
 */
package com.zoho.sheet.android.model

import com.adventnet.zoho.websheet.model.Workbook as EngineWorkbook
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils
import com.adventnet.zoho.websheet.model.util.EngineUtils1
import com.zoho.sheet.android.data.workbook.WorkbookImpl
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.ole.WorkbookImage
import com.zoho.sheet.android.data.workbook.style.CellStyle
import com.zoho.sheet.android.data.workbook.style.CellStyleImpl

import java.text.DecimalFormatSymbols

import org.json.JSONException
import org.json.JSONObject

class OfflineWorkbookImpl(resourceId: StringBuffer) : WorkbookImpl(resourceId) {

    var documentPath: String? = null

    var documentExtension: String? = null

    /**
     * Stores the engine workbook and rebuilds workbookSheets over it, so calling this again also
     * replaces the sheet wrapper.
     */
    fun setEngineWorkbook(engineWorkbook: EngineWorkbook) {
        this.engineWorkbook = engineWorkbook
        workbookSheets = OfflineWorkSheetImpl(this,engineWorkbook)
    }

    private var engineWorkbook: EngineWorkbook? = null
    /**
     * Holds the same StringBuffer passed to the constructor, so anyone else holding that buffer
     * sees id changes made through the setter.
     */
    private var resourceID: StringBuffer? = null

    init { this.resourceID = resourceId   }

    override var resourceId: String
        get() = resourceID.toString()
        set(rid) {
            // Clears and refills the existing buffer instead of replacing the reference, keeping
            // the shared buffer in step.
            resourceID?.delete(0, resourceID?.length!!)
            resourceID?.append(rid)
        }

    override var language: String
        set(value) { super.language = value }
        get() {
        if(isOffline) {
            // Falls back to "en" when no engine workbook is set or it has no locale; country below
            // falls back to "US" the same way.
            return engineWorkbook?.locale?.language ?: "en"
        }else{
            return super.language
        }
    }

    override var country: String
        set(value) { super.country = value }
        get() {
        if(isOffline){
            return engineWorkbook?.locale?.country ?: "US"
        }else{
            return super.country
        }
    }

    override var separator: String
        set(value) { super.separator = value }
        get() {
        if(isOffline){
            // With no engine workbook this returns ","; otherwise it returns the locale's grouping
            // separator, e.g. "." for a German locale.
            if (engineWorkbook == null)
                return ","
            return DecimalFormatSymbols(engineWorkbook?.locale).groupingSeparator.toString()
        }else{
            return super.separator
        }
    }

    override var decimalSeparator: String
        set(value) { super.decimalSeparator = value }
        get() {
        if(isOffline){
            if (engineWorkbook == null)
                return "."
            return DecimalFormatSymbols(engineWorkbook?.locale).decimalSeparator.toString()
        }else{
            return super.decimalSeparator
        }
    }


    override fun getCellStyle(styleName: String): CellStyle? {
        if (isOffline){
            // The fixer output is parsed as JSON and the entry keyed by styleName is taken. A
            // parse failure leaves styleString null, and any exception from CellStyleImpl leaves
            // the result null, so callers must handle a null style.
            var cellStylesDefFixer =  ResponseUtils.getCellStylesDefinitionFixer(engineWorkbook, engineWorkbook?.cellStyleMap, styleName)
            var styleString: String? = null
            try {
                styleString = JSONObject(cellStylesDefFixer as String).getString(styleName)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            var cStyle:CellStyle? = null
            try {
                cStyle = CellStyleImpl(styleString)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return cStyle

        }else{
            return super.getCellStyle(styleName)
        }
    }

    override fun getRowDimension(rowStyleName: String?): Int {
        if(isOffline){
            var dimension: Int
            val rowStyle = engineWorkbook?.getRowStyle(rowStyleName)
            // Starts from the workbook default height, or 18 with no engine workbook. A row style
            // with a height replaces it with that height in pixels, and with optimal height on,
            // the larger value wins. Example: converted height 12 against default 18 gives 18 with
            // optimal on and 12 with it off.
            dimension = if (engineWorkbook != null) engineWorkbook?.defaultRowHeight!! else 18
            if (rowStyle != null && rowStyle?.rowHeight != null) {
                dimension = EngineUtils1.convertToPixels(rowStyle?.rowHeight, 100)
                if (rowStyle?.useOptimalRowHeight == true) {
                    dimension = Math.max(dimension, if (engineWorkbook != null) engineWorkbook?.defaultRowHeight!! else 18)
                }
            }

            return dimension

        }else{
            return super.getRowDimension(rowStyleName)
        }
    }

    override fun getColumnDimension(colStyleName: String?): Int {
        if(isOffline){
            var dimension:Int
            val colStyle = engineWorkbook?.getColumnStyle(colStyleName)
            // Mirrors the row logic with widths: default column width, or 80 with no engine
            // workbook, replaced by the style width in pixels and raised back to the default when
            // optimal width is on.
            dimension = if (engineWorkbook != null) engineWorkbook?.defaultColumnWidth!! else 80
            if (colStyle != null && colStyle?.columnWidth != null) {
                dimension = EngineUtils1.convertToPixels(colStyle?.columnWidth, 100)
                if (colStyle?.useOptimalColumnWidth.toBoolean()) {
                    dimension = Math.max(dimension,
                        if (engineWorkbook != null) engineWorkbook?.defaultColumnWidth!! else 80
                    )
                }
            }

            return dimension
        }else{
            return super.getColumnDimension(colStyleName)
        }
    }

    override fun isSheetFaulty(sheetId: String?): Boolean {
        // Offline sheets are never reported as faulty, so the base check only runs online.
        if (isOffline) return false
        return super.isSheetFaulty(sheetId)
    }

    /**
     * Images are not kept here: the list is empty, adding does nothing and lookup by id returns
     * null.
     */
    override val imageData: List<WorkbookImage>
        get() = emptyList()

    override fun addImageData(image: List<WorkbookImage>) {
    }

    override fun getImageData(id: Int): WorkbookImage? {
        return null
    }

    override fun getRangeById(id: Int): Range<SelectionProps>? {
        return super.getRangeById(id)
    }

    override val allFormulaRanges: List<Range<SelectionProps>?>
        get() = emptyList()

    override fun removeFormulaSelection(id: Int) {
    }

    override fun clearAllFormulaSelection() {
    }

    override val multiSelectionSheetList: List<String>
        get() = emptyList()

    /**
     * Hands the range back without recording it, so allFormulaRanges and multiSelectionSheetList
     * stay empty.
     */
    override fun addFormulaSelection(
        range: Range<SelectionProps>,
        id: Int,
        sheetId: String
    ): Range<SelectionProps>? {
        return range
    }

    /**
     * These flags are fixed regardless of what is set: never locked, with copy, export and
     * publishing off and collaboration treated as joined.
     */
    override var isWorkbookLocked: Boolean
        get() = false
        set(value) {}


    override var workbookLockedBy: String
        get() = ""
        set(value) {}


    override var unreadCommentsCount: Int
        get() = 0
        set(value) {}


    override var isAllowCopy: Boolean
        get() = false
        set(value) {}


    override var isAllowExport: Boolean
        get() = false
        set(value) {}


    override var isCollabJoined: Boolean
        get() = true
        set(value) {}


    override var isPublishedDoc: Boolean
        get() = false
        set(value) {}


    /**
     * The open state, formula display and client-first operation always read true, and the setters
     * do nothing.
     */
    override fun setIsOpen(isOpen: Boolean) {

    }

    override val isOpen: Boolean
        get() = true

    override var isShowFormulas: Boolean
        get() = true
        set(value) {}

    override val isClientFirstOperationEnabled: Boolean
        get() = true

    override fun enableClientFirstOperation(isClientFirstEnable: Boolean) {
    }

    /**
     * Permission values are fixed at 0 and team resource at false; their setters ignore input.
     */
    override val isDocOwner: Int
        get() = 0

    override fun setIsDocOwner(value: Int) {

    }

    override val isSharable: Int
        get() = 0

    override fun setIsSharable(isSharable: Int) {

    }

    override fun setIsEditable(isEditable: Int) {

    }

    override val isEditable: Int
        get() = 0

    override val isCommentable: Int
        get() = 0

    override fun setIsCommentable(isCommentable: Int) {

    }

    override val isTeamResource: Boolean
        get() = false

    override fun setIsTeamResource(value: Boolean) {

    }

    /**
     * Drops the engine workbook after the base reset, so offline getters return their fallback
     * values until setEngineWorkbook is called again.
     */
    override fun reset() {
        super.reset()
        this.engineWorkbook = null
    }

    override fun initWorkBookImages() {
    }


    override var checkedOutUserZuid: String
        get() = ""
        set(value) {}


}
