/*
 * Declares the content side of a workbook image: the bitmap, a name, natural size, id and URL, an
 * isImageData flag, and a validation flag with Java-style accessors.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole

import android.graphics.Bitmap

interface WorkbookImage {
    var isImageData:Boolean
    var imageResource:Bitmap?
    var name:String?
    var actualHeight:Float
    var actualWidth:Float
    var id:Int
    var url:String?
    fun isValidationRequired():Boolean
    fun setIsValidationRequired(isRequired:Boolean)
}

// Java-style accessors of WorkbookImage that its callers use.
fun WorkbookImage.setImageResource(value: Bitmap?) { imageResource = value }
fun WorkbookImage.getImageResource(): Bitmap? = imageResource
fun WorkbookImage.getId(): Int = id
fun WorkbookImage.getName(): String? = name
fun WorkbookImage.setName(value: String?) { name = value }
