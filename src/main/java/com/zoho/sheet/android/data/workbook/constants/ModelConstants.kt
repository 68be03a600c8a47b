/*
 * Fixes the sheet grid limits, default sizes and related limits as Int and String constants. Each
 * permitted maximum is one below the plain maximum (65535 against 65536 rows, 255 against 256
 * columns), so with minima of 0 the permitted range 0..65535 holds exactly ROW_MAX values.
 */
package com.zoho.sheet.android.data.workbook.constants

interface ModelConstants
{
    companion object{
        const val ROW_MIN: Int = 0
        const val ROW_MAX: Int = 65536
        const val ROW_MIN_REPEAT: Int = 1
        const val ROW_MAX_FOR_PREFETCH: Int = 150
        /**
         * ROW_MAX divides evenly by this value (65536 / 128 = 512), as COL_MAX does by
         * COLUMN_PACKSIZE (256 / 16 = 16).
         */
        const val ROW_PACKSIZE: Int = 128
        const val COL_MIN: Int = 0
        const val COL_MAX: Int = 256
        const val COL_MIN_REPEAT: Int = 1
        const val COL_MAX_FOR_PREFETCH: Int = 55
        const val DEFAULT_COLUMN_STYLE: String = "default_co"
        const val DEFAULT_ROW_STYLE: String = "default_ro"
        const val COLUMN_DEFAULT_VALUE: Int = 80
        const val COLUMN_PACKSIZE: Int = 16
        const val ROW_DEFAULT_VALUE: Int = 18
        const val MAX_REQUEST_SZIE: Int = 10
        const val UNDO_REDO_SIZE: Int = 30
        const val PERMITTED_COL_MAX : Int = 255
        const val PERMITTED_ROW_MAX : Int = 65535

        const val MAX_SUPPORTED_FREEZE_COL : Int = 5
        const val MAX_SUPPORTED_FREEZE_ROW : Int = 5
    }

}
