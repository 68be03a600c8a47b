/*
 * Holds bitmaps in memory, keyed by string, in an LruCache whose size is counted in bytes.
 */
package com.zoho.sheet.android.graphite

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache

/**
 * This class allows to cache images into a memory
 */

class MediaStoreCache(context: Context) {
    var lruCache: LruCache<String,Bitmap>
    var context: Context
    init {
        this.context = context
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val maxmemory = manager.memoryClass * 1024 * 1024
        // The limit is a quarter of the app's memory class in bytes, counted by each bitmap's
        // byteCount. A memory class of 256 gives 268435456 bytes and a limit of 67108864; once
        // that is passed, the least recently used entries are evicted.
        lruCache = object: LruCache<String,Bitmap>(maxmemory/4){
            private val maxmemoryinbytes = maxmemory
            override fun sizeOf(key: String?, value: Bitmap): Int {
                return value.byteCount
            }
        }
    }

    fun store(filename: String, bitmap: Bitmap) {
        lruCache.put(filename, bitmap)
    }

    fun getBitmap(filename: String): Bitmap? {
        return lruCache[filename]
    }

    fun removeFromCache(filename: String) {
        lruCache.remove(filename)
    }

}
