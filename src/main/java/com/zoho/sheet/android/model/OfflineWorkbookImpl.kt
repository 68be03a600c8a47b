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

/**
 * Workbook whose offline answers come from a local engine workbook. Online calls defer to
 * WorkbookImpl.
 */
class OfflineWorkbookImpl(resourceId: StringBuffer) : WorkbookImpl(resourceId) {

    var documentPath: String? = null

    var documentExtension: String? = null

    /**
     * Each call replaces the workbook's sheets with sheets built from the given engine workbook.
     */
    fun setEngineWorkbook(engineWorkbook: EngineWorkbook) {
        this.engineWorkbook = engineWorkbook
        setWorkbookSheets(OfflineWorkSheetImpl(this,engineWorkbook))
    }

    private var engineWorkbook: EngineWorkbook? = null
    private var resourceID: StringBuffer? = null

    /**
     * Keeps the same StringBuffer instance that was handed to the superclass, so both refer to one
     * id.
     */
    init { this.resourceID = resourceId   }

    /**
     * The buffer is cleared and refilled in place, not swapped, so every holder of the
     * constructor's buffer (including the superclass) sees the new id. A null rid is appended as
     * the text "null".
     */
    override fun setResourceId(rid: String?){
        resourceID?.delete(0, resourceID?.length!!)
        resourceID?.append(rid)
    }

    override fun getResourceId(): String {
        return resourceID.toString()
    }

    override fun getLanguage(): String? {
        if(isOffline()) {
            // Falls back to "en" when the engine workbook, its locale, or the language is missing.
            // getCountry uses "US" the same way.
            return if(engineWorkbook?.locale?.language != null) engineWorkbook?.locale?.language else "en"
        }else{
            return super.getLanguage()
        }
    }

    override fun getCountry(): String? {
        if(isOffline()){
            return if(engineWorkbook?.locale?.country != null) engineWorkbook?.locale?.country else "US"
        }else{
            return super.getCountry()
        }
    }

    override fun getSeparator(): String? {
        if(isOffline()){
            // With no engine workbook attached (before setEngineWorkbook, or after reset), fixed
            // separators are used.
            if (engineWorkbook == null)
                return ","
            return DecimalFormatSymbols(engineWorkbook?.locale).groupingSeparator.toString()
        }else{
            return super.getSeparator()
        }
    }

    override fun getDecimalSeparator(): String? {
        if(isOffline()){
            if (engineWorkbook == null)
                return "."
            return DecimalFormatSymbols(engineWorkbook?.locale).decimalSeparator.toString()
        }else{
            return super.getDecimalSeparator()
        }
    }


    override fun getCellStyle(styleName: String): CellStyle? {
        if (isOffline()){
            // Any failure, whether in the JSON lookup or in building the style, is logged and the
            // method returns null. It does not throw.
            var cellStylesDefFixer =  ResponseUtils.getCellStylesDefinitionFixer(engineWorkbook, engineWorkbook?.cellStyleMap, styleName)
            var styleString: String? = null
            try {
                styleString = JSONObject(cellStylesDefFixer).getString(styleName)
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
        if(isOffline()){
            var dimension: Int
            val rowStyle = engineWorkbook?.getRowStyle(rowStyleName)
            // The engine's default row height is the base; 18 is used only when no engine workbook
            // is set.
            dimension = if (engineWorkbook != null) engineWorkbook?.defaultRowHeight!! else 18
            if (rowStyle != null && rowStyle?.rowHeight != null) {
                dimension = EngineUtils1.convertToPixels(rowStyle?.rowHeight, 100)
                // With optimal height the row never shrinks below the default: converted 12,
                // default 18 gives 18.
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
        if(isOffline()){
            var dimension:Int
            val colStyle = engineWorkbook?.getColumnStyle(colStyleName)
            // The engine's default column width is the base, or 80 without an engine workbook; an
            // optimal width never drops below it.
            dimension = if (engineWorkbook != null) engineWorkbook?.defaultColumnWidth!! else 80
            if (colStyle != null && colStyle?.columnWidth != null) {
                dimension = EngineUtils1.convertToPixels(colStyle?.columnWidth, 100)
                if (colStyle?.useOptimalColumnWidth == true) {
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
        // Offline sheets are never reported as faulty.
        if (isOffline()) return false
        return super.isSheetFaulty(sheetId)
    }

    /**
     * The offline workbook keeps no images or formula selections. Getters return empty or null,
     * and setters ignore their input.
     */
    override fun getImageData(): List<WorkbookImage> {
        return emptyList()
    }

    override fun addImageData(image: List<WorkbookImage>) {
    }

    override fun getImageData(id: Int): WorkbookImage? {
        return null
    }

    override fun getRangeById(id: Int): Range<SelectionProps?>? {
        return null
    }

    override fun getAllFormulaRanges(): MutableList<Range<SelectionProps?>?>? {
        return null
    }

    override fun removeFormulaSelection(id: Int) {
    }

    override fun clearAllFormulaSelection() {
    }

    override fun getMultiSelectionSheetList(): List<String> {
        return emptyList()
    }

    override fun addFormulaSelection(
        range: Range<SelectionProps?>,
        id: Int,
        sheetId: String
    ): Range<SelectionProps?>? {
        return null
    }

    /**
     * Lock, sharing, permission and collaboration state are fixed constants here. Setters have no
     * effect, so a set value is never read back.
     */
    override fun isWorkbookLocked(): Boolean {
        return false
    }

    override fun setWorkbookLocked(isWorkbookLocked: Boolean) {

    }

    override fun getWorkbookLockedBy(): String? {
        return null
    }

    override fun setWorkbookLockedBy(workbookLockedBy: String?) {
    }

    override fun getUnreadCommentsCount(): Int {
        return 0
    }

    override fun setUnreadCommentsCount(unreadCommentsCount: Int) {
    }

    override fun isAllowCopy(): Boolean {
        return false
    }

    override fun setAllowCopy(value: Boolean) {

    }

    override fun isAllowExport(): Boolean {
        return false
    }

    override fun setAllowExport(value: Boolean) {

    }

    override fun isCollabJoined(): Boolean {
        return true
    }

    override fun setCollabJoined(value: Boolean) {
    }

    override fun isPublishedDoc(): Boolean {
        return false
    }

    override fun setPublishedDoc(publishedDoc: Boolean) {
    }

    override fun setIsOpen(isOpen: Boolean) {

    }

    override fun isOpen(): Boolean {
        return true
    }

    override fun isShowFormulas(): Boolean {
        return true
    }

    override fun isClientFirstOperationEnabled(): Boolean {
        return true
    }

    override fun enableClientFirstOperation(isClientFirstEnable: Boolean) {
    }

    override fun isDocOwner(): Int {
        return 0
    }

    override fun setIsDocOwner(value: Int) {

    }

    override fun isSharable(): Int {
        return 0
    }

    override fun setIsSharable(isSharable: Int) {

    }

    override fun setIsEditable(isEditable: Int) {

    }

    override fun isEditable(): Int {
        return 0
    }

    override fun isCommentable(): Int {
        return 0
    }

    override fun setIsCommentable(isCommentable: Int) {

    }

    override fun isTeamResource(): Boolean {
        return false
    }

    override fun setIsTeamResource(value: Boolean) {

    }

    override fun reset() {
        super.reset()
        // Runs after super.reset(). Clearing the engine workbook makes the offline getters return
        // their fixed defaults.
        this.engineWorkbook = null
    }

    override fun initWorkBookImages() {
    }

    override fun setShowFormulas(showFormulas: Boolean) {
    }

    override fun getCheckedOutUserZuid(): String? {
        return null
    }

    override fun setCheckedOutUserZuid(zuid: String?) {
    }

}
