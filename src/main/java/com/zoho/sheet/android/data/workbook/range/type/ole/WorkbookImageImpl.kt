package com.zoho.sheet.android.data.workbook.range.type.ole

import android.graphics.Bitmap

/**
 * An image of the workbook's image list (the document's "48" entry): its name, size, id and
 * address, and whether the address still has to be checked before it is fetched.
 */
class WorkbookImageImpl : WorkbookImage {
    override var isImageData: Boolean = false
    override var imageResource: Bitmap? = null
    override var name: String? = null
    override var actualHeight: Float = 0f
    override var actualWidth: Float = 0f
    override var id: Int = -1
    override var url: String? = null
    private var validationRequired = false

    override fun isValidationRequired(): Boolean = validationRequired

    override fun setIsValidationRequired(isRequired: Boolean) {
        validationRequired = isRequired
    }
}
