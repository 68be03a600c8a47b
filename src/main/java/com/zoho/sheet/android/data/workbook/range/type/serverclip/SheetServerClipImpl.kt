package com.zoho.sheet.android.data.workbook.range.type.serverclip

/**
 * Every lateinit property must be assigned before it is read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
class SheetServerClipImpl():SheetServerClip {
    override lateinit var docId: String
    override lateinit var sheetId: String
    override lateinit var sheetName: String
    override lateinit var stc: String
    override lateinit var docName: String
    override lateinit var language: String
    override var mode = "online"
    override var action: Int=0
    override lateinit var resourceId: String
    override var copyClip_TimeToLive: Int=0
    // The timeout is always derived from the clip's time-to-live, converted to milliseconds
    override var timeout: Long = 0L
        set(value) {
            // Set copyClip_TimeToLive first: the setter discards the value it is given. For
            // example, a time-to-live of 30 gives a timeout of 30000.
            field = ((copyClip_TimeToLive).toLong()) * 1000
        }
    override var timeStamp: Long=0
    override val isSheetOperation: Boolean
        get() = true
    override var rsid: String?=null


}
