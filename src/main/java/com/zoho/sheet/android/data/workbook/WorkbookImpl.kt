/*
 * Holds the in-memory state of one open workbook: document and access metadata, permission flags,
 * locale settings, style definitions, pick lists, pivots, named expressions, images and two sets
 * of selection ranges. Sheet storage is handed to workbookSheets, and most sheet methods here
 * forward to it, then mirror the change on the sheet object when one exists. Named expressions are
 * kept twice, in expMap and in the named range manager, and the methods that change them update
 * both. Pivots live in pivotMap and are also registered by target range on their target sheet.
 * Style definitions must be initialized before they are read, and named expressions can only be
 * built once an active sheet with an active cell range exists.
 */
package com.zoho.sheet.android.data.workbook

import java.util.concurrent.CopyOnWriteArrayList
import android.graphics.Bitmap

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.RangeList
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedExpression
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedExpressionImpl
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedRangeManager
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedRangeManagerImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.WorkbookImage
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListData
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListItems
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotFilter
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.data.workbook.style.CellStyle
import com.zoho.sheet.android.data.workbook.style.definitions.CellStyleDefinition
import com.zoho.sheet.android.data.workbook.style.definitions.StyleDefinition
import com.zoho.sheet.android.data.workbook.themes.ThemeValues

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.zoho.sheet.android.data.workbook.range.getStartRow
import com.zoho.sheet.android.data.workbook.range.setStartRow
import com.zoho.sheet.android.data.workbook.range.getStartCol
import com.zoho.sheet.android.data.workbook.range.setStartCol
import com.zoho.sheet.android.data.workbook.range.getEndRow
import com.zoho.sheet.android.data.workbook.range.setEndRow
import com.zoho.sheet.android.data.workbook.range.getEndCol
import com.zoho.sheet.android.data.workbook.range.setEndCol
import com.zoho.sheet.android.data.workbook.range.setProperty
import com.zoho.sheet.android.data.workbook.range.getOrderedRange
import com.zoho.sheet.android.data.workbook.range.getSheetId
import com.zoho.sheet.android.data.workbook.range.setSheetId
import com.zoho.sheet.android.data.workbook.range.type.ole.getId
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartCol
import com.zoho.sheet.android.data.workbook.range.type.ole.getName
import com.zoho.sheet.android.data.workbook.range.type.ole.setImageResource
import com.zoho.sheet.android.data.workbook.range.type.ole.getStartRow
import com.zoho.sheet.android.data.workbook.range.type.ole.getEndRow
import com.zoho.sheet.android.data.workbook.range.type.ole.getEndCol

/**
 * The resource id is kept in the passed StringBuffer, which the resourceId setter edits in place
 * rather than replaces, so every holder of the same buffer sees the new id; this includes each
 * named expression built by initNamedExpressions.
 */
open class WorkbookImpl(private var _resourceId:StringBuffer): Workbook {

    /**
     * Ownership and permission flags are stored as Int values; reset and the isPublishedDoc setter
     * put editable, commentable and sharable back to 0.
     */
    private var _isDocOwner = 0
    private var _unreadCommentsCount = 0
    private var _isCommentable = 0
    private var _isSharable = 0
    private var _isEditable = 0
    /**
     * Action ids and modified time start at 0 and change only through their setters or reset;
     * nothing in this class compares the executed and last saved ids.
     */
    private var _executedActionId = 0L
    private var _lastSavedActionId = 0L
    private var _modifiedTime = 0L

    private var _docId: String? = null
    private var _workbookName = ""
    private var _tabId: String? = null
    private var _responseKey: String ?=null
    private var _activeSheetId: String? = null
    private var _accessType: String ?=null
    private var _accessIdentity: String ?= null
    private var _workbookLockedBy: String? = null
    private var _checkedOutUserZuid: String? = null
    private var _collabId: String? = null

    private var enableEdit = false
    private var _isRemote = false
    private var documentBakeStatus = false
    private var allowCopy = true
    private var isClientFirstEnable = false
    private var _isOpen = false
    private var _isTeamResource =false
    private var offline = false
    private var _isPublishedDoc = false
    private var _isExternalShare = false
    private var showFormulas = false
    private var allowExport = true
    private var _isWorkbookLocked = false

    /**
     * Stays null until initPickList or the first addPickList call; editPickList and deletePickList
     * do nothing while it is null.
     */
    var pickListData: MutableList<PickListData> ?= null
    /**
     * Default zoom factor; the setter stores any value without clamping it.
     */
    private var _zoom = 1.2F

    /**
     * Locale defaults, which reset restores: language and country codes, list separator and
     * decimal separator.
     */
    private var _language = "en"
    private var _country = "US"
    private var _separator = ","
    private var _decimalSeparator = "."
    private var dateTimeFormat: String? = null
    private var _regionalFormat: String? = null
    private var _timeZone: String? = null

    var cellStyleDefinition: CellStyleDefinition? = null
    var rowStyleDefinition: StyleDefinition?= null
    var colStyleDefinition: StyleDefinition?= null

    var themeDefinition : ThemeValues? = null
    /**
     * Receives this workbook at construction; sheet creation, lookup, renaming, moving and removal
     * all go through it.
     */
    var workbookSheets: WorkSheet = WorkSheetImpl(this)

    //Cloud Drive based File details
    private var _cloudDriveAccountId: String? = null
    private var _cloudDriveName: String? = null
    private var _cloudFileFolderId: String? = null
    private var _cloudDriveFileName: String? = null
    private var _cloudDriveFileId: String? = null

    override var discussionDetails : LinkedHashMap<String,ArrayList<DiscussionDetails>> = LinkedHashMap()
    /**
     * Named ranges are tracked both here and in expMap keyed by expression name;
     * addNamedExpression, modifyNamedExpression and initNamedExpressions keep the two in step.
     */
    private var _namedRangeManager: NamedRangeManager = NamedRangeManagerImpl(this)
    private var _expMap: HashMap<String, NamedExpression> = HashMap()
    /**
     * Pivots keyed by id; addPivot, removePivot and modifyPivot also register or unregister the
     * target range on the target sheet, so edit it only through those methods.
     */
    var pivotMap: HashMap<String, Pivot> = HashMap()

    private var publishedDomain: String?= null

    override var sharedUserInfo : LinkedHashMap<String,CollaboratorInfo> = LinkedHashMap()
    private var isOrgPublished: Boolean = true
    /**
     * Ranges picked while editing a formula, addressed by an integer id; activeRange returns its
     * last modified entry.
     */
    private lateinit var selectionlist : RangeList
    private var _tempContainerId : String? = null
    private var _remoteZuid : String? = null
    /**
     * Replaced with a new empty list by initWorkBookImages and appended to by addImageData.
     */
    private var workbookImages : MutableList<WorkbookImage> = ArrayList()
    private var extn : String? = null
    /**
     * Sheet ids whose active info holds a multi-selection, kept free of duplicates by
     * addMultiSelectionSheet.
     */
    private var multiSelectionSheets = mutableListOf<String>()
    /**
     * Defaults used until the setters run; initNamedExpressions passes the current values to each
     * expression it builds.
     */
    private var _maxPermittedRows = 65536
    private var _maxPermittedCols = 256
    var pivotStyleDefintion : JSONObject ?= null
    private var _fontFamilyList = ArrayList<String>()
    private var containsFallbackFonts = false

    /**
     * A second range list for multi-range selection, with the same id-based calls as selectionlist
     * but never sharing entries with it.
     */
    private lateinit var selectorRangelist : RangeList

    private var _cookie: String ?= null
    private var oauthId: String ?= null

    private var path : String ?=null

    /**
     * Both lateinit lists are created here, so every selection method can use them from
     * construction on.
     */
    init {
        selectionlist = RangeList()
        selectorRangelist=RangeList()
    }

    override var resourceId: String
        get() = _resourceId.toString()
        set(rid) {
            // Clears and refills the shared buffer instead of assigning a new one, so references
            // to it held elsewhere read the new id.
            _resourceId.delete(0,_resourceId.length)
            _resourceId.append(rid)
        }

    /**
     * Like the other String properties here backed by a nullable field, the getter returns an
     * empty string while nothing has been set or after reset.
     */
    override var docId: String
        get() = (_docId).orEmpty()
        set(docId) {
            _docId = docId
        }

    override var tabId: String
        get() = (_tabId).orEmpty()
        set(tabId) {
            _tabId = tabId
        }

    override var responseKey: String
        get() = (_responseKey).orEmpty()
        set(key) {
            _responseKey = key;
        }

    override var collabId: String
        get() = (_collabId).orEmpty()
        set(collabId) {
            _collabId = collabId
        }

    override var workbookName: String
        get() = (_workbookName).orEmpty()
        set(workbookName) {
            _workbookName = workbookName
        }

    /**
     * A null id returns null without consulting workbookSheets.
     */
    override fun getSheet(sheetId : String?): Sheet? {
        sheetId?.let {
            return workbookSheets.getSheetById(sheetId)
        }
        return null
    }

    override fun setActiveSheet(sheetId: String) {
        _activeSheetId = sheetId
    }

    override val activeSheetId: String
        get() = (_activeSheetId).orEmpty()

    /**
     * Looked up on every read through getSheet with activeSheetId, which is an empty string until
     * setActiveSheet runs.
     */
    override val activeSheet: Sheet?
        get() = getSheet(activeSheetId)

    override fun setIsEditable(isEditable: Int) {
        _isEditable = isEditable
    }

    override val isEditable: Int
        get() = _isEditable

    override fun setIsSharable(isSharable: Int) {
        _isSharable = isSharable
    }

    override val isSharable: Int
        get() = _isSharable

    override fun setIsCommentable(isCommentable: Int) {
        _isCommentable = isCommentable
    }

    override val isCommentable: Int
        get() = _isCommentable

    override var isAllowCopy: Boolean
        get() = allowCopy
        set(value) {
            this.allowCopy = value
        }

    override var isAllowExport: Boolean
        get() = allowExport
        set(value) {
            this.allowExport = value
        }

    override var isWorkbookLocked: Boolean
        get() = _isWorkbookLocked
        set(isWorkbookLocked) {
            _isWorkbookLocked = isWorkbookLocked
        }

    override var isShowFormulas: Boolean
        get() = showFormulas
        set(showFormulas) {
            this.showFormulas = showFormulas
        }

    /**
     * This Boolean flag is separate from the Int isEditable permission; neither setter changes the
     * other.
     */
    override fun setEnableEdit(enableEdit: Boolean) {
        this.enableEdit = enableEdit
    }

    override val isEditEnabled: Boolean
        get() = enableEdit

    /**
     * Backed by the documentBakeStatus field, which reset clears.
     */
    override var isCollabJoined: Boolean
        get() = documentBakeStatus
        set(value) {
            this.documentBakeStatus = value
        }

    /**
     * Only the flag changes; accessIdentity reads it to choose its fallback prefix while no
     * identity has been set.
     */
    override fun setRemoteMode(isScratchMode: Boolean) {
        _isRemote = isScratchMode
    }

    override val isRemote: Boolean
        get() = _isRemote

    override fun setIsDocOwner(value: Int) {
        _isDocOwner = value
    }

    override val isDocOwner: Int
        get() = _isDocOwner

    override fun setIsTeamResource(value: Boolean) {
        _isTeamResource = value
    }

    override val isTeamResource: Boolean
        get() = _isTeamResource

    override fun setIsOpen(isOpen: Boolean) {
        _isOpen = isOpen
    }

    override val isOpen: Boolean
        get() = _isOpen

    override fun enableClientFirstOperation(isClientFirstEnable: Boolean) {
        this.isClientFirstEnable = isClientFirstEnable
    }

    override val isClientFirstOperationEnabled: Boolean
        get() = isClientFirstEnable

    /**
     * The backing field is declared at the end of the class.
     */
    override var lastSheetTapForSwitch: String?
        get() = _lastSheetTapForSwitch
        set(sheetId) {
            _lastSheetTapForSwitch = sheetId
        }

    override fun setCloudDrive(cloudDriveAccountId: String?, cloudDriveName: String?, cloudFileFolderId: String?, cloudDriveFileName: String?, cloudDriveFileId: String?) {
        _cloudDriveAccountId = cloudDriveAccountId
        _cloudDriveName = cloudDriveName
        _cloudFileFolderId = cloudFileFolderId
        _cloudDriveFileName = cloudDriveFileName
        _cloudDriveFileId = cloudDriveFileId
    }

    /**
     * Requires account id, drive name, folder id and file name to be non-null; the file id is not
     * checked, so a document counts as a cloud drive one without it.
     */
    override val isCloudDriveDoc: Boolean
        get() {
            return cloudDriveAccountId!=null && cloudDriveName!=null && cloudFileFolderId!=null && cloudDriveFileName!=null
        }

    override val cloudDriveAccountId: String?
        get() = _cloudDriveAccountId

    override val cloudDriveName: String?
        get() = _cloudDriveName

    override val cloudFileFolderId: String?
        get() = _cloudFileFolderId

    override val cloudDriveFileName: String?
        get() = _cloudDriveFileName

    override val cloudDriveFileId: String?
        get() = _cloudDriveFileId

    override var accessType: String
        get() = (_accessType).orEmpty()
        set(accessType) {
           _accessType = accessType
        }

    /**
     * With no stored identity the getter falls back to one of two fixed prefixes chosen by
     * isRemote, so switching remote mode changes the result until the setter runs; reset clears
     * the stored value, bringing the fallback back.
     */
    override var accessIdentity: String
        get() = run {
            return _accessIdentity ?: if(isRemote){
                "h/r/"
            }else{
                "h/a/"
            }
        }.orEmpty()
        set(accessIdentity) {
            _accessIdentity = accessIdentity
        }

    override var modifiedTime: Long
        get() = _modifiedTime
        set(modifiedTime) {
            _modifiedTime = modifiedTime
        }

    override var executedActionId: Long
        get() = _executedActionId
        set(executedActionId) {
            _executedActionId = executedActionId
        }

    override fun setLastSavedId(lastSavedId: Long) {
        _lastSavedActionId = lastSavedId
    }

    override val lastSavedActionId: Long
        get() = _lastSavedActionId

    override var workbookLockedBy: String
        get() = (_workbookLockedBy).orEmpty()
        set(workbookLockedBy) {
            _workbookLockedBy = workbookLockedBy
        }

    override var checkedOutUserZuid: String
        get() = (_checkedOutUserZuid).orEmpty()
        set(zuid) {
            _checkedOutUserZuid = zuid
        }

    /**
     * Setting this, to true or to false, also zeroes the editable, commentable and sharable flags,
     * so set those again afterwards if they are still needed.
     */
    override var isPublishedDoc: Boolean
        get() = _isPublishedDoc
        set(publishedDoc) {
            _isEditable = 0
            _isCommentable = 0
            _isSharable = 0
            _isPublishedDoc = publishedDoc
        }

    override var isOffline: Boolean
        get() = offline
        set(value) {
            this.offline = value
        }

    override var language: String
        get() = (_language).orEmpty()
        set(language) {
            _language = language
        }

    override var country: String
        get() = (_country).orEmpty()
        set(country) {
            _country = country
        }

    override var separator: String
        get() = (_separator).orEmpty()
        set(separator) {
            _separator = separator
        }

    override var decimalSeparator: String
        get() = (_decimalSeparator).orEmpty()
        set(separator) {
            _decimalSeparator = separator
        }

    override var defaultDateFormat: String
        get() = (dateTimeFormat).orEmpty()
        set(format) {
            this.dateTimeFormat = format
        }

    override var timeZone: String
        get() = (_timeZone).orEmpty()
        set(timeZone) {
            _timeZone = timeZone
        }

    override var regionalFormat: String
        get() = (_regionalFormat).orEmpty()
        set(format) {
            _regionalFormat = format
        }

    @Throws(JSONException::class)
    override fun initSheetList(sheetList: JSONArray) {
        // Each entry is an array read by position: id, name, position, style name and, only when
        // it has exactly 5 elements, a hidden flag at index 4. For example an entry of id, name,
        // 0, style name and true adds a hidden sheet at position 0, while a 4-element entry gives
        // a visible sheet.
        for (i in 0 until sheetList.length()) {
            var isHidden = false
            val sheetData = sheetList.getJSONArray(i)
            if(sheetData.length() == 5)
                isHidden = sheetData.getBoolean(4)
            addSheet(sheetData.getString(0), sheetData.getString(1), sheetData.getInt(2), sheetData.getString(3), isHidden)
        }
    }

    /**
     * Ids already present in the property map are ignored, so repeated calls do not duplicate
     * sheets, and a null name for a new sheet throws at the !! check. Only the sheet matching
     * activeSheetId also gets instantiateSheet called here; for other sheets the caller must call
     * it later, so setActiveSheet should run before the sheet list is loaded.
     */
    override fun addSheet(sheetId: String, sheetName: String?, position: Int, styleName: String?, isHidden: Boolean) {
        if (!workbookSheets.doesSheetPropertyExists(sheetId)) {
            workbookSheets.create(sheetName!!, sheetId, position,styleName,isHidden)
            if(sheetId == activeSheetId){
                instantiateSheet(sheetId)
            }
        }
    }

    override fun instantiateSheet(sheetId: String?) {
        workbookSheets.createSheetObject(sheetId!!)
    }

    /**
     * The named range manager learns of the deletion before the sheet leaves workbookSheets, and
     * only when the active sheet has an active cell range; the sheet is removed either way.
     */
    override fun removeSheet(sheetId: String) {
        activeSheet?.getActiveInfo()?.getActiveCellRange()?.let {
            namedRangeManager.onSheetDelete(sheetId, it)
        }
        workbookSheets.removeById(sheetId)
    }

    override fun moveSheet(sheetId: String?, newPosition: Int) {
        workbookSheets.moveById(sheetId!!, newPosition)
    }

    override val sheetList: List<SheetProperties>
        get() = workbookSheets.getSheetList()

    /**
     * The name changes in workbookSheets first; named ranges are renamed afterwards only when the
     * active sheet has an active cell range. A null id or name throws at the !! checks.
     */
    override fun renameSheet(sheetId: String?, newName: String?) {
        workbookSheets.renameById(sheetId!!, newName!!)
        activeSheet?.let {
            it.getActiveInfo()?.getActiveCellRange()?.let { activeRng ->
                namedRangeManager.renameSheet(sheetId,newName,activeRng)
            }
        }
    }

    override fun setTabcolor(sheetId: String?, color: String?) {
        workbookSheets.setTabColor(sheetId!!,color!!)
    }

    /**
     * Updates the property entry and, when it exists, the sheet object so both agree; sheetname is
     * not read, and a null property map throws.
     */
    override fun hideSheet(sheetId: String, sheetname: String, isHidden: Boolean) {
        workbookSheets.getSheetPropertiesMap()!![sheetId]?.isHiddenSheet = isHidden
        getSheet(sheetId)?.setIsHidden(isHidden)
    }

    override val workSheet: WorkSheet?
        get() = workbookSheets

    override fun getSheetByPosition(position: Int): Sheet? {
        return workbookSheets.getSheetByPosition(position)
    }

    override fun getSheetName(sheetId: String?): String {
        return workbookSheets.getSheetNameFromId(sheetId!!).orEmpty()
    }

    override fun getQuotedSheetName(sheetId: String): String {
        return workbookSheets.getQuotedSheetNameFromId(sheetId).orEmpty()
    }

    override fun getSheetByName(sheetName: String): Sheet? {
         return workbookSheets.getSheetByName(sheetName)
    }

    override fun getSheetId(sheetName: String): String? {
        return workbookSheets.getWorksheetId(sheetName)
    }

    /**
     * Same two-level update as hideSheet, but a null property map or unknown id just skips the
     * property step.
     */
    override fun setIsVisited(sheetId: String) {
        workbookSheets.getSheetPropertiesMap()?.get(sheetId)?.isVisited = true
        getSheet(sheetId)?.setIsVisited(true)
    }

    /**
     * Reads only the property entry, so an unknown sheet id gives false.
     */
    override fun getIsVisited(sheetId: String): Boolean {
        val sheetProperty = workbookSheets.getSheetPropertiesMap()?.get(sheetId)
        if(sheetProperty!=null){
            if(sheetProperty.isVisited){
                return true
            }
        }
        return false
    }

    override val orderedSheetPropertiesList: ArrayList<SheetProperties>
        get() = workbookSheets.getOrderedSheetList()

    @Throws(Exception::class)
    override fun initCellStyles(style: JSONObject) {
        // A new definition replaces any earlier one. addCellStyle, syncCellStyles, getCellStyle
        // and getMappedStyleName all dereference it with !!, so this must run before any of them.
        cellStyleDefinition = CellStyleDefinition()
        cellStyleDefinition!!.initStyles(style)
    }

    @Throws(Exception::class)
    override fun addCellStyle(cellStyleName: String, styleDefinition: String) {
        cellStyleDefinition!!.addStyle(cellStyleName, styleDefinition)
    }

    override fun syncCellStyles(prevStyleName: String, newStyleName: String) {
        cellStyleDefinition!!.mergeStyles(prevStyleName, newStyleName)
    }

    override fun getCellStyle(styleName: String): CellStyle? {
         return cellStyleDefinition!!.getStyleDefinition(styleName)
    }

    @Throws(Exception::class)
    override fun initRowStyles(style: JSONObject) {
        // Same pattern as the cell styles: the row definition is replaced here and must exist
        // before addRowStyle or getRowDimension, which use !!.
        rowStyleDefinition = StyleDefinition("default_ro")
        rowStyleDefinition!!.initStyles(style)
    }

    @Throws(Exception::class)
    override fun addRowStyle(styleName: String, dimension: Int) {
        rowStyleDefinition!!.addStyle(styleName, dimension)
    }

    override fun syncRowStyle(prevStyleName: String, newStyleName: String) {
    }

    override fun getRowDimension(rowStyleName: String?): Int {
        return rowStyleDefinition!!.getDimension(rowStyleName!!)
    }

    @Throws(Exception::class)
    override fun initColumnStyles(style: JSONObject) {
        // The column definition follows the same rule: initialize it before addColumnStyle or
        // getColumnDimension.
        colStyleDefinition = StyleDefinition("default_co")
        colStyleDefinition!!.initStyles(style)
    }

    @Throws(Exception::class)
    override fun addColumnStyle(styleName: String, dimension: Int) {
        colStyleDefinition!!.addStyle(styleName, dimension)
    }

    override fun syncColumnStyle(prevStyleName: String, newStyleName: String) {
    }

    override fun getColumnDimension(colStyleName: String?): Int {
        return colStyleDefinition!!.getDimension(colStyleName!!)
    }

    /**
     * Unlike setIsVisited, a null property map throws here; an unknown id only skips the property
     * step.
     */
    override fun setSheetFaulty(sheetId: String) {
        workbookSheets.getSheetPropertiesMap()!![sheetId]?.isFaulty = true
        getSheet(sheetId)?.setIsFaulty(true)
    }

    /**
     * Only the property entry is consulted, so an unknown or null id gives false.
     */
    override fun isSheetFaulty(sheetId: String?): Boolean {
        val sheetProperty = workbookSheets.getSheetPropertiesMap()!![sheetId]
        if(sheetProperty!=null){
            if(sheetProperty.isFaulty){
                return true
            }
        }
        return false
    }

    override fun getMappedStyleName(styleName: String): String? {
        return cellStyleDefinition!!.getMappedKey(styleName)
    }

    override var unreadCommentsCount: Int
        get() = _unreadCommentsCount
        set(unreadCommentsCount) {
            _unreadCommentsCount = unreadCommentsCount
        }

    /**
     * Both the property map and the entry for sheetId are dereferenced with !!, so locking an
     * unknown sheet throws, while the sheet object is updated only if it exists.
     */
    override fun lockSheet(sheetId: String, lock: Boolean) {
        workbookSheets.getSheetPropertiesMap()!![sheetId]!!.isProtected = lock
        getSheet(sheetId)?.setIsLocked(lock)
    }

    override fun isLocked(sheetId: String): Boolean {
        val sheetProperty = workbookSheets.getSheetPropertiesMap()?.get(sheetId)
        if(sheetProperty!=null){
            if(sheetProperty.isProtected){
                return true
            }
        }
        return false
    }

    /**
     * themeName is not stored; only the values are kept, and passing null clears the theme.
     */
    override fun setTheme(themeName: String, themeValue: ThemeValues?) {
        themeDefinition = themeValue
    }

    override val theme: ThemeValues?
        get() = themeDefinition

    override fun initPickList() {
        pickListData = ArrayList<PickListData>()
    }

    /**
     * Edits in place the first pick list whose pl_id matches; nothing happens when the list is
     * uninitialized or no id matches.
     */
    override fun editPickList(plId: Int, defaultId: Int, editedItemList: MutableList<PickListItems>) {
        pickListData ?: return
        val editItem = pickListData!!.find { it.pl_id == plId } ?: return
        editItem.default_item = defaultId
        editItem.itemList = editedItemList
    }

    override fun deletePickList(plId: Int) {
        pickListData ?: return
        val editItem = pickListData!!.find { it.pl_id == plId } ?: return
        pickListData?.remove(editItem)
    }

    /**
     * Creates the list on first use. No existing pl_id is checked, so adding an id twice keeps
     * both entries, and getPickList, editPickList and deletePickList act on the first.
     */
    override fun addPickList(plId: Int, defaultId: Int, itemList: MutableList<PickListItems>) {
        if (pickListData == null)
            initPickList()
        pickListData?.add(PickListData( plId, defaultId, itemList))
    }

    override fun getPickList(plId: Int): PickListData? {
        pickListData?.forEach {
            if(it.pl_id==plId)
                return it
        }
        return null
    }

    /**
     * The pivot is attached to its target range before that range is added to the target sheet,
     * and the map entry is written last; an existing pivot with the same id is replaced in the
     * map. getOrderedRange must not return null here.
     */
    override fun addPivot(pivotObj : Pivot) {
        pivotObj.getTarget().setProperty(pivotObj)
        val sheet = getSheet(pivotObj.getTarget().sheetId)
        sheet?.addPivotRange(pivotObj.getTarget().getOrderedRange()!!)
        pivotMap[pivotObj.getId()] = pivotObj
    }

    /**
     * A new RangeImpl built from the stored target bounds is used to unregister from the sheet;
     * unknown ids are ignored.
     */
    override fun removePivot(pivotId : String) {
        var pivot = pivotMap[pivotId]
        if(pivot != null) {
            val sheet = getSheet(pivot.getTarget().sheetId)
            sheet?.removePivotRange(RangeImpl(pivot.getTarget().getStartRow(), pivot.getTarget().getStartCol(), pivot.getTarget().getEndRow(), pivot.getTarget().getEndCol()))
            pivotMap.remove(pivotId)
        }
    }

    /**
     * Returns the mapped pivot, or null for an empty map or an unknown id.
     */
    override fun getPivotById(pivotId : String) = if(pivotMap.isNotEmpty()&& pivotMap.containsKey(pivotId)) pivotMap[pivotId] else null

    /**
     * Always checks the active sheet: it must have pivots and report the cell as under a pivot
     * filter, and then the first pivot in the map whose filter ranges contain the cell makes the
     * result true.
     */
    override fun isPivotFilter(row : Int, col : Int): Boolean{
        val sheet = getSheet(activeSheetId)
        if(sheet != null && sheet.hasPivot() && sheet.isFilterUnderPivotRange(row, col)){
            for(pivot in pivotMap.values) {
                if (doesPivotContainFilterRng(pivot, row, col))
                    return true
            }
        }
        return false
    }

    override fun doesPivotTableExists(pivotId: String): Boolean {
        return pivotMap.containsKey(pivotId)
    }

    /**
     * True for the first filter whose range contains both the row and the column; filters without
     * a range are skipped.
     */
    private fun doesPivotContainFilterRng(pivot : Pivot, row : Int, col : Int): Boolean{
        pivot.getFiltersList().forEach {
            val filterRng = it.getFilterRange()
            if(filterRng!=null && filterRng.containsRow(row) && filterRng.containsColumn(col))
                return true
        }
        return false
    }

    /**
     * The pivot id comes from the sheet given by sheetId, but the filter test in isPivotFilter
     * runs on the active sheet with the range's start cell, so both must succeed for a non-null
     * result.
     */
    override fun getPivotFilterByRange(sheetId: String, range: Range<Any>): PivotFilter? {
        val sheetname = getSheet(sheetId)
        val pivotId = sheetname?.getPivotId(range)
        if(isPivotFilter(range.getStartRow(), range.getStartCol()) && pivotId != null){
            val pivot = pivotMap[pivotId]
            if(pivot != null)
                return pivot.getPivotFilterByRange(range)
        }
        return null
    }

    /**
     * Order matters: the old target range is unregistered from its sheet using the old bounds
     * before they are overwritten, then the new bounds are written and registered. The source
     * range is edited in place, and a null source sheet id leaves its sheet unchanged. Unknown
     * pivot ids do nothing.
     */
    override fun modifyPivot(pivotId : String, source : WRange<Any>, target : WRange<Any>) {

        val pivot = pivotMap[pivotId]
        if(pivot != null) {
            //edit src range details
            val existingSrcRng = pivot.getSource()
            source.getSheetId()?.let {
                existingSrcRng.setSheetId(it)
            }
            existingSrcRng.setStartRow(source.getStartRow())
            existingSrcRng.setStartCol(source.getStartCol())
            existingSrcRng.setEndRow(source.getEndRow())
            existingSrcRng.setEndCol(source.getEndCol())

            //remove existing pivot from sheet
            val existingTargetRng = pivot.getTarget()
            val existingTargetSheet = getSheet(existingTargetRng.getSheetId())
            existingTargetSheet?.removePivotRange(RangeImpl(existingTargetRng.getStartRow(), existingTargetRng.getStartCol(), existingTargetRng.getEndRow(), existingTargetRng.getEndCol()))

            // edit target range details
            target.getSheetId()?.let {
                pivot.getTarget().setSheetId(it)
            }
            pivot.getTarget().setStartRow(target.getStartRow())
            pivot.getTarget().setStartCol(target.getStartCol())
            pivot.getTarget().setEndRow(target.getEndRow())
            pivot.getTarget().setEndCol(target.getEndCol())

            //add new pivot range to sheet
            val targetSheet = getSheet(pivot.getTarget().getSheetId())
            // The new range is registered on the sheet of the updated target range. With a null
            // target sheet id, the existing sheet is kept and used.
            targetSheet?.addPivotRange(pivot.getTarget().getOrderedRange()!!)
        }
    }

    @Throws(JSONException::class)
    override fun initNamedExpressions(rangeArray: JSONArray) {
        // Both the local map and the manager's map are emptied first, so loading replaces rather
        // than merges.
        expMap.clear()
        if(namedRangeManager.getNamedExpMap()!=null)
            namedRangeManager.getNamedExpMap()?.clear()
        // Each entry is read as a name, an int and a JSON object. With no active sheet, or one
        // without an active cell range, every entry is skipped and both maps stay empty, so the
        // active sheet and its active info must be ready first.
        for (i in 0 until rangeArray.length()) {
            val expData = rangeArray.getJSONArray(i)
            val activeSheet = this.activeSheet
            val activeCellRange = activeSheet?.getActiveInfo()?.getActiveCellRange()
            val e = if(activeSheet!=null && activeCellRange!=null)NamedExpressionImpl(
                workbookSheets.getSheetPropertiesMap() as MutableMap<String, SheetProperties>?,activeCellRange,activeSheetId!!, activeSheet.getName(),
                _resourceId,expData.getString(0),expData.getInt(1), expData.getJSONObject(2),workbookSheets.getSheetList() as MutableList<SheetProperties>?,maxPermittedRows,maxPermittedCols) else null
            e?.let {
                addNamedExpression(e)
            }
        }
    }

    /**
     * Keyed by getExpressionName with !!, so an expression without a name throws; an entry under
     * the same name is overwritten in expMap.
     */
    override fun addNamedExpression(exp: NamedExpression) {
        expMap[exp.getExpressionName()!!] = exp
        namedRangeManager.addRangeOrExp(exp)
    }

    /**
     * Removes the name from both maps before re-adding, so the manager does not keep the old
     * object under that name.
     */
    override fun modifyNamedExpression(exp: NamedExpression) {
        expMap.remove(exp.getExpressionName())
        if(namedRangeManager.getNamedExpMap()!=null && namedRangeManager.getNamedExpMap()?.containsKey(exp.getExpressionName()) == true){
            namedRangeManager.getNamedExpMap()?.remove(exp.getExpressionName())
        }
        addNamedExpression(exp)
    }

    /**
     * Unknown names are ignored. The manager removal needs the active sheet's active cell range;
     * without it only expMap loses the entry.
     */
    override fun deleteNamedExpression(name: String) {
        if(expMap.containsKey(name)) {
            val exp = expMap[name]
            exp?.let { expression ->
                activeSheet?.getActiveInfo()?.getActiveCellRange()?.let { activeRng ->
                    namedRangeManager.removeRangeOrExp(expression,activeRng)
                }
            }
            expMap.remove(name)
        }
    }

    /**
     * Scans every key; for example a stored name of "Total " matches a query of " total".
     */
    override fun isRangeNameExists(name: String) : Boolean {
        // names are compared case-insensitively, ignoring leading/trailing control and space characters
        if (expMap.isNotEmpty() && expMap.any { it.key.trim { ch -> ch <= ' ' }.equals(name.trim { ch -> ch <= ' ' },true) }){
                return true
        }
        return false
    }

    override val namedRangeManager: NamedRangeManager
        get() = _namedRangeManager

    override val expMap: HashMap<String, NamedExpression>
        get() = _expMap

    /**
     * Returns true only when the id was not already listed.
     */
    override fun addMultiSelectionSheet(sheetId: String): Boolean {
        if(!multiSelectionSheets.contains(sheetId)){
            multiSelectionSheets.add(sheetId)
            return true
        }
        return false
    }

    /**
     * Clears the multi-selection in each listed sheet's active info, skipping ids without a sheet
     * object, then empties the list.
     */
    override fun flushMultiSelectionList(){
        multiSelectionSheets.forEach { sheetId ->
            getSheet(sheetId)?.getActiveInfo()?.clearMultiSelection()
        }
        multiSelectionSheets.clear()
    }

    /**
     * Returns the internal mutable list itself rather than a copy.
     */
    override val multiSelectionSheetList: List<String>
        get() {
            return multiSelectionSheets
        }

    /**
     * The formula-selection methods all use selectionlist, while the multi-range methods further
     * down use selectorRangelist.
     */
    override fun addFormulaSelection(range: Range<SelectionProps>,id: Int, sheetId: String): Range<SelectionProps>? {
        return selectionlist.add(range,id,sheetId)
    }

    override fun removeFormulaSelection(id: Int) {
        selectionlist.remove(id)
    }

    override fun clearAllFormulaSelection() {
        selectionlist.removeAll()
    }

    override fun getRangeById(id: Int): Range<SelectionProps>? {
        return selectionlist.getRange(id)
    }

    override val activeRange: Range<SelectionProps>?
        get() {
            return selectionlist.getLastModifiedRange();
        }

    override val allFormulaRanges: List<Range<SelectionProps>?>
        get() = selectionlist.getRangeList()

    /**
     * Returns scalar metadata, permissions, action ids and locale settings to fixed values;
     * allowCopy and allowExport become false, not their initial true. Sheets, styles, pivots,
     * named expressions, pick lists, images, selections, zoom, row and column limits, cloud drive
     * details and the resource id are not touched.
     */
    override fun reset() {
        _isDocOwner = 0
        unreadCommentsCount = 0
        _isCommentable = 0
        _isSharable = 0
        _isEditable = 0
        executedActionId = 0
        _lastSavedActionId = 0
        modifiedTime = 0
        workbookName = ""
        language = "en"
        country = "US"
        separator = ","
        decimalSeparator = "."
        _docId = null
        _accessType = null
        _tabId = null
        _accessIdentity = null
        _workbookLockedBy = null
        _responseKey = null
        _regionalFormat = null
        _timeZone = null
        dateTimeFormat = null
        _checkedOutUserZuid = null
        _collabId = null

        enableEdit = false
        _isRemote = false
        documentBakeStatus = false
        allowCopy = false
        isClientFirstEnable = false
        _isOpen = false
        _isTeamResource = false
        offline = false
        // Goes through the setter, which zeroes the three permission flags again.
        isPublishedDoc = false
        showFormulas = false
        allowExport = false
        isWorkbookLocked = false
    }

    override val sheets: CopyOnWriteArrayList<Sheet>?
        get() = workbookSheets.getSheets()

    override val activeInfoMap: Map<String, ActiveInfo>
        get() = workbookSheets.getActiveInfoMap()

    override var zoom: Float
        get() = _zoom
        set(zoomFactor) {
            _zoom = zoomFactor
        }

    /**
     * Replaces the list with a new empty one; since addImageData only appends, skipping this
     * before a reload keeps the older images.
     */
    override fun initWorkBookImages() {
        workbookImages = ArrayList<WorkbookImage>()
    }

    override fun addImageData(image: List<WorkbookImage>) {
        image.forEach{
            workbookImages.add(it)
        }
    }

    override val imageData: List<WorkbookImage>
        get() = workbookImages

    /**
     * Returns the first image with a matching id, or null.
     */
    override fun getImageData(id: Int): WorkbookImage? {
        workbookImages.forEach {
            if(it.getId()==id) return it
        }
        return null
    }

    /**
     * Sets the bitmap on every image carrying that id, not only the first; unknown ids do nothing.
     */
    override fun addImageResource(imageId: Int, image: Bitmap) {
        workbookImages.forEach {
            if (it.getId()==imageId){
                it.setImageResource(image)
            }
        }
    }

    

    /**
     * Changing these limits does not reach named expressions already built, which received the Int
     * values when initNamedExpressions created them.
     */
    override var maxPermittedRows: Int
        get() = _maxPermittedRows
        set(maxRows) {
            _maxPermittedRows = maxRows
        }

    override var maxPermittedCols: Int
        get() = _maxPermittedCols
        set(maxCols) {
            _maxPermittedCols = maxCols
        }

    override var remoteZuid: String
        get() = (_remoteZuid).orEmpty()
        set(zuid) {
            _remoteZuid = zuid
        }

    override var pivotStyleDefinition: JSONObject?
        get() = pivotStyleDefintion
        set(pivotStyle) {
            pivotStyleDefintion = pivotStyle
        }

    override var isExternalShare: Boolean
        get() = _isExternalShare
        set(isExternalShare) {
            _isExternalShare = isExternalShare
        }

    /**
     * Keeps the passed list itself, so later changes by the caller show through fontFamilyList.
     */
    override fun setFontFamilyList(userFontsList: ArrayList<String>, containsFallbackFonts: Boolean) {
        _fontFamilyList = userFontsList
        this.containsFallbackFonts = containsFallbackFonts
    }

    override fun containsFallbackFonts(): Boolean {
        return containsFallbackFonts
    }

    override val fontFamilyList: ArrayList<String>
        get() = _fontFamilyList

    override var tempContainerId: String
        get() = (_tempContainerId).orEmpty()
        set(tempId) {
            _tempContainerId = tempId
        }

    
    /**
     * isOrgPublished starts true and reset leaves it unchanged.
     */
    override fun setPublishType(type: Boolean) {
        isOrgPublished = type
    }

    override val isOrgPublishedDoc: Boolean
        get() = isOrgPublished

    override var publishedHost: String
        get() = (publishedDomain).orEmpty()
        set(host) {
            this.publishedDomain = host
        }

    /**
     * Same id-based calls as the formula selection, but on selectorRangelist, so the two
     * selections are tracked independently.
     */
    override fun addMultiRangeSelection(range: Range<SelectionProps>, id: Int, sheetId: String): Range<SelectionProps>? {
        return selectorRangelist.add(range,id,sheetId)
    }

    override fun removeMultiRangeSelection(id: Int) {
        selectorRangelist.remove(id)
    }

    override fun clearAllMultiRangeSelection() {
        selectorRangelist.removeAll()
    }

    /**
     * Returns the entry most recently modified in selectorRangelist, not in the formula selection
     * list.
     */
    override val selectorActiveRange: Range<SelectionProps>?
        get() = selectorRangelist.getLastModifiedRange()

    override fun getSelectorRangeById(id: Int): Range<SelectionProps>? {
        return selectorRangelist.getRange(id)
    }

    override var oAuthId: String
        get() = (oauthId).orEmpty()
        set(token) {
            this.oauthId = token
        }

    override var cookie: String?
        get() = _cookie
        set(cookie) {
            _cookie = cookie
        }


    /**
     * Backing field for lastSheetTapForSwitch; it is set to null with the other field initializers
     * when the object is built, before any getter can run.
     */
    private var _lastSheetTapForSwitch: String? = null
}
