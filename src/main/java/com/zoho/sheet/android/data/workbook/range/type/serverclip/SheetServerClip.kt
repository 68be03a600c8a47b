package com.zoho.sheet.android.data.workbook.range.type.serverclip

/**
 * Clip for a whole-sheet operation that adds stc to ServerClip.
 */
interface SheetServerClip: ServerClip {

    var stc: String?

}

// Java-style accessors of SheetServerClip that its callers use.
fun SheetServerClip.setStc(value: String?) { stc = value }
