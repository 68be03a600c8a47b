package com.zoho.sheet.android.data.workbook.range.type.serverclip

import com.zoho.sheet.android.data.workbook.range.Range

/**
 * Clip state for copying or cutting cell ranges, adding range shape to the ServerClip fields.
 */
interface RangeServerClip: ServerClip {

    /**
     * Coping Range or Rows or Columns or Sheet operation
     */
    fun getRange(): List<Range<Any>?>?

    fun setRange(range: List<Range<Any>?>)

    /**
     * To identify copy operation
     */
    var isCopy: Boolean

    /**
     * To identify cut operation
     */
    var isCut: Boolean

    /**
     * Stores the insert type of the selection, or Range when the insert option is off
     */
    fun setInsertType()

    /**
     * Returns Sheet, Row, Column or Range depending on whether full rows and/or columns were selected
     */
    fun getInsertType(): String?

    /**
     * it return true if it column operation
     * @return
     */
    val isColumn: Boolean

    /**
     * it return true if it row operation
     * @return
     */
    val isRow: Boolean

    /**
     * Whether the insert type follows the selection
     */
    var isInsertOption: Boolean

    /**
     * It returns the combined range from multiselection
     * @return
     */
    val combinedRange: Range<Any>?

    fun hasCopySelection(): Boolean

    /**
     * Sets what hasCopySelection returns; the implementation starts out enabled.
     */
    fun setCopySelectionEnabled(enabled: Boolean)

}

// Java-style accessors of RangeServerClip that its callers use.
fun RangeServerClip.setInsertOption(value: Boolean) { isInsertOption = value }
fun RangeServerClip.setCut(value: Boolean) { isCut = value }
fun RangeServerClip.setCopy(value: Boolean) { isCopy = value }
