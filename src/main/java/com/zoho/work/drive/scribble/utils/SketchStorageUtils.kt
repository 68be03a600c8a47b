/*
 * Writes bitmaps to PNG files and reads the stock note colours from resources. writePngImage
 * returns the file on success, and null when the bitmap is null or the write throws; PNG ignores
 * the quality value.
 */
package com.zoho.work.drive.scribble.utils

import android.content.Context
import android.graphics.Bitmap
import com.zoho.work.drive.scribble.R
import java.io.File
import java.io.FileOutputStream

object SketchStorageUtils {
    fun writePngImage(imageFile: File, fullViewBitmap: Bitmap?, quality : Int = 100): File? {
        return if (fullViewBitmap == null) null
        else {
            try {
                // use closes the stream even when compress throws, but a partly written file may
                // remain.
                FileOutputStream(imageFile).use {
                    fullViewBitmap.compress(Bitmap.CompressFormat.PNG, quality, it)
                    it.flush()
                }
                imageFile
            } catch (e: Exception) {
                null
            }
        }
    }

    fun getStockNoteColors(context: Context): List<Int> {
        // The colour ints are returned in their resource order.
        val intArray = context.resources.getIntArray(R.array.scribble_stock_colors)
        return intArray.toList()
    }
}
