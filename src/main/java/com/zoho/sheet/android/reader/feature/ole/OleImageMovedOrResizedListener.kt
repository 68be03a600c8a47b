package com.zoho.sheet.android.reader.feature.ole

import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.reader.feature.ole.customview.OleView

interface OleImageMovedOrResizedListener {
    /**
     * @param from the previous object details
     * @param to the current object details
     * @param resized whether the image was resized
     */
    fun onImageMovedOrResized(from: Image, to: Image, resized: Boolean): Boolean

    /**
     * Receives the new image together with its view, separately from the Boolean-returning move or
     * resize call.
     */
    fun afterImageMovedOrResized(to: Image, view: OleView)

}
