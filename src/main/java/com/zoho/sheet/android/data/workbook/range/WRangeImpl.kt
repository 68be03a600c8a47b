/*
 * Extends RangeImpl with the sheet id that WRange requires, so a range records which sheet it
 * belongs to. Parcelling writes the base class's four bounds first and the sheet id after them.
 * The Parcel constructor reads in the same order through the base Parcel constructor.
 */
package com.zoho.sheet.android.data.workbook.range

import android.os.Parcel
import android.os.Parcelable

class WRangeImpl<T> : RangeImpl<T>, WRange<T> {
    override var sheetId: String

    constructor(sheetId:String,startRow: Int, startCol: Int, endRow: Int, endCol:Int) : super(startRow, startCol, endRow, endCol) {
        this.sheetId = sheetId
    }

    constructor(parcel: Parcel) : super(parcel) {
        // The !! throws if the Parcel holds a null string at this position. A WRangeImpl must
        // therefore be read only from data written by its writeToParcel.
        sheetId = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(sheetId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WRangeImpl<*>> = object : Parcelable.Creator<WRangeImpl<*>> {
            override fun createFromParcel(parcel: Parcel): WRangeImpl<*> {
                return WRangeImpl<Any?>(parcel)
            }

            override fun newArray(size: Int): Array<WRangeImpl<*>?> {
                return arrayOfNulls<WRangeImpl<*>>(size)
            }
        }
    }
}
