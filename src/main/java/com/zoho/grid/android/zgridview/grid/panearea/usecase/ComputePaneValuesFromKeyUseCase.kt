/*
 * Parses a colon-separated pane key into start row, start column and area, writing them into one
 * output object that every call reuses and overwrites.
 */
package com.zoho.grid.android.zgridview.grid.panearea.usecase

class ComputePaneValuesFromKeyUseCase() {
    private val output = ComputePaneValuesFromKeyOutput()

    fun getPaneValuesFromKey(key: String) : ComputePaneValuesFromKeyOutput {
        // For example, "3:5:A" gives row 3, column 5 and area "A". A key with fewer than three
        // parts, or a non-numeric row or column, throws.
        output.paneStRow = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
        output.paneStCol = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
        output.paneArea = key.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2]
        return output
    }

    class ComputePaneValuesFromKeyOutput(){
        var paneStRow = 0
        var paneStCol = 0
        var paneArea = ""
    }
}
