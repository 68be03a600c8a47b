package com.zoho.grid.android.zgridview.constants

/**
 * This interface is used to hold all the variables specific to point in a cell
 */
interface Point {

    /**
     * Points run clockwise around a cell from LEFT_TOP as 0 to LEFT_MID as 7; NULL is -1, outside
     * that range.
     */
    companion object {
        var NULL = -1
            private set
        val LEFT_TOP = 0
        var MID_TOP = 1
            private set
        var RIGHT_TOP = 2
            private set
        var RIGHT_MID = 3
            private set
        var RIGHT_BOTTOM = 4
            private set
        var MID_BOTTOM = 5
            private set
        var LEFT_BOTTOM = 6
            private set
        var LEFT_MID = 7
            private set
    }
}
