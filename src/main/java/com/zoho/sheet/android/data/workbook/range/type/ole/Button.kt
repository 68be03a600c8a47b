/*
 * Extends Image with a button id, a list of macro names, and top/left values that getTop and
 * getLeft can resolve against an optional sheet.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole

import com.zoho.sheet.android.data.workbook.sheet.Sheet

import java.util.ArrayList

interface Button: Image {
    fun getButtonId():String?
    fun setButtonId(id:String)
    val macros:ArrayList<String>
    fun addMacro(macroName:String)
    fun setTop(top:Int)
    fun setLeft(left:Int)
    fun getTop(sheet: Sheet?):Int
    fun getLeft(sheet: Sheet?):Int

}
