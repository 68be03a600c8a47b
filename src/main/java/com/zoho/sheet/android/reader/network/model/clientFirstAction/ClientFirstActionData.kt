/*
 * Turns an ActionObject into a description of its effect on cells. init copies the resource id,
 * ranges, action code and values from the object, passing code and values into the injected
 * RequestParameters, then calls parse. parse classifies the code and, depending on the flags,
 * derives new cell content and an encoded note or a fresh CellStyle from the request map.
 * isClientFirstActionForCell later matches a cell against the stored ranges. requestParameters
 * must be injected or assigned before init, because parse and the style step both read its map.
 */
package com.zoho.sheet.android.reader.network.model.clientFirstAction

import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.style.CellStyle
import com.zoho.sheet.android.data.workbook.style.CellStyleImpl
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import javax.inject.Inject

class ClientFirstActionData @Inject constructor() : ClientFirst {

    /**
     * The holder copies this onto instances it creates with a plain constructor call, which
     * bypasses injection.
     */
    @Inject
    lateinit var requestParameters: RequestParameters
    override var cellContent: String? = null
    override var action = 0
    override var resourceId: String? = null
    override var isDataOperation = false
    override var isFormatOperation = false
    /**
     * Only the first range is consulted by isClientFirstActionForCell.
     */
    var wRanges: ArrayList<WRange<*>>? = null
    /**
     * Replaced by a new CellStyleImpl on each style pass, so it carries only the attributes the
     * current action sets.
     */
    var cellStyle: CellStyle = CellStyleImpl()
    /**
     * Set by parse only when a note source exists for a data action; stays null otherwise.
     */
    var note: String? = null
    override var actionObject: ActionObject? = null

    // Action 0 changes cell content, 61 resets both content and formatting, the others change formatting only
    private fun setOperationType() {
        // Codes not listed leave both flags false, so parse then derives neither content, note nor
        // style.
        when (action) {
            0 -> this.isDataOperation = true
            38, 3, 4, 5, 6, 7, 8, 1, 77, 2 -> this.isFormatOperation =
                    true
            61 -> {
                this.isFormatOperation = true
                this.isDataOperation = true
            }
        }
    }

    /**
     * Resets cellStyle and fills the attribute for the current code from the request map's value
     * entry; toggles 1, 38, 77 and 2 switch on only when value parses to 1, e.g. code 38 with
     * value "1" gives bold "bold" and "0" gives "". A missing value leaves the toggle off, while a
     * non-numeric one throws NumberFormatException, which parse catches.
     */
    private fun getStyleName() {
        cellStyle = CellStyleImpl()
        val map = requestParameters.toMap()
        when (action) {
            // Clears every toggle and both colours and writes fixed size and alignment values;
            // fontFamily is left untouched.
            61 -> {
                cellStyle.bold = ""
                cellStyle.strikeThrough = ""
                cellStyle.underLine = ""
                cellStyle.italic = ""
                cellStyle.backgroundColor = ""
                cellStyle.foreColor = ""
                cellStyle.fontSize = "10pt"
                cellStyle.horizontalAlign = "start"
                cellStyle.verticalAlign = "top"
            }
            1 -> if (map["value"]?.toInt() == 1) {
                cellStyle.italic = "italic"
            } else {
                cellStyle.italic = ""
            }
            38 -> if (map["value"]?.toInt() == 1) {
                cellStyle.bold = "bold"
            } else
                cellStyle.bold = ""
            77 -> if (map["value"]?.toInt() == 1) {
                cellStyle.strikeThrough = "solid"
            } else
                cellStyle.strikeThrough = ""
            2 -> if (map["value"]?.toInt() == 1) {
                cellStyle.underLine = "solid"
            } else
                cellStyle.underLine = ""
            // Codes 3 to 8 copy the raw value string unchanged, which is null when the map lacks
            // it.
            3 -> cellStyle.fontFamily = map["value"]
            4 -> cellStyle.fontSize = map["value"]
            5 -> cellStyle.verticalAlign = map["value"]
            6 -> cellStyle.horizontalAlign = map["value"]
            7 -> cellStyle.backgroundColor = map["value"]
            8 -> cellStyle.foreColor = map["value"]
        }
    }

    fun parse() {
        // Classification must run first because the flags gate both branches below.
        setOperationType()
        if (isDataOperation) {
            // Code 0 takes the map's cellValue entry and 61 empties the cell; any other code gives
            // null.
            cellContent = if (action == 61) {
                ""
            } else if (action == 0) {
                requestParameters.toMap()["cellValue"]
            } else {
                null
            }
            val noteContent = if (action == 61) {
                ""
            } else if (action == 0) {
                requestParameters.toMap()["comment"]
            } else {
                null
            }
            // A null note source, such as code 0 without a comment entry, leaves note unchanged;
            // otherwise it is stored URL-encoded, e.g. "a b" becomes "a+b".
            if (noteContent != null) {
                try {
                    note = URLEncoder.encode(noteContent, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

            }
        }
        if (isFormatOperation) {
            // Errors in the style step are caught here, so parse still returns with cellStyle
            // holding whatever was set before the throw.
            try {
                getStyleName()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns true only when the first range's sheet id equals sheetId and that range contains
     * both row and column; a null or empty list gives false.
     */
    fun isClientFirstActionForCell(sheetId: String, row: Int, column: Int): Boolean {
        var isClientFirstAction = false
        if (wRanges != null && wRanges?.size!! > 0) {
            val wRange = wRanges!![0]
            if (sheetId == wRange.sheetId && wRange.containsColumn(column) && wRange.containsRow(row))
                isClientFirstAction = true
        }
        return isClientFirstAction
    }

    /**
     * With actionObject null, resourceId and wRanges become null and the code defaults to 0, so
     * the object is treated as a content edit. Code and values go into requestParameters before
     * parse reads its map.
     */
    fun init() {
        resourceId = actionObject?.resourceId
        wRanges = actionObject?.rangeList
        action = actionObject?.action ?: 0
        requestParameters.action = action
        requestParameters.valueAry = actionObject?.values
        actionObject = actionObject
        parse()
    }

}
