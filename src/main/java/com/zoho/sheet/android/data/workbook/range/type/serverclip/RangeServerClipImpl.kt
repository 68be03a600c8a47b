/*
 * Holds one range copy or cut for the server clipboard: the copied ranges, the document and sheet
 * they came from, and timing. isRow and isColumn test the last range, and getInsertType combines
 * the two results. setInsertType stores that result, or "Range" when the insert option is off, so
 * setRange and isInsertOption should be set before calling it. Setting copyClip_TimeToLive also
 * sets timeout in milliseconds.
 */
package com.zoho.sheet.android.data.workbook.range.type.serverclip

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl

class RangeServerClipImpl :RangeServerClip {

    /**
     * Written only by setInsertType; getInsertType computes its answer afresh from the ranges.
     */
    private var insertType: String? = null

    private var range: List<Range<Any>?>? = null

    override var isCopy: Boolean = false

    override var isCut: Boolean = false

    override var rsid: String? = null

    private var _resourceId: String? = null

    private var sheetName: String? = null

    private var _sheetId: String? = null

    override var timeStamp: Long = 0

    private var docId: String? = null

    private var docName: String? = null

    private var language: String? = null

    override var copyClip_TimeToLive: Int = 0
        get() = field
        set(copyClip_TimeToLiveInSecs) {
            field = copyClip_TimeToLiveInSecs;
            // Runs the timeout setter, which reads the field assigned just above, so this line
            // must come second; 30 seconds gives a timeout of 30000.
            this.timeout = copyClip_TimeToLiveInSecs.toLong()
        }


    override var action: Int = 0

    override var isInsertOption: Boolean = false

    // The passed value is ignored; the timeout always follows copyClip_TimeToLive (seconds to milliseconds)
    override var timeout: Long = 0
        get() = field
        set(timeout) {
            // The factor is a Long, so the product is computed in Long and large second counts
            // don't overflow Int.
            field = copyClip_TimeToLive * 1000.toLong()
        }

    override val isSheetOperation: Boolean
        get() = false

    override var mode: String = "online"
    var localCopySelectionEnabled = true

    override fun getRange(): List<Range<Any>?>? {
        return range
    }

    override fun setRange(range: List<Range<Any>?>) {
        this.range = range
    }

    override fun getResourceId(): String? {
        return _resourceId
    }

    override fun setResourceId(resourceId: String) {
        this._resourceId = resourceId
    }

    override fun getSheetName(): String? {
        return sheetName
    }

    override fun setSheetName(sheetName: String) {
        this.sheetName = sheetName
    }

    override fun getSheetId(): String? {
        return _sheetId
    }

    override fun setSheetId(sheetId: String) {
        this._sheetId = sheetId
    }

    override fun getDocId(): String? {
        return docId
    }

    override fun setDocId(docId: String) {
        this.docId = docId
    }

    override fun getDocName(): String? {
        return docName
    }

    override fun setDocName(docName: String) {
        this.docName = docName
    }

    override fun getLanguage(): String? {
        return language
    }

    override fun setLanguage(language: String) {
        this.language = language
    }

    /**
     * When the insert option is on, ranges must already be set, since getInsertType reads them
     * through isRow and isColumn.
     */
    override fun setInsertType() {
        if(isInsertOption){
            insertType = getInsertType()
        }else {
            insertType = "Range"
        }
    }
    override fun getInsertType(): String? {
        // A last range that passes both tests gives Sheet, so this case is checked first; a last
        // range of rows 0 to 65535 and columns 2 to 4 gives Column.
        if (isRow && isColumn) {
            return "Sheet"
        } else if (isRow) {
            return "Row"
        } else if (isColumn) {
            return "Column"
        }
        return "Range"
    }

    override val isColumn: Boolean
        get() {
            var colOperation = false
            for (i in range!!.indices) {
                // Only the last entry can set the flag; earlier ranges that span rows 0 to 65535
                // are checked but ignored, and a missing list or entry throws.
                if (range!![i]!!.startRow == 0 && range!![i]!!.endRow == 65535) {
                    if (i == range!!.size - 1) {
                        colOperation = true
                    }
                }
            }
            return colOperation
        }

    override val isRow: Boolean
        get() {
            var rowOperation = false
            for (i in range!!.indices) {
                // Same rule for rows: the last range must span columns 0 through 255.
                if (range!![i]!!.startCol == 0 && range!![i]!!.endCol == 255) {
                    if (i == range!!.size - 1) {
                        rowOperation = true
                    }
                }
            }
            return rowOperation
        }

    /**
     * Bounding box of all non-null ranges: (1,1)-(3,2) and (5,0)-(6,4) combine to (1,0)-(6,4).
     */
    override val combinedRange: Range<Any>?
        get() {
            val range = range
            if (range == null || range.isEmpty()) return null
            // A null first entry gives null even if later entries exist, since it seeds the
            // bounds.
            val first = range[0] ?: return null

            var startRow = first.startRow
            var startCol = first.startCol
            var endRow = first.endRow
            var endCol = first.endCol
            for (i in range.indices) {
                // Later null entries are skipped.
                val current = range[i] ?: continue
                if (startRow >= current.startRow) {
                    startRow = current.startRow
                }
                if (startCol >= current.startCol) {
                    startCol = current.startCol
                }
                if (endRow <= current.endRow) {
                    endRow = current.endRow
                }
                if (endCol <= current.endCol) {
                    endCol = current.endCol
                }
            }
            return  RangeImpl(startRow, startCol, endRow, endCol)
        }

    override fun hasCopySelection(): Boolean {
        return localCopySelectionEnabled
    }


    override fun setCopySelectionEnabled(enabled: Boolean){
        this.localCopySelectionEnabled = enabled
    }

}
