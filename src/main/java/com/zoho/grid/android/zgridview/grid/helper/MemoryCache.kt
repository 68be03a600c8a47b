/*
 * Keeps rendered tiles in an LruCache bounded by bitmap kilobytes, alongside three side
 * structures: a staging map of tiles that callers later push into the LRU through addAll, a pool
 * of spare bitmaps handed back out by getBitmapFromQueue, and a set of keys marking work in
 * progress. The @Synchronized methods all lock on this instance, so staging-map access, pool adds
 * and takes, and the key set share one monitor.
 */
package com.zoho.grid.android.zgridview.grid.helper

import android.graphics.Bitmap
import android.util.LruCache
import com.zoho.grid.android.zgridview.grid.BitmapCache
import com.zoho.grid.android.zgridview.utils.eraseColor
import java.util.HashSet
import java.util.LinkedHashMap

class MemoryCache(private val mMaxSize: Int) : BitmapCache {

    /**
     * Entry weight is the bitmap size in whole kilobytes, so mMaxSize is a kilobyte budget; a
     * 256x256 ARGB_8888 bitmap is 262144 bytes and weighs 256, while a tile with no bitmap weighs
     * 0 and never drives eviction.
     */
    private var lruCache: LruCache<String, TileInfo> = object : LruCache<String, TileInfo>(mMaxSize) {
        override fun sizeOf(key: String?, value: TileInfo?): Int {
            val tileInfo = value
            if (tileInfo?.bitmap != null) {
                return tileInfo.bitmap!!.getByteCount()/1024
            }
            return 0
        }
    }
    /**
     * Staging area that accepts only tiles carrying a bitmap and keeps them in insertion order.
     */
    private var tempMap:LinkedHashMap<String, TileInfo> = LinkedHashMap()

    /**
     * Spare bitmaps; as a set, adding the same bitmap twice keeps one copy, and the order in which
     * they are taken is unspecified.
     */
    private val bitmapQueue = HashSet<Bitmap>()

    private val runningThreadsCache: HashSet<String> = HashSet()

    override fun get(key: String): TileInfo? {
        return lruCache.get(key)
    }

    override fun put(key: String, value: TileInfo?) {
        lruCache.put(key, value)
    }

    override fun remove(key: String) {
          lruCache.remove(key)
    }

    override fun clearAll() {
        lruCache.evictAll()
    }

    private fun sizeOf(bitmap: Bitmap): Int {
        return bitmap.byteCount / 1024
    }

    @Synchronized
    override fun getBitmapFromQueue(): Bitmap? {
        if (!isBitmapQueueEmpty()) {
            val iterator = bitmapQueue.iterator()
            if (iterator.hasNext()) {
                val bitmap = iterator.next()
                iterator.remove()
                eraseColor(bitmap)
                return bitmap
            }
        }
        return null
    }

    @Synchronized
    override fun addToBitmapQueue(bitmap: Bitmap) {
        eraseColor(bitmap)
        bitmapQueue.add(bitmap)
    }

    override fun sizeOfBitmapQueue(): Int {
        return bitmapQueue.size
    }

    override fun isBitmapQueueEmpty(): Boolean {
        return bitmapQueue.size == 0
    }

    @Synchronized
    override fun addToRunningThreadsCache(key: String) {
        runningThreadsCache.add(key)
    }

    @Synchronized
    override fun clearRunningThreadCache() {
        runningThreadsCache.clear()
    }

    @Synchronized
    override fun removeFromRunningThreadsCache(key: String) {
        runningThreadsCache.remove(key)
    }

    @Synchronized
    override fun isThreadRunning(key: String): Boolean {
        return runningThreadsCache.contains(key)
    }

    override fun clearBitmapQueue() {
        bitmapQueue.clear()
    }

    /**
     * LruCache.size() here is the summed weight, so this is total kilobytes, not the entry count.
     */
    override fun sizeOf(): Int {
        return lruCache.size()
    }

    @Synchronized
    override fun putTemp(key: String, value: TileInfo?) {
        if(value == null || value.bitmap == null)
            return
        tempMap.put(key, value)
    }

    @Synchronized
    override fun tempMapSize():Int {
        return tempMap.size
    }

    @Synchronized
    override fun addAll(tempMapCopy:LinkedHashMap<String, TileInfo>) {
        // Entries go in iteration order, so with a LinkedHashMap the last inserted entry ends up
        // most recently used in the LRU.
        val iterator = tempMapCopy.entries.iterator()
        while(iterator.hasNext()) {
            val entry = iterator.next()
            put(entry.key, entry.value)
        }
    }

    @Synchronized
    override fun clearTemp() {
        tempMap.clear()
    }

    @Synchronized
    override fun getTempMap(): LinkedHashMap<String, TileInfo> {
        // Returns the live map rather than a copy.
        return tempMap
    }
}
