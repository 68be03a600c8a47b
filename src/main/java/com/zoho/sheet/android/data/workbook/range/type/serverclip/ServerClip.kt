/*
 * Defines the shared data of a server-side clipboard entry: resource, sheet and document
 * identifiers, language, timestamp, time to live, paste action, timeout and mode. The read-only
 * resourceId and sheetId properties forward to getResourceId and getSheetId under their own JVM
 * names, so Java callers see no clash with those getter methods.
 */
package com.zoho.sheet.android.data.workbook.range.type.serverclip

interface ServerClip {

    var rsid: String?

    fun getResourceId(): String?

    fun setResourceId(resourceId: String)

    fun getSheetName(): String?

    fun setSheetName(sheetName: String)

    fun getSheetId(): String?

    fun setSheetId(sheetId: String)

    var timeStamp: Long

    fun getDocId(): String?

    fun setDocId(docId: String)

    fun getDocName(): String?

    fun setDocName(docName: String)

    fun getLanguage(): String?

    fun setLanguage(language: String)

    var copyClip_TimeToLive: Int

    /**
     * ServerClip pasting operation type
     */
    var action: Int

    var timeout : Long

    var mode: String

    val isSheetOperation: Boolean

    @Suppress("INAPPLICABLE_JVM_NAME")
    val resourceId: String?
        @JvmName("resourceIdValue") get() = getResourceId()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val sheetId: String?
        @JvmName("sheetIdValue") get() = getSheetId()


}

// Java-style accessors of ServerClip that its callers use.
fun ServerClip.setCopyClip_TimeToLive(value: Int) { copyClip_TimeToLive = value }
fun ServerClip.getAction(): Int = action
fun ServerClip.setAction(value: Int) { action = value }
