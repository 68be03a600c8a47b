/*
 * Defines the contract for the in-memory model of one open spreadsheet document. It covers
 * identity and permission state, locale settings, the sheet list with its active sheet, and cell,
 * row and column styles. It also covers named expressions, pivots, pick lists, images, and the
 * selection and formula ranges drawn over sheets. Bulk state arrives as JSON through the init
 * methods, which declare JSONException or Exception, while single edits go through add, modify,
 * remove and sync methods. Several properties are read-only here and change only through a paired
 * set or enable method.
 */
package com.zoho.sheet.android.data.workbook

import android.graphics.Bitmap

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedExpression
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedRangeManager
import com.zoho.sheet.android.data.workbook.range.type.ole.WorkbookImage
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListData
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListItems
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotFilter
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.data.workbook.style.CellStyle
import com.zoho.sheet.android.data.workbook.themes.ThemeValues

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state itself; every property below is backed by whichever class implements it, so
 * callers sharing one instance see each other's changes.
 */
interface Workbook {

    var workbookName: String
    /**
     * Nullable, unlike resourceId, docId and most other string fields here, so readers must handle
     * an absent value.
     */
    var cookie: String?

    val isRemote: Boolean
    val isCloudDriveDoc: Boolean
    val isOrgPublishedDoc: Boolean
    /**
     * Takes a plain Boolean, while isCloudDriveDoc and isOrgPublishedDoc beside it can only be
     * read.
     */
    fun setPublishType(type: Boolean)
    var isPublishedDoc: Boolean
    var isCollabJoined: Boolean
    var isWorkbookLocked: Boolean

    /**
     * Workbook Models
     */
    var resourceId: String
    var docId: String
    var remoteZuid: String
    var lastSheetTapForSwitch: String?
    var collabId: String
    var accessIdentity: String
    var accessType: String
    var unreadCommentsCount: Int

    var zoom: Float
    var modifiedTime: Long
    var regionalFormat: String
    var language: String
    var tempContainerId: String
    /**
     * Both separators are whole strings rather than chars; setDecimalSeparator and setSeparator
     * below only forward to them.
     */
    var decimalSeparator: String
    var separator: String
    var defaultDateFormat: String
    var timeZone: String
    var country: String
    var checkedOutUserZuid: String
    var responseKey: String
    var publishedHost: String
    var isOffline: Boolean
    var workbookLockedBy: String
    var isAllowCopy: Boolean
    var isAllowExport: Boolean
    var maxPermittedCols: Int
    var maxPermittedRows: Int
    /**
     * Read-only here and written only through setLastSavedId, whereas executedActionId just below
     * is a plain var.
     */
    val lastSavedActionId: Long
    var executedActionId: Long


    /**
     * Theme Model
     */
    val theme: ThemeValues?


    @Throws(JSONException::class)
    fun initSheetList(sheetList: JSONArray)

    fun instantiateSheet(sheetId: String?)

    /**
     * fontFamilyList returns the same ArrayList type that WorkbookUtil.getFallbackFont takes,
     * where a null list skips its membership check.
     */
    fun setFontFamilyList(userFontsList: ArrayList<String>, containsFallbackFonts: Boolean)
    val fontFamilyList: ArrayList<String>

    fun containsFallbackFonts(): Boolean

    /**
     * Takes the theme name with a nullable value, while theme exposes only the nullable
     * ThemeValues and not the name.
     */
    fun setTheme(themeName: String, themeValue: ThemeValues?)


    fun setRemoteMode(isScratchMode: Boolean)

    /**
     * Faulty state is queried with a nullable sheet id but set only with a non-null one.
     */
    fun isSheetFaulty(sheetId: String?): Boolean

    fun setSheetFaulty(sheetId: String)

    val activeInfoMap: Map<String, ActiveInfo>

    fun reset()

    /**
     * Both this and activeRange are nullable, so callers must expect no selection at all.
     */
    val selectorActiveRange: Range<SelectionProps>?

    val activeRange: Range<SelectionProps>?

    fun hideSheet(sheetId: String, sheetname: String, isHidden: Boolean)

    /**
     * Visited state is read here and written by setIsVisited, which takes no flag argument.
     */
    fun getIsVisited(sheetId: String): Boolean

    /**
     * LinkedHashMap iterates in insertion order.
     */
    var discussionDetails: LinkedHashMap<String, ArrayList<DiscussionDetails>>

    var sharedUserInfo: LinkedHashMap<String, CollaboratorInfo>

    /**
     * Non-null, while activeSheet further down is nullable, so an id may be present even when no
     * Sheet object comes back.
     */
    val activeSheetId: String

    /**
     * These permission levels are Int rather than Boolean and read-only; each changes only through
     * its matching setIs method, and the meaning of each number is left to the implementation.
     */
    val isEditable: Int

    fun setIsEditable(isEditable: Int)

    val isSharable: Int

    fun setIsSharable(isSharable: Int)

    val isCommentable: Int

    fun setIsCommentable(isCommentable: Int)

    var isExternalShare: Boolean

    val isOpen: Boolean

    fun setIsOpen(isOpen: Boolean)

    fun getCellStyle(styleName: String): CellStyle?

    fun setIsVisited(sheetId: String)

    fun getQuotedSheetName(sheetId: String): String

    fun getSheetByPosition(position: Int): Sheet?

    fun setLastSavedId(lastSavedId: Long)

    fun setEnableEdit(enableEdit: Boolean)

    /**
     * Declares the broad Exception, as do initRowStyles, initColumnStyles and the add style
     * methods, so callers must catch more than JSONException.
     */
    @Throws(Exception::class)
    fun initCellStyles(style: JSONObject)

    fun getSheetId(sheetName: String): String?

    fun getSelectorRangeById(id: Int): Range<SelectionProps>?

    fun enableClientFirstOperation(isClientFirstEnable: Boolean)

    /**
     * Written only through enableClientFirstOperation.
     */
    val isClientFirstOperationEnabled: Boolean

    /**
     * The lock written here is read back through isLocked further down.
     */
    fun lockSheet(sheetId: String, lock: Boolean)

    /**
     * Accepts a nullable sheet id, like getSheetName, renameSheet and getSheet, while addSheet and
     * removeSheet require one.
     */
    fun moveSheet(sheetId: String?, newPosition: Int)

    var oAuthId: String

    val namedRangeManager: NamedRangeManager

    var isShowFormulas: Boolean

    var tabId: String

    //Cloud drive related properties and methods

    fun getSheetByName(sheetName: String): Sheet?

    fun setCloudDrive(cloudDriveAccountId: String?, cloudDriveName: String?, cloudFileFolderId: String?, cloudDriveFileName: String?, cloudDriveFileId: String?)

    /**
     * These five values are read-only and written together by one setCloudDrive call, each of
     * whose arguments may be null.
     */
    val cloudDriveAccountId: String?

    val cloudDriveName: String?

    val cloudFileFolderId: String?

    val cloudDriveFileName: String?

    val cloudDriveFileId: String?

    /**
     * Pivot table related model
     */

    fun getPivotFilterByRange(sheetId: String, range: Range<Any>): PivotFilter?
    fun getPivotById(pivotId: String): Pivot?
    fun doesPivotTableExists(pivotId: String): Boolean
    /**
     * Looks pivots up by cell row and column, unlike the other pivot methods, which take a pivot
     * id, a Range or a WRange pair.
     */
    fun isPivotFilter(row: Int, col: Int): Boolean
    fun removePivot(pivotId: String)
    fun addPivot(pivotObj: Pivot)
    fun modifyPivot(pivotId: String, source: WRange<Any>, target: WRange<Any>)

    var pivotStyleDefinition: JSONObject?

    val isEditEnabled: Boolean

    /**
     * Read-only, with setIsTeamResource as its writer; isDocOwner beside it is an Int, not a
     * Boolean.
     */
    val isTeamResource: Boolean

    fun setIsTeamResource(value: Boolean)

    val isDocOwner: Int

    fun setIsDocOwner(value: Int)

    /**
     * Worksheet Model
     */
    val workSheet: WorkSheet?

    val sheets: CopyOnWriteArrayList<Sheet>?

    /* WORKBOOK RANGE OPERATIONS */
    fun initWorkBookImages()
    /**
     * Images are keyed by Int id for lookup and bitmap attachment; addImageData takes a whole list
     * at once.
     */
    fun getImageData(id: Int): WorkbookImage?
    fun addImageData(image: List<WorkbookImage>)
    fun addImageResource(imageId: Int, image: Bitmap)
    @Throws(Exception::class)
    fun initRowStyles(style: JSONObject)
    @Throws(Exception::class)
    fun initColumnStyles(style: JSONObject)
    /**
     * Each sync method takes the previous and new style name, one method per target: rows, columns
     * and cells.
     */
    fun syncRowStyle(prevStyleName: String, newStyleName: String)
    fun syncColumnStyle(prevStyleName: String, newStyleName: String)
    fun syncCellStyles(prevStyleName: String, newStyleName: String)
    @Throws(Exception::class)
    fun addColumnStyle(styleName: String, dimension: Int)
    @Throws(Exception::class)
    fun addRowStyle(styleName: String, dimension: Int)
    fun getMappedStyleName(styleName: String): String?
    @Throws(Exception::class)
    fun addCellStyle(cellStyleName: String, styleDefinition: String)
    /**
     * Both dimension getters accept a null style name and still return a plain Int.
     */
    fun getColumnDimension(colStyleName: String?): Int
    fun getRowDimension(rowStyleName: String?): Int
    /**
     * Name and style are nullable here, but the id and position are required.
     */
    fun addSheet(sheetId: String, sheetName: String?, position: Int, styleName: String?, isHidden: Boolean)
    fun removeSheet(sheetId: String)
    val orderedSheetPropertiesList: ArrayList<SheetProperties>
    val sheetList: List<SheetProperties>
    fun getSheetName(sheetId: String?): String
    fun renameSheet(sheetId: String?, newName: String?)
    val activeSheet: Sheet?
    fun setActiveSheet(sheetId: String)

    val imageData: List<WorkbookImage>

    /**
     * HashMap iteration order is unspecified.
     */
    val expMap: HashMap<String, NamedExpression>
    /**
     * Named expressions are added and modified as whole objects but deleted by name alone.
     */
    fun addNamedExpression(exp: NamedExpression)
    fun modifyNamedExpression(exp: NamedExpression)
    fun deleteNamedExpression(name: String)
    fun isRangeNameExists(name: String): Boolean

    class NullException(message: String) : Exception(message)

    /**
     * Null when no formula selection has this id.
     */
    fun getRangeById(id: Int): Range<SelectionProps>?

    @Throws(JSONException::class)
    fun initNamedExpressions(rangeArray: JSONArray)
    fun getSheet(sheetId: String?): Sheet?

    fun setTabcolor(sheetId: String?, color: String?)

    fun initPickList()
    /**
     * Add and edit take the same three arguments, an Int id, a default id and a mutable item list,
     * while deletePickList needs only the id and getPickList may return null.
     */
    fun addPickList(plId: Int, defaultId: Int, itemList: MutableList<PickListItems>)
    fun editPickList(plId: Int, defaultId: Int, editedItemList: MutableList<PickListItems>)
    fun deletePickList(plID: Int)
    fun getPickList(plId: Int): PickListData?

    //Multirange selection related properties and methods
    val multiSelectionSheetList: List<String>
    /**
     * Unlike the other multi-selection methods, adding a sheet id returns a Boolean;
     * flushMultiSelectionList takes no argument and acts on the whole list.
     */
    fun addMultiSelectionSheet(sheetId: String): Boolean
    fun flushMultiSelectionList()
    /**
     * Both add methods here and addFormulaSelection take a range, an Int id and a sheet id and
     * return a nullable range; removal is by id alone.
     */
    fun addMultiRangeSelection(range: Range<SelectionProps>, id: Int, sheetId: String): Range<SelectionProps>?
    fun removeMultiRangeSelection(id: Int)
    fun clearAllMultiRangeSelection()
    fun isLocked(sheetId: String): Boolean

    //Formula Related properties and methods
    fun addFormulaSelection(range: Range<SelectionProps>, id: Int, sheetId: String): Range<SelectionProps>?
    fun removeFormulaSelection(id: Int)
    fun clearAllFormulaSelection()
    /**
     * Elements of the list may themselves be null.
     */
    val allFormulaRanges: List<Range<SelectionProps>?>

}

// Java-style accessors of Workbook that its callers use.
fun Workbook.setCountry(value: String) { country = value }
/**
 * Each extension only reads or assigns the named property, so any accessor logic an implementation
 * gives that property still runs; being extensions, these cannot be overridden.
 */
fun Workbook.setShowFormulas(value: Boolean) { isShowFormulas = value }
fun Workbook.setSeparator(value: String) { separator = value }
fun Workbook.getMaxPermittedCols(): Int = maxPermittedCols
fun Workbook.getResourceId(): String = resourceId
fun Workbook.setAllowCopy(value: Boolean) { isAllowCopy = value }
fun Workbook.setAllowExport(value: Boolean) { isAllowExport = value }
fun Workbook.setPivotStyleDefinition(value: JSONObject?) { pivotStyleDefinition = value }
fun Workbook.setWorkbookLockedBy(value: String) { workbookLockedBy = value }
fun Workbook.setWorkbookName(value: String) { workbookName = value }
fun Workbook.getDecimalSeparator(): String = decimalSeparator
fun Workbook.setDecimalSeparator(value: String) { decimalSeparator = value }
fun Workbook.setWorkbookLocked(value: Boolean) { isWorkbookLocked = value }
fun Workbook.setLanguage(value: String) { language = value }
fun Workbook.setDefaultDateFormat(value: String) { defaultDateFormat = value }
fun Workbook.setTimeZone(value: String) { timeZone = value }
fun Workbook.setTabId(value: String) { tabId = value }
fun Workbook.getMaxPermittedRows(): Int = maxPermittedRows
fun Workbook.setExecutedActionId(value: Long) { executedActionId = value }
fun Workbook.setRegionalFormat(value: String) { regionalFormat = value }
fun Workbook.getNamedRangeManager(): NamedRangeManager = namedRangeManager
fun Workbook.setAccessIdentity(value: String) { accessIdentity = value }
fun Workbook.setCheckedOutUserZuid(value: String) { checkedOutUserZuid = value }
fun Workbook.setModifiedTime(value: Long) { modifiedTime = value }
