/*
 * Mutable holder for a cell's bitmap, size and mode; numbers default to 1.
 */
package com.zoho.grid.android.zgridview.property

import android.graphics.Bitmap

class CellimageProperty {

    var image: Bitmap? = null

    var imageWidth: Float = 1f

    var imageHeight: Float = 1f

    var mode: Int = 1
}
