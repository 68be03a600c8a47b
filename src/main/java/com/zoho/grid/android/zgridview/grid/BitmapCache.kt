/*
 * Declares the contract for a tile store keyed by string: a main map of TileInfo entries, a set of
 * keys marked as having running work, a separate temporary map that can be read out and passed
 * back through addAll, and a queue of Bitmap objects.
 */
package com.zoho.grid.android.zgridview.grid

import android.graphics.Bitmap
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import java.util.LinkedHashMap

interface BitmapCache {

    fun get(key: String): TileInfo?

    fun put(key: String, value: TileInfo?)

    fun remove(key: String)

    fun sizeOf(): Int

    fun isThreadRunning(key: String): Boolean

    fun addToRunningThreadsCache(key: String)

    fun removeFromRunningThreadsCache(key: String)

    fun clearRunningThreadCache()

    fun clearAll()

    fun putTemp(key: String, value: TileInfo?)

    fun getTempMap(): LinkedHashMap<String, TileInfo>

    fun addAll(tempMapCopy: LinkedHashMap<String, TileInfo>)

    fun tempMapSize(): Int

    fun clearTemp()

    fun addToBitmapQueue(bitmap: Bitmap)

    fun getBitmapFromQueue(): Bitmap?

    fun clearBitmapQueue()

    fun sizeOfBitmapQueue(): Int

    fun isBitmapQueueEmpty(): Boolean

}
