package com.zoho.sheet.android.reader.feature.ole

import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject

interface OleTouchListener {
    /**
     * @param singletapup return the tap up, down etc. , actions of object
     * @param oleObject return Oleobject details like Chart, Button, Image etc.,
     */
    fun onInterceptTouchEvent(x: Float, y: Float, singletapup: Boolean, oleObject: OleObject?)
}
