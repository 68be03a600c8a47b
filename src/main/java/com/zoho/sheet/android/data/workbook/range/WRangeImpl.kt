package com.zoho.sheet.android.data.workbook.range

import android.os.Parcel

class WRangeImpl<T> : RangeImpl<T>, WRange<T> {
    override var sheetId: String

    constructor(sheetId:String,startRow: Int, startCol: Int, endRow: Int, endCol:Int) : super(startRow, startCol, endRow, endCol) {
        this.sheetId = sheetId
    }

    /**
     * Reads the four bounds via super first and then sheetId, matching writeToParcel. A null
     * string throws here.
     */
    constructor(parcel: Parcel) : super(parcel) {
        sheetId = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(sheetId)
    }

}
