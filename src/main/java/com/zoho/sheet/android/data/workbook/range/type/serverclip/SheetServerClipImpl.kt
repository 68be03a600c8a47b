/*
 * Holds the details of a sheet copy clip kept on the server: the document, sheet, resource and
 * language it came from, plus action, mode and time-to-live values. Each String detail sits in a
 * lateinit field behind a getter and setter pair. Its setter must run before its getter, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.zoho.sheet.android.data.workbook.range.type.serverclip

class SheetServerClipImpl():SheetServerClip {
    private lateinit var docId: String
    private lateinit var _sheetId: String
    private lateinit var sheetName: String
    override var stc: String? = null
    private lateinit var docName: String
    private lateinit var language: String
    override var mode = "online"
    override var action: Int=0
    private lateinit var _resourceId: String
    override var copyClip_TimeToLive: Int=0
    // The timeout is always derived from the clip's time-to-live, converted to milliseconds
    override var timeout: Long = 0L
        set(value) {
            // The assigned value is not used; the stored value is copyClip_TimeToLive times 1000,
            // so set copyClip_TimeToLive first, e.g. 30 gives 30000.
            field = ((copyClip_TimeToLive).toLong()) * 1000
        }
    override var timeStamp: Long=0
    override val isSheetOperation: Boolean
        get() = true
    override var rsid: String?=null

    override fun getResourceId(): String? = _resourceId

    override fun setResourceId(resourceId: String) {
        this._resourceId = resourceId
    }

    override fun getSheetName(): String? = sheetName

    override fun setSheetName(sheetName: String) {
        this.sheetName = sheetName
    }

    override fun getSheetId(): String? = _sheetId

    override fun setSheetId(sheetId: String) {
        this._sheetId = sheetId
    }

    override fun getDocId(): String? = docId

    override fun setDocId(docId: String) {
        this.docId = docId
    }

    override fun getDocName(): String? = docName

    override fun setDocName(docName: String) {
        this.docName = docName
    }

    override fun getLanguage(): String? = language

    override fun setLanguage(language: String) {
        this.language = language
    }
}
