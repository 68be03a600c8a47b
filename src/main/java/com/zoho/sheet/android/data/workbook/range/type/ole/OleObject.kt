/*
 * Declares the placement shared by sheet objects: an anchor row and column, a float offset from
 * that cell, a size, a z-order and split quadrants. getRange turns this placement into a cell
 * range on a given sheet.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.Sheet

import kotlin.annotation.AnnotationRetention.SOURCE

interface OleObject {
    companion object{
        /**
         * getType returns one of these; a button reports IMAGE as its type and BUTTON only through
         * getSubtype.
         */
        const val IMAGE =0
        const val CHART = 1
        const val BUTTON=2
    }
    // Marks an int holding one of the type constants above
    @Retention(SOURCE)
    annotation class OleType
    var startRow:Int
    var startCol:Int
    var rowDiff:Float
    var colDiff:Float
    val isSplit: Boolean
    fun getSplitQuadrants(): IntArray?
    fun getType():Int
    val zIndex:Int
    fun getRange(sheet: Sheet):Range<Any>
    var width:Float
    var height:Float

    @Suppress("INAPPLICABLE_JVM_NAME")
    val type: Int
        @JvmName("typeValue") get() = getType()
}

// Java-style accessors of OleObject that its callers use.
fun OleObject.getHeight(): Float = height
fun OleObject.setHeight(value: Float) { height = value }
fun OleObject.getWidth(): Float = width
fun OleObject.setWidth(value: Float) { width = value }
fun OleObject.getStartCol(): Int = startCol
fun OleObject.getStartRow(): Int = startRow
fun OleObject.getZIndex(): Int = zIndex
