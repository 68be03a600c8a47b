/*
 * Holds one tile's bitmap and a data-available flag; dataAvailable reads and writes
 * isDataAvailable, and the @JvmName renames keep the JVM accessor names from clashing.
 */
package com.zoho.grid.android.zgridview.grid.helper

import android.graphics.Bitmap

class TileInfo {
    @JvmName("bitmapGetter") internal fun getBitmap(): Bitmap? = bitmap
    internal var bitmap: Bitmap? = null
    internal var isDataAvailable: Boolean = false
    internal var dataAvailable: Boolean
        @JvmName("dataAvailableValue") get() = isDataAvailable
        @JvmName("dataAvailableAssign") set(value) {
            isDataAvailable = value
        }
}
