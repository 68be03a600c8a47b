/*
 * Applies JSON payload sections from the server to a Workbook. Each override reads numeric string
 * keys from one section, writes the values through Workbook members or extension setters, and
 * often notifies the ParsingCompleteListener afterwards so the UI can refresh. Many sections use
 * an if/else chain of branch keys, where one key rebuilds a whole collection and the others add,
 * delete or modify entries, so only the first key present in the chain is handled. Sheet, lock and
 * pivot handlers fill lists or maps owned by the listener before firing one callback per batch, so
 * setListener must run before any update method that reports to the listener. Several handlers
 * catch and drop JSONException, so a malformed entry silently ends the rest of that section.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.parser.pivotThemeParser.PivotThemeParser
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedExpressionImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.WorkbookImageImpl
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotFilter
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotStyle
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.data.workbook.themes.ThemeValues
import com.zoho.sheet.android.utils.ZSLogger

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.zoho.sheet.android.data.workbook.setExecutedActionId
import com.zoho.sheet.android.data.workbook.setDecimalSeparator
import com.zoho.sheet.android.data.workbook.setSeparator
import com.zoho.sheet.android.data.workbook.setLanguage
import com.zoho.sheet.android.data.workbook.setCountry
import com.zoho.sheet.android.data.workbook.setAllowExport
import com.zoho.sheet.android.data.workbook.setWorkbookName
import com.zoho.sheet.android.data.workbook.setWorkbookLockedBy
import com.zoho.sheet.android.data.workbook.setWorkbookLocked
import com.zoho.sheet.android.data.workbook.setTimeZone
import com.zoho.sheet.android.data.workbook.setTabId
import com.zoho.sheet.android.data.workbook.setShowFormulas
import com.zoho.sheet.android.data.workbook.setRegionalFormat
import com.zoho.sheet.android.data.workbook.setPivotStyleDefinition
import com.zoho.sheet.android.data.workbook.setModifiedTime
import com.zoho.sheet.android.data.workbook.setDefaultDateFormat
import com.zoho.sheet.android.data.workbook.setCheckedOutUserZuid
import com.zoho.sheet.android.data.workbook.setAllowCopy
import com.zoho.sheet.android.data.workbook.setAccessIdentity

/**
 * Wraps one Workbook and keeps no parsed state of its own besides the listener; rsid is passed
 * unchanged to DiscussionParser in updateCommentsResponse.
 */
class WorkbookParserImpl(val workbook: Workbook, val rsid: String?) : WorkbookParser {

    private val TAG = "WorkbookParser"
    /**
     * Assigned only by setListener. Any handler that reads it earlier throws
     * UninitializedPropertyAccessException, which none of the handlers catch.
     */
    private lateinit var listener: ParsingCompleteListener

    override fun setListener(listener: ParsingCompleteListener) {
        this.listener = listener
    }

    /**
     * The stored limits are later passed into every NamedExpressionImpl that updateNamedRanges
     * builds, so they should be set before named ranges are parsed.
     */
    override fun updateMaximumPermittedRows(maxRow: Int) {
        workbook.maxPermittedRows = maxRow
    }

    override fun updateMaximumPermittedCols(maxCol: Int) {
        workbook.maxPermittedCols = maxCol
    }

    /**
     * Every key is optional and applied on its own, so a partial payload changes only the fields
     * it carries. listener.updateEditingStatus is called once at the end, whichever keys were
     * present. Missing keys are skipped, but a present key of the wrong type throws JSONException
     * out of this method, because it has no catch.
     */
    override fun updateDocumentMeta(docMeta: JSONObject) {
        // Key 350 feeds the row limit and key 349 the column limit, both read as ints.
        if (docMeta.has("350"))
            updateMaximumPermittedRows(docMeta.getInt("350"))

        if (docMeta.has("349"))
            updateMaximumPermittedCols(docMeta.getInt("349"))

        if (docMeta.has("24")) {
            val docName = docMeta.getString("24")
            workbook.setWorkbookName(docName)
        }

        // Edit, share and comment permissions from this payload are applied only to a document
        // that is neither published nor opened with an OAuth id (the workbook's oAuthId is empty
        // without one). Otherwise the flags already on the workbook stay as they are.
        if (!workbook.isPublishedDoc && workbook.oAuthId.isEmpty()) {
            if (docMeta.has("109")) {
                val editable = docMeta.getInt("109")
                workbook.setIsEditable(editable)
            }
            if (docMeta.has("110")) {
                val sharable = docMeta.getInt("110")
                workbook.setIsSharable(sharable)
            }
            if (docMeta.has("294")) {
                val commentable = docMeta.getInt("294")
                workbook.setIsCommentable(commentable)
            }
        }


        // Key 1000 both marks the workbook locked and names who locked it. Key 1001 is read only
        // inside this block, so a checked-out user id without key 1000 is ignored. The lock is
        // only ever set here, never cleared.
        if (docMeta.has("1000")) {
            workbook.setWorkbookLocked(true)
            workbook.setWorkbookLockedBy(docMeta.getString("1000"))

            if (docMeta.has("1001")) {
                workbook.setCheckedOutUserZuid(docMeta.getString("1001"))
            }
        }

        // The time comes as a string and is converted with toLong, so a non-numeric value throws
        // NumberFormatException, which is not caught here.
        if (docMeta.has("112")) {
            val modifiedTime = docMeta.getString("112")
            workbook.setModifiedTime(modifiedTime.toLong())
        }

        if (docMeta.has("145")) {
            val language = docMeta.getString("145")
            workbook.setLanguage(language)
        }

        // Setting a country also asks the listener to fetch the country list. A language on its
        // own does not.
        if (docMeta.has("146")) {
            val country = docMeta.getString("146")
            workbook.setCountry(country)
            listener.setFetchCountryList(true)
        }

        // updateLocaleInfo sends its own key 143 to the same setSeparator, so whichever of the two
        // methods runs later decides the separator.
        if (docMeta.has("143")) {
            val userRegional = docMeta.getString("143")
            workbook.setSeparator(userRegional)
        }

        if (docMeta.has("225")) {
            val canEdit = docMeta.getInt("225")
            workbook.setIsDocOwner(canEdit)
        }

        if (docMeta.has("287")) {
            val activeTabId = docMeta.getString("287")
            workbook.setTabId(activeTabId)
        }

        // The shared-user details are applied before the flags below. If the top level also
        // carries key 217, it overwrites the export flag set inside updateSharedUserInfo. For
        // example, nested 217=true with top-level 217=false leaves export disallowed.
        if (docMeta.has("237")) {
            val sharedUserInfo = docMeta.getJSONObject("237")
            updateSharedUserInfo(sharedUserInfo)
        }

        if (docMeta.has("323"))
            workbook.setIsTeamResource(docMeta.getBoolean("323"))

        if (docMeta.has("326"))
            workbook.setAllowCopy(docMeta.getBoolean("326"))

        if (docMeta.has("217"))
            workbook.setAllowExport(docMeta.getBoolean("217"))

        listener.updateEditingStatus()
    }

    /**
     * Reads the export, show-formula and publish-type flags from key 215. It then merges one
     * CollaboratorInfo per user listed under 239/270 into the workbook's sharedUserInfo map, keyed
     * by user id. Entries are added or replaced but never removed here, so users missing from this
     * payload keep their earlier entries.
     */
    private fun updateSharedUserInfo(shareMeta: JSONObject) {
        if (shareMeta.has("215")) {
            val info = shareMeta.getJSONObject("215")

            if (info.has("217")) {
                val exportable = info.getBoolean("217")
                workbook.setAllowExport(exportable)
            }

            if (info.has("218")) {
                val displayFormula = info.getBoolean("218")
                workbook.setShowFormulas(displayFormula)
            }

            if (info.has("216")) {
                val viewType = info.getString("216")
                // Only the text org, in any letter case, makes the publish type true. Any other
                // value, including an empty string, sets it to false.
                workbook.setPublishType(viewType.equals("org", ignoreCase = true))
            }
        }

        // Starts from the workbook's current map, so the users below are merged into it rather
        // than replacing it.
        val sharedUserInfo = workbook.sharedUserInfo

        if (shareMeta.has("239")) {
            val shareInfo = shareMeta.getJSONObject("239")

            if (shareInfo.has("270")) {
                val users = shareInfo.getJSONArray("270")

                var id: String? = null
                var name: String? = null
                var email: String? = null

                // name, id and email are reset for each user, so a user object without one of
                // these keys leaves that value null.
                for (i in 0 until users.length()) {
                    val user = users.getJSONObject(i)
                    id = null
                    name = null
                    email = null

                    if (user.has("name"))
                        name = user.getString("name")
                    if (user.has("id"))
                        id = user.getString("id")
                    if (user.has("email"))
                        email = user.getString("email")

                    // Priority set to -1 and privilege set to A by default
                    val priority = -1
                    val privilege = "A"

                    // Users without an id are skipped. A repeated id overwrites the earlier entry,
                    // so the last occurrence in the array wins.
                    id?.let {
                        sharedUserInfo[it] = CollaboratorInfo(name, email, privilege, it, priority)
                    }
                }
            }
        }

        workbook.sharedUserInfo = sharedUserInfo
    }

    /**
     * Handles one kind of sheet change per call, picked by the first of the keys 76, 48, 49, 52,
     * 53, 54, 250 and 251 that is present. Every branch except 76 records the affected sheet ids
     * in the listener's lists or maps, then fires a single callback for the whole batch. The list
     * casts require the listener's lists to be non-null ArrayList instances, or the cast throws.
     */
    override fun updateWorksheets(workSheetsInfo: JSONObject) {
        if (workSheetsInfo.has("76")) {
            val updateSheets =
                workSheetsInfo.getJSONArray("76")
            // Replaces the sheet list as a whole and fires no listener callback.
            workbook.initSheetList(updateSheets)
        } else if (workSheetsInfo.has("48")) {
            val insertedSheets =
                workSheetsInfo.getJSONArray("48")
            for (i in 0 until insertedSheets.length()) {
                val insertedSheet = insertedSheets.getJSONArray(i)
                val sheetId: String
                // Rows with at least five entries supply the last two addSheet arguments from
                // positions 3 and 4. Shorter rows fall back to an empty string and false. For
                // example, [id, name, 2, x] has length 4 and takes the fallback. getInt(2) still
                // needs at least three entries, and a shorter row throws JSONException out of this
                // method.
                if(insertedSheet.length() > 4) {
                    sheetId = insertedSheet.getString(0)
                    workbook.addSheet(sheetId, insertedSheet.getString(1), insertedSheet.getInt(2), insertedSheet.getString(3),
                        insertedSheet.getBoolean(4)
                    )
                }
                else {
                    sheetId = insertedSheet.getString(0)
                    workbook.addSheet(sheetId, insertedSheet.getString(1), insertedSheet.getInt(2), "",
                        false
                    )
                }
                (listener.sheetInsertList as ArrayList<String?>).add(insertedSheet.getString(0))
            }
            // Fires once, after every inserted id has been appended to listener.sheetInsertList.
            listener.onSheetInserted()
        } else if (workSheetsInfo.has("49")) {
            val deletedSheets =
                workSheetsInfo.getJSONArray("49")
            for (i in 0 until deletedSheets.length()) {
                val deletedSheet = deletedSheets.getJSONArray(i)
                val sheetId = deletedSheet.getString(0)
                workbook.removeSheet(sheetId)
                (listener.sheetDeleteList as ArrayList<String?>).add(sheetId)
            }
            // Deleting sheets fires the pick-list callback as well, so both listeners refresh
            // after one delete batch.
            listener.onSheetDeleted()
            listener.onPickListUpdated()
        } else if (workSheetsInfo.has("52")) {
            val movedSheets = workSheetsInfo.getJSONArray("52")
            for (i in 0 until movedSheets.length()) {
                val movedSheet = movedSheets.getJSONArray(i)
                // Only rows with at least three entries are applied. Index 2 is the new position
                // and index 1 is not read. If the listener's sheetPositionMap is null, the move is
                // not recorded there, but the workbook is still updated.
                if (movedSheet.length() > 2) {
                    workbook.moveSheet(movedSheet.getString(0), movedSheet.getInt(2))
                    listener.sheetPositionMap
                        ?.put(movedSheet.getString(0), movedSheet.getInt(2))
                }
            }
            listener.onSheetMoved()
        } else if (workSheetsInfo.has("53")) {
            val renamedSheets = workSheetsInfo.getJSONArray("53")
            for (i in 0 until renamedSheets.length()) {
                val renamedSheet = renamedSheets.getJSONArray(i)
                // Rows need at least two entries, the sheet id followed by the new name. A null
                // sheetRenameMap skips only the recording step.
                if (renamedSheet.length() > 1) {
                    workbook.renameSheet(renamedSheet.getString(0), renamedSheet.getString(1))
                    listener.sheetRenameMap
                        ?.put(renamedSheet.getString(0), renamedSheet.getString(1))
                }
            }
            listener.onSheetRenamed()
        } else if (workSheetsInfo.has("54")) {
            val tabColorChanged =
                workSheetsInfo.getJSONArray("54")
            for (i in 0 until tabColorChanged.length()) {
                val changedTabColor = tabColorChanged.getJSONArray(i)
                // Needs at least four entries. The colour is read from index 3, and indexes 1 and
                // 2 are ignored.
                if (changedTabColor.length() > 3) {
                    workbook.setTabcolor(changedTabColor.getString(0), changedTabColor.getString(3))
                    listener.sheetTabColorMap
                        ?.put(changedTabColor.getString(0), changedTabColor.getString(3))
                }
            }
            listener.onSheetTabColorChanged()
        } else if (workSheetsInfo.has("250")) {
            val hideInfo = workSheetsInfo.getJSONArray("250")
            for (i in 0 until hideInfo.length()) {
                val hiddenSheet = hideInfo.getJSONArray(i)
                // Rows shorter than five entries are skipped. Index 1 is passed to hideSheet as a
                // string and the boolean at index 4 as the state.
                if (hiddenSheet.length() > 4) {
                    val id = hiddenSheet.getString(0)
                    val index = hiddenSheet.getString(1)
                    workbook.hideSheet(id, index, hiddenSheet.getBoolean(4))
                    (listener.sheetHiddenList as ArrayList<String?>).add(hiddenSheet.getString(0))
                }
            }
            listener.onSheetHidden()
        } else if (workSheetsInfo.has("251")) {
            val unhiddenInfoList =
                workSheetsInfo.getJSONArray("251")
            for (i in 0 until unhiddenInfoList.length()) {
                val unhiddenInfo = unhiddenInfoList.getJSONArray(i)
                if (unhiddenInfo.length() > 4) {
                    val id = unhiddenInfo.getString(0)
                    val index = unhiddenInfo.getString(1)
                    // Unhiding also goes through hideSheet. The boolean at index 4 sets the
                    // resulting state, so the branch key only decides which listener list and
                    // callback are used.
                    workbook.hideSheet(id, index, unhiddenInfo.getBoolean(4))
                    (listener.sheetUnhiddenList as ArrayList<String?>).add(unhiddenInfo.getString(0))
                }
            }
            listener.onSheetUnHidden()
        }
    }

    /**
     * Key 76 hands the whole object to initCellStyles. Key 80 adds each name/style string through
     * addCellStyle, and key 79 passes each pair to syncCellStyles. No listener callback fires for
     * any branch, and key order follows the JSON object's iteration.
     */
    override fun updateCellStyleDefinition(cellStyleDefinitions: JSONObject) {
        if (cellStyleDefinitions.has("76")) {
            val styles =
                cellStyleDefinitions.getJSONObject("76")
            workbook.initCellStyles(styles)
        } else if (cellStyleDefinitions.has("80")) {
            val styles =
                cellStyleDefinitions.getJSONObject("80")
            val keys = styles.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val style = styles.getString(key)
                workbook.addCellStyle(key, style)
            }
        } else if (cellStyleDefinitions.has("79")) {
            val styles =
                cellStyleDefinitions.getJSONObject("79")
            val keys = styles.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val style = styles.getString(key)
                workbook.syncCellStyles(key, style)
            }
        }
    }

    override fun updateRowStylesDefinition(rowStylesDefinition: JSONObject) {
        if (rowStylesDefinition.has("76")) {
            val rowStyles =
                rowStylesDefinition.getJSONObject("76")
            workbook.initRowStyles(rowStyles)
        } else if (rowStylesDefinition.has("80")) {
            val rowStyles =
                rowStylesDefinition.getJSONObject("80")
            val keys = rowStyles.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Added row styles are read as ints, while the synced ones under 79 are read as
                // strings. A non-numeric value under 80 throws JSONException, which this method
                // does not catch.
                val rowStyle = rowStyles.getInt(key)
                workbook.addRowStyle(key, rowStyle)
            }
        } else if (rowStylesDefinition.has("79")) {
            val rowStyles =
                rowStylesDefinition.getJSONObject("79")
            val keys = rowStyles.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val rowStyle = rowStyles.getString(key)
                workbook.syncRowStyle(key, rowStyle)
            }
        }
    }

    override fun updateColumnStyleDefinition(columnStylesDefinition: JSONObject) {
        if (columnStylesDefinition.has("76")) {
            val columnStyles =
                columnStylesDefinition.getJSONObject("76")
            workbook.initColumnStyles(columnStyles)
        } else if (columnStylesDefinition.has("80")) {
            val columnStyles =
                columnStylesDefinition.getJSONObject("80")
            val keys = columnStyles.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Same rule as for rows: key 80 needs int values, and key 79 passes string values
                // on to syncColumnStyle.
                val columnStyle = columnStyles.getInt(key)
                workbook.addColumnStyle(key, columnStyle)
            }
        } else if (columnStylesDefinition.has("79")) {
            val columnStyles =
                columnStylesDefinition.getJSONObject("79")
            val keys = columnStyles.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val columnStyle = columnStyles.getString(key)
                workbook.syncColumnStyle(key, columnStyle)
            }
        }
    }

    /**
     * Key 116 is applied first, then 95 or else 93 overwrites it. When both 116 and 95 are
     * present, the executed action id ends up as the 95 value. Only the 95 and 93 paths update the
     * logger banner.
     */
    override fun updateActionIdentifier(actionIdentifier: JSONObject) {
        if (actionIdentifier.has("116")) {
            workbook.setExecutedActionId(
                actionIdentifier.getLong(
                    "116"
                )
            )
        }

        // Key 95 takes precedence over 93, which is read only when 95 is absent. The banner gets
        // the same id, read as an int and turned into text.
        if (actionIdentifier.has("95")) {
            workbook.setExecutedActionId(
                actionIdentifier.getLong(
                    "95"
                )
            )
            listener.updateLoggerBanner("" + actionIdentifier.getInt("95"))
        } else if (actionIdentifier.has("93")) {
            workbook.setExecutedActionId(
                actionIdentifier.getLong(
                    "93"
                )
            )
            listener.updateLoggerBanner("" + actionIdentifier.getInt("93"))
        }
    }

    /**
     * Marks each listed sheet id as faulty. Sheets not in the list keep their state, and no
     * callback fires.
     */
    override fun updateFaultySheets(faultySheets: JSONObject) {
        if (faultySheets.has("21")) {
            val faultySheetIds = faultySheets.getJSONArray("21")

            for (i in 0 until faultySheetIds.length()) {
                val faultySheetId = faultySheetIds.getString(i)
                workbook.setSheetFaulty(faultySheetId)
            }
        }

    }

    /**
     * The payload's active sheet is applied only when no sheet-switch tap is pending, or when the
     * pending tap names the same sheet. For example, lastSheetTapForSwitch s2 with payload s1
     * leaves the active sheet unchanged, while s1 with s1 applies it.
     */
    override fun updateActiveSheet(activeInfo: JSONObject) {
        if (activeInfo.has("22")) {
            if (workbook.lastSheetTapForSwitch == null ||
                workbook.lastSheetTapForSwitch == activeInfo.getString(
                    "22"
                )
            ) {
                val activeSheet =
                    activeInfo.getString("22")
                workbook.setActiveSheet(activeSheet)
            }
        }
    }

    /**
     * A null userInfo, or one without key 34, changes nothing. The id goes both to
     * workbook.remoteZuid, which updateImageInfo and updateServerClip read later, and to the
     * listener.
     */
    override fun updateUserInfo(userInfo: JSONObject?) {
        if (userInfo?.has("34") == true) {
            val uzid = userInfo.getString("34")
            workbook.remoteZuid = uzid
            listener.setRemoteZuid(uzid)
        }
    }

    /**
     * The stored doc id is appended to remoteImageDisplay.do image URLs in updateImageInfo, so it
     * must be set before images are parsed for those URLs to carry it.
     */
    override fun updateDocId(docId: String) {
        workbook.docId = docId
    }

    override fun updateAccessIdentity(accessIdentity: String) {
        workbook.setAccessIdentity(accessIdentity)
    }

    override fun updateRevertVersion(isRevertVersion: Boolean) {
        listener.isVersionReverted(isRevertVersion)
    }

    /**
     * Key 219 holds language, country, separators, time zone and regional format, and key 161
     * holds default formats. Each key is optional and applied on its own. Nothing here is caught,
     * so a wrongly typed value throws JSONException to the caller.
     */
    override fun updateLocaleInfo(localeInfo: JSONObject) {
        if (localeInfo.has("219")) {

            // get(...).toString() is parsed again into a new JSONObject, so the section works
            // whether the payload holds an object or the object's JSON text.
            val locale = JSONObject(
                localeInfo.get(
                    "219"
                ).toString()
            )

            if (locale.has("145")) {
                val language = locale.getString("145")
                workbook.setLanguage(language)
            }

            if (locale.has("146")) {
                val country = locale.getString("146")
                workbook.setCountry(country)
                listener.setFetchCountryList(true)
            }

            if (locale.has("143")) {
                val separator = locale.getString("143")
                workbook.setSeparator(separator)
            }

            if (locale.has("144")) {
                val decimalSeparator = locale.getString("144")
                workbook.setDecimalSeparator(decimalSeparator)
            }

            if (locale.has("221")) {
                val timeZone = locale.getString("221")
                workbook.setTimeZone(timeZone)
            }

            if (locale.has("300")) {
                val regional = locale.getString("300")
                workbook.setRegionalFormat(regional)
            }
        }
        // The default formats go through the same reparse, so they too may arrive as an object or
        // as JSON text.
        if (localeInfo.has("161")) {
            val defaultFormats = JSONObject(
                localeInfo.get(
                    "161"
                ).toString()
            )
            if (defaultFormats.has("165")) {
                val dateTimeArray = defaultFormats.getJSONArray(
                    "165"
                )
                // Only the first element of 165 is used, and within it only the first key in
                // iteration order. For example, [{"k":"dd/MM"}] sets the default date format to
                // dd/MM. An empty first object makes next() throw NoSuchElementException, which is
                // not caught.
                if (dateTimeArray.length() != 0) {
                    val defaultFormat = JSONObject(dateTimeArray[0].toString())
                    val id = defaultFormat.keys()
                    val defaultDateFormat = id.next()
                    if (defaultFormat.has(defaultDateFormat)) {
                        val userFormat = defaultFormat.getString(defaultDateFormat)
                        workbook.setDefaultDateFormat(userFormat)
                    }
                }

            }
        }
    }

    /**
     * Key 76 locks every sheet whose flag at index 1 is 1, then refreshes all protection state.
     * Key 45 locks the same way but records ids for onSheetLocked. Key 46 locks or unlocks each
     * sheet by its flag, and key 47 unlocks every listed sheet. None of the branches clears the
     * listener's lists first. A JSONException is swallowed, so the callbacks after a failing row
     * do not fire.
     */
    override fun updateProtectedSheets(protectedSheet: JSONObject) {
        try {
            if (protectedSheet.has("76")) {
                val protectedSheets = protectedSheet.getJSONArray("76")

                for (i in 0 until protectedSheets.length()) {
                    val sheet = protectedSheets.getJSONArray(i)
                    val id: String

                    // Rows shorter than two entries, or with a flag other than 1, are skipped.
                    // This branch never unlocks a sheet, so sheets locked earlier stay locked.
                    if (sheet.length() > 1) {
                        if (sheet.getInt(1) == 1) {
                            id = sheet.getString(0)
                            workbook.lockSheet(id, true)
                        }
                    }
                }
                // Fires even when no row had flag 1.
                listener.protectedSheetsRefresh()
            } else if (protectedSheet.has("45")) {
                val protectedSheets = protectedSheet.getJSONArray("45")

                for (i in 0 until protectedSheets.length()) {
                    val sheet = protectedSheets.getJSONArray(i)
                    if (sheet.length() > 1) {
                        if (sheet.getInt(1) == 1) {
                            val id = sheet.getString(0)
                            workbook.lockSheet(id, true)
                            (listener.lockedSheetsList as ArrayList<String?>).add(sheet.getString(0))
                        }
                    }
                }
                // Notifies only when the listener's locked list is non-null. Branches 46 and 47
                // use !! instead and throw NullPointerException on a null list, which the
                // JSONException catch does not handle.
                listener.lockedSheetsList?.let { listener.onSheetLocked(it) }
            } else if (protectedSheet.has("46")) {
                val lockedSheets =
                    protectedSheet.getJSONArray("46")

                for (i in 0 until lockedSheets.length()) {
                    val lockedSheet = lockedSheets.getJSONArray(i)
                    // Rows here are not length-checked. A row with fewer than two entries throws
                    // JSONException and ends the loop before any callback fires.
                    if (lockedSheet.getInt(1) == 1) {
                        workbook.lockSheet(lockedSheet.getString(0), true)
                        (listener.lockedSheetsList as ArrayList<String?>).add(lockedSheet.getString(0))
                    } else {
                        workbook.lockSheet(lockedSheet.getString(0), false)
                        (listener.unlockedSheetList as ArrayList<String?>).add(lockedSheet.getString(0))
                    }
                }
                listener.onSheetLocked(listener.lockedSheetsList!!)
                listener.onSheetUnlocked(listener.unlockedSheetList!!)
            } else if (protectedSheet.has("47")) {
                val unlockedSheets =
                    protectedSheet.getJSONArray("47")
                for (i in 0 until unlockedSheets.length()) {
                    val unlockedSheet = unlockedSheets.getJSONArray(i)
                    workbook.lockSheet(unlockedSheet.getString(0), false)
                    (listener.unlockedSheetList as ArrayList<String?>).add(unlockedSheet.getString(0))
                }
                listener.onSheetUnlocked(listener.unlockedSheetList!!)
            }
        } catch (jsonException: JSONException) {
        }
    }

    /**
     * In every branch, the keys of the branch object are pivot ids. Branch 76 builds every pivot
     * without checking array lengths and fires no callback. Branch 45 builds only pivots whose
     * source 107 and target 108 arrays have at least five entries, then refreshes the grid. Branch
     * 49 removes pivots by id. Branches 46 and 265 update pivots that already exist, in place.
     */
    override fun updatePivotInfo(pivotInfo: JSONObject) {
        try {
            // Initialize the pivot table
            if (pivotInfo.has("76")) {
                val insert = pivotInfo.getJSONObject("76")
                val idSet = insert.keys()
                var job: JSONObject
                while (idSet.hasNext()) {
                    val id = idSet.next()
                    job = insert.getJSONObject(id)
                    val sd = job.getJSONArray("107")
                    val rd = job.getJSONArray("108")

                    // Each range array is read as a sheet id followed by the four ints at
                    // positions 1 to 4, passed in that order to WRangeImpl. A shorter array throws
                    // JSONException here, which ends the whole init loop for the pivots that
                    // follow.
                    val sourceAryRange: WRange<Pivot> =
                        WRangeImpl(
                            sd.getString(0),
                            sd.getInt(1),
                            sd.getInt(2),
                            sd.getInt(3),
                            sd.getInt(4)
                        )
                    val targetAryRange: WRange<Pivot> =
                        WRangeImpl(
                            rd.getString(0),
                            rd.getInt(1),
                            rd.getInt(2),
                            rd.getInt(3),
                            rd.getInt(4)
                        )

                    val pivotStructure: Pivot =
                        Pivot(id, sourceAryRange, targetAryRange)
                    // Filters and style are attached before addPivot, so the workbook receives a
                    // pivot that is already complete.
                    updatePivotFilterData(job, pivotStructure)
                    updatePivotStyle(job, pivotStructure)
                    workbook.addPivot(pivotStructure)
                }
            } else if (pivotInfo.has("45")) {
                val insert = pivotInfo.getJSONObject("45")
                val idSet = insert.keys()
                var job: JSONObject
                var sd: JSONArray
                var rd: JSONArray

                while (idSet.hasNext()) {
                    val id = idSet.next()
                    job = insert.getJSONObject(id)
                    sd = job.getJSONArray("107")
                    rd = job.getJSONArray("108")

                    if (sd.length() > 4 && rd.length() > 4) {
                        val sourceAryRange: WRange<Pivot> =
                            WRangeImpl(
                                sd.getString(0),
                                sd.getInt(1),
                                sd.getInt(2),
                                sd.getInt(3),
                                sd.getInt(4)
                            )
                        val targetAryRange: WRange<Pivot> =
                            WRangeImpl(
                                rd.getString(0),
                                rd.getInt(1),
                                rd.getInt(2),
                                rd.getInt(3),
                                rd.getInt(4)
                            )

                        val pivotStructure = Pivot(id, sourceAryRange, targetAryRange)

                        updatePivotFilterData(job, pivotStructure)
                        updatePivotStyle(job, pivotStructure)
                        workbook.addPivot(pivotStructure)
                    }
                }
                listener.updateGrid()
            } else if (pivotInfo.has("49")) {
                // Only the keys are used for deletion; the values are never read.
                val delete = pivotInfo.getJSONObject("49")
                val idSet = delete.keys()
                while (idSet.hasNext()) {
                    val id = idSet.next()
                    workbook.removePivot(id)
                }
                listener.updateGrid()
            } else if (pivotInfo.has("46")) {
                val modify = pivotInfo.getJSONObject("46")
                val idSet = modify.keys()
                var job: JSONObject
                var sd: JSONArray
                var rd: JSONArray

                while (idSet.hasNext()) {
                    val id = idSet.next()
                    job = modify.getJSONObject(id)
                    sd = job.getJSONArray("107")
                    rd = job.getJSONArray("108")

                    if (sd.length() > 4 && rd.length() > 4) {
                        // Ids the workbook does not know are skipped rather than created, unlike
                        // branch 45.
                        if (workbook.doesPivotTableExists(id)) {
                            val sourceAryRange: WRange<Any> =
                                WRangeImpl(
                                    sd.getString(0),
                                    sd.getInt(1),
                                    sd.getInt(2),
                                    sd.getInt(3),
                                    sd.getInt(4)
                                )
                            val targetAryRange: WRange<Any> =
                                WRangeImpl(
                                    rd.getString(0),
                                    rd.getInt(1),
                                    rd.getInt(2),
                                    rd.getInt(3),
                                    rd.getInt(4)
                                )

                            workbook.modifyPivot(
                                id,
                                sourceAryRange,
                                targetAryRange
                            )
                            // The pivot is fetched again after modifyPivot, so the filters and
                            // style go onto the instance the workbook holds.
                            val pivot = workbook.getPivotById(id)
                            if (pivot != null) {
                                updatePivotFilterData(job, pivot)
                                updatePivotStyle(job, pivot)
                            }
                        }
                    }
                }
                listener.updateGrid()
            } else if (pivotInfo.has("265")) {
                val modify = pivotInfo.getJSONObject("265")
                ZSLogger.LOGD("PivotStyle ", "Update call $modify")
                val idSet = modify.keys()
                var jsonObject: JSONObject
                var sd: JSONArray
                var rd: JSONArray

                while (idSet.hasNext()) {
                    val id = idSet.next()
                    jsonObject = modify.getJSONObject(id)
                    sd = jsonObject.getJSONArray("107")
                    rd = jsonObject.getJSONArray("108")
                    if (sd.length() > 4 && rd.length() > 4) {
                        if (workbook.doesPivotTableExists(id)) {
                            val oStartCell: WRange<Any> =
                                WRangeImpl(
                                    sd.getString(0),
                                    sd.getInt(1),
                                    sd.getInt(2),
                                    sd.getInt(3),
                                    sd.getInt(4)
                                )
                            val oEndCell: WRange<Any> =
                                WRangeImpl(
                                    rd.getString(0),
                                    rd.getInt(1),
                                    rd.getInt(2),
                                    rd.getInt(3),
                                    rd.getInt(4)
                                )
                            workbook.modifyPivot(
                                id,
                                oStartCell,
                                oEndCell
                            )
                            val pivot = workbook.getPivotById(id)
                            if (pivot != null) {
                                updatePivotFilterData(jsonObject, pivot)
                                updatePivotStyle(jsonObject, pivot)
                            }
                        }
                    }
                }
                listener.updateGrid()
            }
        } catch (ignored: JSONException) {
        }
    }

    /**
     * Fills the pivot's filter list from 2901, a column-to-content map and a content-to-field-type
     * map from af, a function list from fn, and data-function labels from df. The df step depends
     * on the earlier two. Label i joins function i with the content mapped to column df[i], so
     * function Sum with column 3 mapped to Sales gives "Sum of Sales". A JSONException ends the
     * remaining steps silently.
     */
    private fun updatePivotFilterData(
        respObj: JSONObject,
        pivotObj: Pivot
    ) {
        try {
            if (respObj.has("2901")) {
                val pivotFilterAry = respObj.getJSONArray("2901")
                updatePivotFilterList(pivotFilterAry, pivotObj)
            }
            if (respObj.has("af")) {
                val fieldsInfoAry =
                    respObj.getJSONArray("af")
                var infoObj: JSONObject?
                var source: String
                var fieldType: String
                var colIndex: Int
                for (a in 0 until fieldsInfoAry.length()) {
                    infoObj = fieldsInfoAry.getJSONObject(a)
                    if (infoObj != null) {
                        if (infoObj.has("colIndex") && infoObj.has("content")) {
                            colIndex = infoObj.getInt("colIndex")
                            source = infoObj.getString("content")
                            pivotObj.addToColContentMap(colIndex, source)
                        }
                        // One entry that has content, colIndex and fieldType feeds both maps.
                        if (infoObj.has("content") && infoObj.has("fieldType")) {
                            source = infoObj.getString("content")
                            fieldType = infoObj.getString("fieldType")
                            pivotObj.addToSourceDataMap(source, fieldType)
                        }
                    }
                }

            }
            if (respObj.has("fn")) {
                val fnAry = respObj.getJSONArray("fn")
                var jsonObject: JSONObject
                for (i in 0 until fnAry.length()) {
                    jsonObject = fnAry.getJSONObject(i)
                    // Only the first key of each fn object is taken as the function name, and
                    // empty objects are skipped. Each keys() call returns a new iterator, so
                    // next() yields that first key.
                    if (jsonObject.keys().hasNext()) {
                        val function = jsonObject.keys().next()
                        pivotObj.addToFunctionList(function)
                    }
                }
            }
            if (respObj.has("df")) {
                val dfAry = respObj.getJSONArray("df")
                var dfCol: Int
                for (i in 0 until dfAry.length()) {
                    // Entries for which getFunction(i) returns null are skipped, so a label is
                    // built only where a function exists at the same index.
                    if (pivotObj.getFunction(i) != null) {
                        dfCol = dfAry.getInt(i)
                        pivotObj.addToDataFunctionList(
                            pivotObj.getFunction(
                                i
                            ) + " of " + pivotObj.getContentFromCol(
                                dfCol
                            )
                        )
                    }
                }
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * Clears the existing filters first, so the list is rebuilt from this payload. Each filter is
     * anchored to the single cell at (row, col), looked up on the workbook's active sheet, and
     * kept only when that sheet has content there. A JSONException keeps the filters parsed so far
     * and drops the rest.
     */
    private fun updatePivotFilterList(
        pivotFilterAry: JSONArray,
        pivot: Pivot
    ) {
        try {
            pivot.filtersList.clear()
            for (i in 0 until pivotFilterAry.length()) {
                val filterObj = pivotFilterAry.getJSONObject(i)
                val oStartCell: Range<Any>
                val pivotFilterObj: PivotFilter?
                oStartCell = RangeImpl(
                    filterObj.getInt("row"),
                    filterObj.getInt("col"),
                    filterObj.getInt("row"),
                    filterObj.getInt("col")
                )

                var cellContent: CellContent? = null
                val activeSheet = workbook.activeSheet
                if (activeSheet != null) {
                    cellContent =
                        activeSheet.getCellContent(oStartCell.startRow, oStartCell.startCol)
                }
                // pft and hidx are read only when the cell exists. A missing key then throws and
                // ends the loop.
                pivotFilterObj = if (activeSheet != null && cellContent != null) {
                    val iconType = getPivotIconType(filterObj)
                    PivotFilter(
                        iconType,
                        oStartCell,
                        filterObj.getString(
                            "pft"
                        ),
                        filterObj.getInt(
                            "hidx"
                        ),
                        cellContent
                    )
                } else {
                    null
                }
                if (pivotFilterObj != null) {
                    pivot.addFilterToList(pivotFilterObj)
                }
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * Maps the pic string to an IconType by exact, case-sensitive match. A missing key or any
     * other string yields null, which PivotFilter receives as it is.
     */
    private fun getPivotIconType(filterObj: JSONObject): PivotFilter.IconType? {
        try {
            if (filterObj.has("pic")) {
                val type = filterObj.getString("pic")
                when (type) {
                    "filter_new" -> return PivotFilter.IconType.FILTER_NEW
                    "filterApplied" -> return PivotFilter.IconType.FILTER_APPLIED
                    "pivot_ascending" -> return PivotFilter.IconType.PIVOT_ASCENDING
                    "pivot_descending" -> return PivotFilter.IconType.PIVOT_DESCENDING
                    "pivot_filter_ascending" -> return PivotFilter.IconType.PIVOT_FILTER_ASCENDING
                    "pivot_filter_descending" -> return PivotFilter.IconType.PIVOT_FILTER_DESCENDING
                }
            }
        } catch (ignored: JSONException) {
        }
        return null
    }

    /**
     * Key 76 hands the whole array to initNamedExpressions. Keys 45 and 46 build a
     * NamedExpressionImpl for each entry with at least three elements, using the entry together
     * with the active sheet's id, name and active cell range and the workbook's row and column
     * limits, then add or modify it. Key 49 deletes by name. A JSONException ends the current
     * branch silently.
     */
    override fun updateNamedRanges(namedRangesInfo: JSONObject) {
        try {
            if (namedRangesInfo.has("76")) {
                val namedRanges = namedRangesInfo.getJSONArray("76")
                workbook.initNamedExpressions(namedRanges)
            } else if (namedRangesInfo.has("45")) {
                val namedRanges = namedRangesInfo.getJSONArray("45")

                for (i in 0 until namedRanges.length()) {
                    val namedRange = namedRanges.getJSONArray(i)

                    if (namedRange.length() > 2) {
                        var rangeName: NamedExpressionImpl? = null

                        val activeSheet = workbook.activeSheet
                        val activeInfo = activeSheet?.activeInfo
                        val activeCellRange = activeInfo?.activeCellRange

                        // All three must exist because the active cell range and sheet identity
                        // are constructor arguments. Otherwise rangeName stays null and the entry
                        // is dropped without notice, though onNameRangeUpdated still fires.
                        if (activeSheet != null && activeInfo != null && activeCellRange != null) {
                            val rangeMap = workbook.workSheet?.sheetPropertiesMap
                            val sheetId = workbook.activeSheetId
                            val sheetName = workbook.activeSheet?.name
                            val resourceId = StringBuffer(workbook.resourceId)
                            val actualName = namedRange.getString(
                                0
                            )
                            val applyOn =
                                namedRange.getInt(1)
                            val rangeInfo =
                                namedRange.getJSONObject(2)

                            rangeName = NamedExpressionImpl(
                                rangeMap,
                                activeCellRange,
                                sheetId,
                                sheetName,
                                resourceId,
                                actualName,
                                applyOn,
                                rangeInfo,
                                workbook.sheetList,
                                workbook.maxPermittedRows,
                                workbook.maxPermittedCols
                            )
                        }

                        if (rangeName != null)
                            workbook.addNamedExpression(rangeName)
                    }
                }
                listener.onNameRangeUpdated()
            } else if (namedRangesInfo.has("49")) {
                val deletedRanges = namedRangesInfo.getJSONArray("49")
                var rangeName = ""

                // An empty 49 array changes nothing and fires no callback. Otherwise the callback
                // fires once, after all deletions, with only the last name. Deleting [a] and then
                // [b] reports b.
                if (deletedRanges.length() > 0) {
                    for (i in 0 until deletedRanges.length()) {
                        val deletedRange = deletedRanges.getJSONArray(i)
                        workbook.deleteNamedExpression(deletedRange.getString(0))
                        rangeName = deletedRange.getString(0)
                    }
                    listener.onNameRangeDeleted(rangeName)
                }
            } else if (namedRangesInfo.has("46")) {
                val namedRanges = namedRangesInfo.getJSONArray("46")

                for (i in 0 until namedRanges.length()) {
                    val namedRange = namedRanges.getJSONArray(i)

                    if (namedRange.length() > 2) {
                        var rangeName: NamedExpressionImpl? = null
                        val activeSheet = workbook.activeSheet
                        val activeInfo = activeSheet?.activeInfo
                        val activeCellRange = activeInfo?.activeCellRange

                        if (activeSheet != null && activeInfo != null && activeCellRange != null) {
                            val rangeMap = workbook.workSheet?.sheetPropertiesMap
                            val sheetId = workbook.activeSheetId
                            // Unlike branch 45, the sheet name is asserted non-null here. An
                            // active sheet without a name throws NullPointerException, which the
                            // JSONException catch does not handle.
                            val sheetName = workbook.activeSheet?.name!!
                            val resourceId = StringBuffer(workbook.resourceId)
                            val actualName = namedRange.getString(0)
                            val applyOn = namedRange.getInt(1)
                            val rangeInfo = namedRange.getJSONObject(2)

                            rangeName = NamedExpressionImpl(
                                rangeMap,
                                activeCellRange,
                                sheetId,
                                sheetName,
                                resourceId,
                                actualName,
                                applyOn,
                                rangeInfo,
                                workbook.sheetList,
                                workbook.maxPermittedRows,
                                workbook.maxPermittedCols
                            )
                        }

                        if (rangeName != null)
                            workbook.modifyNamedExpression(rangeName)
                    }
                }
                listener.onNameRangeUpdated()
            }
        } catch (ignored: JSONException) {
        }
    }

    override fun updateIsContainsOleObj(isContainsOleObj: Boolean) {
        listener.isContainsOleObj(isContainsOleObj)
    }

    /**
     * Replays the clip through a new SheetMessageParser, with the listener as its callback. The
     * listener must also implement SheetMessageParserListener, or the cast throws. Like any parse
     * failure, that is swallowed by the catch-all. The remoteZuid passed in is whatever
     * updateUserInfo stored earlier, or null if it has not run.
     */
    override fun updateServerClip(serverClip: String?) {
        serverClip?.also {
            try {
                val messageParser = SheetMessageParser()
                messageParser.setListener(listener as SheetMessageParser.SheetMessageParserListener)
                messageParser.parseMessage(serverClip, true, workbook.remoteZuid)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * The helper parser is built only for the active sheet id. With no active sheet, every branch
     * does nothing, yet onPickListUpdated still fires. Keys 45 and 202 both go through
     * addPickListDoc and differ only in the flag passed, false for 45 and true for 202.
     */
    override fun updatePickList(pl_object: JSONObject) {
        try {
            val sheetId = workbook.activeSheetId

            val pickListResponseParser =
                sheetId?.let { PickListResponseParser(workbook, it) }
            if (pl_object.has("76")) {
                val plArray = pl_object.getJSONArray("76")
                pickListResponseParser?.initPickListDoc(plArray)
            } else if (pl_object.has("45")) {
                val pl = pl_object.getJSONObject("45")
                pickListResponseParser?.addPickListDoc(pl, false)
            } else if (pl_object.has("202")) {
                val mod_pl = pl_object.getJSONObject("202")
                pickListResponseParser?.addPickListDoc(mod_pl, true)
            } else if (pl_object.has("47")) {
                val plArray = pl_object.getJSONArray("47")
                pickListResponseParser?.deletePickListDoc(plArray)
            }
            listener.onPickListUpdated()
        } catch (ignored: JSONException) {
        }
    }

    /**
     * DiscussionParser gets the rsid given to this class's constructor, while receivedRsid goes to
     * parseComment. rid is not read. A missing 246 object throws JSONException, which is
     * swallowed, so no comments are parsed.
     */
    override fun updateCommentsResponse(receivedRsid: String, rid: String, resourceData: JSONObject, uzid: String?) {
        val discussionParser = DiscussionParser(workbook, rsid, uzid)
        try {
            discussionParser.setListener(listener)
            val commentsObj =
                resourceData.getJSONObject("246")
            discussionParser.parseComment(commentsObj, receivedRsid)
        } catch (ignored: JSONException) {
        }

    }

    override fun updateCustomFormulas(delugeFunctionResponse: String) {
        listener.updateCustomFunctions(delugeFunctionResponse)
    }

    /**
     * Key 76 resets the images with initWorkBookImages and then loads its array. Key 48 supplies
     * images to add. When both keys are present, the 48 array replaces the 76 one after the reset,
     * so only the 48 images are added. Missing fields default to an empty name and URL, zero size
     * and id -1. The catch-all drops the whole batch on any failure, because addImageData runs
     * only after the loop.
     */
    override fun updateImageInfo(images: JSONObject) {
        try {
            var imagesArray: JSONArray? = null
            if (images.has("76")) {
                imagesArray = images.getJSONArray("76")
                workbook.initWorkBookImages()
            }
            if (images.has("48"))
                imagesArray = images.getJSONArray("48")
            // An empty or absent array adds nothing. With key 76, the reset above has already
            // emptied the images.
            if (imagesArray != null && imagesArray.length() >= 1) {
                val imageList = ArrayList<WorkbookImageImpl>(imagesArray.length())
                for (i in 0 until imagesArray.length()) {
                    val imageObj = imagesArray.getJSONObject(i)
                    val workbookImage = WorkbookImageImpl()
                    var imageName = ""
                    if (imageObj.has("192"))
                        imageName = imageObj.getString("192")

                    var actualHeight = 0
                    if (imageObj.has("199"))
                        actualHeight = imageObj.getInt("199")

                    var actualWidth = 0
                    if (imageObj.has("200"))
                        actualWidth = imageObj.getInt("200")

                    var imageId = -1
                    if (imageObj.has("201"))
                        imageId = imageObj.getInt("201")

                    var imageUrl = ""
                    var isUrlValidationRequired = false
                    var imageData = false

                    if (imageObj.has("195")) {
                        var url: String? = null
                        try {
                            // The URL is decoded as UTF-8 only to sort it into a case. The decoded
                            // text is kept for non-inline URLs, and inline data is read again in
                            // its raw form.
                            url = URLDecoder.decode(
                                imageObj.getString("195"),
                                "UTF-8"
                            )
                        } catch (e: UnsupportedEncodingException) {
                        }

                        if (url != null) {
                            // Only jpeg and png base64 data URIs count as inline. Any other data
                            // URI goes through the URL path below. Inline data is never marked for
                            // validation.
                            if (url.contains("data:image/jpeg;base64,") || url.contains("data:image/png;base64,")) {
                                // Inline image data: keep only the part after the comma
                                url = imageObj.getString("195")
                                url = url.substring(url.indexOf(",") + 1)
                                imageData = true
                                imageUrl = url
                            } else {
                                // resourceUrl to be prepended
                                if (url.contains("https://") || url.contains("http://")) {
                                    isUrlValidationRequired = false
                                } else {
                                    // Relative paths are expanded by the listener into a full URL
                                    // and marked for validation, unless one of the checks below
                                    // clears the flag.
                                    isUrlValidationRequired = true
                                    // A published host is passed only for documents published
                                    // outside the organisation. Otherwise an empty host is passed.
                                    url = listener.getCompleteUrl(workbook.resourceId, workbook.remoteZuid, url,
                                        if (workbook.isPublishedDoc && !workbook.isOrgPublishedDoc) workbook.publishedHost else "",
                                        workbook.isExternalShare)
                                }

                                // Any remoteImageDisplay.do URL, whether absolute or expanded,
                                // gets the doc id appended and needs no validation. For example,
                                // .../remoteImageDisplay.do?id=5 becomes
                                // .../remoteImageDisplay.do?id=5&doc= followed by the docId.
                                if (url.contains("remoteImageDisplay.do")) {
                                    url += "&doc=" + workbook.docId
                                    isUrlValidationRequired = false
                                }
                                // && binds tighter than ||, so validation is turned off for any
                                // external share, and for a published document that is not
                                // org-published, whatever the steps above set.
                                if (workbook.isExternalShare
                                    || workbook.isPublishedDoc && !workbook.isOrgPublishedDoc
                                ) {
                                    isUrlValidationRequired = false
                                }
                                imageUrl = url
                            }
                        }
                    }
                    workbookImage.setIsValidationRequired(isUrlValidationRequired)
                    workbookImage.actualWidth = actualWidth.toFloat()
                    workbookImage.actualHeight = actualHeight.toFloat()
                    workbookImage.url = imageUrl
                    workbookImage.name = imageName
                    workbookImage.id = imageId
                    workbookImage.isImageData = imageData
                    imageList.add(workbookImage)
                }
                workbook.addImageData(imageList)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Both branches apply the parsed theme, but only branch 46 reports it as modified. When
     * parseThemeResponse returns null, nothing is applied or reported.
     */
    override fun updateThemes(themes: JSONObject) {

        if (themes.has("76")) {
            val theme = themes.getJSONObject("76")
            val themeInfo = parseThemeResponse(theme)
            themeInfo?.run { workbook.setTheme(first, second) }
        } else if (themes.has("46")) {
            val theme = themes.getJSONObject("46")
            val themeInfo = parseThemeResponse(theme)
            themeInfo?.run {
                workbook.setTheme(first, second)
                listener.isThemeModified(true)
            }
        }

    }

    /**
     * Builds a theme only when at least one known colour key and at least one known font key are
     * present. Unknown keys are ignored, and a missing 344 id becomes Default. For example,
     * colours {TEXT1} with an empty font object return null because the font map stays empty. Any
     * value read here that has the wrong type throws JSONException, which is not caught.
     */
    fun parseThemeResponse(theme: JSONObject): Pair<String, ThemeValues>? {
        val themeId: String =
            if (theme.has("344")) theme.getString(
                "344"
            ) else "Default"

        var colorPair: Pair<String, ThemeValues>? = null

        // A LinkedHashMap keeps the colours in the fixed order checked below, not in the payload's
        // order.
        val colorMap: HashMap<String, String> = LinkedHashMap()
        val fontMap: HashMap<String, String> = LinkedHashMap()

        if (theme.has("345")) {
            val colorObj = theme.getJSONObject("345")

            if (colorObj.length() > 0) {
                if (colorObj.has("BACKGROUND1"))
                    colorMap["BACKGROUND1"] =
                        colorObj.getString("BACKGROUND1")
                if (colorObj.has("TEXT1"))
                    colorMap["TEXT1"] = colorObj.getString("TEXT1")
                if (colorObj.has("BACKGROUND2"))
                    colorMap["BACKGROUND2"] =
                        colorObj.getString("BACKGROUND2")
                if (colorObj.has("TEXT2"))
                    colorMap["TEXT2"] = colorObj.getString("TEXT2")
                if (colorObj.has("ACCENT1"))
                    colorMap["ACCENT1"] =
                        colorObj.getString("ACCENT1")
                if (colorObj.has("ACCENT2"))
                    colorMap["ACCENT2"] =
                        colorObj.getString("ACCENT2")
                if (colorObj.has("ACCENT3"))
                    colorMap["ACCENT3"] =
                        colorObj.getString("ACCENT3")
                if (colorObj.has("ACCENT4"))
                    colorMap["ACCENT4"] =
                        colorObj.getString("ACCENT4")
                if (colorObj.has("ACCENT5"))
                    colorMap["ACCENT5"] =
                        colorObj.getString("ACCENT5")
                if (colorObj.has("ACCENT6"))
                    colorMap["ACCENT6"] =
                        colorObj.getString("ACCENT6")
                if (colorObj.has("HYPERLINK"))
                    colorMap["HYPERLINK"] =
                        colorObj.getString("HYPERLINK")
                if (colorObj.has("FOLHYPERLINK"))
                    colorMap["FOLHYPERLINK"] =
                        colorObj.getString("FOLHYPERLINK")
            }
        }

        if (theme.has("346")) {
            val fontsObj = theme.getJSONObject("346")
            if (fontsObj.length() > 0) {
                if (fontsObj.has("HEADING"))
                    fontMap["HEADING"] =
                        fontsObj.getString("HEADING")
                if (fontsObj.has("BODY"))
                    fontMap["BODY"] = fontsObj.getString("BODY")
            }
        }

        if (colorMap.isNotEmpty() && fontMap.isNotEmpty()) {
            val themeValues = ThemeValues(themeId, colorMap, fontMap)
            colorPair = Pair(themeId, themeValues)
        }

        return colorPair
    }

    override fun updatePivotStyleDefinition(pivotStyleDefintion: JSONObject) {
        workbook.setPivotStyleDefinition(pivotStyleDefintion)
    }

    /**
     * Reads the grand-total flags, template id and page filters, but applies them to the pivot
     * only when a non-empty pts object is present; otherwise the pivot keeps its previous values.
     * The style ranges are written only when gridRange is non-empty, and sub-keys that are absent
     * reset their fields to null or -1. PivotThemeParser runs afterwards whether or not pts was
     * present.
     */
    private fun updatePivotStyle(respObj: JSONObject, pivotObj: Pivot) {
        try {
            var pivotStyle = pivotObj.pivotTemplateStyle
            var isRowGrandTotalEnable = false
            var isColGrandTotalEnable = false
            var pivotTemplateId: String? = null
            var pivotFilterList: JSONArray? = null
            var rowHeaderRangeMap: JSONObject? = null
            var subTotalRowMap: JSONObject? = null
            var subTotalColumnMap: JSONObject? = null
            var subTotalCellMap: JSONObject? = null
            var pageFiltrStartRow = -1
            var dfRange: JSONArray? = null
            var gridRange: JSONArray? = null

            if (respObj.has("rgto")) {
                isRowGrandTotalEnable = respObj.getBoolean("rgto")
            }
            if (respObj.has("cgto")) {
                isColGrandTotalEnable = respObj.getBoolean("cgto")
            }
            if (respObj.has("ptid")) {
                pivotTemplateId = respObj.getString("ptid")
            }

            if (respObj.has("pf")) {
                pivotFilterList = respObj.getJSONArray("pf")
            }
            if (respObj.has("pts")) {
                val pivotTemplateStyleRangeObj = respObj.getJSONObject("pts")

                if (pivotTemplateStyleRangeObj != null && pivotTemplateStyleRangeObj.length() > 0) {
                    if (pivotTemplateStyleRangeObj.has("dfRange")) {
                        dfRange = pivotTemplateStyleRangeObj.getJSONArray("dfRange")
                    }
                    if (pivotTemplateStyleRangeObj.has("gridRange")) {
                        gridRange = pivotTemplateStyleRangeObj.getJSONArray("gridRange")
                    }
                    if (pivotTemplateStyleRangeObj.has("pageFilterStartRow")) {
                        pageFiltrStartRow = pivotTemplateStyleRangeObj.getInt("pageFilterStartRow")
                    }
                    if (pivotTemplateStyleRangeObj.has("rowHeaderRangeMap")) {
                        rowHeaderRangeMap = pivotTemplateStyleRangeObj.getJSONObject("rowHeaderRangeMap")
                    }
                    if (pivotTemplateStyleRangeObj.has("subTotalRowMap")) {
                        subTotalRowMap = pivotTemplateStyleRangeObj.getJSONObject("subTotalRowMap")
                    }
                    if (pivotTemplateStyleRangeObj.has("subTotalColMap")) {
                        subTotalColumnMap = pivotTemplateStyleRangeObj.getJSONObject("subTotalColMap")
                    }
                    if (pivotTemplateStyleRangeObj.has("subTotalCellMap")) {
                        subTotalCellMap = pivotTemplateStyleRangeObj.getJSONObject("subTotalCellMap")
                    }

                    // A flag missing from the response resets the pivot to false or null here,
                    // because the defaults above are written whenever pts has content.
                    pivotObj.setRowGrandTotalEnabled(isRowGrandTotalEnable)
                    pivotObj.setColGrandTotalEnabled(isColGrandTotalEnable)
                    pivotObj.setPageFilter(pivotFilterList)
                    pivotObj.setPivotTemplateId(pivotTemplateId)

                    if (gridRange != null && gridRange.length() > 0) {
                        // An existing style object is updated in place, so any other holder of the
                        // same instance sees the new ranges.
                        if (pivotStyle == null) {
                            pivotStyle = PivotStyle(dfRange, gridRange, pageFiltrStartRow, rowHeaderRangeMap, subTotalRowMap, subTotalColumnMap, subTotalCellMap)
                        } else {
                            pivotStyle.dfRange = dfRange
                            pivotStyle.gridRange = gridRange
                            pivotStyle.pageFilterStartRow = pageFiltrStartRow
                            pivotStyle.rowHeaderRangeMap = rowHeaderRangeMap
                            pivotStyle.subTotalRowMap = subTotalRowMap
                            pivotStyle.subTotalColMap = subTotalColumnMap
                            pivotStyle.subTotalCellMap = subTotalCellMap
                        }
                        pivotObj.pivotTemplateStyle = pivotStyle
                    }
                }
            }
            val pivotThemeParser = PivotThemeParser(workbook, pivotObj)
            pivotThemeParser.parseTheme()
        } catch (e: Exception) {
            // Any exception, including one from the theme parser, is printed and otherwise
            // ignored, so a failed style step does not stop the caller's pivot update.
            e.printStackTrace()
        }
    }

    /**
     * Maps each value object that has fontFamily through WorkbookUtil.getFallbackFont and stores
     * the first element of the returned pair. The flag becomes true as soon as any font returns
     * true in the second element, and it stays true. Values without fontFamily are skipped, and
     * the list follows the key iteration order. A value that is not an object throws JSONException
     * out of this method.
     */
    override fun updateFontFamilyList(fontFamilyObj: JSONObject) {

        var fontFamilyList: ArrayList<String> = ArrayList()
        var containsExtraFont: Boolean = false


        val fontFamilyObjs = fontFamilyObj.keys()

        while (fontFamilyObjs.hasNext()) {
            var newFontFamilyObj = fontFamilyObj.getJSONObject(fontFamilyObjs.next())
            if (newFontFamilyObj.has("fontFamily")) {
                val rawFontFamily = newFontFamilyObj.getString("fontFamily")
                val fontData = WorkbookUtil.getFallbackFont(rawFontFamily, null)
                if (containsExtraFont || fontData.second) {
                    containsExtraFont = true
                }
                fontFamilyList.add(fontData.first)
            }
        }
        workbook.setFontFamilyList(fontFamilyList, containsExtraFont)
    }


    override fun updateFormSheets(formSheets: JSONObject) {

    }

}
