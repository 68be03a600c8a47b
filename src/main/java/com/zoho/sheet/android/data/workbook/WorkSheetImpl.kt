/*
 * Keeps one workbook's sheets in two stores: a map of SheetProperties keyed by sheet id that
 * describes every known sheet, and a list of Sheet objects built from those records when a lookup
 * first needs them. getSheetById and getSheetByName search the object list first and fall back to
 * createSheetObject, which builds and registers the object under the same instance lock. Rename,
 * restyle, recolour and move write both to the record and to any matching built object. Positions
 * are plain integers on the records; create and removeById shift other sheets' positions to open
 * or close a gap.
 */
package com.zoho.sheet.android.data.workbook

import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetImpl
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

open class WorkSheetImpl(workbook: Workbook) : WorkSheet {
    /**
     * The default getter of this property would compile to getSheetList() and clash with the
     * overridden getSheetList that returns the properties, so it is renamed on the JVM.
     */
    @get:JvmName("getSheetList_2")
    var sheetList: CopyOnWriteArrayList<Sheet> = CopyOnWriteArrayList()
    /**
     * Keyed by sheet id; holds a record for every known sheet whether or not its Sheet object has
     * been built, and is what the count and name lookups read.
     */
    var sheetPropertiesList: ConcurrentHashMap<String, SheetProperties> = ConcurrentHashMap()
    lateinit var workbook: Workbook

    init {
        this.workbook = workbook
    }

    override fun getSheetCount(): Int {
        // Counts property records, so hidden sheets and sheets with no built object are included.
        return sheetPropertiesList.size
    }

    /**
     * Names come in the map's iteration order, not in position order.
     */
    override fun getAllSheetNames(): List<String> {
        val array: MutableList<String> = ArrayList<String>()
        for (sheetProperties in sheetPropertiesList.values) {
            array.add(sheetProperties.name.toString())
        }
        return array
    }

    override fun getSheetIdByName(name: String): String? {
        for (sp in sheetPropertiesList.values) {
            // Matching ignores case, so "Sheet1" and "SHEET1" resolve to the same id; the first
            // record in map order wins.
            if (name.equals(sp.name, ignoreCase = true)) return sp.id
        }
        return null
    }

    override fun getSheetNameFromId(sheetId: String): String? {
        var sheetName: String? = null
        if (sheetPropertiesList.containsKey(sheetId)) {
            val sp = sheetPropertiesList[sheetId]
            sheetName = sp?.name
        }
        return sheetName
    }

    override fun getQuotedSheetNameFromId(sheetId: String): String? {
        var sheetName: String? = null
        if (sheetPropertiesList.containsKey(sheetId)) {
            val sp = sheetPropertiesList[sheetId]
            sheetName = sp?.name
            // names containing special characters are wrapped in single quotes
            sheetName?.let {
                // One matching character is enough: "Q1 Sales" contains a space and comes back as
                // "'Q1 Sales'", while "Data" is returned unchanged.
                val vNamePattern = "[\\-_ +|!@#$^(),.\";`~%<>=]"
                val pattern = Pattern.compile(vNamePattern)
                val matcher = pattern.matcher(it)
                if (matcher.find()) {
                    sheetName = "'$sheetName'"
                }
            }
        }
        return sheetName
    }

    @Synchronized
    override fun getSheetByName(sheetName: String): Sheet? {
        for (sheet in sheetList) {
            if (sheet.name.equals(sheetName, ignoreCase = true)) return sheet
        }
        // No built object carries that name, so the record is found ignoring case and its object
        // is built and registered now.
        for (sp in sheetPropertiesList.values) {
            if (sp.name.equals(sheetName, ignoreCase = true)) {
                return sp.id?.let { createSheetObject(it) }
            }
        }
        return null
    }

    override fun isSheetObjAvailable(sheetId: String): Boolean {
        for (sheet: Sheet in sheetList) {
            // Compares the id exactly, with case, while the lookups and edits below ignore case.
            if (sheet.associatedName.equals(sheetId, ignoreCase = false)) return true
        }
        return false
    }

    override fun isNameExists(sheetName: String): Boolean {
        val sheetId = getSheetIdByName(sheetName)
        // True only when a case-insensitive name match yields a non-empty id.
        return !(sheetId == null || sheetId.isEmpty() == true)
    }

    override fun getSheetPositionById(sheetId: String): Int {
        // An unknown id gives -1 rather than an exception.
        return if (sheetPropertiesList.containsKey(sheetId)) sheetPropertiesList[sheetId]!!.position else -1
    }

    @Synchronized
    override fun getSheetById(sheetId: String): Sheet? {
        for (sheet in sheetList) {
            if (sheet.associatedName.equals(sheetId, ignoreCase = true)) return sheet
        }
        // Built objects are matched ignoring case, but here the record's id must match exactly
        // before an object is built from it.
        for (sp in sheetPropertiesList.values) {
            if (sp.id.equals(sheetId, ignoreCase = false)) {
                return sp.id?.let { createSheetObject(it) }
            }
        }
        return null
    }

    override fun doesSheetPropertyExists(sheetId: String): Boolean {
        return sheetPropertiesList.containsKey(sheetId)
    }

    override fun doesSheetInstanceExists(sheetId: String?): Boolean {
        for (sheet in sheetList) {
            if (sheet.associatedName.equals(sheetId, ignoreCase = true)) return true
        }
        return false
    }

    override fun getSheetByPosition(position: Int): Sheet? {
        // Indexes the object list, which is in build order, not the position field; a negative or
        // too large index gives null.
        return if (position >= 0 && sheetList.size > position) sheetList[position] else null
    }

    override fun create(name: String, id: String, pos: Int, style: String?, isHiddenSheet: Boolean) {
        // Sheets shift only when another record already holds pos. reorderSheets(pos - 1, false)
        // adds one to every position above pos - 1, that is from pos upward. With sheets at 0, 1,
        // 2 and pos 1, they become 0, 2, 3, and the new sheet takes 1.
        val property = getSheetPropertiesByPosition(pos)
        if (property != null) {
            reorderSheets(pos - 1, false)
        }
        // Replaces any record already stored under this id; the new record takes the workbook's
        // current zoom.
        sheetPropertiesList[id] = SheetProperties(
            id,
            name,
            pos,
            style, workbook.zoom, style, isHiddenSheet
        )
    }

    private fun getSheetPropertiesByPosition(position: Int): SheetProperties? {
        for (entry in sheetPropertiesList.entries) {
            val prop = entry.value
            if (prop.position == position) return prop
        }
        return null
    }

    @Synchronized
    override fun createSheetObject(sheetId: String): Sheet? {
        // A sheet has one object: the workbook parser's instantiateSheet and a lookup
        // (getSheetById, on another thread) may both ask for it, and a second one would hold a
        // selection apart from the shown sheet's (getActiveInfoMap would hand on its empty one).
        val property = sheetPropertiesList[sheetId]
        // Gives null both for an unknown id and when an object for the id already exists, so the
        // existing object is reached through getSheetById instead.
        if (property != null && !isSheetObjAvailable(sheetId)) {
            val sheet: Sheet = SheetImpl(workbook, property)
            sheetList.add(sheet)
            return sheet
        }
        return null
    }

    override fun renameById(sheetId: String, newName: String) {
        val property = sheetPropertiesList[sheetId]
        // Renames the record and every built object whose id matches ignoring case.
        if (property != null) property.name = newName
        for (sheet: Sheet in sheetList) {
            if (sheetId.equals(sheet.associatedName, ignoreCase = true)) sheet.name = newName
        }
    }

    override fun renameByPos(position: Int, newName: String) {
        // Matches by position and changes only the first object and the first record found there.
        for (sheet: Sheet in sheetList) {
            if (sheet.position == position) {
                sheet.name = newName
                break
            }
        }
        for (prop in sheetPropertiesList.values) {
            if (prop.position == position) {
                val property = sheetPropertiesList[prop.id]
                if (property != null) property.name = newName
                break
            }
        }
    }

    override fun removeById(sheetId: String) {
        // The removed record's position is needed afterwards to close the gap it leaves.
        val prop = sheetPropertiesList.remove(sheetId)
        for (i in sheetList.indices) {
            val sheet = sheetList[i]
            if (sheetId.equals(sheet.associatedName, ignoreCase = true)) {
                // The break right after removing by index keeps the loop from reading past the
                // shortened list.
                sheetList.removeAt(i)
                break
            }
        }
        // Every position above the removed one drops by one: removing the sheet at 1 from 0, 1, 2,
        // 3 leaves 0, 1, 2.
        if (prop != null) reorderSheets(prop.position, true)
    }

    // shifts the position of every sheet after pos by one, down when isUp is set, otherwise up
    private fun reorderSheets(pos: Int, isUp: Boolean) {
        // Records are changed in place while iterating; ConcurrentHashMap's iterator does not
        // throw ConcurrentModificationException.
        val iter = sheetPropertiesList.entries.iterator()
        var changeBy = -1
        if (!isUp) changeBy = 1
        while (iter.hasNext()) {
            val entry = iter.next()
            val prop = entry.value
            if (prop.position > pos) prop.position = prop.position + changeBy
        }
    }

    override fun removeByPos(position: Int) {
        var sheetId: String? = null
        for (i in sheetList.indices) {
            val sheet = sheetList[i]
            // This removal is driven by the object list, so a sheet whose object was never built
            // is not found and its record stays.
            if (sheet.position != position) continue
            sheetList.removeAt(i)
            sheetId = sheet.associatedName
            sheetPropertiesList.remove(sheetId)
            break
        }
    }

    override fun setStyleById(sheetId: String, style: String) {
        val prop = sheetPropertiesList[sheetId]
        // Updates the record and then the first built object whose id matches ignoring case.
        if (prop != null) prop.styleName = style
        for (sheet: Sheet in sheetList) {
            if (sheetId.equals(sheet.associatedName, ignoreCase = true)) {
                sheet.setStyleName(style)
                break
            }
        }
    }

    override fun moveById(sheetId: String, newPosition: Int) {
        val prop = sheetPropertiesList[sheetId]
        // Only this sheet's position is written, on its record and on every matching built object.
        if (prop != null) prop.position = newPosition
        for (sheet: Sheet in sheetList) {
            if (sheetId.equals(sheet.associatedName, ignoreCase = true)) {
                sheet.position = newPosition
            }
        }
    }

    override fun getSheetList(): List<SheetProperties> {
        // A new list is filled from the map's values, so changing the list leaves the registry
        // alone, though the records in it are shared.
        return mutableListOf<SheetProperties>().apply { addAll(sheetPropertiesList.values) }
    }

    override fun setTabColor(sheetId: String, color: String) {
        val prop = sheetPropertiesList[sheetId]
        // Like setStyleById, but every matching built object is updated, not just the first.
        if (prop != null) prop.tabcolor = color
        for (sheet: Sheet in sheetList) {
            if (sheetId.equals(sheet.associatedName, ignoreCase = true)) {
                sheet.setTabcolor(color)
            }
        }
    }

    override fun getSheetPropertiesMap(): Map<String, SheetProperties> {
        // Returns the live map, not a copy, so later changes to the registry show through it.
        return sheetPropertiesList
    }

    override fun getOrderedSheetList(): ArrayList<SheetProperties> {
        val orderedArrayList: ArrayList<SheetProperties> = ArrayList(sheetPropertiesList.values)
        var visibleSheetList = arrayListOf<SheetProperties>()
        for (i in 0 until orderedArrayList.size) {
            // Hidden sheets are left out, so the result can be shorter than getSheetCount.
            if(!orderedArrayList[i].isHiddenSheet){
                visibleSheetList.add(orderedArrayList[i])
            }
        }
        // Sorted ascending by position: records at 2, 0, 1 come back as 0, 1, 2.
        visibleSheetList.sortWith(Comparator { o1, o2 -> o1.position - o2.position })
        return visibleSheetList
    }

    override fun clear() {
        // Empties both stores, so ids looked up afterwards find neither a record nor an object.
        sheetPropertiesList.clear()
        sheetList.clear()
    }

    override fun getWorksheetId(sheetName: String): String? {
        for (prop in sheetPropertiesList.values) {
            if (prop.name.equals(sheetName, ignoreCase = true)) return prop.id
        }
        return null
    }

    override fun getSheets(): CopyOnWriteArrayList<Sheet> {
        // Hands out the live list; as a CopyOnWriteArrayList it lets callers iterate while objects
        // are added or removed.
        return this.sheetList
    }

    override fun getActiveInfoMap(): Map<String, ActiveInfo> {
        var activeInfoMap = HashMap<String, ActiveInfo>()
        for (sheet in sheetList) {
            // Keyed by each built object's id; sheets never built, and objects whose id is null,
            // are absent.
            sheet.associatedName?.let { activeInfoMap.put(it, sheet.getActiveInfo()) }
        }
        return activeInfoMap
    }
}
