package com.zoho.grid.android.zgridview.data

import android.graphics.Typeface

import com.zoho.grid.android.zgridview.property.BorderStyle
import com.zoho.grid.android.zgridview.property.CellimageProperty
import com.zoho.grid.android.zgridview.property.IconSetProperty
import com.zoho.grid.android.zgridview.property.NumberFormatStyle
import com.zoho.grid.android.zgridview.property.SparklineProperty

/**
 * ZGridView uses this abstract interface class to access all the data to display effectively in the screen
 */
interface CellContent {
    val type: String?
    val horizontalAlign: String?
    val indent: Int

    val bold: Boolean
    val italic: Boolean
    val strikeThrough: Boolean
    val underLine: Boolean

    /**
     * Typeface is the Android font object; fontSize stays a String rather than a number.
     */
    val fontFamily: Typeface?
    val fontSize: String?
    val foreColor: String?
    val backgroundColor: String?

    val displayValue: String?
    fun hasNote():Boolean

    /**
     * Each side is read on its own and may be null.
     */
    val borderTop: BorderStyle?
    val borderLeft: BorderStyle?
    val borderRight: BorderStyle?
    val borderBottom: BorderStyle?

    /**
     * This method tells whether the cell contains a sparkline
     */
    fun containsSparkline():Boolean

    val sparklineProperty: SparklineProperty?

    val imageInCell: CellimageProperty?

    fun getCellOverLaySourceVal(key: String):Int
    /**
     * Uses the same String key as getCellOverLaySourceVal, storing an Int.
     */
    fun setCellOverLayMapVal(key: String, col:Int)

    val textRotation:Float

    /**
     * Non-null unlike the other text values, so implementations must always return a String.
     */
    val hyperLink:String

    val iconSetStyle: IconSetProperty?
    val isIconSetApplied:Boolean

    fun isTypeString(row:Int,col: Int):Boolean

    val isAccountingNumberFormat:Boolean

    val numberFormatStyle: NumberFormatStyle?

    val align: String?

    val verticalAlign: String?

    val wrap: String?
}

// Java-style accessors of CellContent that its callers use.
fun CellContent.getAlign(): String? = align
