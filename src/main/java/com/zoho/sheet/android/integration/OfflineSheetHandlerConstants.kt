/*
 * Holds the spreadsheet MIME types and file extensions accepted online and offline, an intent key,
 * and integer result codes with a message key.
 */
package com.zoho.sheet.android.integration

object OfflineSheetHandlerConstants {

    val ONLINE_SUPPORTED_FILE_MIMI_TYPE = arrayOf("text/tab-separated-values", "application/vnd.ms-excel.sheet.macroenabled.12", "text/comma-separated-values", "text/csv", "application/vnd.ms-excel", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
    val ONLINE_SUPPORTED_FILE_EXTENSION = arrayOf("tsv", "ods", "csv", "xls", "xlsx", "xlsm")
    /**
     * A strict subset of the online MIME list: it leaves out both ms-excel types, just as the
     * offline extensions leave out xls and xlsm.
     */
    val OFFLINE_SUPPORTED_FILE_MIMI_TYPE =
            arrayOf("text/tab-separated-values", "text/comma-separated-values", "text/csv", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
    val OFFLINE_SUPPORTED_FILE_EXTENSION = arrayOf("tsv", "ods", "csv", "xlsx")

    const val START_FOR_RESULT = "START_FOR_RESULT"

    /**
     * The codes are plain Ints with negatives and positives mixed together, so PASSCODE_FAIL (402)
     * sits beside C401; MSG is a string key, not a code.
     */
    interface ResultCode {
        companion object {
            const val CGENERIC = -1
            const val CEXCEPTION = -2
            const val CACTSHEETNULL = -3
            const val UNSUPPORTED_FILE_FORMAT = -4
            const val IMPORT_ERROR = -5
            const val C301 = 301
            const val C401 = 401
            const val C999 = 999
            const val C9991 = 9991
            const val PASSCODE_FAIL = 402
            const val MSG = "message"
        }
    }
}
