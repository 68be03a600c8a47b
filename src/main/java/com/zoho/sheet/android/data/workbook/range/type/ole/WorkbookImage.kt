package com.zoho.sheet.android.data.workbook.range.type.ole

import android.graphics.Bitmap

interface WorkbookImage {
    var isImageData:Boolean
    /**
     * Nullable. SheetImageImpl starts it as null, and clone shares the same Bitmap.
     */
    var imageResource:Bitmap?
    var name:String?
    var actualHeight:Float
    var actualWidth:Float
    var id:Int
    var url:String?
    fun isValidationRequired():Boolean
    fun setIsValidationRequired(isRequired:Boolean)
}
